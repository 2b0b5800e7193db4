/*
 * Pages through image URLs for a PhotoView viewer. Each page inflates item_photo, loads its URL
 * with Picasso and adds itself to the container. The inflated view is the page key, so destroyItem
 * removes it and isViewFromObject matches by identity.
 */
package com.valnerix.wj.qhlcptxin.Adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.valnerix.wj.qhlcptxin.MyApp;
import com.squareup.picasso.Picasso;
import com.vvybao.wj.qhlcptxin.R;

import java.util.ArrayList;

public class PhotoAdapter extends PagerAdapter {

    private ArrayList<String> photoUrls;

    public PhotoAdapter(ArrayList<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page view is inflated with the application context and no parent; container.addView
        // below attaches it.
        View view = View.inflate(MyApp.getContext(), R.layout.item_photo, null);
        PhotoView image = view.findViewById(R.id.img);

        Picasso.get().load(photoUrls.get(position)).into(image);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so a reference comparison identifies the
        // page.
        return view == object;
    }
}
