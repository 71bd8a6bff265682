package com.obdeLor.phone8.widget;

import android.content.Context;

import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;

/**
 * Saves one folder off the thread that starts it.
 */
class SaveFolderThread extends Thread {
    final FolderInfo folderInfo;
    final WorkSpace workSpace;

    SaveFolderThread(WorkSpace space, FolderInfo folderInfo) {
        super();
        workSpace = space;
        this.folderInfo = folderInfo;
    }

    @Override
    public void run() {
        saveFolder(workSpace.getContext(), folderInfo);
    }

    /**
     * Each child is tagged with the folder id, which the loader puts it back in the folder by, and
     * has its current page and position stored before saving; then the folder itself is saved.
     */
    static void saveFolder(Context context, FolderInfo folderInfo) {
        for (int i = 0; i < folderInfo.items.size(); i++) {
            AppInfo appInfo = (AppInfo) folderInfo.items.get(i);
            appInfo.folderId = folderInfo.folderId;
            appInfo.storedPage = appInfo.page;
            appInfo.storedPosition = appInfo.position;
            AppInfo.save(context, appInfo);
        }
        folderInfo.originPage = folderInfo.page;
        folderInfo.originPosition = folderInfo.position;
        FolderInfo.save(context, folderInfo);
    }
}
