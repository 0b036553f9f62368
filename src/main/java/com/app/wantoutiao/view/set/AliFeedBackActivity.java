/*
 * Feedback screen: the send button trims the text and, if it is empty, refuses it with a toast;
 * otherwise it hands the text to FeedbackService.send. When the service answers, its message is
 * toasted and the screen closes.
 */
package com.app.wantoutiao.view.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.BaseActivity;
import com.app.wantoutiao.custom.components.BaseClickListener;

import feedback.FeedbackService;

/**
 * 意见反馈
 */
public class AliFeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPageLayout(R.layout.activity_feedback);
        setPageTitle(getString(R.string.user_feedback));
        final EditText textEdit = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_send).setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                // After trim, input made only of whitespace counts as empty.
                String text = textEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show("请输入反馈内容");
                    return;
                }
                FeedbackService.send(text, new FeedbackService.Callback() {
                    @Override
                    public void onAnswer(String message) {
                        ToastUtil.show(message);
                        // The screen closes on any answer, whatever the message says.
                        finish();
                    }
                });
            }
        });
    }
}
