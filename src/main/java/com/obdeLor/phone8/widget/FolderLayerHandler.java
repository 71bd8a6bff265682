package com.obdeLor.phone8.widget;

import android.os.Handler;
import android.os.Message;

class FolderLayerHandler extends Handler {
	final FolderLayer layer;

	FolderLayerHandler(FolderLayer folderLayer) {
		layer = folderLayer;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// Message 4 closes the folder and does nothing while workspace is null.
		case 4:
			if (layer.workspace != null) {
				layer.workspace.closeFolder();
				return;
			}
		}
	}
}
