/*
 * Loads images into ImageViews through one shared Volley request queue, keeping at most one
 * request tracked per view in pending. Each display call first cancels the view's earlier request.
 * A response or error clears the pending entry only if it still belongs to that request, so a
 * newer entry survives. An optional listener hears submit, final image or failure. displayAvatar
 * currently loads exactly like displayImage.
 */
package com.app.utils.util.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.app.wantoutiao.app.AppApplication;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {

    private static ImageLoader instance;

    /**
     * Created with the singleton, so AppApplication.getInstance() must already be set, which
     * happens in its onCreate.
     */
    private final RequestQueue queue = Volley.newRequestQueue(AppApplication.getInstance());
    /** The fetch still running for each view, so a recycled view never gets an older answer. */
    private final Map<ImageView, Request<?>> pending = new WeakHashMap<>();

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void displayImage(ImageView view, String url) {
        displayImageWithListener(view, url, null);
    }

    public void displayAvatar(ImageView view, String url) {
        displayImageWithListener(view, url, null);
    }

    /** Shows a resource (0 clears the image); cancelPending drops a fetch still running for the view. */
    public void displayResource(ImageView view, int resId, boolean cancelPending) {
        if (cancelPending) {
            cancel(view);
        }
        if (resId == 0) {
            view.setImageDrawable(null);
        } else {
            view.setImageResource(resId);
        }
    }

    public void displayImageWithListener(final ImageView view, final String url,
                                         final ControllerListener<ImageInfo> listener) {
        // Cancels first, even for an empty URL, so an earlier request cannot later fill this view.
        cancel(view);
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailure(url, new IllegalArgumentException("empty url"));
            }
            return;
        }
        // The one-slot array lets both callbacks refer to their own request, which exists only
        // after they are built.
        final Request<?>[] holder = new Request<?>[1];
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(final Bitmap bitmap) {
                // Clears the pending entry before showing the bitmap, but only for the request
                // that just finished.
                finish(view, holder[0]);
                view.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onFinalImageSet(url, new ImageInfo() {
                    }, null);
                }
            }
        }, view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finish(view, holder[0]);
                if (listener != null) {
                    listener.onFailure(url, error);
                }
            }
        });
        holder[0] = request;
        // Registered before queuing so a later cancel for this view can find it.
        pending.put(view, request);
        if (listener != null) {
            listener.onSubmit(url, null);
        }
        queue.add(request);
    }

    private void cancel(ImageView view) {
        Request<?> old = pending.remove(view);
        if (old != null) {
            old.cancel();
        }
    }

    private void finish(ImageView view, Request<?> request) {
        // Identity comparison keeps a newer entry, e.g. request A replaced by B and A finishing
        // late leaves B pending.
        if (pending.get(view) == request) {
            pending.remove(view);
        }
    }
}
