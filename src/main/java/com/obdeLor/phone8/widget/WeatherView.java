/*
 * Home-screen tile that shows the current weather, with the temperature as its label. The icon is
 * a cached bitmap built from a themed background with the WeatherManager icon drawn over it.
 * drawNormal, drawContent, drawStatic and renderShakeFrame each lay out the icon and label inside
 * the given bounds and call drawWeather, which rebuilds the icon only while needRefresh is set.
 * Outside edit mode, a tap asks WeatherManager for a fresh reading, passing this view's
 * WeatherHandler and code 4, and opens the city list or the weather detail screen. On code 4,
 * WeatherHandler calls updateWeather, which reloads the reading, reformats the label and
 * invalidates the tile.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.CityListActivity;
import com.obdeLor.phone8.SettingWeatherActivity;
import com.obdeLor.phone8.WeatherDetailActivity;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.CityDatabase;
import com.obdeLor.phone8.data.LocationHelper;
import com.obdeLor.phone8.data.LocationInfo;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.data.WeatherInfo;
import com.obdeLor.phone8.data.WeatherManager;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

public class WeatherView extends AppIconItem {
    protected static String TAG = WeatherView.class.getSimpleName();
    /**
     * Last reading taken from WeatherManager; it may be null, and the drawing and label code both
     * check for that.
     */
    private WeatherInfo weatherInfo;
    /**
     * Themed tile background, drawn beneath the weather icon each time the icon is rebuilt.
     */
    private Bitmap backgroundBitmap;
    private final int spacing = 4;
    /**
     * Created on the first rebuild and reused for later ones.
     */
    private DrawFilter drawFilter;
    /**
     * Bound to the looper of the thread that builds the view; onClick hands it to WeatherManager
     * together with code 4.
     */
    private Handler handler = new WeatherHandler(this);
    /**
     * Set while the cached icon must be rebuilt; it is cleared only after a weather icon has been
     * drawn into it.
     */
    private boolean needRefresh;

    public WeatherView(Context context, AppInfo appInfo) {
        super(context, appInfo);
        initialize(context);
    }

    /**
     * When needRefresh is set, rebuilds the shared icon bitmap at full opacity. In every case it
     * then stretches the cached icon into bounds at the given alpha. If no weather icon is
     * available, needRefresh stays set, so the next draw tries again with a newly fetched reading.
     */
    private void drawWeather(Canvas canvas, Rect bounds, int alpha, float scale) {
        Log.e(TAG, "drawWeather mNeedRefresh=" + needRefresh);
        if (needRefresh) {
            // The reading is fetched again before each rebuild, so the icon matches the latest
            // data from WeatherManager.
            weatherInfo = WeatherManager.getInstance().getCurrentWeatherInfo(context);
            Canvas iconCanvas = new Canvas(icon);
            if (drawFilter == null) {
                drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            iconCanvas.setDrawFilter(drawFilter);
            Rect iconBounds = new Rect(0, 0, maskWidth, maskHeight);
            // left and top are 0, so the image fills the cached bitmap. It is composed opaque at
            // the mask size; bounds and alpha apply when it is blitted below.
            int left = iconBounds.left + iconBounds.width() / 2 - maskWidth / 2;
            int top = iconBounds.top + iconBounds.height() / 2 - maskHeight / 2;
            Paint composePaint = new Paint();
            composePaint.setAntiAlias(true);
            composePaint.setColor(Color.argb(255, 255, 255, 255));
            int radius = ScreenUtils.getCornerRadius();
            // The background goes down first and the weather icon is drawn over it; both are
            // stretched to the full mask size whatever their own size.
            iconCanvas.drawBitmap(backgroundBitmap, new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()),
                    new Rect(left, top, left + maskWidth, top + maskHeight), composePaint);

            if (weatherInfo != null && weatherInfo.icon != null) {
                iconCanvas.drawBitmap(weatherInfo.icon, new Rect(0, 0, weatherInfo.icon.getWidth(), weatherInfo.icon.getHeight()),
                        new Rect(left, top, left + maskWidth, top + maskHeight), composePaint);
            }

            // Without an icon the rebuild counts as incomplete and is repeated on the next draw.
            if (weatherInfo != null && weatherInfo.icon != null) {
                needRefresh = false;
            }
            Log.i("AdLoader", "needRefresh weather=>" + needRefresh);
        }
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        // This blit runs on every call, so a draw without a refresh costs only one bitmap copy.
        canvas.drawBitmap(this.icon, new Rect(0, 0, this.icon.getWidth(), this.icon.getHeight()),
                bounds, paint);
    }

    /**
     * temp is taken to be Celsius. In Fahrenheit mode it must parse as an integer, because
     * Integer.parseInt throws otherwise. The conversion truncates toward zero: "20" gives 68℉, and
     * "-3" gives 26.6, so 26℉. Celsius mode appends the sign to the text as it is.
     */
    private String formatTemperature(String temp) {
        // 华氏，摄氏
        if (temp == null) {
            return "N/A";
        }
        if (PrefsUtil.getInt(context, SettingWeatherActivity.temperatureUnitKey, SettingWeatherActivity.CELSIUS) == SettingWeatherActivity.FAHRENHEIT) {
            int degrees = Integer.parseInt(temp);
            degrees = (int) (degrees * 1.8 + 32);
            return degrees + "℉";
        } else {
            return temp + "℃";
        }
    }

    /**
     * The icon is sized to the tile icon size, as the sibling tiles are, which drawContent also
     * uses.
     */
    private void initialize(Context context) {
        maskWidth = ScreenUtils.getIconWidth();
        maskHeight = ScreenUtils.getIconHeight();
        backgroundBitmap = ThemeManager.getInstance().getIcon(R.drawable.weather_bg);
        // The bitmap is replaced only if the base class already created one. The new bitmap is
        // assigned to appInfo.icon too, so both fields refer to the same object.
        if (icon != null) {
            icon.recycle();
            icon = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
            appInfo.icon = icon;
        }
        // Makes the first draw rebuild the icon.
        needRefresh = true;
        weatherInfo = WeatherManager.getInstance().getCurrentWeatherInfo(this.context);
        // The initial label is built straight from tempC with a Celsius sign; updateWeather later
        // builds it through formatTemperature, which reads the unit setting.
        if (weatherInfo == null || weatherInfo.tempC == null) {
            label = this.context.getResources().getString(R.string.unkown_weather);
        } else {
            label = weatherInfo.tempC + "℃";
        }
    }

    /**
     * Builds each frame only once for its index: a transparent bitmap the size of the last bounds,
     * with the tile rotated by shakeAngles[frameIndex]. Later calls return the cached bitmap
     * without rebuilding it. frameIndex must lie within shakeAngles, and bounds must already be
     * set by a draw call.
     */
    @Override
    protected Bitmap renderShakeFrame(int frameIndex) {
        if (frameCache == null) {
            frameCache = new Bitmap[shakeAngles.length];

        }

        if (frameCache[frameIndex] == null) {
            float angle = shakeAngles[frameIndex];
            Rect shakeBounds = new Rect(0, 0, bounds.width(), bounds.height());
            Bitmap bitmap = Bitmap.createBitmap(shakeBounds.width(), shakeBounds.height(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            // The pivot is picked at random only while both coordinates are 0, and is then kept
            // for every frame. offsetX falls in [0, w/2), so pivotX lands in [w/4, 3w/4). For w =
            // 100, that is 25 to 74.
            if (pivotX == 0 && pivotY == 0) {
                int offsetX = (int) (shakeBounds.width() * Math.random() / 2.0);
                int offsetY = (int) (shakeBounds.height() * Math.random() / 2.0);
                pivotX = offsetX + shakeBounds.width() / 4;
                pivotY = shakeBounds.height() / 4 + offsetY;
            }
            // The whole canvas is rotated, so the icon and the label both turn about the same
            // pivot.
            canvas.rotate(angle, pivotX, pivotY);
            int textSize = this.textSize;
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSize);

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = (float) Math.ceil(fm.descent - fm.ascent);

            textPaint.setColor(Color.WHITE);
            int iconWidth = icon.getWidth();
            int iconHeight = icon.getHeight();
            int labelHeight = (int) textHeight;
            int textX = shakeBounds.width() / 2;
            // The icon and label are centred as one block, and the label baseline sits 20 px below
            // the label's own midpoint. For a height of 200, a 100 px icon and a 30 px label: icon
            // top 35, text baseline 35 + 100 + 15 + 20 = 170.
            int textY = (shakeBounds.height() - iconHeight - labelHeight) / 2 + iconHeight + labelHeight / 2 + 20;
            int iconX = shakeBounds.width() / 2 - iconWidth / 2;
            int iconY = (shakeBounds.height() - iconHeight - labelHeight) / 2;
            int deleteButtonW = ScreenUtils.getBadgeSize();
            int deleteButtonH = ScreenUtils.getBadgeSize();
            int deleteButtonX = iconX - deleteButtonW / 2;
            int deleteButtonY = iconY - deleteButtonH / 3;

            Matrix matrix = new Matrix();
            matrix.setRotate(angle, iconWidth / 2, iconHeight / 2);
            matrix.postTranslate(iconX, iconY);
            Paint iconPaint = new Paint();
            iconPaint.setAntiAlias(true);
            iconPaint.setFilterBitmap(true);
            // Shake frames draw the icon fully opaque.
            drawWeather(canvas, new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), 255,
                    1.0f);

            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Uses the cached fitted label if one exists, so the text matches the other draw
            // modes.
            String text = fitLabel(textPaint);
            applyThemeColor(textPaint);
            canvas.drawText(text, textX, textY, textPaint);
            frameCache[frameIndex] = bitmap;
        }
        return frameCache[frameIndex];
    }

    // 名字长度控制
    @Override
    public String fitLabel(Paint paint) {
        String text;
        if (fittedLabel != null) {
            return fittedLabel;
        }
        text = label;
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        if (bounds.width() < textBounds.width()) {
            int maxCharCount = (text.length() * bounds.width()) / textBounds.width();
            if (maxCharCount == 0) {
                return text;
            }

            text = text.substring(0, maxCharCount - 1) + "...";
            fittedLabel = text;
        } else {
            fittedLabel = text;
        }
        return text;
    }

    /**
     * Does nothing in edit mode. Otherwise a weather refresh is requested on every tap. A city or
     * country of "Unknown" opens the city list, but only once CityDatabase is ready. A known
     * location opens the detail screen, clears the fitted label and locks touch on this item.
     */
    @Override
    public void onClick(int tappedX, int tappedY) {
        if (!listener.isEditable()) {
            AdClickTracker.recordEvent("WEATHER_CLICK");
            Intent intent;
            LocationInfo locationInfo = LocationHelper.getInstance().getCurrentInfo(context);
            Log.e("Location", "city=" + locationInfo.city + "||country=" + locationInfo.country);
            WeatherManager.getInstance().updateCurrentWeather(this.context, handler, 4);
            if (locationInfo == null || locationInfo.city.equals("Unknown") || locationInfo.country.equals("Unknown")) {
                if (CityDatabase.getInstance().isReady()) {
                    intent = new Intent(context, CityListActivity.class);
                    context.startActivity(intent);
                }
            } else {
                intent = new Intent(context, WeatherDetailActivity.class);
                context.startActivity(intent);
                fittedLabel = null;
                listener.lockTouch(this);
            }
        }
    }

    /**
     * Draws the icon and text at 1.1 times their size and alpha 180, with a delete badge and a
     * count badge. Example: a 100 px icon becomes 110 px. In 200 px tall bounds with a 30 px
     * label, the icon top is 30 px down and the text baseline is at 30 + 110 + 15 + 20 = 175.
     */
    @Override
    public void drawNormal(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        int textSize = this.textSize;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(1.1f * textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        int iconWidth = (int) (1.1f * icon.getWidth());
        int iconHeight = (int) (1.1f * icon.getHeight());
        int labelHeight = (int) textHeight;
        int textX = bounds.left + bounds.width() / 2;
        int textY = bounds.top + (bounds.height() - iconHeight - labelHeight) / 2 + iconHeight
                + labelHeight / 2 + 20;
        int iconX = bounds.left + bounds.width() / 2 - iconWidth / 2;
        int iconY = bounds.top + (bounds.height() - iconHeight - labelHeight) / 2;
        int deleteButtonW = (int) (1.1f * ScreenUtils.getBadgeSize());
        int deleteButtonH = (int) (1.1f * ScreenUtils.getBadgeSize());
        int deleteButtonX = iconX - deleteButtonW / 2;
        int deleteButtonY = iconY - deleteButtonH / 3;
        Matrix matrix = new Matrix();
        matrix.postScale(1.1f, 1.1f);
        matrix.postTranslate(iconX, iconY);
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setAlpha(180);
        drawWeather(canvas, new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), 180,
                1.1f);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
        String text = fitLabel(paint);
        applyThemeColor(paint);
        canvas.drawText(text, textX, textY, paint);
        // The delete badge is drawn only for items that are neither folders nor system apps.
        if (itemType != TYPE_FOLDER && appInfo.isSystem != 1) {
            canvas.drawBitmap(deleteBitmap, new Rect(0, 0, deleteBitmap.getWidth(),
                    deleteBitmap.getHeight()), new Rect(deleteButtonX, deleteButtonY,
                    deleteButtonX + deleteButtonW, deleteButtonY + deleteButtonH), null);
        }
        // The count circle is drawn only for a positive badgeCount. It is centred horizontally on
        // the icon's right edge, and its top sits a third of its height above the icon.
        if (badgeCount > 0) {
            int badgeWidth = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();
            int badgeX = iconX + iconWidth - badgeWidth / 2;
            int badgeY = iconY - badgeHeight / 3;
            Paint badgePaint = new Paint();
            badgePaint.setColor(Color.RED);
            badgePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2, badgeWidth / 2,
                    badgePaint);

            Paint badgeTxtPaint = new Paint();
            badgeTxtPaint.setTextSize(12);
            badgeTxtPaint.setAntiAlias(true);
            badgeTxtPaint.setTextAlign(Paint.Align.CENTER);
            badgeTxtPaint.setColor(Color.WHITE);
            badgeTxtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint.FontMetrics badgeMetrics = badgeTxtPaint.getFontMetrics();
            float badgeTextHeight = (float) Math.ceil(badgeMetrics.descent - badgeMetrics.ascent);
            // Dropping the baseline by a third of the text height roughly centres the digits in
            // the circle.
            canvas.drawText(String.valueOf(badgeCount), badgeX + badgeWidth / 2, badgeY
                    + badgeHeight / 2 + badgeTextHeight / 3, badgeTxtPaint);
        }

        // Only the drawn icon area counts as touch bounds; the label below it does not.
        touchBounds.left = iconX;
        touchBounds.top = iconY;
        touchBounds.right = touchBounds.left + iconWidth;
        touchBounds.bottom = touchBounds.top + iconHeight;
    }

    /**
     * Draws the tile at normal size, sizing the icon from ScreenUtils rather than from the bitmap,
     * and draws the label only when showLabel is set. With showShadow, a black overlay at alpha
     * 100 is drawn over the icon and over the badge circle. The method ends by setting shakeIndex
     * to -1.
     */
    @Override
    public void drawContent(Canvas canvas, Rect bounds, boolean showLabel) {
        this.bounds = bounds;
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
        int textX = bounds.left + bounds.width() / 2;
        int textY = bounds.top + (bounds.height() - iconHeight - labelHeight) / 2 + iconHeight + labelHeight / 2 + 20;
        int iconX = bounds.left + bounds.width() / 2 - iconWidth / 2;
        int iconY = bounds.top + (bounds.height() - iconHeight - labelHeight) / 2;

        // The scaled blit fits the cached icon into the screen icon size even if the bitmap's own
        // size differs.
        drawWeather(canvas, new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), 255, 1.0f);

        if (showShadow) {
            int radius = ScreenUtils.getCornerRadius();
            Paint shadowPaint = new Paint();
            shadowPaint.setARGB(100, 0, 0, 0);
            canvas.drawRoundRect(new RectF(iconX, iconY, iconX + iconWidth, iconY + iconHeight), radius, radius, shadowPaint);
        }

        if (badgeCount > 0) {
            int badgeWidth = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();
            int badgeX = iconX + iconWidth - badgeWidth / 2;
            int badgeY = iconY - badgeHeight / 3;
            Paint badgePaint = new Paint();
            badgePaint.setColor(Color.RED);
            badgePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2, badgeWidth / 2,
                    badgePaint);

            Paint badgeTxtPaint = new Paint();
            badgeTxtPaint.setTextSize(12);
            badgeTxtPaint.setAntiAlias(true);
            badgeTxtPaint.setTextAlign(Paint.Align.CENTER);
            badgeTxtPaint.setColor(Color.WHITE);
            badgeTxtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint.FontMetrics badgeMetrics = badgeTxtPaint.getFontMetrics();
            float badgeTextHeight = (float) Math.ceil(badgeMetrics.descent - badgeMetrics.ascent);
            canvas.drawText(String.valueOf(badgeCount), badgeX + badgeWidth / 2, badgeY
                    + badgeHeight / 2 + badgeTextHeight / 3, badgeTxtPaint);

            if (showShadow) {
                int radius = ScreenUtils.getCornerRadius();
                Paint shadowPaint = new Paint();
                shadowPaint.setARGB(100, 0, 0, 0);
                canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2, badgeWidth / 2,
                        shadowPaint);
            }
        }

        if (showLabel) {
            String text = fitLabel(paint);
            applyThemeColor(paint);
            canvas.drawText(text, textX, textY, paint);
        }
        this.touchBounds.left = iconX;
        this.touchBounds.top = iconY;
        this.touchBounds.right = this.touchBounds.left + iconWidth;
        this.touchBounds.bottom = this.touchBounds.top + iconHeight;
        shakeIndex = -1;
    }

    /**
     * True only when the held reading has a Celsius temperature.
     */
    public boolean hasTemperature() {
        return weatherInfo != null && weatherInfo.tempC != null;
    }

    /**
     * Reached through WeatherHandler on code 4. Clearing fittedLabel makes fitLabel measure the
     * new text. Setting needRefresh makes the next draw rebuild the icon from the new reading.
     */
    public void updateWeather() {
        Log.e(TAG, "updateWeather");
        this.needRefresh = true;
        fittedLabel = null;
        this.weatherInfo = WeatherManager.getInstance().getCurrentWeatherInfo(context);
        if (weatherInfo == null) {
            label = context.getResources().getString(R.string.unkown_weather);
        } else {
            label = formatTemperature(this.weatherInfo.tempC);
        }
        Log.e(TAG, "updateWeather  mName=" + label);
        this.invalidateSelf();
    }

    /**
     * Draws only the icon, at alpha 180, and sets touchBounds; no label is drawn here. The
     * anti-alias and bitmap-filter draw filter is installed on the caller's canvas and stays set
     * after the method returns.
     */
    @Override
    public void drawStatic(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        int textSize = this.textSize;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(1.0f * textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        int iconWidth = (int) (1.0f * icon.getWidth());
        int iconHeight = (int) (1.0f * icon.getHeight());
        int labelHeight = (int) textHeight;
        int textX = bounds.left + bounds.width() / 2;
        int textY = bounds.top + (bounds.height() - iconHeight - labelHeight) / 2 + iconHeight + labelHeight / 2 + 20;
        int iconX = bounds.left + bounds.width() / 2 - iconWidth / 2;
        int iconY = bounds.top + (bounds.height() - iconHeight - labelHeight) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, 1.0f);
        matrix.postTranslate(iconX, iconY);
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setAlpha(180);
        drawWeather(canvas, new Rect(iconX, iconY, iconX + iconWidth, iconY + iconHeight), 180, 1.0f);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
        this.touchBounds.left = iconX;
        this.touchBounds.top = iconY;
        this.touchBounds.right = this.touchBounds.left + iconWidth;
        this.touchBounds.bottom = this.touchBounds.top + iconHeight;
    }
}
