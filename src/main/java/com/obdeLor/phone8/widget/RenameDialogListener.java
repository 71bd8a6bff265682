/*
 * Confirm handler for the rename dialog. It writes non-empty input to the selected item's label
 * and to its AppInfo title, saves that AppInfo, and then always hides the menu.
 */
package com.obdeLor.phone8.widget;

import android.content.DialogInterface;
import android.widget.EditText;

import com.obdeLor.phone8.data.AppInfo;

class RenameDialogListener implements DialogInterface.OnClickListener{
	final Touch3DLayer layer;
	final EditText input;

	RenameDialogListener(Touch3DLayer layer, EditText input) {
		this.layer = layer;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Empty input leaves the name unchanged, but the menu still closes.
		if(input.getText().toString() != null && !input.getText().toString().equals("")){
			if(this.layer.selectedItem != null && this.layer.selectedItem.getAppInfo() != null){
				this.layer.selectedItem.setLabel(input.getText().toString());
				AppInfo info = this.layer.selectedItem.getAppInfo();
				if(info != null){
					info.title = input.getText().toString();
					AppInfo.save(this.layer.getContext(), info);
				}
			}
		}
		this.layer.hideMenu();
	}

}
