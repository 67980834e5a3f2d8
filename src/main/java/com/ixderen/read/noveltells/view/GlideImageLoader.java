package com.ixderen.read.noveltells.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.smartnovel.R;

/**
 * Loads the app's images with Glide: book covers (rounded, with the "no image" placeholder),
 * banners (rounded) and avatars (round, with the default head).
 */
public class GlideImageLoader {

    private GlideImageLoader() {
    }

    /** A book cover with rounded corners (radius in dp), cached on disk in all sizes. */
    public static void setRadiusCacheImage(Context context, int radius, String url, ImageView imageView) {
        load(context, url, imageView, cover(radius).diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /** A cover or tile with rounded corners (radius in dp). */
    public static void setRadiusImage(Context context, int radius, String url, ImageView imageView) {
        load(context, url, imageView, cover(radius));
    }

    /** A store banner image with rounded corners (radius in dp). */
    public static void setRadiusBannerImage(Context context, int radius, String url, ImageView imageView) {
        load(context, url, imageView, new RequestOptions().transform(new GlideRoundTransform(radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /** A shelf banner image with rounded corners (radius in dp). */
    public static void setRadiusShelfBannerImage(Context context, int radius, String url, ImageView imageView) {
        setRadiusBannerImage(context, radius, url, imageView);
    }

    /** A cover whose four corners have their own radius in px: top-left, top-right, bottom-right, bottom-left. */
    @SuppressWarnings("unchecked")
    public static void setStoreRadiusCacheImage(Context context, float topLeft, float topRight, float bottomRight,
                                                float bottomLeft, String url, ImageView imageView) {
        load(context, url, imageView, new RequestOptions()
                .transform(new CenterCrop(), new GranularRoundedCorners(topLeft, topRight, bottomRight, bottomLeft))
                .placeholder(R.mipmap.notimg).error(R.mipmap.notimg)
                .diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /** An avatar, cropped to a circle, with the default head while loading or on error. */
    public static void setHeadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new RequestOptions().circleCrop()
                .placeholder(R.mipmap.icon_def_head).error(R.mipmap.icon_def_head));
    }

    private static RequestOptions cover(int radius) {
        return new RequestOptions().transform(new GlideRoundTransform(radius))
                .placeholder(R.mipmap.notimg).error(R.mipmap.notimg);
    }

    private static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        if (context == null || imageView == null) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
