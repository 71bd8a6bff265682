package com.obdeLor.phone8;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.utils.TaskUtil;

/**
 * The boost result popup: shows the freed amount, lets the memory bar fall from full to the use
 * left after the boost, and closes itself four seconds after that.
 */
public class PopBoostActivity extends Activity {

	final int MSG_CLOSE = 1;

	int currentProgress = 100;
	ProgressBar progressBar;
	Handler handler = new PopBoostHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_boost);
		Log.d("Activity", getClass().getName());

		TextView released = (TextView) findViewById(R.id.boost_released);
		released.setText(getIntent().getStringExtra("releasedMen"));
		progressBar = (ProgressBar) findViewById(R.id.boost_progress);
		progressBar.setMax(currentProgress);
		progressBar.setProgress(currentProgress);
		new Thread(new ProgressRunnable(this, TaskUtil.getMemoryInfo().usedPercent)).start();
		new AdItem().loadAd(new PopBoostListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The close that PopBoostHandler queues may still be waiting.
		handler.removeCallbacksAndMessages(null);
	}
}
