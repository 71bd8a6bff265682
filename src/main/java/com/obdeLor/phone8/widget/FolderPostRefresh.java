package com.obdeLor.phone8.widget;

import com.obdeLor.phone8.data.FolderInfo;

/**
 * Posted with a 200 ms delay by FolderCloseListener after the icon swap. It rebinds the folder's
 * contents.
 */
class FolderPostRefresh implements Runnable {
    final FolderCloseListener listener;
    final FolderInfo folderInfo;

    FolderPostRefresh(FolderCloseListener listener, FolderInfo folderInfo) {
        this.listener = listener;
        this.folderInfo = folderInfo;
    }

    @Override
    public void run() {
        this.listener.workspace.bindFolder(this.folderInfo);
    }
}
