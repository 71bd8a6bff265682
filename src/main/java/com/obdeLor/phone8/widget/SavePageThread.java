package com.obdeLor.phone8.widget;

import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;

/**
 * Saves one folder off the thread that starts it.
 */
class SavePageThread extends Thread {
    final FolderInfo folderInfo;
    final WorkSpace workSpace;

    SavePageThread(WorkSpace space, FolderInfo folderInfo1) {
        super();
        workSpace = space;
        folderInfo = folderInfo1;
    }

    /**
     * Its apps are saved with its id first: the loader puts them back in it by that id.
     */
    @Override
    public void run() {
        for (Object item : folderInfo.items) {
            ((AppInfo) item).folderId = folderInfo.folderId;
            AppInfo.save(workSpace.getContext(), (AppInfo) item);
        }
        FolderInfo.save(workSpace.getContext(), folderInfo);
    }
}
