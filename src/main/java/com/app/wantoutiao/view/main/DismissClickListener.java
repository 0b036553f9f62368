/*
 * Click listener that closes the dialog currently held by the DialogManager singleton, whatever
 * view was clicked.
 */
package com.app.wantoutiao.view.main;

import android.view.View;

import com.app.wantoutiao.common.DialogManager;

class DismissClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onClick(View view) {
        DialogManager.getInstance().dismissDialog();
    }
}
