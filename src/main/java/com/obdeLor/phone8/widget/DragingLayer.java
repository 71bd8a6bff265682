package com.obdeLor.phone8.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

/**
 * Draws the item held in edit mode above everything else and moves it with the finger. A drop
 * slides it into its target cell and then hands it back to the workspace's addItem.
 */
public class DragingLayer extends View {
    private static final int DROP_DURATION = 250;
    private static final int RETURN_DURATION = 150;
    WidgetContainerCallback workspace;
    AppIconItem dragItem;
    final Scroller scroller;
    boolean flinging;
    Handler handler = new DragingLayerHandler(this);
    private Rect dragRect;
    private Rect fromRect;
    private Rect toRect;

    public DragingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
    }

    public void setWorkspace(WidgetContainerCallback workspace) {
        this.workspace = workspace;
    }

    public void setDragItem(AppIconItem item) {
        this.dragItem = item;
        this.dragRect = item == null ? null : new Rect(item.getBounds());
        invalidate();
    }

    public void moveBy(int dx, int dy) {
        if (dragItem != null) {
            dragRect.offset(dx, dy);
            dragItem.getTouchBounds().offset(dx, dy);
            invalidate();
        }
    }

    /**
     * Slides the held item to target (where it is, when null); an item that never moved goes back
     * faster. DragingLayerHandler runs the steps and hands the item back at the end.
     */
    public void animateDropTo(Rect target, boolean moved) {
        if (dragItem == null) {
            return;
        }
        fromRect = new Rect(dragRect);
        toRect = target == null ? new Rect(dragRect) : new Rect(target);
        scroller.startScroll(0, 0, 1000, 0, moved ? DROP_DURATION : RETURN_DURATION);
        flinging = true;
        handler.removeMessages(3);
        handler.sendEmptyMessage(3);
    }

    /**
     * Places the item at step/1000 of the way to its target.
     */
    void applyDropStep(int step) {
        float p = step / 1000f;
        Rect rect = new Rect((int) (fromRect.left + (toRect.left - fromRect.left) * p), (int) (fromRect.top + (toRect.top - fromRect.top) * p),
                (int) (fromRect.right + (toRect.right - fromRect.right) * p), (int) (fromRect.bottom + (toRect.bottom - fromRect.bottom) * p));
        dragItem.getTouchBounds().offset(rect.left - dragRect.left, rect.top - dragRect.top);
        dragRect = rect;
    }

    public boolean isAnimating() {
        return flinging;
    }

    /**
     * True until the layer has been laid out; the workspace refreshes tiles only once it has.
     */
    public boolean isEmpty() {
        return getWidth() == 0 || getHeight() == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dragItem != null && dragRect != null) {
            dragItem.drawNormal(canvas, dragRect);
        }
    }
}
