/*
 * Shows short or long text toasts through the application context, and a short, centered toast
 * that stacks an icon above white text on a dark translucent box.
 */
package com.app.utils.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wantoutiao.app.AppApplication;

public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(AppApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(AppApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    public static void show(int iconRes, String message) {
        Context context = AppApplication.getInstance();
        // 12 dp of padding converted to px, e.g. 24 px at density 2.
        int pad = DisplayUtils.dip2px(context, 12);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        // ARGB black with alpha 0xcc, so the box is mostly opaque.
        layout.setBackgroundColor(0xcc000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(message);
        layout.addView(text);
        // Building the Toast directly lets setView supply the custom layout, and center gravity
        // with zero offsets places it mid-screen.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
