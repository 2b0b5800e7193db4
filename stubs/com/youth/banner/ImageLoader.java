// Stand-in for the banner library: draws one banner image into an ImageView.
package com.youth.banner;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void a(Context context, Object path, ImageView imageView);
}
