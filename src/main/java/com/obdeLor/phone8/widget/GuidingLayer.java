/*
 * A full-screen overlay for the two-step guide. It dims the screen, marks two target areas with
 * rounded rects, and places a hint view just above each target. Touches pass through it. showStep1
 * fades its hint in, and GuidingStep1Listener then fades in step 2. Step 2's placement must
 * already have been set with showStep2, and both rects must exist before the first draw, because
 * onDraw draws both.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.utils.ScreenUtils;

public class GuidingLayer extends FrameLayout {
	LayoutInflater inflater;
	View step1View;
	View step2View;
	/**
	 * The target areas marked on the mask, in this layer's coordinates. Each is created on first
	 * use and reused afterwards.
	 */
	RectF step1Rect;
	RectF step2Rect;
	public GuidingLayer(Context context) {
		super(context);
		// A FrameLayout with no background skips onDraw, where the mask is drawn.
		setWillNotDraw(false);
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		// Inflated with no parent, so addView gives the hint default FrameLayout params. The show
		// methods later set margins on those params. The hint stays invisible until its fade-in
		// starts.
		step1View = inflater.inflate(R.layout.set_guiding_step_1, null, false);
		addView(step1View);
		step1View.setVisibility(View.INVISIBLE);
		
		step2View = inflater.inflate(R.layout.set_guiding_step_2, null, false);
		addView(step2View);
		step2View.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * 隐藏指导提示
	 */
	public void hideSteps(){
		if (step1View != null) {
			step1View.setVisibility(View.INVISIBLE);
		}
		if (step2View != null) {
			step2View.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 显示引导步骤1
	 */
	public void showStep1(int targetX, int targetY, int width, int height){
		if (step1Rect == null) {
			step1Rect = new RectF();
		}
		step1Rect.left = targetX;
		step1Rect.right = step1Rect.left + width;
		step1Rect.top = targetY;
		step1Rect.bottom = step1Rect.top + height;
		
		// Passing 0 for both dimensions means UNSPECIFIED, which yields the hint's natural size
		// before any layout pass.
		step1View.measure(0, 0);
		int stepWidth = step1View.getMeasuredWidth();
		int stepHeight = step1View.getMeasuredHeight();
		
		FrameLayout.LayoutParams layoutParam = (LayoutParams) step1View.getLayoutParams();
		// The hint sits directly above the target. For example, with targetY 800 and stepHeight
		// 200 the topMargin is 600. With targetX 100 and width 160 the leftMargin is 100 + 80 − 40
		// = 140.
		layoutParam.topMargin = targetY - stepHeight;
		layoutParam.leftMargin = targetX + width/2 - width/4;
		
		ImageView bgView = step1View.findViewById(R.id.bg);
		bgView.setImageResource(R.drawable.step_1_bg);
		
		TextView textView = step1View.findViewById(R.id.text);
		String title = "\"" + GuidingWindow.title + "\"";
		textView.setText(String.format(getResources().getString(R.string.set_home_first), title));
		textView.setWidth(ScreenUtils.getStep1TextWidth() - 40);
		
		// 靠近屏幕右侧的处理
		int screenWidth = ScreenUtils.getScreenWidth();
		// For a target in the right half, the hint is pinned to the right screen edge and uses the
		// other background. For example, with screenWidth 1080, targetX 600 and stepWidth 400, the
		// leftMargin becomes 680.
		if (targetX >= screenWidth/2) {
			layoutParam.leftMargin = screenWidth - stepWidth;
			bgView.setImageResource(R.drawable.step_1_bg_2);
		} 
		
		
		// Only step 1 is animated here. Step 2's hint stays invisible until this animation ends.
		playStep1Animation();
	}
	
	/**
	 * 播放引导步骤1 动画
	 */
	public void playStep1Animation(){
		AnimationSet aniset = new AnimationSet(true);

		AlphaAnimation alphaAni = new AlphaAnimation(0.0f, 1.0f);
		alphaAni.setDuration(1500);
		aniset.addAnimation(alphaAni);
		// Keeps the hint at full alpha after the fade ends instead of snapping back.
		aniset.setFillAfter(true);
		aniset.setAnimationListener(new GuidingStep1Listener(this));
		
		step1View.setVisibility(View.VISIBLE);
		step1View.startAnimation(aniset);
	}
	
	
	/**
	 * 显示引导步骤2
	 */
	public void showStep2(int targetX, int targetY, int width, int height){
		if (step2Rect == null) {
			step2Rect = new RectF();
		}
		step2Rect.left = targetX;
		step2Rect.right = step2Rect.left + width;
		step2Rect.top = targetY;
		step2Rect.bottom = step2Rect.top + height;
		
		step2View.measure(0, 0);
		int stepWidth = step2View.getMeasuredWidth();
		int stepHeight = step2View.getMeasuredHeight();
		
		FrameLayout.LayoutParams layoutParam = (LayoutParams) step2View.getLayoutParams();
		// The extra 20 lets the hint overlap the target slightly. Its left edge is set at the
		// target's horizontal centre.
		layoutParam.topMargin = targetY - stepHeight + 20;
		layoutParam.leftMargin = targetX + width/2;
		
		TextView textView = step2View.findViewById(R.id.text);
		String title = "\"" + GuidingWindow.message + "\"";
		textView.setText(String.format(getResources().getString(R.string.set_home_then), title));
		textView.setWidth(ScreenUtils.getStep2TextWidth() - 20);
		
	}
	
	/**
	 * 播放引导步骤2 动画
	 */
	public void playStep2Animation(){
		AnimationSet aniset = new AnimationSet(true);

		AlphaAnimation alphaAni = new AlphaAnimation(0.0f, 1.0f);
		alphaAni.setDuration(1500);
		aniset.addAnimation(alphaAni);
		aniset.setFillAfter(true);
		aniset.setAnimationListener(new GuidingStep2Listener(this));
		
		step2View.setVisibility(View.VISIBLE);
		step2View.startAnimation(aniset);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Neither method intercepts nor consumes touches, so the events reach the hints and
		// whatever lies beneath the overlay.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        getScrollX();

        Paint paint = new Paint(); 
        paint.setAntiAlias(true);
        
        paint.setColor(Color.BLACK);
        // XOR makes the later full-screen fill combine with the round rects already drawn instead
        // of covering them, so the two targets stand out from the dimmed rest. The alpha of 180
        // out of 255 sets how strong the dimming is.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR)); 
        paint.setAlpha(180);
        
        
        canvas.drawRoundRect(step1Rect, 20, 20, paint);
        canvas.drawRoundRect(step2Rect, 20, 20, paint);
       
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        Rect backRect = new Rect(0, 0, width, height);
        canvas.drawRect(backRect, paint);

        // Drawing the children after the mask keeps the hint views on top of the dimming.
        super.dispatchDraw(canvas);
	}
	
}
