/*
 * Adds a hidden plain view to the top of the activity's decor view, sized to the platform's status
 * bar height dimension. Callers then show it and give it a background to cover that strip.
 */
package com.app.utils.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StatusBarTint {

    private final View tintView;

    public StatusBarTint(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // When the platform dimension is not found, the identifier is 0 and the view gets zero
        // height.
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The resource becomes the view's background, so it may name a color or a drawable.
     */
    public void setStatusBarTintResource(int colorRes) {
        tintView.setBackgroundResource(colorRes);
    }
}
