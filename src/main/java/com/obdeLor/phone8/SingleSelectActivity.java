package com.obdeLor.phone8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.utils.PrefsUtil;

/**
 * Single-choice screen. Its inputs arrive through static fields set by launch(), not through
 * Intent extras, so a second launch before this screen closes overwrites them.
 */
public class SingleSelectActivity extends Activity implements OnClickListener {

	static String[] items;
	static int selectedIndex;
	private static String title;	
	private static String subtitle;
    private ListView listView;
    private SingleSelectAdapter adapter;
    LayoutInflater inflater;
    /**
     * Nine slots, indices 0 to 8, filled in initViews.
     */
    int[] effectIcons = new int[9];
    static OnItemSelectListener callback;
    /** The callback this screen was opened with, so that closing it clears only its own. */
    private final OnItemSelectListener ownCallback = callback;
    static int selectType = 0;
    View.OnClickListener clickListener = new SingleSelectClickListener(this);
    SingleSelectViewHolder selectedRow;

    
    /**
     * Stores every argument in the static fields before starting the activity, because initViews
     * reads them on creation. The callback is kept statically until this screen closes or the next
     * launch replaces it.
     */
    public static void launch(Context context, String title, String subtitle, String[] items, int selectedIndex,
    		int selectType, final OnItemSelectListener callback) {
    	SingleSelectActivity.title = title;
    	SingleSelectActivity.subtitle = subtitle;
    	SingleSelectActivity.items = items;
    	SingleSelectActivity.selectedIndex = selectedIndex;
    	SingleSelectActivity.selectType = selectType;
    	SingleSelectActivity.callback = callback;
    	context.startActivity(new Intent(context, SingleSelectActivity.class));
    }
    
    private void initViews() {
    	((TextView) findViewById(R.id.title)).setText(title);
    	findViewById(R.id.back_btn).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list);
		adapter = new SingleSelectAdapter(this);
		listView.setAdapter(adapter);

		inflater = LayoutInflater.from(this);
	
	    effectIcons[0] = R.drawable.effect_default;
	    effectIcons[1] = R.drawable.effect_rotate;
	    effectIcons[2] = R.drawable.effect_scale;
	    effectIcons[3] = R.drawable.effect_windmill;
	    effectIcons[4] = R.drawable.effect_bulldoze;
	    effectIcons[5] = R.drawable.effect_cardstack;
	    effectIcons[6] = R.drawable.effect_cube;
	    effectIcons[7] = R.drawable.effect_fade;
	    effectIcons[8] = R.drawable.effect_flip;		
	    
	    // Opening the selection clears the matching "new feature" marker
	    if(selectType == 1) {
	    	PrefsUtil.putBoolean(this, DisplaySettingsActivity.PREF_TEXT_COLOR_NEW_FEATURE, false);
	    } else if(selectType == 2) {
	    	PrefsUtil.putBoolean(this, DisplaySettingsActivity.PREF_EFFECT_NEW_FEATURE, false);
	    }
    }

	@Override
	public void onClick(View v) {
    	switch(v.getId()) {    		
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static callback would keep the screen that opened this one alive once both close.
		if (isFinishing() && callback == ownCallback) {
			callback = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.single_select_layout);
		Log.d("Activity", getClass().getName().toString());

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.onActivityResumed(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityTracker.onActivityPaused(this);
	}
}
