/*
 * Central message handler for the workspace, switching on message.what. Code 2 leaves shaking mode
 * on all three layers and reloads. Code 3 enters shaking mode, and code 4 turns pages while a held
 * item touches a screen edge. Code 5 blinks a hover target and then opens a folder on it, code 6
 * drives the shaking frames, and code 7 refreshes the boost, calendar and clock tiles. Code 8
 * clears the application ready flag after SaveItemsThread finishes. Codes 5, 6 and 7 re-post
 * themselves after first removing any queued copies, so only one chain of each runs.
 */
package com.obdeLor.phone8.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdeLor.phone8.LaucherApplication;

class WorkSpaceHandler extends Handler {
    final WorkSpace workSpace;

    WorkSpaceHandler(WorkSpace space) {
        super();
        workSpace = space;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 2:
                workSpace.pageContainer.setShakingMode(false);
                workSpace.bottomBar.setShakingMode(false);
                workSpace.folderLayer.setShakingMode(false);
                workSpace.reloadAsync();
                break;

            case 3:
                // Acts only if the touch has not moved and an item is selected; otherwise the
                // message is dropped.
                if (!workSpace.hasMoved && workSpace.selectedItem != null) {
                    workSpace.startShaking();
                    workSpace.dragingLayer.invalidate();
                    workSpace.enterShakingMode();
                }
                break;

            case 4:
                Log.e(WorkSpace.TAG, "handleMessage  MSG_CHECK_CHANGE_PAGE");
                // The edge test uses the held item's touch bounds: a left edge at or below 0
                // scrolls left, and a right edge at or past the workspace width scrolls right.
                // While a folder is open, the folder's own page container scrolls instead.
                if (workSpace.heldItem != null) {
                    if (workSpace.heldItem.getTouchBounds().left <= 0) {
                        CellPage cellpage = workSpace
                                .getActivePage();
                        cellpage.setActive(true);
                        // A pending drop item is added to the page being left, before the scroll.
                        if (workSpace.pendingDropItem != null) {
                            cellpage.addItem(workSpace.pendingDropItem);
                            workSpace.pendingDropItem = null;
                        }
                        if (workSpace.isInFolder) {
                            workSpace.folderLayer.pageContainer.scrollLeft();
                        } else {
                            workSpace.pageContainer.scrollLeft();
                        }
                    } else if (workSpace.heldItem.getTouchBounds().right >= workSpace.getWidth()) {
                        CellPage cellpage = workSpace
                                .getActivePage();
                        cellpage.setActive(true);
                        if (workSpace.pendingDropItem != null) {
                            cellpage.addItem(workSpace.pendingDropItem);
                            workSpace.pendingDropItem = null;
                        }
                        if (workSpace.isInFolder) {
                            workSpace.folderLayer.pageContainer.scrollRight();
                        } else {
                            workSpace.pageContainer.scrollRight();
                        }
                    }

                    // A pressed hover target is cancelled whether or not a scroll happened. Its
                    // queued blink (code 5) is removed, and the pressed and highlight states are
                    // cleared.
                    if (workSpace.hoverItem != null && workSpace.hoverItem.isPressed()) {
                        workSpace.workSpaceHandler.removeMessages(5);
                        workSpace.isDropPending = false;
                        workSpace.hoverItem.setPressed(false);
                        workSpace.heldItem.setHighlighted(false);
                    }
                    workSpace.canChangePage = true;
                }
                break;

            // Toggles hover focus on each tick to make it blink, re-posting itself every
            // hoverDelay ms until dropCounter reaches hoverThreshold. A folder is then opened on
            // the hovered item and the pending-drop state is cleared.
            case 5:
                if (workSpace.hoverItem == null) {
                    break;
                }

                boolean isFocused = workSpace.hoverItem.isFocused();
                workSpace.hoverItem.setFocused(!isFocused);
                workSpace.dropCounter = workSpace.dropCounter + 1;
                workSpace.isDropPending = true;
                // The counter goes up before the comparison. So if dropCounter starts at 0 and the
                // threshold is 3, the folder opens on the third tick.
                workSpace.workSpaceHandler.removeMessages(5);
                if (workSpace.dropCounter < workSpace.hoverThreshold) {
                    workSpace.workSpaceHandler.sendEmptyMessageDelayed(5,
                            workSpace.hoverDelay);
                    break;
                }

                workSpace.openFolder(workSpace.hoverItem);
                workSpace.hoverItem.setPressed(false);
                if (workSpace.heldItem != null) {
                    workSpace.heldItem.setHighlighted(false);
                }
                workSpace.isDropPending = false;
                break;

            case 6:
                // Clearing queued frames first keeps two frame chains from running at once after a
                // repeated send.
                workSpace.workSpaceHandler.removeMessages(6);
                if (workSpace.isInFolder) {
                    workSpace.folderLayer.refresh();
                } else {
                    workSpace.pageContainer.updateFrame();
                    // Outside a folder, searchPageOffset goes up by one on each frame.
                    workSpace.searchPageOffset += 1;
                    workSpace.bottomBar.updateFrame();
                }
                if (workSpace.isShaking) {
                    // Every 25 ms, about 40 frames a second, for as long as isShaking holds.
                    workSpace.workSpaceHandler.sendEmptyMessageDelayed(6, 25L);
                }
                break;

            // The boost, calendar and clock tiles are refreshed only while idle: not shaking, no
            // folder animating, no held item, and a laid-out dragging layer. It re-posts itself
            // every 5 s either way.
            case 7:
                if (!workSpace.isShaking && !workSpace.dragingLayer.isEmpty() && !workSpace.isItemHeld
                        && !workSpace.isFolderAnimating) {
                    if (workSpace.boostItem != null) {
                        workSpace.boostItem.startReset();
                    }

                    if (workSpace.calendarItem != null) {
                        workSpace.calendarItem.refreshDate();
                    }

                    if (workSpace.clockItem != null) {
                        workSpace.clockItem.updateTime();
                    }
                }
                workSpace.workSpaceHandler.removeMessages(7);
                workSpace.workSpaceHandler.sendEmptyMessageDelayed(7, 5000L);

                break;
            case 8:
                // Clears the flag only when it is set.
                if (LaucherApplication.getInstance().getReady()) {
                    LaucherApplication.getInstance().setReady(false);
                }
                break;
        }

    }
}
