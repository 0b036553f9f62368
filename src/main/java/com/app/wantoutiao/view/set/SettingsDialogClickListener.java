/*
 * Handles the buttons of the text-size dialog in SetActivity. The positive button maps the checked
 * radio button to a size index from 0 to 4, saves it to preferences, copies it to
 * AppSettings.textSize and updates the label. After any click the dialog is dismissed if it
 * exists.
 */
package com.app.wantoutiao.view.set;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.app.wantoutiao.R;
import com.app.wantoutiao.config.AppSettings;
import com.app.wantoutiao.config.PrefKeys;

class SettingsDialogClickListener implements View.OnClickListener {

    final SetActivity activity;
    final RadioGroup group;

    SettingsDialogClickListener(SetActivity activity, RadioGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_positive: {
                // The default of 0 covers the first option and any unmatched id, such as -1 when
                // no radio button is checked.
                int selectSize = 0;
                switch (group.getCheckedRadioButtonId()) {
                    case android.R.id.button2:
                        selectSize = 1;
                        break;
                    case android.R.id.button3:
                        selectSize = 2;
                        break;
                    case R.id.button4:
                        selectSize = 3;
                        break;
                    case R.id.button5:
                        selectSize = 4;
                        break;
                }
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putInt(PrefKeys.KEY_TEXT_SIZE, selectSize);
                // commit writes the preference synchronously, before the in-memory copy changes.
                editor.commit();
                //保存字号信息到静态变量
                AppSettings.textSize = selectSize;
                // textSizeNames needs at least five entries, because the index can reach 4.
                activity.textSizeValue.setText(activity.textSizeNames[AppSettings.textSize]);
                break;
            }
            case R.id.btn_negative:
                if (activity.textSizeDialog != null) {
                    try {
                        activity.textSizeDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

        // Runs for every click, so the dialog also closes after saving; dismiss failures are only
        // logged.
        if (activity.textSizeDialog != null) {
            try {
                activity.textSizeDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
