/*
 * Click handler that empties its FolderLayer's name editor.
 */
package com.obdeLor.phone8.widget;

import android.view.View;

class FolderClearClickListener implements View.OnClickListener {
	final FolderLayer layer;

	FolderClearClickListener(FolderLayer folderLayer) {
		layer = folderLayer;
	}

	@Override
	public void onClick(View view) {
		layer.folderNameEditor.setText("");
	}
}
