/*
 * Paged comment list for one article. loadComments resets the state (activity, article id, request
 * tag, page 1, no rows) and fetches the first page, and each later request, from the retry page or
 * the More link, fetches the current page number. A successful page appends rows and advances the
 * page; a failure shows the full error page only while the list is empty and a toast otherwise;
 * and addComment puts a newly posted comment at the top.
 */
package com.app.wantoutiao.custom.view.listivew;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.image.ImageLoader;
import com.app.wantoutiao.R;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.comment.NewsComment;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.custom.view.LoadView2;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.network.HttpClient;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 文章评论列表：分页加载 commentListUrl，新评论插在最前
 */
public class CommentListView extends LinearLayout {

    private Activity activity;
    private LinearLayout rows;
    private LoadView2 loadView;
    private View loginHint;
    private View moreView;
    private String articleId;
    private String tag;
    /**
     * Next page to request, starting at 1; it advances only after a successful page.
     */
    private int page = 1;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_comment_list, this);
        rows = (LinearLayout) findViewById(R.id.ll_comment_rows);
        loadView = (LoadView2) findViewById(R.id.lv_comment_load);
        loginHint = findViewById(R.id.tv_comment_login);
        moreView = findViewById(R.id.tv_comment_more);
        // Retry and More both re-request the current page, so a failed page is asked for again
        // rather than skipped.
        loadView.setOnRetryListener(v -> request());
        moreView.setOnClickListener(v -> request());
        // A tap on the login hint uses whichever activity was last given to setActivity or
        // loadComments.
        loginHint.setOnClickListener(v -> UserManager.getInstance().startLogin(activity));
    }

    /** 空页面的点击交给页面（发表评论） */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity instanceof OnClickListener) {
            // findViewById searches descendants, so this reaches the empty page inside the
            // LoadView2 child.
            findViewById(R.id.load_empty_page).setOnClickListener((OnClickListener) activity);
        }
    }

    public void loadComments(Activity activity, String articleId, String tag) {
        this.activity = activity;
        this.articleId = articleId;
        this.tag = tag;
        page = 1;
        rows.removeAllViews();
        updateLoginState(UserManager.getInstance().isLogin());
        request();
    }

    public void addComment(NewsComment comment) {
        rows.addView(row(comment), 0);
        // A new comment means the list is no longer empty, so any empty or error state is hidden.
        loadView.hide();
    }

    public void updateLoginState(boolean login) {
        loginHint.setVisibility(login ? GONE : VISIBLE);
    }

    private void request() {
        HttpParams params = new HttpParams();
        params.put("articleId", articleId);
        params.put("page", "" + page);
        HttpClient.addCommonParams(params);
        HttpClient.get(ApiConstants.commentListUrl, new TypeToken<DataBean<List<NewsComment>>>() {
        }.getType(), tag, params, new BaseCallback<DataBean<List<NewsComment>>>() {
            @Override
            public void onStart() {
                // Only the first page shows the full loading state; later pages load below the
                // existing rows with no indicator.
                if (page == 1) {
                    loadView.showLoading("");
                }
            }

            @Override
            public void onSuccess(DataBean<List<NewsComment>> data) {
                if (!data.noErrorData()) {
                    onFail(data.getUnderstoodMsg());
                    return;
                }
                for (NewsComment comment : data.getData()) {
                    rows.addView(row(comment));
                }
                // If page 1 brings 10 comments, the page becomes 2 and More shows; a later empty
                // page still advances the page but hides More.
                page++;
                moreView.setVisibility(data.getData().isEmpty() ? GONE : VISIBLE);
                // The empty state appears only when no rows exist at all, so an empty later page
                // leaves the existing rows in view.
                if (rows.getChildCount() == 0) {
                    loadView.showEmpty(R.drawable.empty_icon_news, getContext().getString(R.string.comment_empty));
                } else {
                    loadView.hide();
                }
            }

            @Override
            public void onError(VolleyError error) {
                onFail(null);
            }
        });
    }

    private void onFail(String msg) {
        // A null msg from a network error falls back to a default error text in both branches.
        if (rows.getChildCount() == 0) {
            loadView.showError(msg);
        } else {
            ToastUtil.show(msg == null ? getContext().getString(R.string.neterror) : msg);
        }
    }

    private View row(NewsComment comment) {
        // The row is inflated with rows as parent but not attached, so its layout params fit the
        // LinearLayout and the caller chooses the position.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_comment, rows, false);
        ImageLoader.getInstance().displayAvatar((ImageView) view.findViewById(R.id.civ_head), comment.getHeadPic());
        ((TextView) view.findViewById(R.id.tv_nickname)).setText(comment.getNickName());
        ((TextView) view.findViewById(R.id.tv_content)).setText(comment.getContent());
        return view;
    }
}
