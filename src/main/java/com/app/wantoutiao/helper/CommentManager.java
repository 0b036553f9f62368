/*
 * Shows a comment input dialog for a logged-in user and posts the typed text as a comment on an
 * article, optionally as a reply. sendComment either redirects to login or opens the dialog. The
 * dialog's send button calls publish, which reports progress and results to the caller's
 * CommentCallback. The shared inputView field ties the open dialog to release, which closes it
 * after a successful post.
 */
package com.app.wantoutiao.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.NewsComment;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.callback.CommentCallback;
import com.app.wantoutiao.common.DialogManager;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.network.HttpClient;
import com.google.gson.reflect.TypeToken;

/**
 * 评论输入框与发表评论；未登录时先去登录
 */
public class CommentManager {

    private static CommentManager instance;
    /**
     * Root view of the dialog currently shown by sendComment; it is null once release has run.
     */
    private View inputView;

    public static synchronized CommentManager getInstance() {
        if (instance == null) {
            instance = new CommentManager();
        }
        return instance;
    }

    /**
     * When nobody is logged in, only the login page is opened and no dialog appears, so the caller
     * has to invoke this again after login. The text is read and trimmed when send is tapped, not
     * when the dialog opens.
     */
    public void sendComment(final Activity activity, final String tag, final String articleId, final String replyTo,
            final CommentCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().startLogin(activity);
            return;
        }
        inputView = DialogManager.getInstance().showDialog(activity, R.layout.dialog_comment_input);
        final EditText input = (EditText) inputView.findViewById(R.id.et_comment);
        inputView.findViewById(R.id.tv_comment_send).setOnClickListener(v ->
                publish(activity, tag, articleId, replyTo, input.getText().toString().trim(), callback));
    }

    private void publish(final Activity activity, String tag, String articleId, String replyTo, String content,
            final CommentCallback callback) {
        HttpParams params = new HttpParams();
        params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        params.put("articleId", articleId);
        params.put("content", content);
        // An empty or null replyTo leaves the parameter out, so the post is a top-level comment
        // rather than a reply.
        if (!TextUtils.isEmpty(replyTo)) {
            params.put("replyTo", replyTo);
        }
        HttpClient.addCommonParams(params);
        HttpClient.post(ApiConstants.publishCommentUrl, new TypeToken<DataBean<NewsComment>>() {
        }.getType(), tag, params, new BaseCallback<DataBean<NewsComment>>() {
            @Override
            public void onStart() {
                // HttpClient calls onStart synchronously, before it queues the request.
                callback.commentStart();
            }

            @Override
            public void onSuccess(DataBean<NewsComment> data) {
                if (data.noErrorData()) {
                    // The dialog is closed only on success; on either failure it stays open with
                    // the text intact, so the user can tap send again.
                    release();
                    ToastUtil.show(activity.getString(R.string.comment_success));
                    callback.commentSuccess(data.getData());
                } else {
                    ToastUtil.show(data.getUnderstoodMsg());
                    // Server-side rejections are wrapped in a VolleyError, so callers handle both
                    // kinds of failure through commentFail.
                    callback.commentFail(new VolleyError(data.getUnderstoodMsg()));
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(activity.getString(R.string.neterror));
                callback.commentFail(error);
            }
        });
    }

    /** 关闭仍在显示的评论输入框 */
    public void release() {
        // A null window token means the view is no longer attached, so there is no dialog to
        // dismiss; the field is cleared either way.
        if (inputView != null && inputView.getWindowToken() != null) {
            DialogManager.getInstance().dismissDialog();
        }
        inputView = null;
    }
}
