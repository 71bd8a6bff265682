package com.obdeLor.phone8.widget;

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

    @Override
    public void run() {
        FolderInfo.save(workSpace.getContext(), folderInfo);
    }
}
