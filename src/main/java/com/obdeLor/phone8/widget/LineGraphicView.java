/*
 * Plots two series, highs and lows, as white curves or straight segments with dots, revealing them
 * from left to right, and adds a temperature label for each point as a child TextView. setData
 * stores the values and derives the centre value and range, and the first size change derives the
 * plotting height. onDraw then places one point per value in five screen-width columns, with y set
 * by the value's distance from the centre. restartAnimation clears the labels and starts a thread,
 * and advanceAnimation widens the visible strip by 1 dp per call until it spans the screen width.
 * setData must run before the first draw, because onDraw reads its lists.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.SettingWeatherActivity;
import com.obdeLor.phone8.utils.PrefsUtil;

import java.util.ArrayList;

public class LineGraphicView extends RelativeLayout {
    /**
     * Loaded by setData and started on both labels addLabels makes; null until then.
     */
    private Animation fadeAnimation;
    private Context context;
    private DisplayMetrics displayMetrics;
    private Paint paint;
    private Resources resources;
    private ArrayList labels;
    private ArrayList highValues;
    private ArrayList lowValues;
    /**
     * One x centre per high value, refilled by computeXPositions on every draw.
     */
    private ArrayList xPositions = new ArrayList();
    private Point[] highPoints;
    private Point[] lowPoints;
    private int maxValue;
    /**
     * The value drawn on the centre line; larger values sit above it and smaller ones below.
     */
    private int midValue;
    /**
     * Set only by setData; a value change equal to valueRange moves a point by baseHeight / 2.
     */
    private int valueRange;
    /**
     * Plotting height; 0 means not set, and the first size change then derives it.
     */
    private int baseHeight= 0;
    private int marginLeft = 20;
    /**
     * Width in pixels of the strip onDraw shows, measured from the left edge; 0 hides the graph.
     */
    private int drawProgress= 0;
    private GraphStyle style = GraphStyle.Curve;
    private boolean firstLayout= true;
    private int gheight;
    private int gwidth;
    /**
     * Pushes every point and label down from the top and, together with marginBottom, shrinks the
     * derived baseHeight.
     */
    private int marginTop = 60;
    private int marginBottom = 20;
    private int pointSpacing;
    int animationDoneMessage;
    Handler animationHandler;

    public LineGraphicView(Context context) {
        this(context, null);
    }

    public LineGraphicView(Context context, AttributeSet attr) {
        super(context, attr);
        animationDoneMessage = 1;
        animationHandler = new LineGraphicViewHandler(this);
        this.context = context;
        this.init();
    }

    /**
     * Converts dp to pixels, rounded to the nearest: at density 3, 20 gives 60.
     */
    private int dp(float f) {
        return (int) ((f * displayMetrics.density) + 0.5f);
    }

    private void drawBackground(Canvas canvas) {
    }

    /**
     * When the stored unit is 0 the value becomes t * 1.8 + 32, for example 10 gives 50.
     * Otherwise, including when nothing is stored (default 1), it is returned unchanged.
     */
    private int convertTemperature(int t) {
        if (PrefsUtil.getInt(context, SettingWeatherActivity.temperatureUnitKey, SettingWeatherActivity.CELSIUS) == SettingWeatherActivity.FAHRENHEIT) {
            t = (int) (t * 1.8 + 32);
        }
        return t;
    }

    /**
     * Centres of five equal columns: screen width / 10 + screen width / 5 * i. A width of 1080
     * gives 108, 324, 540 and so on. Points read these by index; the list is refilled on each draw.
     */
    private void computeXPositions(Canvas canvas) {
        int i;
        xPositions.clear();
        for (i = 0; i < highValues.size(); i++) {
            int point = (PrefsUtil.getScreenWidth(context) / 10) + ((PrefsUtil.getScreenWidth(context) / 5) * i);
            xPositions.add(point);
        }
    }

    private void init() {
        this.resources = context.getResources();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.displayMetrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.drawProgress = 0;
        this.marginLeft = PrefsUtil.getScreenWidth(context) / 5;
    }

    /**
     * Joins each pair of neighbouring points with a cubic whose two control points sit at the
     * pair's horizontal midpoint, one at each end's height, so the curve leaves and reaches every
     * point flat. Points (108, 200) and (324, 260) get controls (216, 200) and (216, 260). The
     * high and low series are drawn separately and never joined.
     */
    private void drawCurve(Canvas canvas) {
        int i = 0;
        Point c0 = new Point();
        Point c1 = new Point();
        for (i = 0; i < (this.highPoints.length - 1); i++) {
            Point p0 = this.highPoints[i];
            Point p1 = this.highPoints[i + 1];
            float midX = (p0.x + p1.x) / 2;
            c0 = new Point();
            c1 = new Point();
            c0.y = p0.y;
            c0.x = (int) midX;
            c1.y = p1.y;
            c1.x = (int) midX;
            Path path = new Path();
            path.moveTo(p0.x, p0.y);
            path.cubicTo(c0.x, c0.y, c1.x, c1.y, p1.x, p1.y);
            canvas.drawPath(path, this.paint);
        }
        for (i = 0; i < (this.lowPoints.length - 1); i++) {
            Point p0 = this.lowPoints[i];
            Point p1 = this.lowPoints[i + 1];
            float midX = (p0.x + p1.x) / 2;
            c0 = new Point();
            c1 = new Point();
            c0.y = p0.y;
            c0.x = (int) midX;
            c1.y = p1.y;
            c1.x = (int) midX;
            Path path = new Path();
            path.moveTo(p0.x, p0.y);
            path.cubicTo(c0.x, c0.y, c1.x, c1.y, p1.x, p1.y);
            canvas.drawPath(path, this.paint);
        }
    }

    /**
     * Straight-segment version of drawCurve, used for any style other than Curve.
     */
    private void drawLines(Canvas canvas) {
        int i = 0;
        for (i = 0; i < (this.highPoints.length - 1); i++) {
            Point p0 = this.highPoints[i];
            Point p1 = this.highPoints[i + 1];
            canvas.drawLine(p0.x, p0.y, p1.x, p1.y, this.paint);
        }
        for (i = 0; i < (this.lowPoints.length - 1); i++) {
            Point p0 = this.lowPoints[i];
            Point p1 = this.lowPoints[i + 1];
            canvas.drawLine(p0.x, p0.y, p1.x, p1.y, this.paint);
        }
    }

    /**
     * y rises as the value exceeds midValue: -(baseHeight / 2 * (value - midValue)) / valueRange,
     * then shifted down by marginTop plus 20 dp. With baseHeight 320, midValue 20 and range 20, a
     * value of 30 gives -80, so at density 3 y = -80 + 60 + 60 = 40. Elements must be Double,
     * because the cast unboxes them, and xPositions must be filled first.
     */
    private Point[] getHighPoints() {
        Point[] points = new Point[this.highValues.size()];
        for (int i = 0; i < highValues.size(); i++) {
            int deltaTemp = (int) (-(baseHeight / 2 * ((double) this.highValues.get(i) - this.midValue)) / valueRange);
            int y = ((deltaTemp) + marginTop + dp(20));
            points[i] = new Point(((Integer) xPositions.get(i)).intValue(), y);
        }
        return points;
    }

    /**
     * Uses the same mapping as getHighPoints; x is read from xPositions by index, so there can be
     * no more lows than highs.
     */
    private Point[] getLowPoints() {
        Point[] points = new Point[lowValues.size()];
        for (int i = 0; i < lowValues.size(); i++) {
            int deltaTemp = (int) (-(baseHeight / 2 * ((double) this.lowValues.get(i) - midValue)) / valueRange);
            int y = (((deltaTemp) + marginTop + dp(20)));
            points[i] = new Point(((Integer) xPositions.get(i)).intValue(), y);
        }
        return points;
    }

    /**
     * Adds the two labels for column i at the same x centre computeXPositions uses, 10 dp to its
     * left. The high label's top is 20 dp above its dot, so the text sits above the point, while
     * the low label's top starts at its dot, so the text hangs below. Values pass through
     * convertTemperature and get a degree sign.
     */
    public void addLabels(int i) {
        int x = PrefsUtil.getScreenWidth(context) / 10;
        x = x + ((PrefsUtil.getScreenWidth(context) / 5) * i);
        TextView highText = new TextView(context);
        android.widget.RelativeLayout.LayoutParams highParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        highParams.leftMargin = x - dp(10);
        highParams.topMargin = ((int) (-(baseHeight / 2 * ((double) highValues.get(i) - midValue)) / valueRange)) + marginTop - dp(20) + dp(20);
        highText.setLayoutParams(highParams);
        String text = new Integer(convertTemperature((int) ((double) highValues.get(i)))).toString() + "\u00b0";
        highText.setText(text);
        highText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        highText.setTextColor(Color.WHITE);
        TextView lowText = new TextView(context);
        android.widget.RelativeLayout.LayoutParams lowParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lowParams.leftMargin = x - dp(10);
        lowParams.topMargin = ((int) (-(baseHeight / 2 * ((double) lowValues.get(i) - midValue)) / valueRange)) + marginTop + dp(20);
        lowText.setLayoutParams(lowParams);
        text = new Integer(convertTemperature((int) ((double) lowValues.get(i)))).toString() + "\u00b0";
        lowText.setText(text);
        lowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        lowText.setTextColor(Color.WHITE);

        if (fadeAnimation != null) {
            highText.startAnimation(fadeAnimation);
            lowText.startAnimation(fadeAnimation);
        }

        this.addView(lowText);
        this.addView(highText);
    }

    /**
     * The middle is halfway between lowest and highest, and the range is their full
     * difference. For example, highest 30 and lowest 10 give middle 20 and range 20, so 30 lands
     * baseHeight / 4 above the centre line.
     */
    public void setData(ArrayList highValues, ArrayList lowValues, ArrayList labels, int highest, int lowest) {
        maxValue = highest;
        midValue = lowest;
        midValue = midValue - ((midValue-maxValue)/2);
        // These arrays are replaced on every draw.
        highPoints = new Point[highValues.size()];
        lowPoints = new Point[lowValues.size()];
        this.labels = labels;
        this.highValues = highValues;
        this.lowValues = lowValues;
        valueRange = (maxValue-lowest);
        // Resets the reveal, so nothing shows until the animation advances it.
        drawProgress = 0;
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_x);
    }

    /**
     * postInvalidate lets this be called off the UI thread. Each call widens drawProgress by dp(1)
     * and returns false once it reaches the screen width, for example after 360 calls at density 3
     * on a 1080-pixel screen.
     */
    public synchronized boolean advanceAnimation() {
        if (this.drawProgress < PrefsUtil.getScreenWidth(LaucherApplication.getInstance())) {
            drawProgress += dp(1);
            postInvalidate();
            return true;
        }
        return false;
    }

    /**
     * Hides the graph, drops all label views and starts a new thread running
     * LineGraphicAnimationRunnable on each call.
     */
    public void restartAnimation() {
        drawProgress = 0;
        removeAllViews();
        new Thread(new LineGraphicAnimationRunnable(this)).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int i;
        paint.setColor(Color.BLACK);
        // Shows only the strip from x 0 to drawProgress; 1920 px bounds the height.
        canvas.clipRect(0, 0, drawProgress, 1920);
        drawBackground(canvas);
        // Positions and points are rebuilt on every draw, so new data or a new baseHeight takes
        // effect on the next frame.
        computeXPositions(canvas);
        this.highPoints = this.getHighPoints();
        this.lowPoints = this.getLowPoints();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dp(1));
        paint.setStyle(Paint.Style.STROKE);
        if (this.style == GraphStyle.Curve) {
            drawCurve(canvas);
        } else {
            drawLines(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        // Dots have a fixed 5 px radius that does not scale with density.
        for (i = 0; i < this.highPoints.length; i++) {
            float x = this.highPoints[i].x;
            float y = this.highPoints[i].y;
            canvas.drawCircle(x, y, 5, this.paint);
        }
        for (i = 0; i < this.lowPoints.length; i++) {
            float x = this.lowPoints[i].x;
            float y = this.lowPoints[i].y;
            canvas.drawCircle(x, y, 5, this.paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        // Measured only once. baseHeight is derived only if setBaseHeight has not set it: a height of
        // 400 with margins 60 and 20 gives 320.
        if (firstLayout) {
            this.gheight = getHeight();
            this.gwidth = getWidth();
            if (baseHeight == 0) {
                this.baseHeight = (this.gheight - this.marginBottom) - this.marginTop;
            }
            this.pointSpacing = PrefsUtil.getScreenWidth(context) / 5;
            this.firstLayout = false;
        }
    }

    /**
     * A non-zero value set before the first size change stops the height from being derived; a
     * value set later replaces it.
     */
    public void setBaseHeight(int height) {
        this.baseHeight = height;
    }

    /**
     * Read only on the first size change, when baseHeight is derived.
     */
    public void setMarginBottom(int margin) {
        this.marginBottom = margin;
    }

    public void setMarginTop(int margin) {
        this.marginTop = margin;
    }

    /**
     * Curve draws cubic segments; any other style draws straight lines.
     */
    public void setGraphStyle(GraphStyle style) {
        this.style = style;
    }

    /**
     * onDraw reads midValue on every frame, so this moves the centre line until setData overwrites
     * it.
     */
    public void setMidValue(int midValue) {
        this.midValue = midValue;
    }

    /**
     * Only setData reads maxValue, to derive midValue and valueRange, so a value set here after
     * setData does not move any point.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
