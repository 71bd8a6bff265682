package com.obdeLor.phone8.widget;

import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;

import java.util.ArrayList;
import java.util.Iterator;

class SaveItemsThread extends Thread {
    final WorkSpace workSpace;

    SaveItemsThread(WorkSpace space) {
        super();
        workSpace = space;
    }

    /**
     * Saves every item on the pages and the bottom bar, then posts message 8 to the workspace
     * handler.
     */
    @Override
    public void run() {
        ArrayList<AppIconItem> itemList = new ArrayList<AppIconItem>();
        itemList.addAll(workSpace.pageContainer.getItemList());
        itemList.addAll(workSpace.bottomBar.getItemList());
        Iterator<AppIconItem> iterator = itemList.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            AppIconItem appIconItem = iterator.next();
            // Shortcut items hold a folder. Each child is tagged with the folder id and has its
            // current page and position stored before saving, and then the folder itself is saved.
            if (appIconItem.isShortcut()) {
                FolderInfo folderInfo = appIconItem.getDesktopItem();
                for (int i = 0; i < folderInfo.items.size(); i++) {
                    AppInfo appInfo = (AppInfo) folderInfo.items.get(i);
                    appInfo.folderId = folderInfo.folderId;
                    appInfo.storedPage = appInfo.page;
                    appInfo.storedPosition = appInfo.position;
                    AppInfo.save(workSpace.getContext(), appInfo);
                }
                folderInfo.originPage = folderInfo.page;
                folderInfo.originPosition = folderInfo.position;
                FolderInfo.save(workSpace.getContext(), folderInfo);
            } else {
                AppInfo appInfo = appIconItem.getAppInfo();
                AppInfo.save(workSpace.getContext(), appInfo);
                appInfo.storedPage = appInfo.page;
                appInfo.storedPosition = appInfo.position;
            }
        } while (true);
        workSpace.workSpaceHandler.sendEmptyMessage(8);
    }
}
