/*
 * Lists video entries in a two-column grid fetched from BASE_URL on channel 231, with refresh and
 * paged load-more through a SmartRefreshLayout. loadVideos is called from onCreateView and from
 * refresh, and it rebuilds the adapter through showList. showList registers item clicks and both
 * refresh listeners, and loadMoreVideos sends pageIndex and appends to that adapter. For both the
 * first page and later pages, only the list inside element 0 of the answer's data is used. A
 * tapped entry opens VedioActivity with its title, mp4 and img, while the header shows the saved
 * name and bt_login chooses WoDeActivity or LoginActivity by the token that onResume read.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.valnerix.wj.qhlcptxin.Activity.LoginActivity;
import com.valnerix.wj.qhlcptxin.Activity.VedioActivity;
import com.valnerix.wj.qhlcptxin.Activity.WoDeActivity;
import com.valnerix.wj.qhlcptxin.Adapter.VedioAdapter;
import com.valnerix.wj.qhlcptxin.Gson.VedioGson;
import com.valnerix.wj.qhlcptxin.util.ApiUrls;
import com.valnerix.wj.qhlcptxin.util.ClickGuard;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.k;
import com.vvybao.wj.qhlcptxin.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VedioFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private VedioAdapter adapter;
    private Intent intent;
    private SharedPreferences prefs;
    /**
     * These are null until onResume first reads them, although initViews, which runs earlier, also
     * reads userName.
     */
    private String userName, token, userId;
    private TextView nameText;
    /**
     * The first load-more sends page=2 and each later one sends the next number. loadVideos sends
     * no page and, on a 200 answer, resets this counter.
     */
    private int pageIndex = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vedio, container, false);
        intent = new Intent();
        initViews();
        // initViews comes before loadVideos because the request callbacks use progressBar and
        // refreshLayout, and initViews assigns both.
        loadVideos();
        return rootView;
    }

    @Override
    public void onResume() {
        prefs = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        token = prefs.getString("token", "");
        userId = prefs.getString("user_id", "");
        userName = prefs.getString("user_user", "");
        if (!b_2.a(userName)) {
            nameText.setText(userName);
        } else {
            nameText.setText("注册/登录");
        }
        super.onResume();
    }

    private void loadVideos() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "App.Mixed_Fx678.Get_list");
        // loadMoreVideos uses the same service and channel; only the page parameter differs, and
        // here it is absent.
        params.put("channel", "231");
        a_2.<String>a(ApiUrls.BASE_URL).a(params).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.g();
                String s = response.a();
                VedioGson vedioGson = new Gson().fromJson(s, VedioGson.class);
                // pageIndex is reset on any 200 answer, before the data is examined.
                if (vedioGson.getCode() == 200) {
                    pageIndex = 2;
                    // Only element 0 of data is read, so entries in any further elements are not
                    // shown.
                    List<VedioGson.DataBean.ListBean> listBeans = vedioGson.getData().get(0).getList();
                    showList(listBeans);
                }
            }

            @Override
            public void a(com.a.a.j.a.c_2<String, ? extends com.a.a.j.a.c_2> request) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void b(d_2<String> response) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.g();
            }
        });
    }

    private void showList(final List<VedioGson.DataBean.ListBean> listBeans) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A new adapter is built on each call, so a refresh replaces the grid along with any
        // appended pages.
        adapter = new VedioAdapter(R.layout.item_vedio, listBeans);
        recyclerView.setAdapter(adapter);
        // Each tap builds a fresh Intent, so nothing carries over from the shared intent field;
        // title, mp4 and img are read from listBeans at index i.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent();
                intent.putExtra("title", listBeans.get(i).getTitle());
                intent.putExtra("mp4", listBeans.get(i).getMp4());
                intent.putExtra("img", listBeans.get(i).getImg());
                intent.setClass(getActivity(), VedioActivity.class);
                startActivity(intent);
            }
        });
        /*刷新*/
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(k refreshlayout) {
                loadVideos();
            }
        });
        /*加载更多*/
        refreshLayout.a(new e() {
            @Override
            public void a(k refreshlayout) {
                loadMoreVideos();
            }
        });
    }

    private void loadMoreVideos() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "App.Mixed_Fx678.Get_list");
        params.put("channel", "231");
        // Post-increment: the counter advances before the request completes; a failed request
        // gives it back.
        params.put("page", String.valueOf(pageIndex++));
        a_2.<String>a(ApiUrls.BASE_URL).a(params).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                // refreshLayout.l() runs before the code check, so it is reached for any answer.
                refreshLayout.l();
                progressBar.setVisibility(View.GONE);
                String s = response.a();
                VedioGson vedioGson = new Gson().fromJson(s, VedioGson.class);
                if (vedioGson.getCode() == 200) {
                    // Under code 200 there are three outcomes. Non-empty data appends the list
                    // from element 0 and calls h(true). Null data calls m(). An empty non-null
                    // data list takes neither branch.
                    if (vedioGson.getData() != null && vedioGson.getData().size() > 0) {
                        /*追加数据*/
                        List<VedioGson.DataBean.ListBean> listBeans = vedioGson.getData().get(0).getList();
                        adapter.appendData(listBeans);
                        refreshLayout.h(true);
                    } else if (vedioGson.getData() == null) {
                        /*提示没有数据了*/
                        refreshLayout.m();
                    }
                }
            }

            @Override
            public void b(d_2<String> response) {
                // After a request for page 2 the counter is 3, and this puts it back to 2, so the
                // next load-more asks for page 2 again.
                pageIndex--;
                refreshLayout.l();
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
        nameText = rootView.findViewById(R.id.tv_name);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // The progress bar id in this layout is lowercase progressbar, unlike the ProgressBar id
        // in the home and quote layouts.
        progressBar = rootView.findViewById(R.id.progressbar);
        recyclerView = rootView.findViewById(R.id.rec_liebiao);
        // On the first creation userName is still null here, because onResume has not yet run.
        // When the view is recreated later it holds the value onResume last stored, and onResume
        // overwrites the label either way.
        if (!b_2.a(userName)) {
            nameText.setText(userName);
        } else {
            nameText.setText("注册/登录");
        }
    }
}
