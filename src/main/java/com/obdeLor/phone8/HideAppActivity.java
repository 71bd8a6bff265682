/*
 * Shows the launcher's apps in a list that switches between all apps and hidden apps through two
 * selector buttons. Each switch refills the shared apps list from AppDataManager or
 * HiddenAppManager and posts updateMessage to the handler. HideAppAdapter binds the rows and
 * routes check changes to HideAppCheckListener, which the checkChangesByUser flag gates. When
 * needsRefresh is true at pause, the activity broadcasts Launcher.ACTION_RESET.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppDataManager;
import com.obdeLor.phone8.data.HiddenAppManager;

import java.util.ArrayList;
import java.util.List;

public class HideAppActivity extends Activity implements View.OnClickListener {
	private final String tag = HideAppActivity.class.getSimpleName();
	private ListView listView;
	LayoutInflater inflater;
	HideAppAdapter adapter;
	/**
	 * False while the screen sets check states itself (updateSelectorState, and HideAppAdapter
	 * binding a row), so HideAppCheckListener ignores those changes; true otherwise.
	 */
	boolean checkChangesByUser = true;
	private Button allButton;
	private Button hiddenButton;
	TextView emptyText;
	boolean hiddenMode; //show hidden apps or others
	boolean needsRefresh; //需不需要刷新界面 true 表示 隐藏应用改变了系统的桌面显示顺序 false 表示 应用内部操作没有改变系统的显示顺序

	/**
	 * Apps for the current mode; each loader clears it and refills it, so it holds one source at a
	 * time.
	 */
	ArrayList apps = new ArrayList();
	ArrayList shownApps = new ArrayList();

	private final int updateMessage = 1;
	/**
	 * Loaders post updateMessage here instead of touching the list view directly.
	 */
	private Handler handler = new HideAppHandler(this);

	/** 选中listitem */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new HideAppCheckListener(this);

	/**
	 * Needs the content view to be set first, because every view comes from findViewById; it
	 * starts in all-apps mode since hiddenMode defaults to false.
	 */
	private void initViews() {
		inflater = LayoutInflater.from(this);

		listView = (ListView) findViewById(R.id.list);

		adapter = new HideAppAdapter(this);
		listView.setAdapter(adapter);
		listView.setDividerHeight(1);

		emptyText = (TextView) findViewById(R.id.empty_text);

		allButton = (Button) findViewById(R.id.selector_all);
		allButton.setOnClickListener(this);
		hiddenButton = (Button) findViewById(R.id.selector_hidden);
		hiddenButton.setOnClickListener(this);

		findViewById(R.id.back_btn).setOnClickListener(this);
		loadVisibleApps();
	}

	private void showAllApps() {
		hiddenMode = false;
		// Only the all-apps path hides emptyText; the hidden-apps path leaves its visibility as it
		// is.
		emptyText.setVisibility(View.GONE);
		loadVisibleApps();
		updateSelectorState();
	}

	private void showHiddenApps() {
		hiddenMode = true;
		loadHiddenApps();
		updateSelectorState();
	}

	private void updateSelectorState() {
		checkChangesByUser = false;
		if (hiddenMode) {
			allButton.setSelected(false);
			hiddenButton.setSelected(true);
		} else {
			allButton.setSelected(true);
			hiddenButton.setSelected(false);
		}
		checkChangesByUser = true;
	}

	private void loadVisibleApps() {
		// Clearing first stops a mode switch from appending one source onto the other.
		apps.clear();
		List allApps = AppDataManager.getInstance().getAllApps();
		apps.addAll(allApps);
		handler.sendEmptyMessage(updateMessage);
	}

	final void loadHiddenApps() {
		apps.clear();

		apps.addAll(HiddenAppManager.getInstance().getHiddenAppList());
		// Calls getHiddenAppList a second time only to log its size.
		Log.e("click","HiddenApps()=" +HiddenAppManager.getInstance().getHiddenAppList().size());

		handler.sendEmptyMessage(updateMessage);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.selector_all) {
			showAllApps();
		} else if (id == R.id.selector_hidden) {
			showHiddenApps();
		}
	}

	/**
	 * requestWindowFeature has to run before setContentView, because Android rejects window
	 * features once content has been added.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hide_app_layout);
		Log.d("Activity", getClass().getName().toString());
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityTracker.onActivityPaused(this);
		// Broadcasts only if needsRefresh was set after the last onResume, which resets it.
		if(needsRefresh) sendBroadcast(new Intent(Launcher.ACTION_RESET));
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.onActivityResumed(this);
		needsRefresh = false;
		// Re-syncs the selector buttons and redraws the rows when the screen returns.
		updateSelectorState();
		adapter.notifyDataSetChanged();
	}
}
