/*
 * Downloads a URL into dir/name on a new background thread and reports the result on the main
 * thread. download starts the thread, and fetch does the blocking HTTP work and returns the file
 * or null. A main-looper Handler then turns that result into onSucess or onFailure.
 */
package com.app.wantoutiao.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台线程下载文件，结果回到主线程
 */
public class FileDownloader {

    public abstract static class DownloadCallback {
        public abstract void onSucess(File file);

        public abstract void onFailure();
    }

    private static FileDownloader instance;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread download was
     * called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * Each call starts its own thread; concurrent downloads are neither queued nor limited.
     */
    public void download(final String url, final String dir, final String name, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = fetch(url, new File(dir, name));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            callback.onSucess(file);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    private File fetch(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 fails before the target file is created or touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // Creates missing parent directories so that FileOutputStream can open the file.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
