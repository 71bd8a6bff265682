/*
 * Runs the boost widget's two-phase progress animation on the handler's thread, reading and
 * writing fields of the BoostPageView it was built with. Message 1 steps the scroller and lowers
 * progress from startProgress toward zero, and sends message 3 once that scroll ends. Message 2
 * steps a second scroll that raises progress toward endProgress. When that scroll ends, it opens
 * PopBoostActivity with the result text and resets the view. Messages 3 and 4 are counted, and
 * finishBoost runs once two have arrived.
 */
package com.obdeLor.phone8.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.launcher4er.Os11launcher.iphone8plus.R;
import com.obdeLor.phone8.PopBoostActivity;

class BoostScrollHandler extends Handler {
    final BoostPageView boostView;

    BoostScrollHandler(BoostPageView boostPageView) {
        this.boostView = boostPageView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // message.what selects the phase; unknown codes fall through to default and are ignored.
        switch (message.what) {
            case 1:
                if (this.boostView.listener.isEditable()) {
                }
                // Only acts while the scrolling flag is set, so frames still queued after it is
                // cleared do nothing.
                if (this.boostView.scrolling) {
                    if (!this.boostView.scroller.isFinished()) {
                        if (this.boostView.scroller.computeScrollOffset()) {
                            // In edit mode the scroll still advances and reschedules, but progress
                            // and the redraw are skipped.
                            if (!this.boostView.listener.isEditable()) {
                                int currX = this.boostView.scroller.getCurrX();
                                // Maps the scroll position to a falling value: with startProgress
                                // 60 and scrollDistance 100, currX 25 gives 60 - 60 * 25 / 100 =
                                // 45, and currX 100 gives 0.
                                this.boostView.progress = this.boostView.startProgress - ((this.boostView.startProgress * currX) / this.boostView.scrollDistance);
                                this.boostView.needsRedraw = true;
                                this.boostView.parentView.postInvalidate();
                            }
                            // Reschedules itself every frameDelay ms. If computeScrollOffset
                            // returns false, nothing further is sent.
                            this.boostView.handler.sendEmptyMessageDelayed(1, this.boostView.frameDelay);
                        }
                        break;
                    }
                    // Reached only once the scroller has finished; scrolling stays set, and this
                    // message counts toward the two that finishBoost waits for.
                    this.boostView.handler.sendEmptyMessage(3);
                }
                break;
            case 2:
                if (this.boostView.scrolling) {
                    if (!this.boostView.scroller.isFinished()) {
                        if (this.boostView.scroller.computeScrollOffset()) {
                            if (!this.boostView.listener.isEditable()) {
                                int currX = this.boostView.scroller.getCurrX();
                                // Rising value: with endProgress 40 and scrollDistance 100, currX
                                // 50 gives 50 * 40 / 100 = 20, and currX 100 gives 40.
                                this.boostView.progress = currX * this.boostView.endProgress / this.boostView.scrollDistance;
                                this.boostView.needsRedraw = true;
                                this.boostView.parentView.postInvalidate();
                            }
                            this.boostView.handler.sendEmptyMessageDelayed(2, this.boostView.frameDelay);
                        }
                        break;
                    }
                    // Cleared first so any frame message still queued stops at the scrolling
                    // check.
                    this.boostView.scrolling = false;
                    String releasedStr;
                    // Uses the byte count stored by MemoryReleaseThread. Zero or less shows the
                    // "already perfect" text instead.
                    if (this.boostView.releaseInfo.size > 0L) {
                        releasedStr = String.format(this.boostView.context.getResources().getString(R.string.boost_finish), Long.valueOf(this.boostView.releaseInfo.size));
                    } else {
                        releasedStr = this.boostView.context.getResources().getString(R.string.boost_allready_perfect);
                    }
                    Intent intent = new Intent(this.boostView.context, PopBoostActivity.class);
                    intent.putExtra("releasedMen", releasedStr);
                    this.boostView.context.startActivity(intent);
                    // Sets the final value directly, which also covers frames skipped in edit
                    // mode.
                    this.boostView.progress = this.boostView.endProgress;
                    this.boostView.fittedLabel = null;
                    this.boostView.label = this.boostView.context.getResources().getString(R.string.item_boost_title);
                    this.boostView.releaseBitmaps();
                    this.boostView.parentView.postInvalidate();
                }
                break;
            case 3:
            case 4:
                this.boostView.counter++;
                // Two signals are needed in any mix: a 3 then a 4 make counter 1 then 2, which
                // calls finishBoost and resets the count for the next boost.
                if (this.boostView.counter >= 2) {
                    this.boostView.finishBoost();
                    this.boostView.counter = 0;
                }
                break;
            default:
                break;
        }
    }
}
