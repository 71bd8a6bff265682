/*
 * Shows one full-screen, translucent system-alert overlay that highlights two screen rectangles
 * through a GuidingLayer, and removes it again. All state is static and shared. show initialises
 * the application context and WindowManager, stores title and message, lays out both rectangles,
 * then adds the overlay. The showing flag makes a repeated show, or a hide with no overlay, do
 * nothing.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.obdeLor.phone8.LaucherApplication;
import com.obdeLor.phone8.service.GuidingService;

public class GuidingWindow {
    private static GuidingLayer guideView;
    static Context context;
    static String message;
    static boolean showing;
    static String title;
    static WindowManager windowManager;

    /**
     * Reads the platform status_bar_height dimension; getIdentifier returns 0 when it is absent,
     * which gives a height of 0. context must already be set, and ensureInitialized sets it inside
     * show.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static void layoutGuide(int topRectLeft, int topRectTop, int topRectWidth, int topRectHeight, int bottomRectLeft, int bottomRectTop, int bottomRectWidth, int bottomRectHeight) {
        // The layer is created once and reused for later shows.
        if (guideView == null) {
            guideView = new GuidingLayer(context);
        }
        // Only the top edges are shifted up by the status bar height; GuidingLayer reads the last
        // two numbers of each rectangle as its width and height.
        int statusBarHeight = getStatusBarHeight();
        // Example: with a 72 px status bar, a rectangle whose top is 300 is passed on with a top
        // of 228.
        guideView.showStep1(topRectLeft, topRectTop - statusBarHeight, topRectWidth, topRectHeight);
        guideView.showStep2(bottomRectLeft, bottomRectTop - statusBarHeight, bottomRectWidth, bottomRectHeight);
    }

    public static void show(String title, int topRectLeft, int topRectTop, int topRectWidth, int topRectHeight, String message, int bottomRectLeft, int bottomRectTop, int bottomRectWidth, int bottomRectHeight) {
        if (!showing) {
            ensureInitialized();
            GuidingWindow.title = title;
            GuidingWindow.message = message;
            layoutGuide(topRectLeft, topRectTop, topRectWidth, topRectHeight, bottomRectLeft, bottomRectTop, bottomRectWidth, bottomRectHeight);
            addWindowView();
        }
    }

    public static void hide() {
        // Removal happens only while showing, so a second hide, or a hide before any show, does
        // nothing.
        if (showing && guideView != null) {
            guideView.hideSteps();
            windowManager.removeView(guideView);
            showing = false;
        }
    }

    public static boolean isShowing() {
        return showing;
    }

    /**
     * Uses the application instance as the context, so the service can be started without
     * ensureInitialized or a shown overlay.
     */
    public static void startGuidingService() {
        Context cxt = LaucherApplication.getInstance();
        Intent i = new Intent();
        i.setClass(cxt, GuidingService.class);
        cxt.startService(i);
    }

    private static void ensureInitialized() {
        if (context == null) {
            context = LaucherApplication.getInstance();
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    private static void addWindowView() {
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        // The flags make the full-screen translucent overlay non-focusable, non-touch-modal and
        // non-touchable, so touches pass through to the windows below.
        windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        windowParams.flags = 0;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // showing becomes true only after addView has returned.
        if (guideView != null) {
            windowManager.addView(guideView, windowParams);
            guideView.setFocusableInTouchMode(false);
            showing = true;
        }
    }
}
