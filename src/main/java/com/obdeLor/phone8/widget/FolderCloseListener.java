/*
 * Finishes closing an open folder once its close animation ends: hides the folder layer, resets
 * the workspace flags and reconciles the icon that opened it with what is left inside. An empty
 * folder loses its icon. A folder icon gets the new title and picture. A plain app icon is
 * replaced at index by a new folder icon, unless only its own app remains. When the folder is
 * kept, the listener schedules bindFolder after 200 ms via FolderDelayedRefresh and saves the
 * folder in the background. Finally it restores the shaking mode of the active page and bottom bar
 * and clears openFolderIcon.
 */
package com.obdeLor.phone8.widget;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.obdeLor.phone8.data.AppInfo;
import com.obdeLor.phone8.data.FolderInfo;

class FolderCloseListener implements Animation.AnimationListener {
    final WorkSpace workspace;
    /**
     * Page slot where a new folder icon goes when an app icon is turned into a folder.
     */
    final int index;

    FolderCloseListener(WorkSpace workSpace, int index) {
        this.workspace = workSpace;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layer is hidden before the icon is updated and the page reflowed.
        this.workspace.folderLayer.setVisibility(View.INVISIBLE);
        this.workspace.pageContainer.updateItem(this.workspace.openFolderIcon, false);
        // Both flags are cleared before the branches, so the workspace no longer treats a folder
        // as open or animating.
        this.workspace.isInFolder = false;
        this.workspace.isFolderAnimating = false;
        // Folder items keep their existing icon. Only its label, picture and contents are
        // refreshed.
        if (this.workspace.openFolderIcon.isFolder()) {
            // Every item left the folder, so its icon is removed and the page reflowed.
            if (this.workspace.folderLayer.getItemCount() == 0) {
                this.workspace.pageContainer.removeItem(this.workspace.openFolderIcon);
                this.workspace.pageContainer.refreshLayout(true);
            } else {
                FolderInfo folderInfo = this.workspace.folderLayer.getFolderInfo();
                this.workspace.openFolderIcon.setLabel(folderInfo.title);
                this.workspace.openFolderIcon.setIcon(folderInfo.icon);
                int i = 0;
                while (i < folderInfo.items.size()) {
                    i++;
                }
                this.workspace.openFolderIcon.releaseBitmaps();
                // bindFolder runs with this folder 200 ms later on the workspace handler.
                this.workspace.workSpaceHandler.postDelayed(new FolderDelayedRefresh(this, folderInfo), 200L);
                // Saved now: the name typed in the folder is only read as it closes, and edit mode
                // may have ended, and saved the folder with its old name, while it was open.
                this.workspace.addFolderInBackground(folderInfo);
            }
        } else if (this.workspace.folderLayer.getItemCount() == 0) {
            this.workspace.pageContainer.removeItem(this.workspace.openFolderIcon);
            this.workspace.pageContainer.refreshLayout(true);
        } else {
            FolderInfo folderInfo = this.workspace.folderLayer.getFolderInfo();
            AppInfo currentAppInfo = (AppInfo) folderInfo.items.get(0);
            // Only the icon's own app remains: it leaves the folder via folderId -1 and keeps its
            // place.
            if (this.workspace.folderLayer.getItemCount() <= 1 && currentAppInfo == this.workspace.openFolderIcon.getAppInfo()) {
                this.workspace.openFolderIcon.appInfo.folderId = -1L;
                this.workspace.pageContainer.refreshLayout(false);
            } else {
                for (int i = 0; i < folderInfo.items.size(); i++) {
                    Log.e(WorkSpace.TAG, "closeFolder folder item=" + ((AppInfo) folderInfo.items.get(i)).title + ", folderId=" + ((AppInfo) folderInfo.items.get(i)).folderId);
                }
                this.workspace.workSpaceHandler.postDelayed(new FolderDelayedRefresh(this, folderInfo), 200L);
                // A folder icon takes index and the app icon is removed, so the app now shows
                // inside the folder.
                AppIconItem appIconItem = new AppIconItem(this.workspace.getContext(), folderInfo);
                this.workspace.pageContainer.addItem(appIconItem, FolderCloseListener.this.index);
                this.workspace.pageContainer.removeItem(this.workspace.openFolderIcon);
                this.workspace.pageContainer.refreshLayout(false);
                // Saved now: edit mode may have ended, and saved the items, while it was open.
                this.workspace.addFolderInBackground(folderInfo);
            }
        }
        // The page and bottom bar return to whatever shaking mode the workspace is in; a redraw is
        // posted only when not shaking.
        CellPage cellpage = this.workspace.getActivePage();
        if (!this.workspace.isShaking) {
            cellpage.setShakingMode(false);
            this.workspace.bottomBar.setShakingMode(false);
        } else {
            cellpage.setShakingMode(true);
            this.workspace.bottomBar.setShakingMode(true);
        }
        // Cleared last, since every branch above reads it.
        this.workspace.openFolderIcon = null;
        if (!this.workspace.isShaking) {
            cellpage.postInvalidate();
            this.workspace.bottomBar.postInvalidate();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
