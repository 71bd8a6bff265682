package com.obdeLor.phone8.widget;

/**
 * Each click passes name() to reportMenuClick, so renaming a constant changes that value.
 */
enum MenuAction {
	app_detail,			// 应用详情
	change_name,		// 修改名称
	using_time,			// 使用时间段
	weather_forcast,	// 天气预报
	set_alarm,			// 设置闹钟
	add_calender_event,	// 日历事件
	calender_event_list,// 日历事件列表
	send_sms,			// 发送短信
	sms_list,			// 短信列表
	contact_record,		// 联系人拨号
	set_default_launcher,// 设置默认launcher
	google_play,		// 跳转到google play
	contacter,			// 联系人
	set_default_app,	// 设置默认应用
	set_hide_app,		// 设置隐藏应用
	focus_us,			// 关注我们
	praise_us,			// 好评
	set_theme,
	feedback			// 意见反馈
}
