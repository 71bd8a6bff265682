/*
 * Shows a touch guide with a translucent status bar on KitKat and later; a tap anywhere on the
 * guide frame goes to GuideTouchCloseListener. Pause and resume are reported to ActivityTracker.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.launcher4er.Os11launcher.iphone8plus.R;

public class GuideTouchActivity extends Activity {

	ImageView guideHead;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_guide_touch);
		Log.d("Activity", getClass().getName());
		
		// FLAG_TRANSLUCENT_STATUS first exists in API 19, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		
		guideHead = (ImageView)findViewById(R.id.guide_head);
		// The listener sits on the whole frame, so a tap anywhere on it counts.
		findViewById(R.id.guide_touch_frame).setOnClickListener(new GuideTouchCloseListener(this));
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onActivityPaused(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
    }
}
