/*
 * Handles a tap on one menu entry. It dispatches on the entry's MenuAction to a Touch3DLayer
 * method or to an intent, then hides the menu, records an event and reports the click. The
 * app-detail branch and the final report both read layer.selectedItem, so it must be set while the
 * menu is open.
 */
package com.obdeLor.phone8.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.FeedBackActivity;
import com.obdeLor.phone8.HideAppActivity;
import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.data.AppDataManager;
import com.obdeLor.phone8.data.ThemeManager;
import com.obdeLor.phone8.utils.AdClickTracker;
import com.obdeLor.phone8.utils.ApiUrls;
import com.obdeLor.phone8.utils.AppDirectories;

import java.io.File;

class MenuItemClickListener implements View.OnClickListener{
	final Touch3DLayer layer;
	private MenuItemInfo item;

	public MenuItemClickListener(Touch3DLayer touch3DLayer, MenuItemInfo info){
		this.layer = touch3DLayer;
		this.item = info;
	}

	@Override
	public void onClick(View view) {
		// A null item does nothing at all, not even hiding the menu.
		if(this.item != null){
			if(this.item.action == MenuAction.app_detail){
				this.layer.openAppDetails(this.layer.selectedItem.getAppInfo().packageName);
			}else if(this.item.action == MenuAction.change_name){
				this.layer.showChangeNameDialog();

			}else if(this.item.action == MenuAction.using_time){


			}else if(this.item.action == MenuAction.set_alarm){
				this.layer.openAlarmSetting();
			}else if(this.item.action == MenuAction.add_calender_event){
				this.layer.addCalendarEvent();
			}else if(this.item.action == MenuAction.send_sms){
				// Composing a new message passes null, while the message-list entry passes its
				// stored data.
				this.layer.sendSms(null);
			}else if(this.item.action == MenuAction.sms_list){
				this.layer.sendSms(this.item.data);
			}else if(this.item.action == MenuAction.contact_record){
				// This entry dials the number held in its title, while a contact entry dials its
				// data. ACTION_CALL places the call directly, which needs the CALL_PHONE
				// permission.
				Uri uri = Uri.parse("tel:" + item.title);
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				this.layer.getContext().startActivity(it);
			}else if(this.item.action == MenuAction.contacter){
				Uri uri = Uri.parse("tel:" + item.data);
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				this.layer.getContext().startActivity(it);
			}else if(this.item.action == MenuAction.set_default_app){
				this.layer.openHomeChooser();
			}else if(this.item.action == MenuAction.set_hide_app){
				Intent intent = new Intent(this.layer.getContext(), HideAppActivity.class);
				this.layer.getContext().startActivity(intent);
			}else if(this.item.action == MenuAction.focus_us){
				this.layer.showFocusDialog();
			}else if(this.item.action == MenuAction.praise_us){
				AdClickTracker.recordEvent("SETTING_RATE");

				// If the market app is installed, this app's own details page opens in it.
				// Otherwise a fixed web page opens in whatever handles ACTION_VIEW.
				boolean isInstall = AppDataManager.getInstance().isAppInstalled(ApiUrls.MARKET_PACKAGE);
				if(isInstall){
					Uri uri = Uri.parse("market://details?id=" + this.layer.getContext().getPackageName());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.setPackage(ApiUrls.MARKET_PACKAGE);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.layer.getContext().startActivity(it);
				}else{
					Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + "com.appvv.halolauncher");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.layer.getContext().startActivity(intent);

				}
			}else if(this.item.action == MenuAction.set_theme){
				// A theme entry without data returns early, so the menu stays open and no click is
				// reported.
				if(this.item.data == null)
					return;
				// For example, data "blue" gives tempDir + "/blue.theme". The theme is installed
				// from that file and then applied under the same name.
				String path = AppDirectories.getTempDir() + File.separator + this.item.data + ".theme";
				ThemeManager.getInstance().installTheme(path, this.item.data);
				if(ThemeManager.getInstance().applyTheme(LaucherApplication.getInstance(), this.item.data)){
					Toast.makeText(this.layer.getContext(),R.string.set_theme_success,Toast.LENGTH_SHORT).show();
					AdClickTracker.recordEvent("THEME_USE");
				}else{
					Toast.makeText(this.layer.getContext(),R.string.loading,Toast.LENGTH_LONG).show();
				}
			}else if(this.item.action == MenuAction.feedback){
				this.layer.getContext().startActivity(new Intent(this.layer.getContext(), FeedBackActivity.class));
			}
			//hide menu
			this.layer.hideMenu();

			// Actions with no branch above, such as weather_forcast or google_play, still reach
			// here, so they hide the menu and are reported.
			AdClickTracker.recordEvent("3D_TOUCH_CLICK");
			this.layer.reportMenuClick(this.layer.selectedItem.getAppInfo().packageName, item.action.name());
		}

	}
}
