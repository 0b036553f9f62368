/*
 * Keeps at most one dialog on screen through one shared instance: each show call first dismisses
 * whatever dialog it holds, then stores and shows the new one. showProgress gives a spinner with a
 * message, showDialog a custom layout whose root view is returned so the caller can wire clicks,
 * and dismissDialog closes whichever is open.
 */
package com.app.wantoutiao.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.Window;

/**
 * 同一时间只显示一个对话框
 */
public class DialogManager {

    private static DialogManager instance;
    private Dialog dialog;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void showProgress(Activity activity, String message) {
        // The old dialog is dismissed before the finishing check, so a call for a closing page
        // still clears it and shows nothing new.
        dismissDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        dialog = progressDialog;
        progressDialog.show();
    }

    /** 显示指定布局的对话框，返回其根视图以便设置点击事件 */
    public View showDialog(Activity activity, int layoutId) {
        dismissDialog();
        View view = activity.getLayoutInflater().inflate(layoutId, null);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        return view;
    }

    public void dismissDialog() {
        if (dialog != null) {
            // Dismissal errors are printed and swallowed, and the reference is cleared either way
            // so the next show starts clean.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
