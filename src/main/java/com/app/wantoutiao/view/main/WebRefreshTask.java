/*
 * Delayed task posted by ShareWebViewClient.onPageFinished that hides the activity's loading view,
 * which it reaches through the client's shareWebActivity field.
 */
package com.app.wantoutiao.view.main;

class WebRefreshTask implements Runnable {
    final ShareWebActivity.ShareWebViewClient webViewClient;

    WebRefreshTask(ShareWebActivity.ShareWebViewClient shareWebViewClient) {
        this.webViewClient = shareWebViewClient;
    }

    public void run() {
        this.webViewClient.shareWebActivity.loadView.hide();
    }
}
