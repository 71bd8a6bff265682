/*
 * Models one launcher cell item, either an app or a folder, and draws it onto a page canvas in
 * several styles: plain, enlarged and translucent, shaking in edit mode from cached per-angle
 * frames, and with a shadow or focus highlight. Most draw methods store the cell in bounds and the
 * icon rectangle they drew in touchBounds, and onClick later tests taps against that rectangle to
 * open a folder, start an uninstall or launch the app's activity. Position and page live in the
 * backing AppInfo or FolderInfo. Badge counts come from TapCounter and are cleared on launch
 * through the callback listener. The delete and shadow bitmaps and the mask size are loaded once
 * into static fields that every item shares.
 */
package com.obdeLor.phone8.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.DisplaySettingsActivity;
import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.data.AppDataManager;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;
import com.obdeLor.phone8.data.TapCounter;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

public class AppIconItem {
	protected static String TAG = AppIconItem.class.getSimpleName();

	protected Bitmap icon;
	protected String label;
	protected boolean pressed;
	protected boolean focused;
	protected boolean showShadow;
	/**
	 * Recycled by releaseBitmaps together with the shake frames.
	 */
	protected Bitmap cachedBitmap;

	protected CellPage parentView;
	protected Context context;

	protected boolean highlighted;
	/**
	 * Last cell rectangle given to a draw method or setBounds; fitLabel and renderShakeFrame read
	 * its size, so one of those must run before them.
	 */
	protected Rect bounds;
	/**
	 * Animation resource ids for the launch transition; onClick applies them only when both are
	 * non-zero.
	 */
	protected int enterAnim, exitAnim;

	/**
	 * Replaced by ScreenUtils.getTitleFontSize() in initResources, which every constructor calls.
	 */
	protected int textSize = 27;

	protected AppInfo appInfo;

	/**
	 * Item kinds kept in itemType; the two info constructors set only TYPE_APP or TYPE_FOLDER, and
	 * the copy constructor carries over the source's kind.
	 */
	protected static int TYPE_APP = 1;
	protected static int TYPE_FOLDER = 2;
	protected static int TYPE_SHORTCUT = 3;
	protected static int TYPE_WIDGET = 4;
	protected int itemType;
	protected FolderInfo folderInfo;
	/**
	 * Icon rectangle from the most recent drawContent, drawNormal, drawStatic or drawShaking, in
	 * that canvas's coordinates; onClick and isDeleteButtonHit test taps against it.
	 */
	protected Rect touchBounds;

	/**
	 * Filled by the first constructor that finds deleteBitmap null, then shared by every item;
	 * both sizes are the badge size.
	 */
	protected static int deleteIconWidth;
	protected static int deleteIconHeight;
	protected static Bitmap deleteBitmap;
	protected static Bitmap shadowBitmap;
	/**
	 * Index into shakeAngles of the frame drawShaking last showed; -1 means the next shake starts
	 * at a random frame, and drawContent resets it to -1.
	 */
	protected int shakeIndex = -1;
	/**
	 * Step added to shakeIndex on each shaking frame, +1 or -1, flipped at either end of
	 * shakeAngles.
	 */
	private int shakeDirection = 1;

	/**
	 * Rotation angles in degrees for the shake animation, one cached frame per entry.
	 */
	protected float[] shakeAngles = new float[] { 2, 1, 0, -1, -2 };
	/**
	 * One rendered bitmap per shakeAngles entry, built lazily by renderShakeFrame and kept until
	 * releaseBitmaps, so a later label or badge change does not show in frames already built.
	 */
	protected Bitmap[] frameCache;
	protected WidgetContainerCallback listener;
	/**
	 * Rotation pivot for the shake frames inside the frame bitmap; (0, 0) means none has been
	 * chosen yet.
	 */
	int pivotX, pivotY;
	protected int badgeCount;

	/**
	 * Builds an app item whose badge starts at the package's total in TapCounter.
	 */
	public AppIconItem(Context context, AppInfo appInfo) {
		this.context = context;
		// initResources reads this.context, so the field is assigned before this call.
		initResources(context);
		this.appInfo = appInfo;
		this.label = appInfo.title;
		this.icon = appInfo.icon;
		this.itemType = TYPE_APP;
		badgeCount = TapCounter.getInstance().getTotal(appInfo.packageName);

		// Only the first item created loads the shared delete bitmap and sizes.
		if (deleteBitmap == null) {
			deleteBitmap = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.delete))).getBitmap();
			deleteIconWidth = ScreenUtils.getBadgeSize();
			deleteIconHeight = ScreenUtils.getBadgeSize();
		}
		touchBounds = new Rect();
	}

	/**
	 * Builds a folder item with no appInfo and no badge count; its cell position and page are then
	 * kept in folderInfo.
	 */
	public AppIconItem(Context context, FolderInfo folderInfo) {
		this.context = context;
		initResources(context);
		this.folderInfo = folderInfo;
		this.label = folderInfo.title;
		this.icon = folderInfo.icon;
		this.itemType = TYPE_FOLDER;
		if (deleteBitmap == null) {
			deleteBitmap = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.delete))).getBitmap();
			deleteIconWidth = ScreenUtils.getBadgeSize();
			deleteIconHeight = ScreenUtils.getBadgeSize();
		}
		touchBounds = new Rect();
	}

	/**
	 * Copies an app item; the badge count is taken from the source rather than read again from
	 * TapCounter.
	 */
	public AppIconItem(AppIconItem item) {

		this.context = item.context;
		initResources(context);
		this.appInfo = item.appInfo;
		this.label = appInfo.title;
		this.icon = appInfo.icon;
		this.itemType = item.itemType;
		this.badgeCount = item.badgeCount;
		if (deleteBitmap == null) {
			deleteBitmap = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.delete))).getBitmap();
			deleteIconWidth = ScreenUtils.getBadgeSize();
			deleteIconHeight = ScreenUtils.getBadgeSize();
		}
		touchBounds = new Rect();
		// The frame array is shared with the source item, not copied, so releaseBitmaps on either
		// one recycles the frames the other draws from. Label and icon are taken from appInfo
		// rather than from the source item, so a label set through setLabel is not carried over,
		// and folderInfo stays null.
		this.frameCache = item.frameCache;
	}

	static int maskWidth;
	static int maskHeight;

	/**
	 * Returns the icon rectangle for a cell without needing an item, sized from the appicon_mask
	 * drawable. The icon is centred horizontally and the icon-plus-text block vertically; e.g. a
	 * 200x240 cell at (0,0), a 120x120 mask and a 20px text line give iconTop = (240-120-20)/2 =
	 * 50 and a rectangle of (40,50)-(160,170).
	 */
	public static Rect computeIconBounds(Context context, Rect bounds) {
		Rect iconBounds = new Rect();

		// The mask size is read once into the static fields and reused on later calls.
		if (maskWidth == 0 || maskHeight == 0) {
			Bitmap bitmap = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.appicon_mask))).getBitmap();
			maskWidth = bitmap.getWidth();
			maskHeight = bitmap.getHeight();
		}

		// The line height comes from a default Paint rather than from textSize, so it can differ
		// from the text height the draw methods use.
		FontMetrics fontMetrics = new Paint().getFontMetrics();
		float height = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		int iconWidth = maskWidth;
		int iconHeight = maskHeight;
		int strHeight = (int) height;
		int textCenterX = bounds.left + bounds.width() / 2;
		int textCenterY = bounds.top + (bounds.height() - iconHeight - strHeight) / 2 + iconHeight + strHeight / 2 + 20;
		int iconLeft = bounds.left + bounds.width() / 2 - iconWidth / 2;
		int iconTop = bounds.top + (bounds.height() - iconHeight - strHeight) / 2;
		iconBounds.left = iconLeft;
		iconBounds.top = iconTop;
		iconBounds.right = iconBounds.left + iconWidth;
		iconBounds.bottom = iconBounds.top + iconHeight;

		return iconBounds;
	}

	/**
	 * Recycles and clears each cached shake frame so the next renderShakeFrame rebuilds it.
	 * cachedBitmap is handled inside the frameCache check, so it is released only when the frame
	 * array exists.
	 */
	public void releaseBitmaps() {
		if (frameCache != null) {
			for (int i = 0; i < frameCache.length; i++) {
				if (frameCache[i] != null) {
					frameCache[i].recycle();
					frameCache[i] = null;
				}
			}

			if (cachedBitmap != null) {
				cachedBitmap.recycle();
				cachedBitmap = null;
			}
		}

	}

	/**
	 * The delete button box sits half its width left of the icon's left edge and a third of its
	 * height above its top; e.g. touchBounds at (100,50) and a 30px badge give x 86..114 and y
	 * 41..69, with the edges excluded by the strict comparisons.
	 */
	private boolean isDeleteButtonHit(int rawX, int rawY) {
		int deleteWidth = deleteIconWidth;
		int deleteHeight = deleteIconHeight;
		int deleteLeft = touchBounds.left - deleteWidth / 2;
		int deleteTop = touchBounds.top - deleteHeight / 3;

		return rawX > deleteLeft && rawX < deleteLeft + deleteWidth && rawY > deleteTop && rawY < deleteTop + deleteHeight;

	}

	/**
	 * Draws and caches the shake frame at index, which must be a valid shakeAngles index. The
	 * frame is the cell size grown by one badge size in each dimension, giving room for the delete
	 * button and badge that sit partly outside the icon's top corners. bounds must already be set.
	 */
	protected Bitmap renderShakeFrame(int index) {
		if (frameCache == null) {

			frameCache = new Bitmap[shakeAngles.length];
		}

		if (frameCache[index] == null) {
			float angle = shakeAngles[index];

			Rect newBounds = new Rect(0, 0, bounds.width() + ScreenUtils.getBadgeSize(), bounds.height()
					+ ScreenUtils.getBadgeSize());

			Config config = Config.ARGB_8888;
			Bitmap bitmap = Bitmap.createBitmap(newBounds.width(), newBounds.height(), config);
			Canvas canvas = new Canvas(bitmap);
			// Clears the new bitmap to fully transparent.
			canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// Pick a random pivot once so every frame rotates around the same point
			if (pivotX == 0 && pivotY == 0) {
				// Each margin is random in [0, half the side), so the pivot lands in the middle
				// half; e.g. a 180-wide frame gives pivotX between 45 and 134.
				int marginX = (int) (newBounds.width() * Math.random() / 2);
				int marginY = (int) (newBounds.height() * Math.random() / 2);
				pivotX = marginX + newBounds.width() / 4;
				pivotY = newBounds.height() / 4 + marginY;
			}
			// The canvas rotation applies to everything drawn after it: icon, label, delete button
			// and badge.
			canvas.rotate(angle, pivotX, pivotY);

			int fontSize = textSize;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(fontSize);

			FontMetrics fontMetrics = paint.getFontMetrics();
			float height = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

			paint.setColor(Color.WHITE);
			int iconWidth = icon.getWidth();
			int iconHeight = icon.getHeight();
			int strHeight = (int) height;
			// Same centring as drawContent, but measured from the frame's own origin instead of
			// the cell's.
			int textCenterX = newBounds.width() / 2;
			int textCenterY = (newBounds.height() - iconHeight - strHeight) / 2 + iconHeight + strHeight
					/ 2 + 20;

			int iconLeft = newBounds.width() / 2 - iconWidth / 2;
			int iconTop = (newBounds.height() - iconHeight - strHeight) / 2;

			int deleteWidth = ScreenUtils.getBadgeSize();
			int deleteHeight = ScreenUtils.getBadgeSize();
			int deleteLeft = iconLeft - deleteWidth / 2;
			int deleteTop = iconTop - deleteHeight / 3;

			Matrix iconMatrix = new Matrix();
			iconMatrix.setRotate(angle, iconWidth / 2, iconHeight / 2);
			iconMatrix.postTranslate(iconLeft, iconTop);

			Paint iconPaint = new Paint();
			iconPaint.setAntiAlias(true);
			iconPaint.setFilterBitmap(true);

			Rect src = new Rect(0, 0, iconWidth, iconHeight);

			Rect dst = new Rect(iconLeft, iconTop, iconLeft + iconWidth, iconTop
					+ iconHeight);

			canvas.drawBitmap(icon, src, dst, iconPaint);

			// fitLabel may return a label fitted on an earlier call.
			String label = fitLabel(paint);
			applyThemeColor(paint);
			canvas.drawText(label, textCenterX, textCenterY, paint);

			// appInfo is dereferenced here, so a non-folder item must have one. System apps get
			// no delete button.
			if (itemType != TYPE_FOLDER && appInfo.isSystem != 1) {
				canvas.drawBitmap(deleteBitmap, new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap
						.getHeight()), new Rect(deleteLeft, deleteTop, deleteLeft
						+ deleteWidth, deleteTop + deleteHeight), null);
			}
			if (badgeCount > 0) {
				int badgeItemWidth = ScreenUtils.getBadgeSize();
				int badgeItemHeight = ScreenUtils.getBadgeSize();
				// The badge centre lies on the icon's right edge, a sixth of the badge size below
				// the icon's top. The count is drawn with the label paint, and countHeight/3
				// lowers its baseline toward the circle's centre.
				int badgeLeft = iconLeft + iconWidth - badgeItemWidth / 2;
				int badgeTop = iconTop - badgeItemHeight / 3;
				Paint bgPaint = new Paint();
				bgPaint.setColor(Color.RED);
				bgPaint.setStyle(Style.FILL);
				canvas.drawCircle(badgeLeft + badgeItemWidth / 2, badgeTop + badgeItemHeight
						/ 2, badgeItemWidth / 2, bgPaint);
				Paint counPaint = new Paint();
				counPaint.setTextSize(12);
				counPaint.setAntiAlias(true);
				counPaint.setTextAlign(Paint.Align.CENTER);

				counPaint.setColor(Color.WHITE);
				counPaint.setStyle(Style.STROKE);

				FontMetrics countMetrics = paint.getFontMetrics();
				float countHeight = (float) Math.ceil(countMetrics.descent - countMetrics.ascent);

				paint.setColor(Color.WHITE);
				canvas.drawText(String.valueOf(badgeCount), badgeLeft + badgeItemWidth / 2,
						badgeTop + badgeItemHeight / 2 + countHeight / 3, paint);
			}

			// Cached, so every later drawShaking at this index reuses the frame until
			// releaseBitmaps.
			frameCache[index] = bitmap;
		}

		return frameCache[index];
	}

	/**
	 * Shortens the label to fit bounds.width() as measured with paint, and caches the result. n
	 * scales the character count by the width ratio, then one more character is dropped for the
	 * ellipsis; e.g. a 20-character label measuring 300px in a 150px cell gives n = 10 and keeps 9
	 * characters plus "...". When n is 0 the full label is returned uncached and is measured again
	 * on the next call. Once cached, the result is reused whatever paint or bounds later calls
	 * pass, until setLabel clears it.
	 */
	public String fitLabel(Paint paint) {
		if (fittedLabel != null)
			return fittedLabel;

		Rect textBounds = new Rect();
		String label = this.label;
		paint.getTextBounds(label, 0, label.length(), textBounds);
		if (bounds.width() < textBounds.width()) {
			int n = label.length() * bounds.width() / textBounds.width();
			if (n != 0) {
				label = label.substring(0, n - 1) + "...";
				fittedLabel = label;
			}
		} else {
			fittedLabel = label;
		}

		return label;
	}

	/**
	 * Cached result of fitLabel; null means it has not been computed yet.
	 */
	protected String fittedLabel;

	/**
	 * rawX and rawY are compared with touchBounds from the last draw, so the item must have been
	 * drawn before a tap is handled.
	 */
	public void onClick(int rawX, int rawY) {
		// Folders open wherever the tap lands; nothing happens without a listener or folderInfo.
		if (itemType == TYPE_FOLDER) {
			if (listener != null && folderInfo != null) {
				listener.setSelectedItem(this);
				// The listener is told which item is selected before its folder is opened.
				listener.openFolder(this);
			}

		} else if (listener.isEditable() && itemType == TYPE_APP) {
			// In edit mode, a tap on an app outside the delete button does nothing. The listener
			// must be non-null on every non-folder path.
			if (isDeleteButtonHit(rawX, rawY)) {

				// ACTION_DELETE with a package: URI asks the system to uninstall that package, and
				// the listener's lockPage is called afterwards.
				Uri uri = Uri.parse("package:" + appInfo.packageName);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
				context.startActivity(uninstallIntent);
				listener.lockPage(this);

			}

		} else {
			// Launches only when the tap falls inside the icon rectangle; a tap on the label area
			// does nothing.
			if (appInfo != null && touchBounds.contains(rawX, rawY)) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName(appInfo.packageName, appInfo.activityName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// The launch is recorded before startActivity, so it is counted even when the
				// start fails.
				AppDataManager.getInstance().recordLaunch(appInfo);

				if (intent != null) {
					try {
						context.startActivity(intent);
						// The cast requires context to be an Activity whenever both animations are
						// set.
						if (enterAnim != 0 && exitAnim != 0)
							((Activity) context).overridePendingTransition(enterAnim, exitAnim);

						clearBadge();

						listener.lockTouch(this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Sets the title font size and loads the shared shadow bitmap once. It reads this.context
	 * rather than the parameter, so the field must be set before the call.
	 */
	public void initResources(Context context) {
		textSize = ScreenUtils.getTitleFontSize();

		if (shadowBitmap == null) {
			shadowBitmap = ((BitmapDrawable) (this.context.getResources().getDrawable(R.drawable.wallpaper_icon_shadow))).getBitmap();
		}
	}

	public void setIcon(Bitmap bitmap) {
		icon = bitmap;
	}

	/**
	 * Draws the item enlarged by 1.1 at alpha 180, with its label, a delete button for non-system
	 * non-folder items and its badge, then stores the enlarged icon rectangle in touchBounds; e.g.
	 * a 100px icon becomes 110px, and iconLeft is the cell centre minus 55.
	 */
	public void drawNormal(Canvas c, Rect bounds) {
		this.bounds = bounds;
		int fontSize = textSize;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(fontSize * 1.1f);
		FontMetrics fontMetrics = paint.getFontMetrics();
		float height = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

		int iconWidth = (int) (icon.getWidth() * 1.1f);
		int iconHeight = (int) (icon.getHeight() * 1.1f);
		int strHeight = (int) height;
		int textCenterX = bounds.left + bounds.width() / 2;
		int textCenterY = bounds.top + (bounds.height() - iconHeight - strHeight) / 2 + iconHeight + strHeight / 2 + 20;
		int iconLeft = bounds.left + bounds.width() / 2 - iconWidth / 2;
		int iconTop = bounds.top + (bounds.height() - iconHeight - strHeight) / 2;
		int deleteWidth = (int) (ScreenUtils.getBadgeSize() * 1.1f);
		int deleteHeight = (int) (ScreenUtils.getBadgeSize() * 1.1f);
		int deleteLeft = iconLeft - deleteWidth / 2;
		int deleteTop = iconTop - deleteHeight / 3;
		Matrix iconMatrix = new Matrix();
		iconMatrix.postScale(1.1f, 1.1f);
		iconMatrix.postTranslate(iconLeft, iconTop);
		Paint iconPaint = new Paint();
		iconPaint.setAntiAlias(true);
		iconPaint.setAlpha(180);
		c.drawBitmap(icon, iconMatrix, iconPaint);

		paint.setColor(Color.WHITE);
		paint.setAlpha(180);

		// fitLabel may return a label already fitted at the unscaled text size.
		String fittedLabel = fitLabel(paint);

		applyThemeColor(paint);

		c.drawText(fittedLabel, textCenterX, textCenterY, paint);

		// Folders skip the delete button, and every other item must have an appInfo.
		if (itemType != TYPE_FOLDER && appInfo.isSystem != 1) {
			c.drawBitmap(deleteBitmap, new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight()), new Rect(deleteLeft, deleteTop, deleteLeft + deleteWidth, deleteTop
					+ deleteHeight), null);
		}

		if (badgeCount > 0) {
			int badgeItemWidth = ScreenUtils.getBadgeSize();
			int badgeItemHeight = ScreenUtils.getBadgeSize();
			// The badge moves with the enlarged icon's right edge but keeps its unscaled size.
			int badgeLeft = iconLeft + iconWidth - badgeItemWidth / 2;
			int badgeTop = iconTop - badgeItemHeight / 3;
			Paint bgPaint = new Paint();
			bgPaint.setColor(Color.RED);

			bgPaint.setStyle(Style.FILL);
			c.drawCircle(badgeLeft + badgeItemWidth / 2, badgeTop + badgeItemHeight / 2, badgeItemWidth / 2, bgPaint);
			Paint counPaint = new Paint();
			counPaint.setTextSize(12);
			counPaint.setAntiAlias(true);
			counPaint.setTextAlign(Paint.Align.CENTER);
			counPaint.setColor(Color.WHITE);
			counPaint.setStyle(Style.STROKE);

			FontMetrics countMetrics = paint.getFontMetrics();
			float countHeight = (float) Math.ceil(countMetrics.descent - countMetrics.ascent);

			paint.setColor(Color.WHITE);
			c.drawText(String.valueOf(badgeCount), badgeLeft + badgeItemWidth / 2, badgeTop + badgeItemHeight / 2 + countHeight / 3, paint);

		}
		touchBounds.left = iconLeft;
		touchBounds.top = iconTop;
		touchBounds.right = touchBounds.left + iconWidth;
		touchBounds.bottom = touchBounds.top + iconHeight;

	}

	/**
	 * Main drawing path, used by drawIcon, drawIconWithLabel and drawShadowedIcon. It draws the
	 * icon at its own size, a dark rounded overlay when showShadow is set, the badge and, if
	 * asked, the label. Unlike drawNormal it draws no delete button.
	 */
	public void drawContent(Canvas c, Rect bounds, boolean showLabel) {
		this.bounds = bounds;
		int fontSize = textSize;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(fontSize);
		FontMetrics fontMetrics = paint.getFontMetrics();
		float height = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

		paint.setColor(Color.WHITE);
		int iconWidth = icon.getWidth();
		int iconHeight = icon.getHeight();
		int strHeight = (int) height;
		int textCenterX = bounds.left + bounds.width() / 2;
		// The icon and one text line are centred as a block in bounds, and the label baseline sits
		// 20px below the middle of the text line; e.g. a 240px-high cell at top 0 with a 120px
		// icon and a 20px line gives iconTop 50 and a baseline at 50+120+10+20 = 200.
		int textCenterY = bounds.top + (bounds.height() - iconHeight - strHeight) / 2 + iconHeight + strHeight / 2 + 20;
		int iconLeft = bounds.left + bounds.width() / 2 - iconWidth / 2;
		int iconTop = bounds.top + (bounds.height() - iconHeight - strHeight) / 2;

		Rect src = new Rect(0, 0, iconWidth, iconHeight);
		Rect dst = new Rect(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
		c.drawBitmap(icon, src, dst, null);

		if (showShadow) {
			float round = ScreenUtils.getIconRadius();
			Paint shadowPaint = new Paint();
			// Translucent black (alpha 100), rounded with the icon radius, darkens the icon.
			shadowPaint.setARGB(100, 0, 0, 0);
			c.drawRoundRect(new RectF(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight), round, round, shadowPaint);
		}
		if (badgeCount > 0) {
			int badgeItemWidth = ScreenUtils.getBadgeSize();
			int badgeItemHeight = ScreenUtils.getBadgeSize();
			int badgeLeft = iconLeft + iconWidth - badgeItemWidth / 2;
			int badgeTop = iconTop - badgeItemHeight / 3;
			Paint bgPaint = new Paint();
			bgPaint.setColor(Color.RED);
			bgPaint.setStyle(Style.FILL);
			c.drawCircle(badgeLeft + badgeItemWidth / 2, badgeTop + badgeItemHeight / 2, badgeItemWidth / 2, bgPaint);
			Paint counPaint = new Paint();
			counPaint.setTextSize(ScreenUtils.getBadgeTextSize());
			counPaint.setAntiAlias(true);
			counPaint.setTextAlign(Paint.Align.CENTER);
			counPaint.setColor(Color.WHITE);
			counPaint.setStyle(Style.STROKE);

			// The count height is measured with the label paint, which still carries the label
			// size.
			FontMetrics countMetrics = paint.getFontMetrics();
			float countHeight = (float) Math.ceil(countMetrics.descent - countMetrics.ascent);

			paint.setColor(Color.WHITE);
			c.drawText(String.valueOf(badgeCount), badgeLeft + badgeItemWidth / 2, badgeTop + badgeItemHeight / 2 + countHeight / 3, paint);

			if (showShadow) {
				float round = ScreenUtils.getIconRadius();
				Paint shadowPaint = new Paint();
				shadowPaint.setARGB(100, 0, 0, 0);
				c.drawCircle(badgeLeft + badgeItemWidth / 2, badgeTop + badgeItemHeight / 2, badgeItemWidth / 2, shadowPaint);
			}

		}

		if (showLabel) {
			// Sets the label size on paint again before the label is fitted and drawn.
			paint.setTextSize(fontSize);
			String fittedLabel = fitLabel(paint);

			applyThemeColor(paint);
			c.drawText(fittedLabel, textCenterX, textCenterY, paint);
		}

		touchBounds.left = iconLeft;
		touchBounds.top = iconTop;
		touchBounds.right = touchBounds.left + iconWidth;
		touchBounds.bottom = touchBounds.top + iconHeight;

		// Drawing in this style resets shakeIndex, so the next drawShaking starts from a new
		// random frame.
		shakeIndex = -1;

	}

	/**
	 * Stores bounds for later fitLabel and renderShakeFrame calls without drawing anything.
	 */
	public void setBounds(Rect bounds) {

		if (appInfo != null)
			if (appInfo.activityName.equals("com.android.contacts.activities.TwelveKeyDialer")) {

			}
		this.bounds = bounds;
	}

	public void setParentView(CellPage workspaceLayout) {
		this.parentView = workspaceLayout;
	}

	public void setListener(WidgetContainerCallback listener) {
		this.listener = listener;
	}

	/**
	 * Clearing the fitted label makes the next draw fit the new text again; shake frames already
	 * rendered keep the old label.
	 */
	public void setLabel(String string) {
		label = string;
		fittedLabel = null;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * Folders store the value in folderInfo and all other items in appInfo. getCellY reads the
	 * page the same way.
	 */
	public void setCellX(int x) {
		if (isFolder()) {
			folderInfo.position = x;
		} else {
			appInfo.position = x;
		}

	}

	/**
	 * onClick applies the transition only when both ids are non-zero.
	 */
	public void setOverrideAnimations(int enterAnim, int exitAnim) {
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;

	}

	/**
	 * Draws only the icon, at its own size and alpha 180, with no label, delete button or badge,
	 * and records its rectangle in touchBounds. The draw filter set here stays on the canvas for
	 * later draws on it.
	 */
	public void drawStatic(Canvas c, Rect bounds) {
		this.bounds = bounds;

		c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		int fontSize = textSize;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(fontSize * 1.0f);
		FontMetrics fontMetrics = paint.getFontMetrics();
		float height = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

		int iconWidth = (int) (icon.getWidth() * 1.0f);
		int iconHeight = (int) (icon.getHeight() * 1.0f);
		int strHeight = (int) height;
		int textCenterX = bounds.left + bounds.width() / 2;
		int textCenterY = bounds.top + (bounds.height() - iconHeight - strHeight) / 2 + iconHeight + strHeight / 2 + 20;
		int iconLeft = bounds.left + bounds.width() / 2 - iconWidth / 2;
		int iconTop = bounds.top + (bounds.height() - iconHeight - strHeight) / 2;

		Matrix iconMatrix = new Matrix();
		iconMatrix.postScale(1.0f, 1.0f);
		iconMatrix.postTranslate(iconLeft, iconTop);
		Paint iconPaint = new Paint();
		iconPaint.setAntiAlias(true);
		iconPaint.setAlpha(180);
		c.drawBitmap(icon, iconMatrix, iconPaint);
		paint.setColor(Color.WHITE);
		paint.setAlpha(180);

		touchBounds.left = iconLeft;
		touchBounds.top = iconTop;
		touchBounds.right = touchBounds.left + iconWidth;
		touchBounds.bottom = touchBounds.top + iconHeight;
	}

	/**
	 * Draws only the icon, shifted into the coordinates of the canvas that holds parentView, and
	 * leaves bounds and touchBounds unchanged. It reads appInfo without a check, and also
	 * parentView for folder and page -2 items, so it needs an app item with its parent set.
	 */
	public void drawInParent(Canvas c, Rect bounds, boolean showLabel) {

		int fontSize = textSize;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(fontSize);
		FontMetrics fontMetrics = paint.getFontMetrics();
		float height = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

		paint.setColor(Color.WHITE);
		int iconWidth = icon.getWidth();
		int iconHeight = icon.getHeight();
		int strHeight = (int) height;

		// Offset by the parent's position when the item sits in a folder or the dock
		int left = 0;
		int top = 0;
		// folderId is tested first, so an item with a folderId is placed by its window location
		// even if its page is -2. The status bar height is subtracted from the window y.
		if (getAppInfo().folderId > 0L) {
			int[] location = new int[2];
			parentView.getLocationInWindow(location);
			left = location[0];
			top = location[1] - ScreenUtils.getStatusBarHeight();
		} else if (getAppInfo().page == -2) {
			left = parentView.getLeft();
			top = parentView.getTop();
		}
		int textCenterX = bounds.left + bounds.width() / 2 + left;
		int textCenterY = bounds.top + (bounds.height() - iconHeight - strHeight) / 2 + iconHeight + strHeight / 2 + 20 + top;
		int iconLeft = left + (bounds.left + bounds.width() / 2 - iconWidth / 2);
		int iconTop = top + (bounds.top + (bounds.height() - iconHeight - strHeight) / 2);

		Rect src = new Rect(0, 0, iconWidth, iconHeight);
		Rect dst = new Rect(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
		c.drawBitmap(icon, src, dst, null);
	}

	public void drawIcon(Canvas c, Rect bounds) {

		drawContent(c, bounds, false);
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	/**
	 * Stores the page under the same rule as setCellX: folderInfo for folders, appInfo otherwise.
	 */
	public void setCellY(int index) {
		if (isFolder()) {
			folderInfo.page = index;
		} else {
			appInfo.page = index;
		}
	}

	public void drawIconWithLabel(Canvas c, Rect bounds) {
		drawContent(c, bounds, true);
	}

	/**
	 * Invalidates the whole parent so the overlay drawn in drawContent appears or disappears.
	 */
	public void setShowShadow(boolean needShadow) {
		showShadow = needShadow;
		if (parentView != null)
			parentView.invalidate();
	}

	/**
	 * Takes effect on the next drawContent or drawNormal; shake frames already cached keep the old
	 * count.
	 */
	public void setBadgeCount(int count) {
		badgeCount = count;

	}

	public boolean isFolder() {
		return itemType == TYPE_FOLDER;
	}

	/**
	 * Moves one step through shakeAngles and draws the cached frame for that angle, centred on
	 * bounds. On the first call after drawContent the index is random in 0..length-2, and
	 * (int)(r*4) gives 0 to 3 for five angles. After that it bounces, e.g. 3, 4, 3, 2, 1, 0, 1,
	 * and the direction flips before a step would leave the array.
	 */
	public void drawShaking(Canvas c, Rect bounds) {
		this.bounds = bounds;

		// Step through the rotation angles back and forth
		if (shakeIndex == -1) {
			double randomIndex = Math.random();
			shakeIndex = (int) (randomIndex * (shakeAngles.length - 1));
		} else {
			if (shakeIndex + shakeDirection >= shakeAngles.length) {
				shakeDirection = -shakeDirection;
			} else if (shakeIndex + shakeDirection < 0) {
				shakeDirection = -shakeDirection;
			}

			shakeIndex = shakeIndex + shakeDirection;
		}

		Bitmap bitmap = renderShakeFrame(shakeIndex);

		int fontSize = textSize;
		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(fontSize);
		FontMetrics fontMetrics = paint.getFontMetrics();
		float height = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

		int iconWidth = icon.getWidth();
		int iconHeight = icon.getHeight();
		int strHeight = (int) height;
		int textCenterX = bounds.width() / 2;
		int textCenterY = (bounds.height() - iconHeight - strHeight) / 2 + iconHeight + strHeight / 2 + 20;
		int iconLeft = bounds.width() / 2 - iconWidth / 2;
		int iconTop = (bounds.height() - iconHeight - strHeight) / 2;

		Paint iconPaint = new Paint();
		iconPaint.setAntiAlias(true);
		iconPaint.setFilterBitmap(true);

		// The frame is larger than the cell by one badge size, so centring it on the cell's centre
		// makes it reach half a badge size past each side.
		int left = bounds.left + bounds.width() / 2 - bitmap.getWidth() / 2;
		int top = bounds.top + bounds.height() / 2 - bitmap.getHeight() / 2;

		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dst = new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
		c.drawBitmap(bitmap, src, dst, iconPaint);

		// touchBounds uses the unrotated icon position offset by the cell's origin, so hit testing
		// ignores the shake angle.
		touchBounds.left = iconLeft + bounds.left;
		touchBounds.top = iconTop + bounds.top;
		touchBounds.right = touchBounds.left + iconWidth;
		touchBounds.bottom = touchBounds.top + iconHeight;

	}

	public FolderInfo getFolderInfo() {
		return folderInfo;
	}

	/**
	 * Draws a white rounded highlight 1.2 times the icon size, then the icon through drawContent.
	 * The highlight is centred on touchBounds from the previous draw, before drawContent updates
	 * it; e.g. a 100px icon gives a 120px highlight starting 10px left of touchBounds.left. It
	 * uses alpha 180 when focused and alpha 100 otherwise.
	 */
	public void drawShadowedIcon(Canvas c, Rect bounds) {
		this.bounds = bounds;
		float scale = 1.2f;
		float round = 30;

		int width = (int) (icon.getWidth() * scale);
		int height = (int) (scale * icon.getHeight());
		int left = touchBounds.left - (width - touchBounds.width()) / 2;
		int top = touchBounds.top - (height - touchBounds.height()) / 2;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		if (focused) {
			paint.setAlpha(180);
		} else {
			paint.setAlpha(100);
		}
		c.drawRoundRect(new RectF(left, top, left + width, top + height), round, round, paint);
		drawContent(c, bounds, false);
	}

	public CellPage getParentView() {
		return parentView;
	}

	public Rect getTouchBounds() {
		return touchBounds;
	}

	/**
	 * Returns the stored Rect itself, so a caller that changes it changes the item's layout.
	 */
	public Rect getBounds() {

		if (appInfo != null)
			if (appInfo.activityName.equals("com.android.contacts.activities.TwelveKeyDialer")) {

			}

		return bounds;
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public boolean isFocused() {
		return focused;

	}

	protected void clearBadge() {
		// Only types other than AppInfo.TYPE_MESSAGES and AppInfo.TYPE_PHONE have their tap count
		// cleared. The listener text is reset to 0 for the package.
		if (appInfo.type != AppInfo.TYPE_MESSAGES && appInfo.type != AppInfo.TYPE_PHONE
				&& TapCounter.getInstance().getTotal(appInfo.packageName) > 0) {
			// Only the TapCounter entry and the listener are updated, and the listener must be
			// non-null; this item's badgeCount field is left as it is.
			TapCounter.getInstance().removeKey(appInfo.packageName);
			listener.updateBadge(0, appInfo.packageName);
		}

	}

	/**
	 * Returns the cell rectangle in the coordinates of the canvas that holds parentView. Dock
	 * items (page -2) are offset by the parent's position and folder items by its window location
	 * minus the status bar; any other item gets the stored bounds object itself. page -2 is tested
	 * before folderId here, the reverse of drawInParent, and appInfo must be present.
	 */
	public Rect getHitBounds() {
		Rect hitBounds = null;
		hitBounds = getBounds();
		if (getAppInfo().page == -2) {
			int left = bounds.left + parentView.getLeft();
			int top = bounds.top + parentView.getTop();
			int right = bounds.right + parentView.getLeft();
			int bottom = bounds.bottom + parentView.getTop();
			hitBounds = new Rect(left, top, right, bottom);
		} else if (getAppInfo().folderId > 0L) {
			int[] location = new int[2];
			parentView.getLocationInWindow(location);
			int left = bounds.left + location[0];
			int top = bounds.top + location[1] - ScreenUtils.getStatusBarHeight();
			int right = bounds.right + location[0];
			int bottom = bounds.bottom + location[1] - ScreenUtils.getStatusBarHeight();

			hitBounds = new Rect(left, top, right, bottom);
		}
		return hitBounds;
	}

	public int getCellX() {
		return isFolder() ? folderInfo.position : appInfo.position;
	}

	public int getCellY() {
		return isFolder() ? folderInfo.page : appInfo.page;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	/**
	 * Redraws only the cell's last bounds, and does nothing before the first draw or before
	 * setParentView.
	 */
	public void invalidateSelf() {
		if (parentView != null && bounds != null) {
			parentView.invalidate(bounds);
		}

	}

	/**
	 * 根据显示设置设置标签颜色
	 * 
	 * @param paint
	 */
	protected void applyThemeColor(Paint paint) {
		// The preference is read on every call, so a colour change shows on the next repaint. The
		// stored index must lie within TEXT_COLORS. The paint keeps its alpha.
		int colorIndex = PrefsUtil.getInt(LaucherApplication.getInstance(), DisplaySettingsActivity.PREF_TEXT_COLOR,
				DisplaySettingsActivity.DEFAULT_TEXT_COLOR_INDEX);
		int alpha = paint.getAlpha();
		paint.setColor(Color.parseColor(DisplaySettingsActivity.TEXT_COLORS[colorIndex]));
		paint.setAlpha(alpha);
	}

}
