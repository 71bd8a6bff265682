/*
 * Shows a popup menu next to one selected item, with rows chosen by what kind of item it is.
 * showFor stores the item and calls loadMenuItems. loadMenuItems fills the shared items list from
 * weather data, themes or content providers (calendar, alarms, call log, SMS inbox, starred
 * contacts), then posts message 1 to a FadeHandler. showMenu turns that list into a themed,
 * rounded LinearLayout placed beside the item and animated out of the item's cell. hideMenu plays
 * the reverse animation, or posts message 20 when the popup is empty. The package-level helpers
 * launch the system screens and dialogs for the menu actions, and dispatchDraw paints the selected
 * item over the layer.
 */
package com.obdeLor.phone8.widget;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.ResolverActivity;
import com.obdeLor.phone8.SettingWeatherActivity;
import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.ForecastInfo;
import com.obdeLor.phone8.data.Theme;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.data.WeatherManager;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.DeviceUtils;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * One instance is reused for every menu. loadMenuItems resets title, items, the header and weather
 * flags and the background alpha on each call, so values from the previous menu do not carry into
 * the next.
 */
public class Touch3DLayer extends RelativeLayout {
    private final int defaultDelay;
    private final int defaultState;
    /**
     * Set by setWorkspace and returned by getWorkspace; no other shown method reads it.
     */
    private WidgetContainerCallback workspace;
    /**
     * The item the current menu belongs to. showFor sets it, and every menu builder, both
     * animations and dispatchDraw read it.
     */
    AppIconItem selectedItem;
    private DrawFilter drawFilter;
    /**
     * A FadeHandler bound to this layer. loadMenuItems sends it message 1 once the rows are
     * gathered, and hideMenu sends it message 20 for an empty popup.
     */
    Handler handler;
    /**
     * The popup that showMenu builds. A new one is created on each showing, and loadMenuItems
     * removes the old one from the layer before gathering new rows.
     */
    LinearLayout menuLayout;
    private final String packageScheme;
    /**
     * Kept in step with the background drawable's alpha; both are set back to 0 by showFor and by
     * loadMenuItems.
     */
    int backgroundAlpha;

    /**
     * Raw list of MenuItemInfo rows in display order. Its size also sets how far above the item
     * the popup is placed.
     */
    private ArrayList items;
    /**
     * Header text. It defaults to the app's title and is replaced by the weather, installed-theme
     * and empty-call-log cases.
     */
    private String title;
    /**
     * Whether showMenu adds a title row. It comes from the theme and is forced off for boost and
     * wallpaper items.
     */
    private boolean showHeader;
    /**
     * Selects the weather colours in showMenu and doubles the icon size of each row.
     */
    private boolean isWeatherMode;

    /**
     * All three constructors set the same starting state by hand, so a new field or default must
     * be added to each of them.
     */
    public Touch3DLayer(Context context) {
        super(context);
        packageScheme = "package";
        defaultState = 1;
        defaultDelay = 20;
        backgroundAlpha = 0;
        items = new ArrayList();
        title = null;
        showHeader = true;
        isWeatherMode = false;
        handler = new FadeHandler(this);
    }

    public Touch3DLayer(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        packageScheme = "package";
        defaultState = 1;
        defaultDelay = 20;
        backgroundAlpha = 0;
        items = new ArrayList();
        title = null;
        showHeader = true;
        isWeatherMode = false;
        handler = new FadeHandler(this);
    }

    public Touch3DLayer(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
        packageScheme = "package";
        defaultState = 1;
        defaultDelay = 20;
        backgroundAlpha = 0;
        items = new ArrayList();
        title = null;
        showHeader = true;
        isWeatherMode = false;
        handler = new FadeHandler(this);
    }

    // animtion_style 0 grows the menu out of the selected item, anything else shrinks it back
    private AnimationSet createMenuAnimation(float from_x, float from_y, int animtion_style) {
        // from_x and from_y are the popup's left and top margins. Scale and translation each run
        // for 200 ms in one set that shares an interpolator. The scale pivots on the popup's
        // top-left corner, while the translation moves that corner between the item's cell centre
        // and the resting spot. fillAfter keeps the final frame, so a shrunk popup stays at scale
        // 0 until it is removed.
        AnimationSet animationset = new AnimationSet(true);
        Animation animation;
        if (animtion_style == 0)
            animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
        else
            animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
        animation.setDuration(200L);
        animationset.addAnimation(animation);
        animationset.setFillAfter(true);
        // Example: hit bounds left 100 and cell width 200 give centerX 200. With from_x 150 the
        // offset is 50, so the grow animation starts 50 px to the right of the resting place.
        float centerX = selectedItem.getHitBounds().left + ScreenUtils.getCellWidth() / 2;
        float centerY = selectedItem.getHitBounds().top + ScreenUtils.getCellHeight() / 2;
        float offsetX = centerX - from_x;
        float offsetY = centerY - from_y;
        if (animtion_style == 0)
            animation = new TranslateAnimation(offsetX, 0.0F, offsetY, 0.0F);
        else
            animation = new TranslateAnimation(0.0F, offsetX, 0.0F, offsetY);
        animation.setDuration(200L);
        animationset.addAnimation(animation);
        return animationset;
    }

    /**
     * Opens the system app-info screen for the given package, which is addressed as a package:
     * URI.
     */
    final void openAppDetails(String app_detail_package) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", app_detail_package, null);
        if (uri != null) {
            intent.setData(uri);
            getContext().startActivity(intent);
            return;
        } else {
            return;
        }
    }

    /**
     * Each click creates and starts a fresh MenuReportThread with the package and action type.
     */
    final void reportMenuClick(String app_package, String type) {
        (new MenuReportThread(this, app_package, type)).start();
    }

    /**
     * With a null number the URI is just smsto:, so the messaging app opens with no recipient. A
     * number is appended exactly as given, without encoding.
     */
    final void sendSms(String sms_phone_numer) {
        Uri uri = null;
        if (sms_phone_numer != null)
            uri = Uri.parse((new StringBuilder("smsto:")).append(sms_phone_numer).toString());
        else
            uri = Uri.parse((new StringBuilder("smsto:")).toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        getContext().startActivity(intent);
    }

    private String formatTemperature(String s) {
        // A missing value shows as N/A and is never parsed.
        if (s == null)
            return "N/A";
        // unit 0 shows Fahrenheit, otherwise the Celsius value is shown as is
        if (PrefsUtil.getInt(getContext(), SettingWeatherActivity.temperatureUnitKey, SettingWeatherActivity.CELSIUS) == SettingWeatherActivity.FAHRENHEIT) {
            // Example: "20" gives 20 × 1.8 + 32 = 68, so the result is 68℉. "-3" gives 26.6, which
            // the int cast truncates to 26. The text must be a plain integer, or parseInt throws
            // NumberFormatException.
            int i = Integer.parseInt(s);
            return (new StringBuilder()).append((int) ((double) i * 1.8D + 32)).append("℉").toString();
        } else {
            // The Celsius branch does no parsing, so any stored text is shown with ℃ appended.
            return (new StringBuilder()).append(s).append("℃").toString();
        }
    }

    private void setUpViews() {
    }

    /**
     * Gathers only data (items, title, showHeader, isWeatherMode) for selectedItem and builds no
     * row views; showMenu does that later.
     */
    private void loadMenuItems() {
        if (menuLayout != null) {
            // Clearing the animation before removal drops the old popup's running or filled-after
            // transform.
            menuLayout.clearAnimation();
            removeView(menuLayout);
        }
        // Each new menu starts with a fully transparent background.
        getBackground().setAlpha(0);
        backgroundAlpha = 0;
        items.clear();
        ArrayList forecasts = null;
        title = selectedItem.getAppInfo().title;
        isWeatherMode = false;
        // A theme value of 1 turns the header on. The boost and wallpaper branches below turn it
        // off again.
        if (ThemeManager.getInstance().getTouchPanelTitle() == 1)
            showHeader = true;
        else
            showHeader = false;
        // Branches are tested in order and only the first match adds rows, so the widget type
        // checks must stay ahead of the type checks.
        if (selectedItem instanceof WeatherView) {
            isWeatherMode = true;
            title = getContext().getString(R.string.weather_forcast);
            forecasts = WeatherManager.getInstance().getForecastList();
            // Only a list with at least four forecasts produces rows, and only its first four are
            // used. With three or fewer, the weather menu has no rows. Each row reads day, low and
            // high, for example "Mon 10℃-18℃" in Celsius, and uses the forecast's own icon.
            if (forecasts != null && forecasts.size() > 3) {
                for (int i = 0; i < 4; i++)
                    items.add(new MenuItemInfo(this, MenuAction.weather_forcast, (new StringBuilder()).append(((ForecastInfo) forecasts.get(i)).day).append(" ").append(formatTemperature(((ForecastInfo) forecasts.get(i)).low)).append("-").append(formatTemperature(((ForecastInfo) forecasts.get(i)).high)).toString(), null, ((ForecastInfo) forecasts.get(i)).iconResId));

            }
        } else if (selectedItem instanceof BoostPageView)
            showHeader = false;
        else if (selectedItem instanceof CalendarItemView) {
            // The add-event row always comes first, followed by at most three upcoming events.
            items.add(new MenuItemInfo(this, MenuAction.add_calender_event, getContext().getString(R.string.add_day_plan), null, R.drawable.icon_add_content));
            getCalenderEvent();
        } else if (selectedItem instanceof ClockWidget) {
            // The set-alarm row comes first, followed by whatever rows the alarm provider yields.
            items.add(new MenuItemInfo(this, MenuAction.set_alarm, getContext().getString(R.string.set_alarm_colck), null, R.drawable.icon_alarm_colck));
            getAlarmClock();
        } else if (selectedItem instanceof ThemeItem)
            getLocalTheme();
        else if (selectedItem instanceof WallpaperItem)
            showHeader = false;
        else if (selectedItem.getAppInfo().type == AppInfo.TYPE_MESSAGES) {
            // The send-SMS row comes first, followed by up to four recent inbox messages.
            items.add(new MenuItemInfo(this, MenuAction.send_sms, getContext().getString(R.string.send_sms), null, R.drawable.icon_change_name));
            getSMSList();
        } else if (selectedItem.getAppInfo().type == AppInfo.TYPE_PHONE) {
            // The phone app gets only call-log rows, or no rows and a changed title when the log
            // is empty.
            getContactRecord();
        } else if (selectedItem instanceof SettingItem) {
            String defaultLauncher = PrefsUtil.getDefaultLauncherPackage(getContext());
            // The default-desktop row is offered only while this package differs from the stored
            // default launcher package. The other three rows are always added after it.
            if (!getContext().getPackageName().equals(defaultLauncher))
                items.add(new MenuItemInfo(this, MenuAction.set_default_app, getContext().getString(R.string.default_desktop), null, R.drawable.icon_set_home));
            items.add(new MenuItemInfo(this, MenuAction.focus_us, getContext().getString(R.string.setting_focus_me), null, R.drawable.icon_focus_us));
            items.add(new MenuItemInfo(this, MenuAction.praise_us, getContext().getString(R.string.praise_us), null, R.drawable.icon_praise_us));
            items.add(new MenuItemInfo(this, MenuAction.feedback, getContext().getString(R.string.feed_back), null, R.drawable.icon_feedback));
        } else if (selectedItem.getAppInfo().activityName.equals("com.android.contacts.activities.PeopleActivity"))
            getContacter();
        else {
            // Any other item falls back to the app-detail and rename rows.
            items.add(new MenuItemInfo(this, MenuAction.app_detail, getContext().getString(R.string.app_detail_list), null, R.drawable.icon_app_detail));
            items.add(new MenuItemInfo(this, MenuAction.change_name, getContext().getString(R.string.change_name), null, R.drawable.icon_change_name));
        }
        // Sent only after items, title and both flags are final, so whatever handles message 1
        // sees the complete menu.
        handler.sendEmptyMessage(1);
    }

    final void openAlarmSetting() {
        // Asks an alarm app to open its new-alarm screen; no extras are set, so no time is preset.
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        getContext().startActivity(intent);
    }

    final void addCalendarEvent() {
        // Opens a calendar's insert screen for a new event with no fields filled in.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(android.provider.CalendarContract.Events.CONTENT_URI);
        getContext().startActivity(intent);
    }

    final void openHomeChooser() {
        // Starts the framework's internal resolver directly for a MAIN/HOME intent so the user can
        // pick the home app.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        getContext().startActivity(intent);
        // Before Lollipop, unless DeviceUtils.isLegacyDevice() returns true, this app's own
        // ResolverActivity is started right after the system chooser.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP && !DeviceUtils.isLegacyDevice()) {
            Intent resolverIntent = new Intent(getContext(), ResolverActivity.class);
            getContext().startActivity(resolverIntent);
        }
    }

    private void getAlarmClock() {
        // Queries the alarm clock content provider. When the query returns no cursor, no rows are
        // added.
        Uri ALARM_CONTENT_URL = Uri.parse("content://com.android.alarmclock/alarm");
        Cursor csr = getContext().getContentResolver().query(ALARM_CONTENT_URL, null, null, null, null);
        if (csr != null) {
            try {
                while (csr.moveToNext()) {
                    // Every column of every alarm row becomes its own menu row, titled column name
                    // plus value. For example, column hour with value 7 gives "hour7", so one
                    // alarm with eight columns adds eight rows.
                    for (int i = 0; i < csr.getColumnCount(); i++) {
                        String columnName = csr.getColumnName(i);
                        String columnValue = csr.getString(i);
                        items.add(new MenuItemInfo(this, MenuAction.set_alarm, (new StringBuilder()).append(columnName).append(columnValue).toString(), null, R.drawable.icon_alarm_colck));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor even when reading fails. The error is only
                // printed, and rows read before it stay in items.
                csr.close();
            }
        }
    }

    private void getCalenderEvent() {
        ContentResolver cr = getContext().getContentResolver();
        // Only events starting now or later qualify. The current time in milliseconds is written
        // directly into the selection text.
        String selection = (new StringBuilder()).append("(dtstart >= ").append(System.currentTimeMillis()).append(")").toString();
        // The sort order ends with a limit clause, so at most three events come back, soonest
        // first.
        Cursor eventCursor = cr.query(android.provider.CalendarContract.Events.CONTENT_URI, null, selection, null, "dtstart asc limit 3");
        if (eventCursor != null) {
            try {
                while (eventCursor.moveToNext()) {
                    // Each event contributes only its title; the menu action is the same for every
                    // event row.
                    items.add(new MenuItemInfo(this, MenuAction.calender_event_list, eventCursor.getString(eventCursor.getColumnIndex("title")), null, R.drawable.icon_calender_events));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                eventCursor.close();
            }
        }
    }

    private void getUsingTime() {
    }

    private void getContactRecord() {
        // Reads only the number column of the four most recent calls, newest first.
        Cursor cursor = getContext().getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, new String[]{
                "number"
        }, null, null, "date desc limit 4");
        // The else belongs to the moveToFirst test. An empty log changes the title and adds
        // nothing, and a null cursor skips both branches.
        if (cursor != null) if (!cursor.moveToFirst()) {
            title = getContext().getString(R.string.no_contract_record);
            cursor.close();
        } else
            try {
                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row.
                do {
                    items.add(new MenuItemInfo(this, MenuAction.contact_record, cursor.getString(0), null, R.drawable.icon_phone));
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
    }

    private void getContacter() {
        ContentResolver cr = getContext().getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, "starred =  1 ", null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            // Prints the starred count to standard output; it has no effect on the rows.
            System.out.println((new StringBuilder()).append("").append(count).toString());
            try {
                while (cursor.moveToNext()) {
                    String name;
                    String phoneNo;
                    long contactId =
                            cursor.getLong(cursor.getColumnIndex("_id"));
                    // A second query per starred contact fetches that contact's phone rows by its
                    // _id.
                    Cursor pCur = getContext().getContentResolver()
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" +
                                    Long.toString(contactId), null, null);
                    phoneNo = "";
                    // the last phone number of the contact wins
                    while (pCur.moveToNext()) {
                        // data1 is the column that holds the phone number in phone-kind data rows.
                        phoneNo = pCur.getString(pCur
                                .getColumnIndex("data1"));
                    }
                    pCur.close();
                    name = cursor.getString(cursor.getColumnIndex("display_name"));
                    // The row shows the contact's name and carries the number as its extra value,
                    // or an empty string when the contact has no phone.
                    items.add(new MenuItemInfo(this, MenuAction.contacter, name, phoneNo, R.drawable.icon_contact));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

    }

    private void getLocalTheme() {
        // The title switches to the installed-theme text whenever a list comes back. Each theme
        // becomes a row showing its name and carrying its themeId.
        ArrayList themes = ThemeManager.getInstance().getInstalledThemes();
        if (themes != null)
            title = getContext().getString(R.string.installed_theme);
        for (int i = 0; i < themes.size(); i++)
            items.add(new MenuItemInfo(this, MenuAction.set_theme, ((Theme) themes.get(i)).name, ((Theme) themes.get(i)).themeId, R.drawable.icon_my_theme));

    }

    private void getSMSList() {
        // Reads the body and address of the four newest inbox messages. Each row shows the body
        // and carries the sender address.
        Uri SMS_INBOX = Uri.parse("content://sms/inbox");
        Cursor cur = getContext().getContentResolver().query(SMS_INBOX, new String[]{
                "body", "address"
        }, null, null, "date desc limit 4");
        if (cur != null) {
            try {
                while (cur.moveToNext()) {
                    items.add(new MenuItemInfo(this, MenuAction.sms_list, cur.getString(0), cur.getString(1), R.drawable.icon_sms_list));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cur.close();
            }
        }
    }

    /**
     * The listener gets the EditText to read the new name from.
     */
    final void showChangeNameDialog() {
        // The positive button uses the literal label ok, while the title, hint and cancel text
        // come from string resources. Cancel has no listener, so it only dismisses the dialog.
        final EditText editView = new EditText(getContext());
        editView.setHint(getContext().getString(R.string.please_input_new_name));
        (new android.app.AlertDialog.Builder(getContext(), android.app.AlertDialog.THEME_HOLO_LIGHT)).setTitle(getContext().getString(R.string.change_name)).setView(editView).setPositiveButton("ok", new RenameDialogListener(this, editView)).setNegativeButton(getContext().getString(R.string.upgrade_cancel), null).create().show();
    }

    final void showFocusDialog() {
        // Inflates the follow-us layout and wires each of its three icons to its own listener,
        // each given this layer. The dialog itself offers only a cancel button.
        View view = inflate(getContext(), R.layout.notification_example_layout, null);
        view.findViewById(R.id.facebook_icon).setOnClickListener(new FacebookClickListener(this));
        view.findViewById(R.id.twitter_icon).setOnClickListener(new TwitterClickListener(this));
        view.findViewById(R.id.google_plus_icon).setOnClickListener(new GooglePlusClickListener(this));
        (new android.app.AlertDialog.Builder(getContext(), android.app.AlertDialog.THEME_HOLO_LIGHT)).setTitle(getContext().getString(R.string.setting_focus_me)).setView(view).setNegativeButton(getContext().getString(R.string.upgrade_cancel), null).create().show();
    }

    public void hideMenu() {
        // An empty popup skips the shrink animation and posts message 20 directly. A null
        // menuLayout does nothing at all.
        if (menuLayout != null && menuLayout.getChildCount() < 1) {
            handler.sendEmptyMessage(20);
        } else if (menuLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
            // The shrink uses the margins showMenu placed the popup with, so it collapses back
            // toward the item's cell centre. HideAnimationListener takes over from there.
            AnimationSet aniSet = createMenuAnimation(params.leftMargin, params.topMargin, 1);
            aniSet.setAnimationListener(new HideAnimationListener(this));
            menuLayout.startAnimation(aniSet);
        }
    }

    public void showFor(AppIconItem item) {
        // selectedItem must be assigned first, because loadMenuItems and dispatchDraw read it. The
        // popup views themselves are not built here.
        selectedItem = item;
        getBackground().setAlpha(0);
        backgroundAlpha = 0;
        loadMenuItems();
        setVisibility(View.VISIBLE);
    }

    public void showMenu() {
        // Records one tracking event for each time a popup is built.
        AdClickTracker.recordEvent("3D_TOUCH_SHOW");
        menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(LinearLayout.VERTICAL);

        int topTitleDiv = ThemeManager.getInstance().getTouchPanelHaveTitleDiv();
        int itemDiv = ThemeManager.getInstance().getTouchPanelHaveItemDiv();
        String touchDivColor = ThemeManager.getInstance().getTouchPanelDivColor();
        String currentTouchColor;
        String touchFontColor;
        if (isWeatherMode) {
            currentTouchColor = ThemeManager.getInstance().getTouchPanelWeatherColor();
            touchFontColor = ThemeManager.getInstance().getTouchPanelWeatherFontColor();
        } else {
            currentTouchColor = ThemeManager.getInstance().getTouchPanelColor();
            touchFontColor = ThemeManager.getInstance().getTouchPanelFontColor();
        }

        // The theme gives the corner radius for a 1080 px wide screen, and it is scaled to the
        // real width. Example: 30 on a 720 px screen gives 30 × 720 / 1080 = 20. Multiplying first
        // keeps the integer division from losing precision.
        int cornerRadius = ThemeManager.getInstance().getTouchPanelCorner() * ScreenUtils.getScreenWidth() / 1080;
        float[] outer_r = new float[]{
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius
        };
        RoundRectShape roundRectShape = new RoundRectShape(outer_r, null, null);
        ShapeDrawable backgroundDrawable = new ShapeDrawable(roundRectShape);
        // Theme colours go through Color.parseColor, which throws IllegalArgumentException for
        // text it cannot parse.
        backgroundDrawable.getPaint().setColor(Color.parseColor(currentTouchColor));
        menuLayout.setBackgroundDrawable(backgroundDrawable);

        // place the menu beside the item and above or below it, depending on the screen half
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getMenuWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Items in the left half get a popup that starts at their left edge. Otherwise the popup's
        // right edge lines up with the cell's right edge. Example: item left 800, cell 200, menu
        // 500, gap 40 gives 800 + 200 - 500 + 20 = 520.
        if (selectedItem.getHitBounds().left < ScreenUtils.getScreenWidth() / 2)
            params.leftMargin = selectedItem.getHitBounds().left + ScreenUtils.getHorizontalGap() / 2;
        else
            params.leftMargin = (selectedItem.getHitBounds().left + ScreenUtils.getCellWidth()) - ScreenUtils.getMenuWidth() + ScreenUtils.getHorizontalGap() / 2;
        // Items above roughly mid-screen open the popup below them, offset up by the menu top
        // offset. Otherwise the popup sits above them. Example: four rows plus a header at row
        // height 100 puts the top margin 500 px above the item's top.
        if (selectedItem.getHitBounds().top < ScreenUtils.getScreenHeight() / 2 - ScreenUtils.getCellHeight() / 2)
            params.topMargin = selectedItem.getHitBounds().bottom - ScreenUtils.getMenuTopOffset();
        else if (showHeader)
            params.topMargin = selectedItem.getHitBounds().top - ScreenUtils.getMenuItemHeight() * (1 + items.size());
        else
            params.topMargin = selectedItem.getHitBounds().top - ScreenUtils.getMenuItemHeight() * items.size();
        menuLayout.setLayoutParams(params);
        if (showHeader) {
            RelativeLayout header = new RelativeLayout(getContext());
            // The header has the same height as a menu row.
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getMenuItemHeight());
            header.setLayoutParams(headerParams);
            TextView textView = new TextView(getContext());
            textView.setText(title);
            textView.setTextColor(Color.parseColor(touchFontColor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // headerParams is the same object already set on header, so this margin still applies.
            headerParams.setMargins(ScreenUtils.getMenuItemHeight() / 5, 0, 0, 0);
            textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textView.setLayoutParams(textParams);
            header.addView(textView);
            menuLayout.addView(header);
            // A theme flag of 1 adds a single 1 px divider under the header.
            if (topTitleDiv == 1) {
                View div = new View(getContext());
                div.setBackgroundColor(Color.parseColor(touchDivColor));
                div.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 1));
                menuLayout.addView(div);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getMenuItemHeight()));
            ImageView iconView = new ImageView(getContext());
            iconView.setImageResource(((MenuItemInfo) items.get(i)).iconResId);
            int size;
            // Example: with a row height of 120, weather icons are 80 px and other icons are 40 px
            // square.
            if (isWeatherMode)
                size = 2 * ScreenUtils.getMenuItemHeight() / 3;
            else
                size = 1 * ScreenUtils.getMenuItemHeight() / 3;
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(size, size);
            imgParams.setMargins(ScreenUtils.getMenuItemHeight() / 5, 0, 0, 0);
            imgParams.gravity = Gravity.CENTER_VERTICAL;
            iconView.setLayoutParams(imgParams);
            row.addView(iconView);
            TextView menuTitle = new TextView(getContext());
            menuTitle.setText(((MenuItemInfo) items.get(i)).title);
            menuTitle.setTextColor(Color.parseColor(touchFontColor));
            menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
            menuTitle.setEllipsize(TextUtils.TruncateAt.END);
            menuTitle.setSingleLine(true);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(ScreenUtils.getMenuItemHeight() / 5, 0, 0, 0);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            // A weight of 1 lets the title take the width left after the icon, and single-line
            // ellipsizing cuts longer text with an ellipsis.
            textParams.weight = 1.0F;
            menuTitle.setLayoutParams(textParams);
            row.addView(menuTitle);
            // Each row's listener gets this layer and that row's MenuItemInfo, which carries the
            // action and the extra value.
            row.setOnClickListener(new MenuItemClickListener(this, (MenuItemInfo) items.get(i)));
            menuLayout.addView(row);
            // Dividers go only between rows, so n rows get n - 1 dividers when the theme flag is
            // 1.
            if (itemDiv == 1 && i < items.size() - 1) {
                View div = new View(getContext());
                div.setBackgroundColor(Color.parseColor(touchDivColor));
                div.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 1));
                menuLayout.addView(div);
            }
        }

        addView(menuLayout);
        // Grows out of the item's cell centre into the position set above.
        menuLayout.startAnimation(createMenuAnimation(params.leftMargin, params.topMargin, 0));
    }

    /**
     * Children draw first, then the selected item is drawn over them. selectedItem must be set
     * before the layer is drawn at all.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Created once and reused. It turns on anti-aliasing and bitmap filtering for every draw.
        if (drawFilter == null)
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(drawFilter);
        super.dispatchDraw(canvas);
        // draw the selected item on top of the dimmed layer
        Rect clip_rect = new Rect(selectedItem.getBounds());
        selectedItem.drawInParent(canvas, clip_rect, true);
    }

    public AppIconItem getSelectItem() {
        return selectedItem;
    }

    public WidgetContainerCallback getWorkspace() {
        return workspace;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpViews();
    }

    public void setWorkspace(WidgetContainerCallback home) {
        workspace = home;
    }
}
