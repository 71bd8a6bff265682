package com.obdeLor.phone8.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FolderEditorActionListener implements TextView.OnEditorActionListener {
	final FolderLayer layer;
	
	FolderEditorActionListener(FolderLayer folderLayer) {
		layer = folderLayer;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean consume = false;
		switch (actionId) {
		// Done closes the folder via message 4 and hides the keyboard; other actions are not
		// consumed.
		case EditorInfo.IME_ACTION_DONE:
			layer.handler.sendEmptyMessage(4);
			layer.hideKeyboard();
			consume = true;
			break;
		}
		return consume;
	}
}
