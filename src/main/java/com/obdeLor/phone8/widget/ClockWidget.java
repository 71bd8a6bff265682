package com.obdeLor.phone8.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.util.Calendar;

/**
 * Launcher icon that paints an analog clock. The hands are baked into the icon bitmap and
 * repainted only after updateTime sees a new time.
 */
public class ClockWidget extends AppIconItem {

	private Bitmap clockFace;
	private int hour, minute,second;
	private float hourHandLength, minuteHandLength, dialRadius;
    private int handStrokeWidth;
    private boolean needsRedraw;
	private DrawFilter drawFilter;
	
	
	public ClockWidget(Context context, AppInfo info) {
		super(context, info);
		initClock(context);
	}

	/**
	 * Repaints the cached icon only when needsRedraw is set, then stretches that cached bitmap
	 * into bounds with the given alpha.
	 */
	private void drawClock(Canvas canvas, Rect bounds,int alpha,float scale){
		// The hands are painted into the icon bitmap only when the time has changed
		if(needsRedraw){
			// Hands are drawn into icon itself. After initClock, appInfo.icon points at the same
			// bitmap, so both show the current time.
			Canvas c = new Canvas(icon);		
			
			if(drawFilter==null){
				drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			}
			c.setDrawFilter(drawFilter);		
		    
			Rect dest = new Rect(0, 0, maskWidth,maskHeight);
			Paint paint = new Paint();
			// Clear the whole bitmap, then copy the face with SRC. Its pixels, transparent ones
			// included, replace the old hands instead of blending over them.
			paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
			c.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
			// The face is cached opaque, and alpha applies when the icon is blitted below. setColor
			// below keeps the hands fully opaque too.
			paint.setAlpha(255);
			paint.setAntiAlias(true);
			c.drawBitmap(clockFace, new Rect(0, 0, clockFace.getWidth(),clockFace.getHeight()), dest, paint);
			
			// Degrees clockwise from twelve. For example, 3:30 gives (3 + 0.5) / 12 * 360 = 105,
			// and minute 30 with 15 s gives 30.25 / 60 * 360 = 181.5.
			float hour_angle = ((float) hour + ((float) minute/60f))/(float) 12 * 360;
			float minute_angle = ((float) minute + ((float) second/60f))/(float) 60 * 360;
			float second_angle = (float)second/60f * 360;
			
			float cx, cy;			
			
		    // Integer halving, so a 101 px wide bitmap has its centre at 50.
		    cx = dest.left + dest.width()/2;
			cy = dest.top + dest.height()/2;

		    float r1,r2,r4;
		    r1=hourHandLength;
		    r2=minuteHandLength;
		    r4=dialRadius;
		    
			 paint.setColor(Color.BLACK);
		     paint.setStyle(Style.FILL_AND_STROKE);
		     paint.setStrokeWidth(handStrokeWidth);
	    	 paint.setAntiAlias(true);
		     
		     c.save();
		     // Each hand is a vertical line up from the centre, rotated about the centre.
		     // save/restore keeps one rotation from carrying into the next hand.
		     c.rotate(hour_angle, cx,cy);
	    	 Path path_hour = new Path();
		     path_hour.moveTo(cx, cy);
		     path_hour.lineTo(cx, cy - r1);
		     c.drawPath(path_hour, paint);
		     c.restore();
		     
		     
			 // The minute hand reuses the stroke width set for the hour hand.
			 paint.setColor(Color.BLACK);
		     paint.setStyle(Style.FILL_AND_STROKE);
	    	 paint.setAntiAlias(true);
		     
		     c.save();
		     c.rotate(minute_angle, cx,cy);
	    	 Path path_min = new Path();
		     path_min.moveTo(cx, cy);
		     path_min.lineTo(cx, cy - r2);
		     c.drawPath(path_min, paint);
		     c.restore();
		    
			
			// Cleared only after both hands are painted. updateTime sets it again when the time
			// differs.
			needsRedraw = false;
		}
		// The cached icon is always blitted, even when nothing was repainted.
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		paint.setAntiAlias(true);
		canvas.drawBitmap(icon,new Rect(0, 0, icon.getWidth(),icon.getHeight()),bounds,paint );
	}
	
	
	/**
	 * Hand lengths are fractions of the icon width. For example, 100 px gives an hour hand of 20
	 * and a minute hand of 28.
	 */
	private void initClock(Context c){
		maskWidth = ScreenUtils.getIconWidth();
		maskHeight = ScreenUtils.getIconHeight();
	    clockFace = ThemeManager.getInstance().getIcon(R.drawable.app__clock);

		handStrokeWidth = c.getResources().getInteger(R.integer.clock_hand_width);
		    
	    Calendar time = Calendar.getInstance();
	    // Calendar.HOUR is the 12-hour field, 0 to 11, so twelve o'clock maps to 0 degrees.
	    hour = time.get(Calendar.HOUR);
	    minute = time.get(Calendar.MINUTE);
	    second = time.get(Calendar.SECOND);
	    
		hourHandLength = maskWidth*20f/100;
		minuteHandLength = maskWidth*28f/100;
		dialRadius = maskWidth*25f/100;		
		
		// A fresh transparent ARGB_8888 bitmap replaces the existing icon, which is recycled
		// first. appInfo.icon is repointed so no one keeps drawing the recycled one.
		if(icon!=null){
			icon.recycle();
			icon = Bitmap.createBitmap(maskWidth, maskHeight, Config.ARGB_8888);
			appInfo.icon = icon;
		}
		
		// Forces the first draw to paint the hands.
		needsRedraw=true;
	}

	@Override
	protected Bitmap renderShakeFrame(int frame){
		if(null==frameCache){
			frameCache = new Bitmap[shakeAngles.length];
		}
		if(null==frameCache[frame]){
			float angle = shakeAngles[frame];
			Rect rect = new Rect(0, 0, bounds.width(), bounds.height());
			Bitmap shakeFrame = Bitmap.createBitmap(rect.width(), rect.height(),Config.ARGB_8888);
			Canvas cc = new Canvas(shakeFrame);
			cc.drawColor(Color.TRANSPARENT,Mode.CLEAR);
			cc.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG));
			
			// A pivot of 0,0 means not chosen yet. It is picked once in the middle half of the
			// frame, e.g. a 200 px width gives pivotX from 50 up to 150.
			if(pivotX==0 && pivotY==0){
				int x = (int)(rect.width()*Math.random()/2);
				int y = (int)(rect.height()*Math.random()/2);
				pivotX = x+rect.width()/4;
				pivotY = y+rect.height()/4;
			}	
			
			cc.rotate(angle,pivotX,pivotY);

			int textSize = this.textSize;
			Paint paint;
			
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(textSize);

			FontMetrics fm = paint.getFontMetrics();
			float fontHeight = (float) Math.ceil(fm.descent - fm.ascent);
	        
			paint.setColor(Color.WHITE);
			
			
			int labelY = 0;
			int iconX = 0;
			int iconY = 0;
			int deltreeX = 0;
			int deltreeY = 0;
			int deltreeW = 0;
			int deltreeH = 0;


			int iw = icon.getWidth();
			int ih = icon.getHeight();

			int labelX = rect.width()/2;
			// Icon and text are centred as one block, with the baseline half a font height below
			// the icon plus 20 px. Height 200, icon 100 and font 30 give iconY 35 and labelY 170.
			labelY = (rect.height()-ih-(int)fontHeight)/2+ih+(int)fontHeight/2+20;

			iconX = rect.width()/2-iw/2;
			iconY = (rect.height()-ih-(int)fontHeight)/2;

			deltreeW = ScreenUtils.getBadgeSize();
			deltreeH = ScreenUtils.getBadgeSize();

			deltreeX = (int)iconX - deltreeW/2;
			deltreeY = (int)iconY - deltreeH/3;
			
			Matrix delmatrix = new Matrix();
			delmatrix.setRotate(angle,iw/2,ih/2);
			delmatrix.postTranslate(iconX, iconY);
			Paint deletePaint = new Paint();
			deletePaint.setAntiAlias(true);
			deletePaint.setFilterBitmap(true);
			Rect destRect = new Rect(iconX,iconY,iconX+iw,iconY+ih);

			// Drawn on the rotated canvas at full alpha, so the clock turns with the frame.
			drawClock(cc,destRect,255,1.0f);
			
			paint.setStyle(Style.FILL_AND_STROKE);
	        
			String la = fitLabel(paint);
			applyThemeColor(paint);
			cc.drawText(la, labelX, labelY, paint);

			frameCache[frame] = shakeFrame;
		}
		
		return frameCache[frame];
	}	
	
	/**
	 * When hour, minute or second differ, marks the hands stale, calls releaseBitmaps and requests
	 * a redraw; postInvalidate may be called from any thread.
	 */
	public void updateTime(){
	    Calendar time = Calendar.getInstance();
	    int tempHour = time.get(Calendar.HOUR);
	    int tempMinute = time.get(Calendar.MINUTE);
	    int tempSecond = time.get(Calendar.SECOND);
	    
	    if(hour!=tempHour || minute!=tempMinute || second!=tempSecond){
	    	needsRedraw = true;
			releaseBitmaps();
			if(parentView!=null){
				parentView.postInvalidate();
			}
	    }
	    
	    hour=tempHour;
	    minute=tempMinute;
	    second=tempSecond;
	}

	@Override
	public void drawNormal(Canvas canvas, Rect rect){
		this.bounds = rect;
		int textSize = this.textSize;
		
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(textSize*1.1f);

		FontMetrics fm = paint.getFontMetrics();
		float fontHeight = (float) Math.ceil(fm.descent - fm.ascent);
        
		int labelX = 0;
		int labelY = 0;
		int iconX = 0;
		int iconY = 0;
		
		// For example, a 100 px icon becomes 110 px.
		int iw = (int)((float)icon.getWidth()*1.1f);
		int ih = (int)((float)icon.getHeight()*1.1f);

		labelX = rect.left+rect.width()/2;
		labelY = rect.top+(rect.height()-ih-(int)fontHeight)/2+ih+(int)fontHeight/2+20;

		iconX = rect.left+rect.width()/2-iw/2;
		iconY = rect.top+(rect.height()-ih-(int)fontHeight)/2;

		int deltreeW = (int)((float)ScreenUtils.getBadgeSize()*1.1f);
		int deltreeH = (int)((float)ScreenUtils.getBadgeSize()*1.1f);
		int deltreeX = (int)iconX - deltreeW/2;
		int deltreeY = (int)iconY - deltreeH/3;
		
		Matrix matrix = new Matrix();
		matrix.postScale(1.1f, 1.1f);
		matrix.postTranslate(iconX, iconY);
		Paint iconPaint = new Paint();
		iconPaint.setAntiAlias(true);
		iconPaint.setAlpha(180);
		
		drawClock(canvas,new Rect(iconX, iconY, iconX+iw,iconY+ih),180,1.1f);
		
		paint.setColor(Color.WHITE);
		paint.setAlpha(180);
        
		String la = fitLabel(paint);
		applyThemeColor(paint);
		canvas.drawText(la, labelX, labelY, paint);
		
		if(itemType!=TYPE_FOLDER){
			if(appInfo.isSystem!=1)
				canvas.drawBitmap(deleteBitmap,new Rect(0,0,deleteBitmap.getWidth(),deleteBitmap.getHeight()),new Rect(deltreeX,deltreeY,deltreeX+deltreeW,deltreeY+deltreeH), null);
		}
		if(badgeCount>0){
			int delX,delY,delW,delH;
			delW = ScreenUtils.getBadgeSize();
			delH = ScreenUtils.getBadgeSize();
			delX = (int) iconX + iw - delW/2;
			delY = (int) iconY - delH/3;
			Paint delPaint = new Paint();
			delPaint .setColor(Color.RED);
			delPaint .setStyle(Paint.Style.FILL);
			canvas.drawCircle(delX+delW/2, delY+delH/2, delW/2, delPaint);
			Paint tPaint = new Paint();
			tPaint.setTextSize(12);
			tPaint.setAntiAlias(true);
			tPaint.setTextAlign(Align.CENTER);
			tPaint.setColor(Color.WHITE);
			tPaint.setStyle(Style.FILL_AND_STROKE);
			FontMetrics fontMetrics = tPaint.getFontMetrics();
			float tHeight = (float) Math.ceil(fontMetrics.descent- fontMetrics.ascent);
			canvas.drawText(String.valueOf(badgeCount), delX+delW/2, delY+delH/2+tHeight/3, tPaint);
		}
		// Touch bounds follow the enlarged icon, so taps on the label fall outside them.
		touchBounds.left = iconX;
		touchBounds.top = iconY;
		touchBounds.right = touchBounds.left + iw;
		touchBounds.bottom = touchBounds.top + ih;
	}

	@Override
    public void drawContent(Canvas canvas, Rect rect, boolean showLabel){
		this.bounds = rect;
		int textSize = this.textSize;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(textSize);

		FontMetrics fm = paint.getFontMetrics();
		float fontHeight = (float) Math.ceil(fm.descent - fm.ascent);
        
		paint.setColor(Color.WHITE);
		
		int labelY = 0;
		int iconX = 0;
		int iconY = 0;

		
		int iw = ScreenUtils.getIconWidth();
		int ih = ScreenUtils.getIconHeight();

		int labelX = rect.left+rect.width()/2;
		labelY = rect.top+(rect.height()-ih-(int)fontHeight)/2+ih+(int)fontHeight/2+20;

		iconX = rect.left+rect.width()/2-iw/2;
		iconY = rect.top+(rect.height()-ih-(int)fontHeight)/2;
		
		drawClock(canvas,new Rect(iconX, iconY, iconX+iw,iconY+ih),255,1.0f);

		
		//Draw Shadow
		if(showShadow){
			int radius = ScreenUtils.getIconCornerRadius();
			Paint pp = new Paint();
			pp.setARGB(100,0,0,0);
	        RectF r = new RectF(iconX, iconY, iconX+iw,iconY+ih);
	        canvas.drawRoundRect(r,radius,radius,pp);
		}
		if(badgeCount>0){
			int delX,delY,delW,delH;
			delW = ScreenUtils.getBadgeSize();
			delH = ScreenUtils.getBadgeSize();
			delX = (int) iconX + iw - delW/2;
			delY = (int) iconY - delH/3;
			Paint delPaint = new Paint();
			delPaint .setColor(Color.RED);
			delPaint .setStyle(Paint.Style.FILL);
			canvas.drawCircle(delX+delW/2, delY+delH/2, delW/2, delPaint);
			Paint tPaint = new Paint();
			tPaint.setTextSize(12);
			tPaint.setAntiAlias(true);
			tPaint.setTextAlign(Align.CENTER);
			tPaint.setColor(Color.WHITE);
			tPaint.setStyle(Style.FILL_AND_STROKE);
			FontMetrics fontMetrics = tPaint.getFontMetrics();
			float tHeight = (float) Math.ceil(fontMetrics.descent- fontMetrics.ascent);
			canvas.drawText(String.valueOf(badgeCount), delX+delW/2, delY+delH/2+tHeight/3, tPaint);

			if(showShadow){
				int radius = ScreenUtils.getIconCornerRadius();
				Paint pp = new Paint();
				pp.setARGB(100,0,0,0);
				canvas.drawCircle(delX+delW/2,delY+delH/2, delW/2, pp);
			}
		}

		if(showLabel){
			String la = fitLabel(paint);
			applyThemeColor(paint);
			canvas.drawText(la, labelX, labelY, paint);
		}
		touchBounds.left = iconX;
		touchBounds.top = iconY;
		touchBounds.right = touchBounds.left + iw;
		touchBounds.bottom = touchBounds.top + ih;
		shakeIndex = -1;
	}

	@Override
	public void drawStatic(Canvas canvas, Rect rect){
		// The anti-alias filter stays on the caller's canvas after this returns.
		this.bounds = rect;
		DrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(filter);
		
		int textSize = this.textSize;
		
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(textSize*1.0f);

		FontMetrics fm = paint.getFontMetrics();
		float fontHeight = (float) Math.ceil(fm.descent - fm.ascent);
        
		int labelX = 0;
		int labelY = 0;
		int iconX = 0;
		int iconY = 0;
		
		int iw = (int)((float)icon.getWidth()*1.0f);
		int ih = (int)((float)icon.getHeight()*1.0f);

		labelX = rect.left+rect.width()/2;
		labelY = rect.top+(rect.height()-ih-(int)fontHeight)/2+ih+(int)fontHeight/2+20;

		iconX = rect.left+rect.width()/2-iw/2;
		iconY = rect.top+(rect.height()-ih-(int)fontHeight)/2;
		
		Matrix matrix = new Matrix();
		matrix.postScale(1.0f, 1.0f);
		matrix.postTranslate(iconX, iconY);
		Paint iconPaint = new Paint();
		iconPaint.setAntiAlias(true);
		iconPaint.setAlpha(180);
		
		drawClock(canvas,new Rect(iconX, iconY,iconX+iw,iconY+ih),180,1.0f);
		
		paint.setColor(Color.WHITE);
		paint.setAlpha(180);
        
		touchBounds.left = iconX;
		touchBounds.top = iconY;
		touchBounds.right = touchBounds.left + iw;
		touchBounds.bottom = touchBounds.top + ih;
	}
}
