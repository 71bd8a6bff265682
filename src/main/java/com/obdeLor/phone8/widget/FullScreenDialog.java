/*
 * Dialog sized to the content view of the activity passed as context. The context must therefore
 * be an Activity whose content has already been laid out, or the size is zero. On API levels above
 * 18, the status and navigation bars are made translucent.
 */
package com.obdeLor.phone8.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {
	public FullScreenDialog(Context context, View view, int theme) {
		super(context, theme);
		setContentView(view);
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		View contentView = ((Activity) context).getWindow().findViewById( Window.ID_ANDROID_CONTENT );
		attr.height=contentView.getHeight();
		attr.width=contentView.getWidth();
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		getWindow().setAttributes(attr);
	}
}
