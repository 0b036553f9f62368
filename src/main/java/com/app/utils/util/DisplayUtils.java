/*
 * Converts dp to pixels, reports the screen's pixel size from the application's display metrics,
 * and sets a view's layout size with optional equal margins.
 */
package com.app.utils.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.app.wantoutiao.app.AppApplication;

public class DisplayUtils {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds to nearest, e.g. 3 dp at density 1.5 is 4.5 + 0.5,
        // giving 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics metrics() {
        return AppApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static void setViewSize(View view, int width, int height) {
        // A margin of -1 leaves the view's current margins untouched.
        setViewSizeWithMargin(view, -1, width, height);
    }

    /** Sets the view's size in px and, when margin >= 0, the same margin on all four sides. */
    public static void setViewSizeWithMargin(View view, int margin, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no params gets margin-capable ones; existing params that do not support
        // margins keep their type and ignore the margin.
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        if (margin >= 0 && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
        }
        // Setting the params back is what makes the new size take effect.
        view.setLayoutParams(params);
    }
}
