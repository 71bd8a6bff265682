/*
 * Drives the launcher's settings screen. onCreate loads localized labels, and initViews wires each
 * row to onClick and the two checkboxes to listener objects. Each onResume re-reads outside state
 * and updates checkboxes, rows and badges to match: whether this package is the default home app,
 * whether the notification listener is enabled, whether ads are loaded, and two new-feature
 * preferences. onClick dispatches on view id to other activities, market or browser intents, or an
 * upgrade check.
 */
package com.obdeLor.phone8;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.data.AdManager;
import com.obdeLor.phone8.data.AppDataManager;
import com.obdeLor.phone8.data.TapCounter;
import com.obdeLor.phone8.service.NotificationListenService;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.PrefsUtil;
import com.obdeLor.phone8.utils.DeviceUtils;
import com.obdeLor.phone8.utils.ScreenUtils;
import com.obdeLor.phone8.utils.UpgradeCallback;
import com.obdeLor.phone8.utils.UpgradeChecker;
import com.obdeLor.phone8.widget.GuidingWindow;

public class SettingActivity extends Activity implements View.OnClickListener {
    public static String textColorKey = "text_color";
    public static String iconSizeKey = "icon_size";
    public static String labelSizeKey = "label_size";

    /**
     * Text colour codes. textColorValues lists them in the same order as textColorLabels, so index
     * 0 is white and index 1 is black.
     */
    public static int TEXT_COLOR_WHITE = 0;
    public static int TEXT_COLOR_BLACK = 1;

	/**
	 * Three icon sizes. iconSizeLabels takes its length from this array and is filled in onCreate
	 * at indexes 0 to 2, so adding a size here also needs a label there.
	 */
	int[] iconSizeValues =new int[]{ScreenUtils.SIZE_SMALL, ScreenUtils.SIZE_MIDDLE, ScreenUtils.SIZE_BIG};
	String[] iconSizeLabels = new String[iconSizeValues.length];

    int[] textColorValues = new int[] {TEXT_COLOR_WHITE, TEXT_COLOR_BLACK};
    String[] textColorLabels = new String[2];
	int textColorIndex;

	CheckBox homeCheckBox;
    CheckBox notificationCheckBox;

    ImageView replyBadge;
    private ImageView newFeatureBadge;
    private LinearLayout rateUsLayout;

    /**
     * Remembers the listener state seen at the previous refresh, so a switch from enabled to
     * disabled between two resumes can be detected. It starts false, so a listener that is already
     * off at the first refresh triggers no clearing.
     */
    boolean notificationWasEnabled = false;
    /**
     * Each flag is false only while a refresh method sets its checkbox in code, and true the rest
     * of the time. Its value therefore shows whether a checked change came from those refreshes.
     */
    boolean homeCheckByUser = false;
    boolean notificationCheckByUser = false;
    Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_seting_layout);
        Log.d("Activity",getClass().getName().toString());

		// The label arrays are already sized by the field initializers (2 and 3 entries); they are
		// filled here before initViews runs.
		textColorLabels[0] = getString(R.string.setting_text_color_white);
		textColorLabels[1] = getString(R.string.setting_text_color_black);

		iconSizeLabels[0] = getString(R.string.setting_size_small);
		iconSizeLabels[1] = getString(R.string.setting_size_middle);
		iconSizeLabels[2] = getString(R.string.setting_size_big);

		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		findViewById(R.id.hide_app).setOnClickListener(this);

		findViewById(R.id.display_settings).setOnClickListener(this);

        // Kept as a field because its visibility is changed after lookup.
        rateUsLayout = (LinearLayout) findViewById(R.id.rate_us);
        rateUsLayout.setOnClickListener(this);

		findViewById(R.id.feedback_us).setOnClickListener(this);

		findViewById(R.id.check_update).setOnClickListener(this);

		findViewById(R.id.goto_forum).setOnClickListener(this);

		findViewById(R.id.weather_loaction).setOnClickListener(this);
        findViewById(R.id.facebook_icon).setOnClickListener(this);
        findViewById(R.id.twitter_icon).setOnClickListener(this);
        findViewById(R.id.google_plus_icon).setOnClickListener(this);

		homeCheckBox = (CheckBox) findViewById(R.id.set_home_checkbox);
        homeCheckBox.setOnCheckedChangeListener(homeCheckListener);
        notificationCheckBox = (CheckBox) findViewById(R.id.set_notification_checkbox);
        notificationCheckBox.setOnCheckedChangeListener(notificationCheckListener);

        replyBadge = (ImageView) findViewById(R.id.new_reply);
        TextView currentVersion = (TextView)findViewById(R.id.current_version);
        currentVersion.setText(PrefsUtil.getAppVersionName(this));
        newFeatureBadge = (ImageView) findViewById(R.id.new_feature_display);
        // The rate row is only ever made visible here, never hidden, so when the preference is
        // false it keeps whatever visibility the layout gives it.
        if (PrefsUtil.getBoolean(this, "SHOW_RATE_SETTING", false)) {
            rateUsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
	public void onResume() {
		super.onResume();
        ActivityTracker.onActivityResumed(this);
        GuidingWindow.hide();
		// Both states are re-read on every resume, because openHomeSettings and
		// openNotificationSettings send the user to system screens where either state can change
		// before returning here.
		refreshHomeState();
        refreshNotificationState();
        // The badge follows AdManager.loaded as read at each resume; it does not update while the
        // screen stays in front.
        if (AdManager.loaded) {
            replyBadge.setVisibility(View.VISIBLE);
        } else {
            replyBadge.setVisibility(View.GONE);
        }

        // Both preferences default to true, so the badge shows until both have been stored as
        // false. For example, one stored false and the other never written still shows it.
        if (PrefsUtil.getBoolean(this, DisplaySettingsActivity.PREF_TEXT_COLOR_NEW_FEATURE, true) || PrefsUtil.getBoolean(this, DisplaySettingsActivity.PREF_EFFECT_NEW_FEATURE, true)) {
            newFeatureBadge.setVisibility(View.VISIBLE);
        } else {
            newFeatureBadge.setVisibility(View.GONE);
        }
	}

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onActivityPaused(this);
    }

	private void refreshHomeState() {
        // Without the system chooser component the home row is hidden and the checkbox is left
        // untouched, since openHomeSettings targets that component.
        if (!isResolverAvailable()) {
            findViewById(R.id.set_home_frame).setVisibility(View.GONE);
            return;
        }
        homeCheckByUser = false;
        String homeApp = PrefsUtil.getDefaultLauncherPackage(this);

		// already the default launcher
		if (getPackageName().equals(homeApp)){
            homeCheckBox.setChecked(true);
            // The checkbox is still set true before the row is hidden, so its state matches even
            // though it cannot be seen.
            findViewById(R.id.set_home_frame).setVisibility(View.GONE);
		} else {
            findViewById(R.id.set_home_frame).setVisibility(View.VISIBLE);
            homeCheckBox.setChecked(false);
		}
        homeCheckByUser = true;
	}

    private void refreshNotificationState() {
        // Notification listener access exists from API 18. On older releases the row is hidden and
        // neither flag changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            notificationCheckByUser = false;
            if (NotificationListenService.isEnabled(this)) {
                notificationWasEnabled = true;
                notificationCheckBox.setChecked(true);
            } else {
                // 如果之前是允许，就是用户从配置界面关闭了，清牌和广播
                if (notificationWasEnabled) {
                    // Example: resume 1 finds the listener enabled and sets the flag true. The
                    // user turns it off in settings, and resume 2 sees it disabled with the flag
                    // true, so counts are cleared and the refresh broadcast is sent once. Resume 3
                    // sees the flag false and repeats nothing.
                    TapCounter.getInstance().clearAll();
                    sendBroadcast(new Intent(NotificationListenService.ACTION_REFRESH));
                }
                notificationWasEnabled = false;
                notificationCheckBox.setChecked(false);
            }
            notificationCheckByUser = true;
        } else {
            findViewById(R.id.notification_setting).setVisibility(View.GONE);
        }
    }

    final void openNotificationSettings() {
        // The action is given as a literal string. FLAG_ACTIVITY_NEW_TASK starts the system screen
        // in its own task.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private boolean isResolverAvailable() {
        PackageManager pm = getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        // The intent names one explicit component, so the result reflects only whether that system
        // chooser exists on this device.
        homeIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        ResolveInfo ri = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY); 
        return ri != null;
    }

    final void openHomeSettings() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        homeIntent.addCategory(Intent.CATEGORY_HOME);  
        homeIntent.setComponent(new ComponentName("android",
                "com.android.internal.app.ResolverActivity"));
        startActivity(homeIntent);   
        // This check runs after the system chooser has already been started, so below API 21, on
        // devices not reported as legacy, both are started and the app's own chooser ends up on
        // top.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !DeviceUtils.isLegacyDevice()) {
            // fall back to the app's own chooser
            startActivity(new Intent(this, ResolverActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Views registered in initViews without a branch here do nothing.
        int id = v.getId();
        if (id == R.id.display_settings) {
            startActivity(new Intent(this, DisplaySettingsActivity.class));
        } else if (id == R.id.rate_us) {
            AdClickTracker.recordEvent("SETTING_RATE");
            // With the market app installed, the details page for this package opens directly in
            // it. Otherwise a fixed web page opens in whatever handles the link.
            boolean hasMarketApp = AppDataManager.getInstance().isAppInstalled(ApiUrls.MARKET_PACKAGE);
            if (hasMarketApp) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage(ApiUrls.MARKET_PACKAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.example.launcher");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else if (id == R.id.feedback_us) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (id == R.id.check_update) {
            AdClickTracker.recordEvent("SETTING_CHECK_UPDATE");
            // The result arrives asynchronously through updateListener, which is built with this
            // activity.
            UpgradeChecker.getInstance().checkUpgrade(this, updateListener);
        } else if (id == R.id.hide_app) {
            startActivity(new Intent(this, HideAppActivity.class));
        } else if (id == R.id.weather_loaction) {
            startActivity(new Intent(this, SettingWeatherActivity.class));
        } else if (id == R.id.goto_forum) {
            // The tap is recorded only after the intent is built, but before it is started.
            Uri uri = Uri.parse(ApiUrls.getForumUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            AdClickTracker.recordEvent("SETTING_CLUB");
            startActivity(intent);
        } else if (id == R.id.facebook_icon) {
            // The three link icons follow the same pattern, each with its own URL from ApiUrls and
            // no tracking event.
            Uri uri = Uri.parse(ApiUrls.getFirstLinkUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (id == R.id.twitter_icon) {
            Uri uri = Uri.parse(ApiUrls.getSecondLinkUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (id == R.id.google_plus_icon) {
            Uri uri = Uri.parse(ApiUrls.getThirdLinkUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
	  }

    /**
     * Field initializers run during construction, before onCreate, so these listeners already
     * exist when initViews attaches them, even though they are declared last.
     */
    CompoundButton.OnCheckedChangeListener homeCheckListener = new HomeCheckListener(this);

    CompoundButton.OnCheckedChangeListener notificationCheckListener = new NotificationCheckListener(this);

	UpgradeCallback updateListener = new UpdateCheckListener(this);

	OnItemSelectListener selectionListener = new WhiteBlackTextColorSelectListener(this);
}
