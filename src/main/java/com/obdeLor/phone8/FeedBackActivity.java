/*
 * Shows replies to feedback and a box for sending more. onCreate binds the views, attaches
 * FeedBackAdapter to the reply list and calls loadReplies, which runs FeedBackLoadRunnable on a
 * new thread and posts message 0 to FeedBackHandler. The send button goes to FeedBackSendListener;
 * sendFeedback runs FeedBackSubmitRunnable on its own thread. onPause asks AdManager to fetch
 * feedback.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AdManager;
import com.obdeLor.phone8.utils.AdClickTracker;

import java.util.ArrayList;

public class FeedBackActivity extends Activity{

	ListView replyList;
	Context context;
	FeedBackAdapter adapter;
	Button sendButton;
	EditText contentEdit;
	ArrayList replies = new ArrayList();
	/**
	 * Starts at 1.
	 */
	private int replyPage = 1;
	private final int typeHeader = 2;
	private final int typeItem = 0;
	private final int typeFooter = 1;
	boolean isSending = false;
	private ImageView backIcon;
	final String TAG = FeedBackActivity.class.getName();
	
	 Handler handler = new FeedBackHandler(this);
	
	private void initViews(){
		backIcon = (ImageView)findViewById(R.id.icon_back);
		backIcon.setOnClickListener(new FeedBackCloseListener(this));
		
		replyList = (ListView)findViewById(R.id.fb_reply_list);
		sendButton = (Button)findViewById(R.id.fb_send_btn);
		contentEdit = (EditText)findViewById(R.id.fb_send_content);
		// Resets the static AdManager.loaded flag each time the views are set up.
		AdManager.loaded = false;
		sendButton.setOnClickListener(new FeedBackSendListener(this));
	}
	
	final void sendFeedback(final String feedback){
		FeedBackSubmitRunnable runnable = new FeedBackSubmitRunnable(this, feedback);
		new Thread(runnable).start();
	}
	
	private void loadReplies(){
		FeedBackLoadRunnable runnable = new FeedBackLoadRunnable(this);
		new Thread(runnable).start();
		
		// Sent right after the thread starts without waiting for it, so the handler can run before
		// the load finishes.
		handler.sendEmptyMessage(0);
	}
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d("Activity", getClass().getName().toString());
    	setContentView(R.layout.activity_feedback);
    	context = this;
    	
    	initViews();
    	// Must come after initViews: replyList is only set there, and setAdapter on a null list
    	// would throw.
    	adapter = new FeedBackAdapter(this);
        replyList.setAdapter(adapter);
        
        loadReplies();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onActivityPaused(this);
        // Passes true on every pause, whether or not feedback was sent.
        AdManager.getInstance().fetchFeedback(true);
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onActivityResumed(this);
        // Recorded on every resume, so returning to this screen counts as another entry.
        AdClickTracker.recordEvent("FEEDBACK_ENTER");
    }
}
