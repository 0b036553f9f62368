/*
 * Hands text and optional images to other apps through the system send intents. The three share
 * overloads fill in defaults and call send. send builds the intent and either targets a fixed
 * package for the given media constant or, with no constant, shows the system chooser.
 */
package com.app.wantoutiao.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.config.ApiConstants;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;

/**
 * 用系统分享(ACTION_SEND / ACTION_SEND_MULTIPLE)把内容交给分享平台的应用
 */
public class ShareHelper {

    public static final String DEFAULT_URL = ApiConstants.shareMasterUrl;

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** 分享链接，由用户选择应用 */
    public void share(String title, String summary, String url, UMShareListener listener) {
        // With no target media the chooser opens; the text is the summary, a space, then the url.
        send(null, title, summary + " " + url, null, listener);
    }

    /** 分享到微信，带一张图片（可为空） */
    public void share(String title, String summary, String imagePath) {
        ArrayList<File> files = new ArrayList<>();
        if (!TextUtils.isEmpty(imagePath)) {
            files.add(new File(imagePath));
        }
        share(title, summary, files);
    }

    /** 分享多张图片到微信，空项跳过 */
    public void share(String title, String summary, ArrayList<File> files) {
        send(SHARE_MEDIA.WEIXIN, title, summary, files, null);
    }

    private static String packageOf(SHARE_MEDIA media) {
        // QQ and SINA map to their own packages; every other constant, WEIXIN_CIRCLE included,
        // maps to the same package as WEIXIN.
        return media == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : media == SHARE_MEDIA.SINA ? "com.sina.weibo" : "com.tencent.mm";
    }

    /** media 为空时弹出选择器；启动后通知 listener */
    public void send(SHARE_MEDIA media, String title, String text, ArrayList<File> files, UMShareListener listener) {
        if (activity == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // Null entries are skipped, so a list holding only nulls is sent as text only.
                if (file != null) {
                    uris.add(Uri.fromFile(file));
                }
            }
        }
        // One image or none uses ACTION_SEND; two or more switch to ACTION_SEND_MULTIPLE with a
        // Uri list, so three files give a three-entry EXTRA_STREAM.
        Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (uris.isEmpty()) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/*");
            if (uris.size() > 1) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            }
        }
        if (media != null) {
            intent.setPackage(packageOf(media));
        }
        try {
            // A fixed package with no matching app throws; the exception is caught and shown as a
            // toast, and the listener is not notified.
            activity.startActivity(media == null ? Intent.createChooser(intent, title) : intent);
        } catch (Exception e) {
            ToastUtil.show("分享失败,请重试");
            return;
        }
        if (listener != null) {
            // Called once the activity has started, not when the other app finishes sharing; media
            // is null for chooser shares.
            listener.onResult(media);
        }
    }
}
