/*
 * Click listener that closes the current DialogManager dialog and then starts the login flow, with
 * the held MainActivity as context.
 */
package com.app.wantoutiao.view.main;

import android.view.View;

import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.manager.UserManager;

class LoginClickListener implements View.OnClickListener {
    final MainActivity activity;

    LoginClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(View view) {
        // Dismissal comes before startLogin, so the dialog is already closed when the login flow
        // begins.
        DialogManager.getInstance().dismissDialog();
        UserManager.getInstance().startLogin(this.activity);
    }
}
