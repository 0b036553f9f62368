/*
 * Fetches pushed articles from the server and posts one system notification per article; tapping a
 * notification opens that article. start sends the request with the common parameters and passes
 * each entry of a successful response to postNotification. postNotification creates the channel,
 * builds the tap intent through NewsNavigator and posts the notification. Network errors are
 * silently ignored.
 */
package com.app.wantoutiao.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.config.NewsNavigator;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.network.HttpClient;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 推送：拉取推送的文章，每篇发一条通知，点开按类型进入详情
 */
public class PushManager {

    /**
     * Serves both as the Volley request tag and as the notification channel id.
     */
    private static final String CHANNEL = "push";
    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void start() {
        HttpParams params = new HttpParams();
        HttpClient.addCommonParams(params);
        HttpClient.get(ApiConstants.pushUrl, new TypeToken<DataBean<List<NewsEntity>>>() {
        }.getType(), CHANNEL, params, new BaseCallback<DataBean<List<NewsEntity>>>() {
            @Override
            public void onSuccess(DataBean<List<NewsEntity>> data) {
                // A null body or a server-side error posts nothing.
                if (data != null && data.noErrorData()) {
                    for (NewsEntity news : data.getData()) {
                        postNotification(news);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    private void postNotification(NewsEntity news) {
        Context context = AppApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not duplicate it, so repeating this for each
        // notification is harmless.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = NewsNavigator.intent(news, context, "1");
        // Needed because the intent is started from the application context, outside any activity
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id comes from the hash of the article id's string, so a second push of the same
        // article replaces its notification and reuses its PendingIntent request code.
        int id = String.valueOf(news.getArticleId()).hashCode();
        // FLAG_UPDATE_CURRENT swaps in the newest intent extras when the request code repeats.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_push)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(news.getArticleTitle())
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
