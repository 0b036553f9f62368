/*
 * Notifications for posting a comment: start, failure carrying the network error, or success with
 * the posted comment.
 */
package com.app.wantoutiao.callback;

import com.android.volley.VolleyError;
import com.app.wantoutiao.bean.comment.NewsComment;

public interface CommentCallback {

    void commentStart();

    void commentFail(VolleyError error);

    void commentSuccess(NewsComment comment);
}
