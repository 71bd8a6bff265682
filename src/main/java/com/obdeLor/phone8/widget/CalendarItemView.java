/*
 * Draws a launcher grid item whose icon is a calendar face showing today's weekday name and day of
 * the month over a themed background. Construction loads text sizes, offsets, colours and a font
 * from ThemeManager and resources, reads the date and marks the face dirty. drawScaledBitmap
 * renders the face into the shared icon bitmap only while needsRedraw is set. The four draw paths
 * (normal, content, static and shake frames) therefore reuse one cached face and differ in
 * placement, alpha and extras. refreshDate checks the clock and, on a change, marks the face dirty
 * and asks the parent to redraw.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.util.Calendar;

/**
 * Calendar item view - displays date on calendar icon
 */
public class CalendarItemView extends AppIconItem {
    /**
     * Themed calendar background, fetched once and stretched over the whole face.
     */
    private Bitmap backgroundBitmap;
    /**
     * Texts drawn on the face; refreshDate compares the clock against them to detect a new day.
     */
    private String dayOfMonth;
    private String weekday;
    /**
     * Stroke width for the day number only, from an integer resource; the weekday uses a fixed
     * 0.4.
     */
    private int strokeWidth;
    /**
     * Asset font applied to the day number; the weekday keeps the default typeface.
     */
    private Typeface typeface;
    /**
     * Weekday colour; bottomTextColor below is the day number's.
     */
    private int topTextColor;
    private int bottomTextColor;

    /**
     * Theme text sizes meant for a 165-pixel-wide icon, scaled to the real icon width when the
     * face is rendered.
     */
    private int weekdayTextSize;
    private int dateTextSize;
    /**
     * Dirty flag for the face cached in icon: set by loadSettings and refreshDate, cleared by
     * drawScaledBitmap once it re-renders.
     */
    private boolean needsRedraw;
    /**
     * Created on the first render and reused after.
     */
    private DrawFilter drawFilter;

    /**
     * Theme positions: each unit raises the text by 2% of the icon height, so 5 on a 165-pixel
     * icon lifts it 16.5 pixels; negative values lower it.
     */
    private int weekdayOffset = 0;
    private int dateOffset = 0;

    public CalendarItemView(Context context, AppInfo info) {
        super(context, info);
        // Placeholders only; loadSettings replaces both with the real date before the constructor
        // returns.
        dayOfMonth = "30";
        weekday =  "Monday";
        loadSettings(context);
    }

    private void loadSettings(Context context) {

        // The mask size is the size the face bitmap is created and rendered at.
        maskWidth = ScreenUtils.getItemIconWidth();
        maskHeight = ScreenUtils.getItemIconHeight();



        weekdayTextSize =  ThemeManager.getInstance().getCalendarDaySize();
        dateTextSize =  ThemeManager.getInstance().getCalendarDateSize();
        weekdayOffset =  ThemeManager.getInstance().getCalendarDayPosition();
        dateOffset =  ThemeManager.getInstance().getCalendarDatePosition();


        strokeWidth = context.getResources().getInteger(R.integer.calendar_date_width);
        Color.argb(255, 255, 0, 0);
        Color.argb(255, 0, 0, 0);

        // Theme colours are colour strings; Color.parseColor throws IllegalArgumentException for
        // one it can't parse, which fails construction.
        topTextColor = Color.parseColor(ThemeManager.getInstance().getCalendarDayColor());
        bottomTextColor = Color.parseColor(ThemeManager.getInstance().getCalendarDateColor());



        // Read from the app assets each time a view is built.
        typeface = Typeface.createFromAsset(context.getAssets(), "hnul.ttf");

        // Get current date
        Calendar calendar = Calendar.getInstance();
        // Calendar.DATE is the day of month without padding, such as 7; DAY_OF_WEEK runs from 1
        // for Sunday to 7 for Saturday and is turned into a name by PrefsUtil.
        dayOfMonth = String.valueOf(calendar.get(Calendar.DATE));
        weekday = PrefsUtil.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));

        // Recreate the icon bitmap at the current icon size
        if (icon != null) {
            icon.recycle();
            icon = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
            appInfo.icon = icon;
        }

        if (backgroundBitmap == null) {
            backgroundBitmap = ThemeManager.getInstance().getIcon(R.drawable.calendar_bg);
        }

        // Makes the first draw render the face.
        needsRedraw = true;
    }

    /**
     * Renders the calendar face into the icon bitmap only when it is marked dirty, at the mask
     * size and opaque, then stretches the icon into bounds. bounds carries the scale, and alpha
     * applies on every call.
     */
    private void drawScaledBitmap(Canvas canvas, Rect bounds, int alpha, float scale) {
        if (needsRedraw) {
            // Draws straight into the shared icon bitmap, so every draw path picks up the new
            // face.
            Canvas iconCanvas = new Canvas(icon);

            if (drawFilter == null) {
                // The same anti-alias and bitmap-filter pair as the shake frames and static draws
                // use.
                drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            iconCanvas.setDrawFilter(drawFilter);

            Rect iconBounds = new Rect(0, 0, maskWidth, maskHeight);
            int scaledWidth = maskWidth;
            int scaledHeight = maskHeight;
            // Both values are 0 for an icon-sized rect, so the face fills the bitmap.
            int left = iconBounds.left + iconBounds.width() / 2 - maskWidth / 2;
            int top = iconBounds.top + iconBounds.height() / 2 - maskHeight / 2;

            Paint clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // CLEAR wipes the previous face to transparent first.
            iconCanvas.drawPaint(clearPaint);

            // SRC replaces pixels outright. The face is kept opaque; alpha is applied when it is
            // drawn below.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            clearPaint.setAntiAlias(true);
            clearPaint.setColor(Color.argb(255, 255, 255, 255));

            int radius = ScreenUtils.getIconCornerRadius();
            // The background is scaled from its own size to the full mask rect.
            iconCanvas.drawBitmap(backgroundBitmap,
                    new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()),
                    new Rect(left, top, left + scaledWidth, top + scaledHeight),
                    clearPaint);

            // Scale against a 165-pixel design width: a 198-pixel icon gives 1.2, turning a theme
            // size of 20 into 24.
            float scaleRatio = ScreenUtils.getItemIconWidth()/165f;

            Log.e("Location", "getItemIconW="+ScreenUtils.getItemIconWidth()+"||scale="+scaleRatio);

            int weekdaySize = weekdayTextSize;
            Paint weekdayPaint = new Paint();
            weekdayPaint.setTextSize(scaleRatio*weekdaySize);
            weekdayPaint.setAntiAlias(true);
            weekdayPaint.setTextAlign(Paint.Align.CENTER);
            weekdayPaint.setColor(topTextColor);
            weekdayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            weekdayPaint.setStrokeWidth(0.4f);
            Paint.FontMetrics weekdayMetrics = weekdayPaint.getFontMetrics();
            // Line height rounded up; the two line heights set the vertical layout below.
            float weekdayHeight = (float) Math.ceil(weekdayMetrics.descent - weekdayMetrics.ascent);

            int dateSize = dateTextSize;
            int weekdayPos = weekdayOffset;
            int datePos = dateOffset;
            Paint datePaint = new Paint();
            datePaint.setTextSize(scaleRatio*dateSize);
            datePaint.setAntiAlias(true);
            datePaint.setTextAlign(Paint.Align.CENTER);
            datePaint.setColor(bottomTextColor);
            datePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            datePaint.setStrokeWidth(strokeWidth);
            datePaint.setTypeface(typeface);
            Paint.FontMetrics dateMetrics = datePaint.getFontMetrics();
            float dateHeight = (float) Math.ceil(dateMetrics.descent - dateMetrics.ascent);

            float padding = 0.0f;
            // Centres the two lines as one block: with maskHeight 165, dateHeight 60 and
            // weekdayHeight 25 there are 40 pixels above and below.
            float yOffset = (maskHeight - dateHeight - weekdayHeight - padding) / 2;

            // The weekday baseline sits at the bottom of its line, 40 + 25 = 65 in that example,
            // then moves by its theme offset.
            iconCanvas.drawText(weekday, scaledWidth / 2 + left,
                    top + (int) yOffset + weekdayHeight -  scaledHeight * weekdayPos * 0.02f,
                    weekdayPaint);

            // The day number baseline sits three quarters down its own line under the weekday, 40
            // + 25 + 45 = 110 in the example, before its offset.
            iconCanvas.drawText(dayOfMonth, scaledWidth / 2 + left,
                    top + (int) yOffset + weekdayHeight + padding + 3.0f * dateHeight / 4f -  scaledHeight * datePos * 0.02f,
                    datePaint);

            // Cleared only after both texts are drawn; later calls just copy the bitmap.
            needsRedraw = false;
        }

        // Every call draws the cached face, stretched from icon size to bounds, at the requested
        // alpha.
        Paint iconPaint = new Paint();
        iconPaint.setAlpha(alpha);
        iconPaint.setAntiAlias(true);
        canvas.drawBitmap(icon,
                new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                bounds,
                iconPaint);
    }

    /**
     * Returns the bitmap for one shake frame, built once per index: a transparent frame-sized
     * bitmap holding the face and label, rotated by that frame's angle about a pivot kept for the
     * item.
     */
    @Override
    protected Bitmap renderShakeFrame(int frameIndex) {
        // One slot per entry of shakeAngles, allocated on first use; frameIndex must lie in that
        // range.
        if (this.frameCache == null) {
            this.frameCache = new Bitmap[shakeAngles.length];
        }

        // A frame already built is returned as is, without redrawing.
        if (this.frameCache[frameIndex] != null) {
            return frameCache[frameIndex];
        }

        float angle = shakeAngles[frameIndex];
        // Takes the size of the bounds stored by the last draw call, placed at the origin.
        Rect frameBounds = new Rect(0, 0, bounds.width(), bounds.height());
        Bitmap frameBitmap = Bitmap.createBitmap(frameBounds.width(),
                frameBounds.height(), Bitmap.Config.ARGB_8888);

        Canvas frameCanvas = new Canvas(frameBitmap);
        frameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        frameCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // A zero pivot counts as unset: one is picked at random in the middle half of the frame
        // and then kept, so a 200-wide frame gets pivotX from 50 up to just under 150.
        if (this.pivotX == 0 && this.pivotY == 0) {
            int offsetX = (int) (frameBounds.width() * Math.random() / 2.0);
            int offsetY = (int) (frameBounds.height() * Math.random() / 2.0);
            this.pivotX = offsetX + frameBounds.width() / 4;
            this.pivotY = offsetY + frameBounds.height() / 4;
        }

        // The icon and label drawn after this are both rotated about the pivot.
        frameCanvas.rotate(angle, this.pivotX, this.pivotY);

        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(metrics.descent - metrics.ascent);

        textPaint.setColor(Color.WHITE);

        int iconWidth = this.icon.getWidth();
        int iconHeight = this.icon.getHeight();
        int labelHeight = (int) textHeight;

        int textX = frameBounds.width() / 2;
        int textY = (frameBounds.height() - iconHeight - labelHeight) / 2 + iconHeight + labelHeight / 2 + 20;
        int iconX = frameBounds.width() / 2 - iconWidth / 2;
        int iconY = (frameBounds.height() - iconHeight - labelHeight) / 2;

        int deleteSize = ScreenUtils.getCornerIconSize();
        int deleteHeight = ScreenUtils.getCornerIconSize();
        int deleteX = iconX - deleteSize / 2;
        int deleteY = iconY - deleteHeight / 3;

        Matrix matrix = new Matrix();
        matrix.setRotate(angle, iconWidth / 2, iconHeight / 2);
        matrix.postTranslate(iconX, iconY);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Rect iconDestRect = new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight);
        // Face at its icon size and full opacity, rendered first if still dirty.
        drawScaledBitmap(frameCanvas, iconDestRect, 255, 1.0f);

        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The label is fitted with the paint it is drawn with, so size and style are set
        // beforehand.
        String fittedLabel = fitLabel(textPaint);
        applyThemeColor(textPaint);
        frameCanvas.drawText(fittedLabel, textX, textY, textPaint);

        // Cached so later calls for this index skip all drawing.
        this.frameCache[frameIndex] = frameBitmap;
        return this.frameCache[frameIndex];
    }


    /**
     * Picks up a date change. Only when the day number or weekday name differs from what is shown
     * does it mark the face dirty, call releaseBitmaps and post an invalidate, so repeated calls
     * within a day cost just the comparison. parentView must be set when a change is found.
     */
    public void refreshDate() {
        // Update date
        Calendar calendar = Calendar.getInstance();
        String newDay = String.valueOf(calendar.get(Calendar.DATE));
        String newDayOfWeek = PrefsUtil.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));

        if (!newDay.equals(dayOfMonth) || !newDayOfWeek.equals(weekday)) {
            dayOfMonth = newDay;
            weekday = newDayOfWeek;
            needsRedraw = true;
            releaseBitmaps();
            parentView.postInvalidate();
        }
    }

    /**
     * Draws the item enlarged by 1.1 at alpha 180 with label, delete mark and badge, and makes the
     * enlarged icon rect the touch area; a 165-pixel icon becomes 181 pixels, since the cast drops
     * the fraction.
     */
    @Override
    public void drawNormal(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize * 1.1F);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(metrics.descent - metrics.ascent);
        int iconWidth = (int) (this.icon.getWidth() * 1.1F);
        int iconHeight = (int) (this.icon.getHeight() * 1.1F);
        int textHeightInt = (int) textHeight;
        int textX = bounds.left + bounds.width() / 2;
        // Same block centring as the shake frame, offset by the bounds' top-left corner.
        int textY = bounds.top + (bounds.height() - iconHeight - textHeightInt) / 2 + iconHeight + textHeightInt / 2 + 20;
        int iconX = bounds.left + bounds.width() / 2 - iconWidth / 2;
        int iconY = bounds.top + (bounds.height() - iconHeight - textHeightInt) / 2;
        int deleteWidth = (int) (ScreenUtils.getCornerIconSize() * 1.1F);
        int deleteHeight = (int) (ScreenUtils.getCornerIconSize() * 1.1F);
        int deleteX = iconX - deleteWidth / 2;
        int deleteY = iconY - deleteHeight / 3;
        Matrix matrix = new Matrix();
        matrix.postScale(1.1F, 1.1F);
        matrix.postTranslate(iconX, iconY);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(180);
        Rect iconDestRect = new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight);
        // The face is rendered at the mask size and stretched to the 1.1 times larger rect.
        drawScaledBitmap(canvas, iconDestRect, 180, 1.1F);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);
        String fittedLabel = fitLabel(textPaint);
        applyThemeColor(textPaint);
        canvas.drawText(fittedLabel, textX, textY, textPaint);
        // The delete mark is shown only for non-folder items that aren't system apps.
        if (this.itemType != TYPE_FOLDER && this.appInfo.isSystem != 1) {
            Rect deleteSrcRect = new Rect(0, 0, this.deleteBitmap.getWidth(), this.deleteBitmap.getHeight());
            Rect deleteDestRect = new Rect(deleteX, deleteY, deleteX + deleteWidth, deleteY + deleteHeight);
            canvas.drawBitmap(this.deleteBitmap, deleteSrcRect, deleteDestRect, null);
        }
        // The badge uses the normal corner size, not the enlarged one: its circle is centred on
        // the icon's right edge with its top a third of its size above the icon's top.
        if (this.badgeCount > 0) {
            Paint badgePaint = new Paint();
            deleteWidth = ScreenUtils.getCornerIconSize();
            deleteHeight = ScreenUtils.getCornerIconSize();
            deleteX = iconX + iconWidth - deleteWidth / 2;
            deleteY = iconY - deleteHeight / 3;
            badgePaint.setColor(Color.RED);
            badgePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(deleteWidth / 2 + deleteX, deleteHeight / 2 + deleteY, deleteWidth / 2, badgePaint);
            Paint countPaint = new Paint();
            countPaint.setTextSize(12.0f);
            countPaint.setAntiAlias(true);
            countPaint.setTextAlign(Paint.Align.CENTER);
            countPaint.setColor(Color.WHITE);
            countPaint.setStyle(Paint.Style.STROKE);
            Paint.FontMetrics countMetrics = countPaint.getFontMetrics();
            float countHeight = (float) Math.ceil(countMetrics.descent - countMetrics.ascent);
            // Moving the baseline down a third of the line height puts the digits near the
            // circle's centre.
            canvas.drawText(String.valueOf(this.badgeCount), deleteWidth / 2 + deleteX, deleteHeight / 2 + deleteY + countHeight / 3.0f, countPaint);
        }
        // The touch area is the drawn, enlarged icon rect, label excluded.
        this.touchBounds.left = iconX;
        this.touchBounds.top = iconY;
        this.touchBounds.right = this.touchBounds.left + iconWidth;
        this.touchBounds.bottom = this.touchBounds.top + iconHeight;
    }
    /**
     * Draws the face at the ScreenUtils icon size and full opacity, then an optional translucent
     * shadow over face and badge. The label appears only when isShaking is true, and shakeIndex is
     * reset to -1 at the end.
     */
    @Override
    public void drawContent(Canvas canvas, Rect bounds, boolean isShaking) {
        this.bounds = bounds;
        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(metrics.descent - metrics.ascent);
        textPaint.setColor(Color.WHITE);
        int iconWidth = ScreenUtils.getItemIconWidth();
        int iconHeight = ScreenUtils.getItemIconHeight();
        int textHeightInt = (int) textHeight;
        int textX = bounds.left + bounds.width() / 2;
        int textY = bounds.top + (bounds.height() - iconHeight - textHeightInt) / 2 + iconHeight + textHeightInt / 2 + 20;
        int iconX = bounds.left + bounds.width() / 2 - iconWidth / 2;
        int iconY = bounds.top + (bounds.height() - iconHeight - textHeightInt) / 2;
        Rect iconDestRect = new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight);
        drawScaledBitmap(canvas, iconDestRect, 255, 1.0f);
        // Black at alpha 100 of 255 over the face, rounded with the icon corner radius.
        if (this.showShadow) {
            int radius = ScreenUtils.getIconCornerRadius();
            Paint shadowPaint = new Paint();
            shadowPaint.setARGB(100, 0, 0, 0);
            Rect shadowRect = new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight);
            RectF rectF = new RectF(shadowRect);
            canvas.drawRoundRect(rectF, radius, radius, shadowPaint);
        }
        Paint badgePaint;
        if (this.badgeCount > 0) {
            int badgeWidth = ScreenUtils.getCornerIconSize();
            int badgeHeight = ScreenUtils.getCornerIconSize();
            int badgeX = iconX + iconWidth - badgeWidth / 2;
            int badgeY = iconY - badgeHeight / 3;
            badgePaint = new Paint();
            badgePaint.setColor(Color.RED);
            badgePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(badgeWidth / 2 + badgeX, badgeHeight / 2 + badgeY, badgeWidth / 2, badgePaint);
            Paint countPaint = new Paint();
            countPaint.setTextSize(12.0f);
            countPaint.setAntiAlias(true);
            countPaint.setTextAlign(Paint.Align.CENTER);
            countPaint.setColor(Color.WHITE);
            countPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint.FontMetrics countMetrics = countPaint.getFontMetrics();
            float countHeight = (float) Math.ceil(countMetrics.descent - countMetrics.ascent);
            canvas.drawText(String.valueOf(this.badgeCount), badgeWidth / 2 + badgeX, badgeHeight / 2 + badgeY + countHeight / 3.0f, countPaint);
            if (this.showShadow) {
                int radius = ScreenUtils.getIconCornerRadius();
                Paint shadowPaint = new Paint();
                shadowPaint.setARGB(100, 0, 0, 0);
                // Same shadow over the badge circle, drawn after its count.
                canvas.drawCircle(badgeX + badgeWidth / 2, badgeHeight / 2 + badgeY, badgeWidth / 2, shadowPaint);
            }
        }
        if (isShaking) {
            String fittedLabel = fitLabel(textPaint);
            applyThemeColor(textPaint);
            canvas.drawText(fittedLabel, textX, textY, textPaint);
        }
        this.touchBounds.left = iconX;
        this.touchBounds.top = iconY;
        this.touchBounds.right = this.touchBounds.left + iconWidth;
        this.touchBounds.bottom = this.touchBounds.top + iconHeight;
        super.shakeIndex = -1;
    }

    /**
     * Draws only the face, at the icon bitmap's own size and alpha 180, and sets the touch area;
     * no label, badge or delete mark is drawn.
     */
    @Override
    public void drawStatic(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        // The filter is set on the caller's canvas and stays on it after this returns.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize * 1.0F);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(metrics.descent - metrics.ascent);
        int iconWidth = (int) (this.icon.getWidth() * 1.0F);
        int iconHeight = (int) (this.icon.getHeight() * 1.0F);
        int textHeightInt = (int) textHeight;
        int textX = bounds.left + bounds.width() / 2;
        int textY = bounds.top + (bounds.height() - iconHeight - textHeightInt) / 2 + iconHeight + textHeightInt / 2 + 20;
        int iconX = bounds.left + bounds.width() / 2 - iconWidth / 2;
        int iconY = bounds.top + (bounds.height() - iconHeight - textHeightInt) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(1.0F, 1.0F);
        matrix.postTranslate(iconX, iconY);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(180);
        Rect iconDestRect = new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight);
        drawScaledBitmap(canvas, iconDestRect, 180, 1.0f);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);
        this.touchBounds.left = iconX;
        this.touchBounds.top = iconY;
        this.touchBounds.right = this.touchBounds.left + iconWidth;
        this.touchBounds.bottom = this.touchBounds.top + iconHeight;
    }


}
