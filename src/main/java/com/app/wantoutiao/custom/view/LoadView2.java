/*
 * Shows one of four states over its area (loading text, a tappable error page, an empty page with
 * icon and text, or a plain message), or hides itself entirely. Every show method goes through
 * show(), which makes the container visible and exactly one child visible, so states never
 * overlap. Callers set the retry listener once, then switch states as requests start and end.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.wantoutiao.R;

/**
 * 页面加载状态：加载中、错误页（可重试）、空页面、提示信息
 */
public class LoadView2 extends FrameLayout {

    private View loadingPage;
    private TextView loadingText;
    private View errorPage;
    private TextView errorText;
    private View emptyPage;
    private ImageView emptyIcon;
    private TextView emptyText;
    private TextView messageText;

    public LoadView2(Context context) {
        super(context);
        init(context);
    }

    public LoadView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates view_load2 into this layout; every later method reads these eight views, so the
        // layout must contain each id.
        LayoutInflater.from(context).inflate(R.layout.view_load2, this);
        loadingPage = findViewById(R.id.load_loading_page);
        loadingText = (TextView) findViewById(R.id.load_loading_text);
        errorPage = findViewById(R.id.error_page);
        errorText = (TextView) findViewById(R.id.load_error_text);
        emptyPage = findViewById(R.id.load_empty_page);
        emptyIcon = (ImageView) findViewById(R.id.load_empty_icon);
        emptyText = (TextView) findViewById(R.id.load_empty_text);
        messageText = (TextView) findViewById(R.id.load_message);
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        // Only the error page gets the listener, so taps on the loading, empty or message states
        // do nothing here.
        errorPage.setOnClickListener(listener);
    }

    public void showLoading(CharSequence text) {
        show(loadingPage);
        // Null or empty text falls back to the default loading string.
        loadingText.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.loading) : text);
    }

    public void showError() {
        showError(null);
    }

    public void showError(String message) {
        show(errorPage);
        errorText.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.neterror_click) : message);
    }

    /**
     * The error code does not affect the display; only the first message is used, and an empty
     * argument list falls back to the default error text.
     */
    public void showError(int errorCode, String... message) {
        showError(message != null && message.length > 0 ? message[0] : null);
    }

    /** 请求失败，可点击重试 */
    public void showFailure(String message) {
        // Same display as showError(message), so taps on it reach the retry listener.
        showError(message);
    }

    public void showMessage(String message) {
        show(messageText);
        messageText.setText(message);
    }

    public void showEmpty() {
        showEmpty(R.drawable.empty_icon_news, getContext().getString(R.string.load_empty));
    }

    public void showEmpty(int iconRes, String text) {
        show(emptyPage);
        emptyIcon.setImageResource(iconRes);
        emptyText.setText(text);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Identity checks against the four children make exactly one visible, and the container comes
     * back even if hide had set it to GONE.
     */
    private void show(View page) {
        setVisibility(VISIBLE);
        loadingPage.setVisibility(page == loadingPage ? VISIBLE : GONE);
        errorPage.setVisibility(page == errorPage ? VISIBLE : GONE);
        emptyPage.setVisibility(page == emptyPage ? VISIBLE : GONE);
        messageText.setVisibility(page == messageText ? VISIBLE : GONE);
    }
}
