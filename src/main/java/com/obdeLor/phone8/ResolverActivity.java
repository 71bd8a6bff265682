package com.obdeLor.phone8;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.widget.GuidingWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own HOME chooser: one row per home activity; a tap checks a row, and the confirm
 * button starts the checked one. Each layout pass points GuidingWindow at this app's row and at
 * the confirm button.
 */
public class ResolverActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	static Resources resources;
	View layoutRoot;
	View layoutTarget;
	ListView listView;
	ResolveListAdapter adapter;
	ArrayList<ResolveListItem> items = new ArrayList<ResolveListItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		setContentView(R.layout.resolver_list);
		layoutRoot = findViewById(R.id.resolver_root);
		layoutTarget = findViewById(R.id.button_always);
		listView = (ListView) findViewById(R.id.resolver_list);

		loadHomeActivities();
		adapter = new ResolveListAdapter(this);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		// Enabled once a row is checked.
		layoutTarget.setEnabled(false);
		layoutTarget.setOnClickListener(this);
		layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ResolverLayoutListener(this, this));
	}

	private void loadHomeActivities() {
		PackageManager pm = getPackageManager();
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> list = pm.queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : list) {
			Intent intent = new Intent(home);
			intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			items.add(new ResolveListItem(this, ri, ri.loadLabel(pm), null, intent));
		}
		// Rows that share a label show their package under it.
		for (ResolveListItem a : items)
			for (ResolveListItem b : items)
				if (a != b && a.label.toString().equals(b.label.toString()))
					a.subtitle = a.resolveInfo.activityInfo.packageName;
		for (ResolveListItem item : items)
			new LoadIconTask(this).execute(new ResolveListItem[] { item });
	}

	Drawable loadIcon(ResolveInfo ri) {
		return ri.loadIcon(getPackageManager());
	}

	/**
	 * Shows the guide over this app's row (once it is laid out) and the confirm button.
	 * GuidingWindow ignores the call while the guide is already up.
	 */
	static void showGuide(ResolverActivity resolver, View root, View target) {
		ListView list = (ListView) root.findViewById(R.id.resolver_list);
		String pkg = resolver.getPackageName();
		for (int i = 0; i < list.getChildCount(); i++) {
			ResolveListItem item = resolver.items.get(list.getFirstVisiblePosition() + i);
			if (pkg.equals(item.resolveInfo.activityInfo.packageName)) {
				View row = list.getChildAt(i);
				int[] rowPos = new int[2];
				int[] targetPos = new int[2];
				row.getLocationOnScreen(rowPos);
				target.getLocationOnScreen(targetPos);
				GuidingWindow.show(item.label.toString(), rowPos[0], rowPos[1], row.getWidth(), row.getHeight(),
						((TextView) target).getText().toString(), targetPos[0], targetPos[1], target.getWidth(), target.getHeight());
				return;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		layoutTarget.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		startActivity(items.get(listView.getCheckedItemPosition()).intent);
		finish();
	}
}
