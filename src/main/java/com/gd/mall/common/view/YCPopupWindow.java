/*
 * Extends PopupWindow so that it refuses to show when the parent or anchor view has no window
 * token. show places the popup at the top-left of an activity's decor view. On API 24 and up, a
 * drop-down whose height is not wrap-content is resized to fill the space below its anchor before
 * it is shown.
 */
package com.gd.mall.common.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

public class YCPopupWindow extends PopupWindow {

    public YCPopupWindow() {
        // Without arguments the popup has no content and a size of 0 by 0. Every constructor
        // without the flag passes focusable as false.
        this(null,0, 0);
    }

    public YCPopupWindow(View contentView) {
        this(contentView, 0, 0);
    }

    public YCPopupWindow(int width, int height) {
        this(null, width, height);
    }

    public YCPopupWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }

    public YCPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void show(Activity activity){
        Window window = activity.getWindow();

        // An activity without a window gets no popup.
        if (window == null) {
            return;
        }

        showAtLocation(window.getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A view has a window token only while it is attached to a window. Without one, nothing is
        // shown.
        if (parent.getWindowToken() == null) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (anchor.getWindowToken() == null) {
            return;
        }

        // The check covers match-parent as well as fixed heights, so any height other than
        // wrap-content is replaced here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);

            DisplayMetrics metrics = new DisplayMetrics();
            anchor.getDisplay().getRealMetrics(metrics);
            // For example, with a 2400 px screen, an anchor bottom of 600 and a yoff of 20, the
            // height becomes 1780.
            int height = metrics.heightPixels - rect.bottom - yoff;
            setHeight(height);
        }

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
