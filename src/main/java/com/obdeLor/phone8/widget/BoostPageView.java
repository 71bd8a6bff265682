/*
 * Draws a launcher icon as a memory gauge. The gauge is a circle whose lower part, proportional to
 * the used-memory percentage, is coloured green or orange, with the percentage in its centre.
 * Every draw path, including the cached shake frames, positions the icon and calls
 * drawProgressRing, which re-renders the shared icon bitmap only while needsRedraw is set. A click
 * that is accepted switches the label, starts the Scroller, queues BoostScrollHandler message 1
 * and launches a MemoryReleaseThread. finishBoost reads the new percentage and queues message 2.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ProgressInfo;
import com.obdeLor.phone8.utils.ScreenUtils;
import com.obdeLor.phone8.utils.TaskUtil;

public class BoostPageView extends AppIconItem {
    private static final Interpolator interpolator = new EaseOutQuintInterpolator();
    private Bitmap backgroundBitmap;
    private int defaultColor = 9493794;
    int frameDelay = 50;
    private int innerCircleSize;
    private int outerCircleSize;
    private final int stepFour = 4;
    private final int stepOne = 1;
    private final int stepThree = 3;
    private final int stepTwo = 2;
    /**
     * Duration in milliseconds passed to every Scroller.startScroll call, for both the starting
     * and the finishing animation.
     */
    private int scrollDuration = 1000;
    int counter = 0;
    int endProgress;
    /**
     * Receives message 1 from startScrollAnimation and message 2 from finishBoost. As a field
     * initialiser it is built on the thread that constructs the view.
     */
    Handler handler = new BoostScrollHandler(this);
    ProgressInfo releaseInfo;
    /**
     * Set by init and cleared by drawProgressRing once it has rendered; while it is false, every
     * draw reuses the ring already in this.icon.
     */
    boolean needsRedraw;
    int phase = 0;
    /**
     * Used-memory percentage read in init; it sets the fill height, the text and the colour switch
     * above 70.
     */
    int progress;
    protected Scroller scroller;
    /**
     * Horizontal distance given to startScroll; together with scrollDuration, currX moves 1000
     * units over 1000 ms.
     */
    int scrollDistance = 1000;
    /**
     * Set by startScrollAnimation and checked there and in onClick, so taps during an animation
     * start nothing new.
     */
    boolean scrolling;
    /**
     * Snapshot of progress when the start animation begins; endProgress holds the percentage read
     * in finishBoost.
     */
    int startProgress;

    /**
     * Redraws the ring into this.icon only while needsRedraw is set, at the mask size and opaque,
     * then always blits that bitmap into dest with alpha. Otherwise the last rendered bitmap is
     * reused unchanged.
     */
    private void drawProgressRing(Canvas canvas, Rect dest, int alpha, float scale) {
        // The ring is rendered into the icon bitmap only when the progress changed
        if (this.needsRedraw) {
            Canvas iconCanvas = new Canvas(this.icon);
            Rect maskRect = new Rect(0, 0, this.maskWidth, this.maskHeight);
            int ringTextSize = ScreenUtils.getRingTextSize();
            int width = this.maskWidth;
            int height = this.maskHeight;
            // With maskRect at the origin and the same size as the mask, left and top both work
            // out to 0. For a 144 px mask this is 0 + 72 - 72 = 0, so the background fills the
            // whole icon bitmap.
            int left = maskRect.left + maskRect.width() / 2 - this.maskWidth / 2;
            int top = maskRect.height() / 2 + maskRect.top - this.maskHeight / 2;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.argb(255, 255, 255, 255));
            ScreenUtils.getCornerRadius();
            iconCanvas.drawBitmap(this.backgroundBitmap, new Rect(0, 0, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight()), new Rect(left, top, left + width, top + height), paint);
            // Both circle sizes are computed once from the first width and then kept. On a 144 px
            // mask the outer circle is 144 * 120 / 144 = 120; on a 100 px mask 12000 / 144
            // truncates to 83.
            if (this.outerCircleSize == 0) {
                this.outerCircleSize = width * 120 / 144;
            }
            int outerSize = this.outerCircleSize;
            paint.setColor(Color.argb(255, 172, 172, 172));
            paint.setStyle(Paint.Style.FILL);
            iconCanvas.drawCircle(width / 2 + left, height / 2 + top, outerSize / 2, paint);
            int clipLeft = width / 2 + left - outerSize / 2;
            int clipTop = height / 2 + top - outerSize / 2;
            // Only the lower part of the circle matching the percentage gets the progress colour
            int fillTop = clipTop + outerSize - this.progress * outerSize / 100;
            paint.setColor(getProgressColor(255));
            paint.setStyle(Paint.Style.FILL);
            // save and restore confine the clip to this coloured circle, so the inner circle and
            // the text drawn next are not cut off.
            iconCanvas.save();
            iconCanvas.clipRect(clipLeft, fillTop, clipLeft + outerSize, clipTop + outerSize);
            iconCanvas.drawCircle(width / 2 + left, height / 2 + top, outerSize / 2, paint);
            iconCanvas.restore();
            // The white inner circle is 84 px on a 144 px mask, leaving a (120 - 84) / 2 = 18 px
            // coloured band around the text.
            if (this.innerCircleSize == 0) {
                this.innerCircleSize = width * 84 / 144;
            }
            int innerSize = this.innerCircleSize;
            paint.setColor(Color.argb(255, 255, 255, 255));
            iconCanvas.drawCircle(width / 2 + left, height / 2 + top, innerSize / 2, paint);
            paint.setTextSize(ringTextSize);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.argb(255, 0, 0, 0));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Placing the baseline one third of the text height below the centre roughly centres
            // the digits vertically in the inner circle.
            float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            iconCanvas.drawText(String.valueOf(this.progress) + "%", width / 2 + left, top + height / 2 + textHeight / 3.0F, paint);
            // After this, later calls only blit the bitmap; anything that changes progress must
            // set needsRedraw again for the fill and text to update.
            this.needsRedraw = false;
        }
        Paint iconPaint = new Paint();
        iconPaint.setAlpha(alpha);
        iconPaint.setAntiAlias(true);
        // Any resizing comes from dest alone: drawNormal passes a rect 1.1 times the bitmap size.
        // The alpha argument sets the blit's transparency, 180 or 255 among the callers here.
        canvas.drawBitmap(this.icon, new Rect(0, 0, this.icon.getWidth(), this.icon.getHeight()), dest, iconPaint);
    }

    public BoostPageView(Context context, AppInfo appInfo) {
        super(context, appInfo);
        init(context);
    }

    private void init(Context context) {
        Log.d("Boost", getClass().getName());
        // The mask size comes from ScreenUtils, so the ring bitmap matches the configured icon
        // size.
        this.maskWidth = ScreenUtils.getIconWidth();
        this.maskHeight = ScreenUtils.getIconHeight();
        this.scroller = new Scroller(context, interpolator);
        this.progress = TaskUtil.getMemoryInfo().usedPercent;
        // Only an existing icon is replaced. The old bitmap is recycled, and a blank mask-sized
        // ARGB bitmap is stored both here and in appInfo.icon so both refer to the ring drawn
        // later. drawProgressRing needs this.icon to be non-null.
        if (this.icon != null) {
            this.icon.recycle();
            this.icon = Bitmap.createBitmap(this.maskWidth, this.maskHeight, Bitmap.Config.ARGB_8888);
            this.appInfo.icon = this.icon;
        }
        if (this.backgroundBitmap == null) {
            this.backgroundBitmap = ThemeManager.getInstance().getIcon(R.drawable.boost_bg);
        }
        this.needsRedraw = true;
    }

    /**
     * Returns orange-red above 70 percent and green at 70 or below, with the given alpha. For
     * example, progress 71 gives (232, 93, 0) and 70 gives (144, 221, 34).
     */
    private int getProgressColor(int alpha) {
        if (this.progress > 70) {
            return Color.argb(alpha, 232, 93, 0);
        }
        return Color.argb(alpha, 144, 221, 34);
    }

    @Override
    protected Bitmap renderShakeFrame(int index) {
        // Frames are cached per shake-angle index, so each angle is rendered only once. The array
        // is sized from shakeAngles, and index must fall inside it.
        if (this.frameCache == null) {
            this.frameCache = new Bitmap[this.shakeAngles.length];
        }
        if (this.frameCache[index] == null) {
            float angle = this.shakeAngles[index];
            // bounds must already be set, as the draw methods here do, because the frame size
            // comes from it.
            Rect rect = new Rect(0, 0, this.bounds.width(), this.bounds.height());
            Bitmap dst = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dst);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The filter flags turn on anti-aliasing and bitmap filtering for everything drawn on
            // this canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The pivot is picked once at random within the middle half of the frame and then
            // reused for every angle. For a 200 px wide frame, offsetX lies in [0, 100) and pivotX
            // in [50, 150).
            if (this.pivotX == 0 && this.pivotY == 0) {
                int offsetX = (int) (rect.width() * Math.random() / 2.0);
                int offsetY = (int) (rect.height() * Math.random() / 2.0);
                this.pivotX = offsetX + rect.width() / 4;
                this.pivotY = rect.height() / 4 + offsetY;
            }
            // The rotation applies to everything drawn afterwards, including the ring blit and the
            // label.
            canvas.rotate(angle, this.pivotX, this.pivotY);
            int textSize = this.textSize;
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSize);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
            textPaint.setColor(Color.WHITE);
            int iconWidth = this.icon.getWidth();
            int iconHeight = this.icon.getHeight();
            int labelHeight = (int) textHeight;
            int textCX = rect.width() / 2;
            // Icon and label are stacked and centred. With a 200 px frame, a 144 px icon and a 30
            // px label, iconTop = (200 - 144 - 30) / 2 = 13 and the label baseline is 13 + 144 +
            // 15 + 20 = 192.
            int textCY = (rect.height() - iconHeight - labelHeight) / 2 + iconHeight + labelHeight / 2 + 20;
            int iconLeft = rect.width() / 2 - iconWidth / 2;
            int iconTop = (rect.height() - iconHeight - labelHeight) / 2;
            int badgeWidth = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();
            int badgeLeft = iconLeft - badgeWidth / 2;
            int badgeTop = iconTop - badgeHeight / 3;
            Matrix matrix = new Matrix();
            matrix.setRotate(angle, iconWidth / 2, iconHeight / 2);
            matrix.postTranslate(iconLeft, iconTop);
            Paint iconPaint = new Paint();
            iconPaint.setAntiAlias(true);
            iconPaint.setFilterBitmap(true);
            // A cached frame keeps the percentage it showed when it was rendered, even if progress
            // changes later.
            drawProgressRing(canvas, new Rect(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight), 255, 1.0f);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            String fitted = fitLabel(textPaint);
            applyThemeColor(textPaint);
            canvas.drawText(fitted, textCX, textCY, textPaint);
            this.frameCache[index] = dst;
        }
        return this.frameCache[index];
    }

    /**
     * Each call starts a new MemoryReleaseThread off the calling thread; onClick's scrolling check
     * is what keeps repeated taps from starting several.
     */
    public void startBoost() {
        new MemoryReleaseThread(this).start();
    }

    @Override
    public void onClick(int rawX, int rawY) {
        // Ignored while a scroll runs or the listener is editable. startScrollAnimation sets
        // scrolling, so a second tap during the animation does nothing.
        if (!this.scrolling && !this.listener.isEditable()) {
            this.fittedLabel = null;
            this.label = this.context.getResources().getString(R.string.item_boosting_title);
            startScrollAnimation();
            startBoost();
            AdClickTracker.recordEvent("BOOST_CLICK");
            this.listener.lockTouch(this);
        }
    }

    /**
     * Draws the ring and label enlarged by 1.1 and at alpha 180, adds the delete mark and count
     * badge, and sets touchBounds to the enlarged icon.
     */
    @Override
    public void drawNormal(Canvas canvas, Rect rect) {
        this.bounds = rect;
        int textSize = this.textSize;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize * 1.1f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        // A 144 px icon becomes (int) 158.4 = 158 px here, and touchBounds below uses this
        // enlarged size.
        int iconWidth = (int) (this.icon.getWidth() * 1.1f);
        int iconHeight = (int) (this.icon.getHeight() * 1.1f);
        int labelHeight = (int) textHeight;
        int textCX = rect.left + rect.width() / 2;
        int textCY = rect.top + (rect.height() - iconHeight - labelHeight) / 2 + iconHeight + labelHeight / 2 + 20;
        int iconLeft = rect.left + rect.width() / 2 - iconWidth / 2;
        int iconTop = (rect.height() - iconHeight - labelHeight) / 2 + rect.top;
        int deleteWidth = (int) (ScreenUtils.getBadgeSize() * 1.1f);
        int deleteHeight = (int) (ScreenUtils.getBadgeSize() * 1.1f);
        int deleteLeft = iconLeft - deleteWidth / 2;
        int deleteTop = iconTop - deleteHeight / 3;
        Matrix matrix = new Matrix();
        matrix.postScale(1.1f, 1.1f);
        matrix.postTranslate(iconLeft, iconTop);
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setAlpha(180);
        drawProgressRing(canvas, new Rect(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight), 180, 1.1f);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
        String fitted = fitLabel(paint);
        applyThemeColor(paint);
        canvas.drawText(fitted, textCX, textCY, paint);
        // The delete mark is drawn unless the item is a folder or appInfo.isSystem equals 1.
        if (this.itemType != TYPE_FOLDER && this.appInfo.isSystem != 1) {
            canvas.drawBitmap(this.deleteBitmap, new Rect(0, 0, this.deleteBitmap.getWidth(), this.deleteBitmap.getHeight()), new Rect(deleteLeft, deleteTop, deleteLeft + deleteWidth, deleteTop + deleteHeight), null);
        }
        // A count above zero draws a red circle centred on the icon's right edge and raised by a
        // third of its height, with the number in white.
        if (this.badgeCount > 0) {
            int badgeWidth = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();
            int badgeLeft = iconLeft + iconWidth - badgeWidth / 2;
            int badgeTop = iconTop - badgeHeight / 3;
            Paint badgePaint = new Paint();
            badgePaint.setColor(Color.RED);
            badgePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(badgeWidth / 2 + badgeLeft, badgeHeight / 2 + badgeTop, badgeWidth / 2, badgePaint);
            Paint countTextPaint = new Paint();
            countTextPaint.setTextSize(12);
            countTextPaint.setAntiAlias(true);
            countTextPaint.setTextAlign(Paint.Align.CENTER);
            countTextPaint.setColor(Color.WHITE);
            countTextPaint.setStyle(Paint.Style.STROKE);
            Paint.FontMetrics countFontMetrics = countTextPaint.getFontMetrics();
            float countHeight = (float) Math.ceil(countFontMetrics.descent - countFontMetrics.ascent);
            canvas.drawText(String.valueOf(this.badgeCount), badgeWidth / 2 + badgeLeft, badgeHeight / 2 + badgeTop + countHeight / 3.0f, countTextPaint);
        }
        this.touchBounds.left = iconLeft;
        this.touchBounds.top = iconTop;
        this.touchBounds.right = this.touchBounds.left + iconWidth;
        this.touchBounds.bottom = this.touchBounds.top + iconHeight;
    }

    /**
     * Draws at the ScreenUtils icon size and full opacity, optionally darkens the icon and badge
     * with a 100-alpha black shadow, draws the label only when drawLabel is true, and sets
     * shakeIndex to -1.
     */
    @Override
    public void drawContent(Canvas canvas, Rect rect, boolean drawLabel) {
        this.bounds = rect;
        int textSize = this.textSize;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        paint.setColor(Color.WHITE);
        int iconWidth = ScreenUtils.getIconWidth();
        int iconHeight = ScreenUtils.getIconHeight();
        int labelHeight = (int) textHeight;
        int textCX = rect.left + rect.width() / 2;
        int textCY = rect.top + (rect.height() - iconHeight - labelHeight) / 2 + iconHeight + labelHeight / 2 + 20;
        int iconLeft = rect.left + rect.width() / 2 - iconWidth / 2;
        int iconTop = (rect.height() - iconHeight - labelHeight) / 2 + rect.top;
        drawProgressRing(canvas, new Rect(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight), 255, 1.0f);
        // The shadow is a rounded rectangle using the screen corner radius, laid over the ring
        // that was already drawn.
        if (this.showShadow) {
            int round = ScreenUtils.getCornerRadius();
            Paint shadowPaint = new Paint();
            shadowPaint.setARGB(100, 0, 0, 0);
            canvas.drawRoundRect(new RectF(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight), round, round, shadowPaint);
        }
        if (this.badgeCount > 0) {
            int badgeWidth = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();
            int badgeLeft = iconLeft + iconWidth - badgeWidth / 2;
            int badgeTop = iconTop - badgeHeight / 3;
            Paint badgePaint = new Paint();
            badgePaint.setColor(Color.RED);
            badgePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(badgeWidth / 2 + badgeLeft, badgeHeight / 2 + badgeTop, badgeWidth / 2, badgePaint);
            Paint countTextPaint = new Paint();
            countTextPaint.setTextSize(12);
            countTextPaint.setAntiAlias(true);
            countTextPaint.setTextAlign(Paint.Align.CENTER);
            countTextPaint.setColor(Color.WHITE);
            countTextPaint.setStyle(Paint.Style.STROKE);
            Paint.FontMetrics countFontMetrics = countTextPaint.getFontMetrics();
            float countHeight = (float) Math.ceil(countFontMetrics.descent - countFontMetrics.ascent);
            canvas.drawText(String.valueOf(this.badgeCount), badgeWidth / 2 + badgeLeft, countHeight / 3.0f + (badgeHeight / 2 + badgeTop), countTextPaint);
            if (this.showShadow) {
                ScreenUtils.getCornerRadius();
                Paint shadowPaint = new Paint();
                shadowPaint.setARGB(100, 0, 0, 0);
                canvas.drawCircle(badgeLeft + badgeWidth / 2, badgeHeight / 2 + badgeTop, badgeWidth / 2, shadowPaint);
            }
        }
        if (drawLabel) {
            String fitted = fitLabel(paint);
            applyThemeColor(paint);
            canvas.drawText(fitted, textCX, textCY, paint);
        }
        this.touchBounds.left = iconLeft;
        this.touchBounds.top = iconTop;
        this.touchBounds.right = this.touchBounds.left + iconWidth;
        this.touchBounds.bottom = this.touchBounds.top + iconHeight;
        this.shakeIndex = -1;
    }

    /**
     * Does nothing while scrolling. Otherwise it saves the current progress as startProgress, runs
     * the scroller from 0 to scrollDistance over scrollDuration and queues message 1.
     */
    public void startScrollAnimation() {
        if (!this.scrolling) {
            this.startProgress = this.progress;
            this.scroller.startScroll(0, 0, this.scrollDistance, 0, this.scrollDuration);
            this.handler.sendEmptyMessage(1);
            this.scrolling = true;
        }
    }

    /**
     * Draws only the ring, at the icon bitmap's size and alpha 180, without label or badges, and
     * sets touchBounds to it.
     */
    @Override
    public void drawStatic(Canvas canvas, Rect rect) {
        this.bounds = rect;
        // The draw filter is installed on the caller's canvas and stays there after this method
        // returns.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int textSize = this.textSize;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize * 1.0f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        int iconWidth = (int) (this.icon.getWidth() * 1.0f);
        int iconHeight = (int) (this.icon.getHeight() * 1.0f);
        int labelHeight = (int) textHeight;
        int textCX = rect.left + rect.width() / 2;
        int textCY = rect.top + (rect.height() - iconHeight - labelHeight) / 2 + iconHeight + labelHeight / 2 + 20;
        int iconLeft = rect.left + rect.width() / 2 - iconWidth / 2;
        int iconTop = (rect.height() - iconHeight - labelHeight) / 2 + rect.top;
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, 1.0f);
        matrix.postTranslate(iconLeft, iconTop);
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setAlpha(180);
        drawProgressRing(canvas, new Rect(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight), 180, 1.0f);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
        this.touchBounds.left = iconLeft;
        this.touchBounds.top = iconTop;
        this.touchBounds.right = this.touchBounds.left + iconWidth;
        this.touchBounds.bottom = this.touchBounds.top + iconHeight;
    }

    /**
     * Reads the new used-memory percentage into endProgress, restarts the scroller from 0 so the
     * finishing animation gets the full duration, and queues message 2.
     */
    public void finishBoost() {
        this.endProgress = TaskUtil.getMemoryInfo().usedPercent;
        this.scroller.startScroll(0, 0, this.scrollDistance, 0, this.scrollDuration);
        this.handler.sendEmptyMessage(2);
    }

    /**
     * Each call starts a new MemoryUsageThread for this view.
     */
    public void startReset() {
        new MemoryUsageThread(this).start();
    }
}
