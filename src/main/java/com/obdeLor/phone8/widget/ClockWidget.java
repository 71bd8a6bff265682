/*
 * Renders an analog clock as a launcher icon. initClock loads the dial image, sets the icon size
 * and hand lengths, and reads the current time. updateTime compares a fresh reading against the
 * stored hour, minute and second, and on any change sets needsRedraw and invalidates the parent
 * view. Every draw path (drawNormal, drawContent, drawStatic and the cached shake frames) lays out
 * the icon and label inside the given rect and calls drawClock. drawClock repaints the shared icon
 * bitmap only while needsRedraw is set, then stretches it into the target rect at the requested
 * alpha. The drawing methods never read the clock, so the hands advance only through updateTime.
 */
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

public class ClockWidget extends AppIconItem {

	/**
	 * Themed dial image, stretched over the full maskWidth by maskHeight icon area on each repaint
	 * before the hands are drawn.
	 */
	private Bitmap clockFace;
	/**
	 * Time from the last Calendar reading; hour is the 12-hour HOUR field (0 to 11), so the hour
	 * hand makes one full turn every 12 hours.
	 */
	private int hour, minute,second;
	/**
	 * Pixel lengths set in initClock as fixed fractions of maskWidth; for a 100 px icon the hour
	 * hand is 20 px and the minute hand 28 px.
	 */
	private float hourHandLength, minuteHandLength, dialRadius;
    private int handStrokeWidth;
    /**
     * Set by initClock and by updateTime when the time changes, and cleared after drawClock
     * repaints, so repeated draws reuse the painted hands.
     */
    private boolean needsRedraw;
	/**
	 * Created on the first repaint and reused for all later ones.
	 */
	private DrawFilter drawFilter;
	
	
	public ClockWidget(Context context, AppInfo info) {
		super(context, info);
		initClock(context);
	}

	/**
	 * bounds is the on-screen destination, while the icon is repainted in its own 0..maskWidth by
	 * 0..maskHeight space. The final blit scales the icon to bounds, and alpha affects only that
	 * blit.
	 */
	private void drawClock(Canvas canvas, Rect bounds,int alpha,float scale){
		// The hands are painted into the icon bitmap only when the time has changed
		if(needsRedraw){
			// Paints into the shared icon bitmap, so every later draw path and shake frame picks
			// up the new hands.
			Canvas iconCanvas = new Canvas(icon);		
			
			if(drawFilter==null){
				drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			}
			iconCanvas.setDrawFilter(drawFilter);		
		    
			Rect dest = new Rect(0, 0, maskWidth,maskHeight);
			Paint paint = new Paint();
			// CLEAR wipes the whole bitmap to transparent, and SRC then copies the dial's pixels,
			// including any transparent ones, instead of blending them over older content.
			paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
			iconCanvas.drawPaint(paint);
			paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
			// The face is cached opaque, and alpha applies when the icon is blitted below. setColor
			// below keeps the hands fully opaque too.
			paint.setAlpha(255);
			paint.setAntiAlias(true);
			iconCanvas.drawBitmap(clockFace, new Rect(0, 0, clockFace.getWidth(),clockFace.getHeight()), dest, paint);
			
			// Angles are in degrees clockwise from 12 o'clock and include fractional progress: at
			// 3:30:00 the hour hand is (3 + 0.5) / 12 * 360 = 105 and the minute hand (30 + 0) /
			// 60 * 360 = 180.
			float hour_angle = (hour + (minute/60f))/12 * 360;
			float minute_angle = (minute + (second/60f))/60 * 360;
			float second_angle = second/60f * 360;
			
			float cx, cy;			
			
		    // The pivot is the icon centre, using integer halves; for a 120 px icon, cx = cy = 60.
		    cx = dest.left + dest.width()/2;
			cy = dest.top + dest.height()/2;

		    
			 paint.setColor(Color.BLACK);
		     paint.setStyle(Style.FILL_AND_STROKE);
		     paint.setStrokeWidth(handStrokeWidth);
	    	 paint.setAntiAlias(true);
		     
		     // Each hand is a vertical line from the centre up toward 12 o'clock, drawn inside its
		     // own save/rotate/restore pair so the rotation applies to that hand only.
		     iconCanvas.save();
		     iconCanvas.rotate(hour_angle, cx,cy);
	    	 Path path_hour = new Path();
		     path_hour.moveTo(cx, cy);
		     path_hour.lineTo(cx, cy - hourHandLength);
		     iconCanvas.drawPath(path_hour, paint);
		     iconCanvas.restore();
		     
		     
			 // The stroke width set for the hour hand carries over, so both hands share
			 // handStrokeWidth.
			 paint.setColor(Color.BLACK);
		     paint.setStyle(Style.FILL_AND_STROKE);
	    	 paint.setAntiAlias(true);
		     
		     iconCanvas.save();
		     iconCanvas.rotate(minute_angle, cx,cy);
	    	 Path path_min = new Path();
		     path_min.moveTo(cx, cy);
		     path_min.lineTo(cx, cy - minuteHandLength);
		     iconCanvas.drawPath(path_min, paint);
		     iconCanvas.restore();
		    
			
			needsRedraw = false;
		}
		// A fresh paint blits with the caller's alpha (180 in drawNormal and drawStatic) and
		// without the SRC transfer mode used above.
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		paint.setAntiAlias(true);
		canvas.drawBitmap(icon,new Rect(0, 0, icon.getWidth(),icon.getHeight()),bounds,paint );
	}
	
	
	/**
	 * Must run before any draw, because it sets the icon size, hand lengths and starting time and
	 * marks the icon for repaint.
	 */
	private void initClock(Context context){
		maskWidth = ScreenUtils.getIconWidth();
		maskHeight = ScreenUtils.getIconHeight();
	    clockFace = ThemeManager.getInstance().getIcon(R.drawable.app__clock);

		// Hand width is read from an integer resource and used directly as a pixel stroke width.
		handStrokeWidth = context.getResources().getInteger(R.integer.clock_hand_width);
		    
	    Calendar time = Calendar.getInstance();
	    hour = time.get(Calendar.HOUR);
	    minute = time.get(Calendar.MINUTE);
	    second = time.get(Calendar.SECOND);
	    
		hourHandLength = maskWidth*20f/100;
		minuteHandLength = maskWidth*28f/100;
		dialRadius = maskWidth*25f/100;		
		
		// Replaces the superclass icon with a blank ARGB_8888 bitmap of mask size for drawClock to
		// fill; appInfo is pointed at the same bitmap.
		if(icon!=null){
			icon.recycle();
			icon = Bitmap.createBitmap(maskWidth, maskHeight, Config.ARGB_8888);
			appInfo.icon = icon;
		}
		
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
			Canvas frameCanvas = new Canvas(shakeFrame);
			frameCanvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);
			frameCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG));
			
			// A pivot of (0, 0) means none has been chosen yet, so a random point in the middle
			// half of the frame is picked and reused for later frames. For a 200 by 240 frame,
			// pivotX falls in 50..149 and pivotY in 60..179.
			if(pivotX==0 && pivotY==0){
				int offsetX = (int)(rect.width()*Math.random()/2);
				int offsetY = (int)(rect.height()*Math.random()/2);
				pivotX = offsetX+rect.width()/4;
				pivotY = offsetY+rect.height()/4;
			}	
			
			// Rotating the whole canvas tilts the icon and the label together by this frame's
			// angle.
			frameCanvas.rotate(angle,pivotX,pivotY);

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
			int deleteX = 0;
			int deleteY = 0;
			int deleteWidth = 0;
			int deleteHeight = 0;


			int iw = icon.getWidth();
			int ih = icon.getHeight();

			int labelX = rect.width()/2;
			// The icon and label are centred as one block of height ih + fontHeight, and the
			// baseline sits half a font height plus 20 px below the icon. With rect height 200, ih
			// 120 and fontHeight 30: iconY = 25 and labelY = 25 + 120 + 15 + 20 = 180.
			labelY = (rect.height()-ih-(int)fontHeight)/2+ih+(int)fontHeight/2+20;

			iconX = rect.width()/2-iw/2;
			iconY = (rect.height()-ih-(int)fontHeight)/2;

			deleteWidth = ScreenUtils.getBadgeSize();
			deleteHeight = ScreenUtils.getBadgeSize();

			deleteX = iconX - deleteWidth/2;
			deleteY = iconY - deleteHeight/3;
			
			Matrix iconMatrix = new Matrix();
			iconMatrix.setRotate(angle,iw/2,ih/2);
			iconMatrix.postTranslate(iconX, iconY);
			Paint iconPaint = new Paint();
			iconPaint.setAntiAlias(true);
			iconPaint.setFilterBitmap(true);
			Rect destRect = new Rect(iconX,iconY,iconX+iw,iconY+ih);

			// Full alpha, so the cached frame stores an opaque icon.
			drawClock(frameCanvas,destRect,255,1.0f);
			
			paint.setStyle(Style.FILL_AND_STROKE);
	        
			String fittedLabel = fitLabel(paint);
			applyThemeColor(paint);
			frameCanvas.drawText(fittedLabel, labelX, labelY, paint);

			frameCache[frame] = shakeFrame;
		}
		
		return frameCache[frame];
	}	
	
	/**
	 * When any of the three fields differs from the new reading, flags a repaint, calls
	 * releaseBitmaps and invalidates the parent through postInvalidate, which works from any
	 * thread. Seconds are compared, so a call once per second triggers a repaint every time.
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
	    
	    // Stored after the comparison so that the next call compares against this reading.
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
		
		// Enlargement comes from the larger target rect; drawClock still paints at mask size and
		// stretches the result, so a 120 px icon is shown at 132 px.
		int iw = (int)(icon.getWidth()*1.1f);
		int ih = (int)(icon.getHeight()*1.1f);

		labelX = rect.left+rect.width()/2;
		labelY = rect.top+(rect.height()-ih-(int)fontHeight)/2+ih+(int)fontHeight/2+20;

		iconX = rect.left+rect.width()/2-iw/2;
		iconY = rect.top+(rect.height()-ih-(int)fontHeight)/2;

		int deleteWidth = (int)(ScreenUtils.getBadgeSize()*1.1f);
		int deleteHeight = (int)(ScreenUtils.getBadgeSize()*1.1f);
		int deleteX = iconX - deleteWidth/2;
		int deleteY = iconY - deleteHeight/3;
		
		Matrix matrix = new Matrix();
		matrix.postScale(1.1f, 1.1f);
		matrix.postTranslate(iconX, iconY);
		Paint iconPaint = new Paint();
		iconPaint.setAntiAlias(true);
		iconPaint.setAlpha(180);
		
		drawClock(canvas,new Rect(iconX, iconY, iconX+iw,iconY+ih),180,1.1f);
		
		paint.setColor(Color.WHITE);
		paint.setAlpha(180);
        
		String fittedLabel = fitLabel(paint);
		applyThemeColor(paint);
		canvas.drawText(fittedLabel, labelX, labelY, paint);
		
		if(itemType!=TYPE_FOLDER){
			if(appInfo.isSystem!=1)
				canvas.drawBitmap(deleteBitmap,new Rect(0,0,deleteBitmap.getWidth(),deleteBitmap.getHeight()),new Rect(deleteX,deleteY,deleteX+deleteWidth,deleteY+deleteHeight), null);
		}
		if(badgeCount>0){
			int badgeX,badgeY,badgeWidth,badgeHeight;
			badgeWidth = ScreenUtils.getBadgeSize();
			badgeHeight = ScreenUtils.getBadgeSize();
			// The badge centre sits over the icon's right edge, and the circle starts a third of
			// its height above the icon top: with badge size 30 and iconY 25, badgeY = 15.
			badgeX = iconX + iw - badgeWidth/2;
			badgeY = iconY - badgeHeight/3;
			Paint badgePaint = new Paint();
			badgePaint.setColor(Color.RED);
			badgePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(badgeX+badgeWidth/2, badgeY+badgeHeight/2, badgeWidth/2, badgePaint);
			Paint countPaint = new Paint();
			countPaint.setTextSize(12);
			countPaint.setAntiAlias(true);
			countPaint.setTextAlign(Align.CENTER);
			countPaint.setColor(Color.WHITE);
			countPaint.setStyle(Style.FILL_AND_STROKE);
			FontMetrics fontMetrics = countPaint.getFontMetrics();
			float countHeight = (float) Math.ceil(fontMetrics.descent- fontMetrics.ascent);
			// Adding a third of the text height to the centre places the baseline so the digits
			// sit roughly centred in the circle.
			canvas.drawText(String.valueOf(badgeCount), badgeX+badgeWidth/2, badgeY+badgeHeight/2+countHeight/3, countPaint);
		}
		// touchBounds follows the drawn icon area, so hit tests match the enlarged icon.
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
			Paint shadowPaint = new Paint();
			// Black at alpha 100 of 255 darkens the icon area drawn just before it by roughly 40
			// percent.
			shadowPaint.setARGB(100,0,0,0);
	        RectF shadowRect = new RectF(iconX, iconY, iconX+iw,iconY+ih);
	        canvas.drawRoundRect(shadowRect,radius,radius,shadowPaint);
		}
		if(badgeCount>0){
			int badgeX,badgeY,badgeWidth,badgeHeight;
			badgeWidth = ScreenUtils.getBadgeSize();
			badgeHeight = ScreenUtils.getBadgeSize();
			badgeX = iconX + iw - badgeWidth/2;
			badgeY = iconY - badgeHeight/3;
			Paint badgePaint = new Paint();
			badgePaint.setColor(Color.RED);
			badgePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(badgeX+badgeWidth/2, badgeY+badgeHeight/2, badgeWidth/2, badgePaint);
			Paint countPaint = new Paint();
			countPaint.setTextSize(12);
			countPaint.setAntiAlias(true);
			countPaint.setTextAlign(Align.CENTER);
			countPaint.setColor(Color.WHITE);
			countPaint.setStyle(Style.FILL_AND_STROKE);
			FontMetrics fontMetrics = countPaint.getFontMetrics();
			float countHeight = (float) Math.ceil(fontMetrics.descent- fontMetrics.ascent);
			canvas.drawText(String.valueOf(badgeCount), badgeX+badgeWidth/2, badgeY+badgeHeight/2+countHeight/3, countPaint);

			if(showShadow){
				int radius = ScreenUtils.getIconCornerRadius();
				Paint shadowPaint = new Paint();
				shadowPaint.setARGB(100,0,0,0);
				canvas.drawCircle(badgeX+badgeWidth/2,badgeY+badgeHeight/2, badgeWidth/2, shadowPaint);
			}
		}

		if(showLabel){
			String fittedLabel = fitLabel(paint);
			applyThemeColor(paint);
			canvas.drawText(fittedLabel, labelX, labelY, paint);
		}
		touchBounds.left = iconX;
		touchBounds.top = iconY;
		touchBounds.right = touchBounds.left + iw;
		touchBounds.bottom = touchBounds.top + ih;
		shakeIndex = -1;
	}

	@Override
	public void drawStatic(Canvas canvas, Rect rect){
		this.bounds = rect;
		// The anti-alias and bitmap-filter flags are set on the caller's canvas and remain there
		// after this returns.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		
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
		
		int iw = (int)(icon.getWidth()*1.0f);
		int ih = (int)(icon.getHeight()*1.0f);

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
