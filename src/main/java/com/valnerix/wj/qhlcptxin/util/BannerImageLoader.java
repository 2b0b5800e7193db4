/*
 * Lets the banner load its images through Picasso.
 */
package com.valnerix.wj.qhlcptxin.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.ImageLoader;

/** Loads the banner's images with Picasso. */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void a(Context context, Object path, ImageView imageView) {
        // String.valueOf turns a null path into the text "null" instead of throwing here.
        Picasso.get().load(String.valueOf(path)).into(imageView);
    }
}
