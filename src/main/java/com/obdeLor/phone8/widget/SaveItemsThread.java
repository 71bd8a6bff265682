/*
 * Background thread that saves every home-screen item. It gathers the page container's items and
 * the bottom bar's items into one list. Folders are saved with their children through
 * SaveFolderThread.saveFolder, and plain apps through AppInfo.save.
 */
package com.obdeLor.phone8.widget;

import com.obdeLor.phone8.data.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

class SaveItemsThread extends Thread {
    final WorkSpace workSpace;

    SaveItemsThread(WorkSpace space) {
        super();
        workSpace = space;
    }

    @Override
    public void run() {
        ArrayList<AppIconItem> itemList = new ArrayList<AppIconItem>();
        // The items are copied into a fresh list before iterating, page items first and then
        // bottom-bar items.
        itemList.addAll(workSpace.pageContainer.getItemList());
        itemList.addAll(workSpace.bottomBar.getItemList());
        Iterator<AppIconItem> iterator = itemList.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            AppIconItem appIconItem = iterator.next();
            // Folder items hold a FolderInfo, saved with its children.
            if (appIconItem.isFolder()) {
                SaveFolderThread.saveFolder(workSpace.getContext(), appIconItem.getFolderInfo());
            } else {
                AppInfo appInfo = appIconItem.getAppInfo();
                AppInfo.save(workSpace.getContext(), appInfo);
                appInfo.storedPage = appInfo.page;
                appInfo.storedPosition = appInfo.position;
            }
        } while (true);
        // Runs after the loop, once every save call has returned; WorkSpaceHandler clears the
        // application ready flag on code 8.
        workSpace.workSpaceHandler.sendEmptyMessage(8);
    }
}
