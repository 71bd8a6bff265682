/*
 * Constant integer ids for string resources, one field per string, laid out like a generated
 * Android R.string class. The values are consecutive in declaration order, each one more than the
 * previous field. They are plain ints with no tie to the text itself, so a value that stops
 * matching the packaged resource table will fetch a different string or fail the lookup at
 * runtime.
 */
package com.obdeLor.phone8;

public final class StringIds {
    public static final int accept = 2131034112;
    /**
     * Fields from here through the wear update text are the Play services enable, install and
     * update entries, each one id apart.
     */
    public static final int common_google_play_services_enable_button = 2131034113;
    public static final int common_google_play_services_enable_text = 2131034114;
    public static final int common_google_play_services_enable_title = 2131034115;
    public static final int common_google_play_services_install_button = 2131034116;
    public static final int common_google_play_services_install_text = 2131034117;
    public static final int common_google_play_services_install_title = 2131034118;
    public static final int common_google_play_services_notification_ticker = 2131034119;
    public static final int common_google_play_services_unknown_issue = 2131034120;
    public static final int common_google_play_services_unsupported_text = 2131034121;
    public static final int common_google_play_services_update_button = 2131034122;
    public static final int common_google_play_services_update_text = 2131034123;
    public static final int common_google_play_services_update_title = 2131034124;
    public static final int common_google_play_services_updating_text = 2131034125;
    public static final int common_google_play_services_wear_update_text = 2131034126;
    public static final int common_open_on_phone = 2131034127;
    public static final int common_signin_button_text = 2131034128;
    public static final int common_signin_button_text_long = 2131034129;
    /**
     * Calendar, debug-menu and picture entries follow in the same numbering, with decline placed
     * alphabetically among them.
     */
    public static final int create_calendar_message = 2131034130;
    public static final int create_calendar_title = 2131034131;
    public static final int debug_menu_ad_information = 2131034132;
    public static final int debug_menu_creative_preview = 2131034133;
    public static final int debug_menu_title = 2131034134;
    public static final int debug_menu_troubleshooting = 2131034135;
    public static final int decline = 2131034136;
    public static final int store_picture_message = 2131034137;
    public static final int store_picture_title = 2131034138;
}
