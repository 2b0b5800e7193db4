/*
 * Shows a two-column grid of HangQing entries under a picture banner, both filled from server
 * answers, and a header that shows the saved user name or a register/login label. onCreateView
 * inflates the layout and then calls initViews, initBanner and loadHangQing in that order. Each
 * request's callbacks later write into the views that those methods looked up. onResume rereads
 * the "token" preferences each time the screen comes back, so the bt_login click and the name
 * label work from current values. Banner taps open DetailActivity, and login taps open
 * WoDeActivity or LoginActivity depending on the token.
 */
package com.valnerix.wj.qhlcptxin.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.blankj.utilcode.util.b_2;
import com.google.gson.Gson;
import com.valnerix.wj.qhlcptxin.Activity.DetailActivity;
import com.valnerix.wj.qhlcptxin.Activity.LoginActivity;
import com.valnerix.wj.qhlcptxin.Activity.WoDeActivity;
import com.valnerix.wj.qhlcptxin.Adapter.HangQingAdapter;
import com.valnerix.wj.qhlcptxin.Gson.BannerGson;
import com.valnerix.wj.qhlcptxin.Gson.HangQing;
import com.valnerix.wj.qhlcptxin.util.ApiUrls;
import com.valnerix.wj.qhlcptxin.util.BannerImageLoader;
import com.valnerix.wj.qhlcptxin.util.ClickGuard;
import com.vvybao.wj.qhlcptxin.R;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HangQingFragment extends Fragment {
    private HangQingAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SharedPreferences prefs;
    /**
     * Set only in onResume, each to the stored string or "" when the key is absent, so all three
     * are null until the first resume.
     */
    private String userName, token, userId;
    private TextView nameText;
    /**
     * One Intent is reused by the bt_login listener, and each click only swaps its target class
     * before starting it.
     */
    private Intent intent;
    private View rootView;
    private Banner bannerView;
    /**
     * The three banner lists are parallel: index i in each refers to the same banner entry, which
     * lets a banner click find the title and url of the tapped position.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerTitles = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned first, because initViews and initBanner look up every child
        // view through it.
        rootView = inflater.inflate(R.layout.fragment_hang_qing, container, false);
        intent = new Intent();
        // initViews runs before loadHangQing because that request's callbacks show and hide
        // progressBar and fill recyclerView, and initViews assigns both fields.
        initViews();
        initBanner();
        loadHangQing();
        return rootView;
    }

    @Override
    public void onResume() {
        // The preferences are read here rather than in onCreateView, so a name or token saved
        // while another screen was in front appears when this one resumes.
        prefs = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        token = prefs.getString("token", "");
        userId = prefs.getString("user_id", "");
        userName = prefs.getString("user_user", "");
        // b_2.a decides the label: when it returns false the saved name is shown, and otherwise
        // the fixed register/login text is shown.
        if (!b_2.a(userName)) {
            nameText.setText(userName);
        } else {
            nameText.setText("注册/登录");
        }
        super.onResume();
    }

    private void loadHangQing() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "App.Mixed_Fx168.Hq");
        params.put("channel", "wh");
        // The anonymous c_2 has three overrides: a shows the progress bar and then delegates to
        // super, c hides it and parses the body, and b only hides it.
        a_2.<String>a(ApiUrls.BASE_URL).a(params).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                progressBar.setVisibility(View.GONE);
                String s = response.a();
                // Gson maps the body onto HangQing, and the list is shown only when its code
                // equals 200; any other code leaves the grid as it was, with the progress bar
                // hidden.
                HangQing hangQing = new Gson().fromJson(s, HangQing.class);
                if (hangQing.getCode() == 200) {
                    List<HangQing.DataBean> list = hangQing.getData();
                    showList(list);
                }
            }

            @Override
            public void a(com.a.a.j.a.c_2<String, ? extends com.a.a.j.a.c_2> request) {
                progressBar.setVisibility(View.VISIBLE);
                super.a(request);
            }

            @Override
            public void b(d_2<String> response) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void showList(List<HangQing.DataBean> list) {
        // Each call builds a new two-column layout manager and a new adapter, so the list it gets
        // replaces whatever was shown before rather than being added to it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new HangQingAdapter(R.layout.item_hangqing, list);
        recyclerView.setAdapter(adapter);
    }

    private void initBanner() {
        bannerView = rootView.findViewById(R.id.banner);
        bannerView.a(7);
        bannerView.b(5);
        Map<String, String> params2 = new HashMap<>();
        params2.put("channel", "wh");
        // This is a separate request to BANNER_URL carrying only the channel parameter; its c
        // override fills the three banner lists and then configures the banner.
        a_2.<String>a(ApiUrls.BANNER_URL).a(params2).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                String s = response.a();
                BannerGson gson = new Gson().fromJson(s, BannerGson.class);
                if (gson.getCode() == 200) {
                    // The lists are cleared only inside this check, so a 200 answer with null data
                    // keeps the entries from an earlier answer (none on the first load), and
                    // setupBanner is still called with them.
                    if (gson.getData() != null) {
                        bannerImages.clear();
                        bannerTitles.clear();
                        bannerUrls.clear();
                        // The img, url and title of the same element are copied in one pass, so
                        // the three lists stay the same length and stay aligned.
                        for (int i = 0; i < gson.getData().size(); i++) {
                            bannerImages.add(gson.getData().get(i).getImg());
                            bannerUrls.add(gson.getData().get(i).getUrl());
                            bannerTitles.add(gson.getData().get(i).getTitle());
                        }
                    }
                    setupBanner(bannerTitles, bannerImages, bannerUrls);
                }
            }

            @Override
            public void a(com.a.a.j.a.c_2<String, ? extends com.a.a.j.a.c_2> request) {
                super.a(request);
            }

            /**
             * 设置轮播图
             */
            private void setupBanner(final List<String> titles, List<String> images, final List<String> urls) {
                // The lists passed in are the fragment's own fields, so the titles and urls read
                // by the click listener below are the same entries the banner was built from.
                bannerView.a(images)
                        .b(1)
                        .a(new BannerImageLoader())
                        .a();
                // A listener is registered on each setupBanner call. A tap at position p opens
                // DetailActivity with titles.get(p), urls.get(p) and the fixed extras id 3 and
                // collect 2, but only when ClickGuard.isFastClick() returns false.
                bannerView.a(new com.youth.banner.a.b_2() {
                    @Override
                    public void a(int position) {
                        if (!ClickGuard.isFastClick()) {
                            Intent intent = new Intent().putExtra("id", 3).putExtra("collect", 2).setClass(getActivity(), DetailActivity.class);
                            intent.putExtra("title", titles.get(position));
                            intent.putExtra("url", urls.get(position));
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    private void initViews() {
        rootView.findViewById(R.id.bt_xiaoxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.blankj.utilcode.util.c_2.a("暂无消息");
            }
        });
        rootView.findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickGuard.isFastClick()) {
                    // token holds whatever the last onResume stored: when b_2.a(token) is false
                    // the shared intent goes to WoDeActivity, and otherwise it goes to
                    // LoginActivity.
                    if (!b_2.a(token)) {
                        intent.setClass(getActivity(), WoDeActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // These three lookups finish before onCreateView makes any request, and the callbacks of
        // those requests use all three.
        nameText = rootView.findViewById(R.id.tv_name);
        progressBar = rootView.findViewById(R.id.ProgressBar);
        recyclerView = rootView.findViewById(R.id.rec_liebiao);
    }
}
