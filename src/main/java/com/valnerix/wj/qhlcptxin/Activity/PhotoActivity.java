/*
 * Shows one of four fixed sets of remote image URLs in a ViewPager, chosen by the int extra
 * "position" of the starting intent. The chosen array is copied into imageList, which is handed to
 * a new PhotoAdapter. The close button finishes the activity.
 */
package com.valnerix.wj.qhlcptxin.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valnerix.wj.qhlcptxin.Adapter.PhotoAdapter;
import com.vvybao.wj.qhlcptxin.R;

import java.util.ArrayList;

public class PhotoActivity extends AppCompatActivity {

    /**
     * Nine URLs, shown when position is 3.
     */
    private String[] kxjjUrls = new String[]{
            "http://images.example/public/img/xsxz/kxjj1.png",
            "http://images.example/public/img/xsxz/kxjj2.png",
            "http://images.example/public/img/xsxz/kxjj3.png",
            "http://images.example/public/img/xsxz/kxjj4.png",
            "http://images.example/public/img/xsxz/kxjj5.png",
            "http://images.example/public/img/xsxz/kxjj6.png",
            "http://images.example/public/img/xsxz/kxjj7.png",
            "http://images.example/public/img/xsxz/kxjj8.png",
            "http://images.example/public/img/xsxz/kxjj9.png",
    };
    /**
     * One URL, shown for position 0, which is also the value used when the extra is absent.
     */
    private String[] pageOneUrls = new String[]{
            "http://images.example/public/img/xsxz/fnsj1.png",
    };
    /**
     * Two URLs, shown for position 1.
     */
    private String[] lljyUrls = new String[]{
            "http://images.example/public/img/xsxz/lljy1.png",
            "http://images.example/public/img/xsxz/lljy2.png",
    };
    /**
     * Two URLs, shown for position 2.
     */
    private String[] fnsjUrls = new String[]{
            "http://images.example/public/img/xsxz/fnsj1.png",
            "http://images.example/public/img/xsxz/fnsj2.png",
    };
    private int position;
    private ArrayList<String> imageList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // getIntExtra returns the default 0 when the intent has no "position" extra.
        position = getIntent().getIntExtra("position", 0);
        imageList = new ArrayList<>();
        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoActivity.this.finish();
            }
        });
        // Mapping: 0 gives pageOneUrls, 1 gives lljyUrls, 2 gives fnsjUrls and 3 gives kxjjUrls;
        // any other value sets no adapter, so the pager stays empty and only the close button
        // works.
        if (position == 0) {
            imageList.clear();
            // Copies the entries in array order, so for example position 3 yields a nine-entry
            // list starting with kxjj1.
            for (int i = 0; i < pageOneUrls.length; i++) {
                imageList.add(pageOneUrls[i]);
            }
            viewPager.setAdapter(new PhotoAdapter(imageList));
        } else if (position == 1) {
            imageList.clear();
            for (int i = 0; i < lljyUrls.length; i++) {
                imageList.add(lljyUrls[i]);
            }
            viewPager.setAdapter(new PhotoAdapter(imageList));
        } else if (position == 2) {
            imageList.clear();
            for (int i = 0; i < fnsjUrls.length; i++) {
                imageList.add(fnsjUrls[i]);
            }
            viewPager.setAdapter(new PhotoAdapter(imageList));
        } else if (position == 3) {
            imageList.clear();
            for (int i = 0; i < kxjjUrls.length; i++) {
                imageList.add(kxjjUrls[i]);
            }
            viewPager.setAdapter(new PhotoAdapter(imageList));
        }
    }
}
