/*
 * Runnable that rebinds a closed folder by passing the saved FolderInfo to the workspace's
 * bindFolder; FolderCloseListener posts it after 200 ms.
 */
package com.obdeLor.phone8.widget;

import com.obdeLor.phone8.data.FolderInfo;

class FolderDelayedRefresh implements Runnable {
    final FolderCloseListener listener;
    final FolderInfo folderInfo;

    FolderDelayedRefresh(FolderCloseListener listener, FolderInfo folderInfo) {
        this.listener = listener;
        this.folderInfo = folderInfo;
    }

    @Override
    public void run() {
        this.listener.workspace.bindFolder(this.folderInfo);
    }
}
