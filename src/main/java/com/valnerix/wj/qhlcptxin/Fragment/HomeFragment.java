/*
 * Shows KuaiXun entries in a two-column staggered list fetched from BASE_URL, with refresh and
 * load-more listeners on a SmartRefreshLayout. onCreateView looks up the views and calls loadNews.
 * Each loadNews answer with code 200 and non-null data rebuilds the adapter through showList,
 * which also wires item clicks and both refresh listeners. loadMoreNews is reached only through
 * the listener that showList registers, so the adapter it appends to already exists. onResume
 * refreshes token and the name label from the "token" preferences, and the bt_login click uses
 * that token to choose WoDeActivity or LoginActivity.
 */
package com.valnerix.wj.qhlcptxin.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.valnerix.wj.qhlcptxin.Activity.DetailActivity;
import com.valnerix.wj.qhlcptxin.Activity.LoginActivity;
import com.valnerix.wj.qhlcptxin.Activity.WoDeActivity;
import com.valnerix.wj.qhlcptxin.Adapter.ZiXunAdapter;
import com.valnerix.wj.qhlcptxin.Gson.KuaiXun;
import com.valnerix.wj.qhlcptxin.util.ApiUrls;
import com.valnerix.wj.qhlcptxin.util.ClickGuard;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.k;
import com.vvybao.wj.qhlcptxin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment {
    private SharedPreferences prefs;
    /**
     * These are null until the first onResume, which sets each one to the stored string or to ""
     * when the key is absent.
     */
    private String userId, userName, token;
    private Intent intent;
    private RecyclerView recyclerView;
    private TextView nameText;
    private SmartRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private ZiXunAdapter adapter;
    private View rootView;
    /**
     * The first load-more sends page=2 and each later one sends the next number. loadNews sends no
     * page and, on a 200 answer, resets this counter.
     */
    private int pageIndex = 2;/*页码*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        intent = new Intent();
        // initViews comes before loadNews because the request callbacks use progressBar and
        // refreshLayout, and initViews assigns both.
        initViews();
        loadNews();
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

    private void loadNews() {
        Map<String, String> params = new HashMap<>();
        // No page parameter is sent, so this request is the same whether it comes from
        // onCreateView or from a refresh.
        params.put("service", "App.Mixed_Cnfol.Kx");
        a_2.<String>a(ApiUrls.BASE_URL).a(params).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                progressBar.setVisibility(View.GONE);
                // refreshLayout.g() runs before parsing, so it is reached whatever code the answer
                // carries.
                refreshLayout.g();
                String s = response.a();
                KuaiXun kuaiXun = new Gson().fromJson(s, KuaiXun.class);
                // Both checks must pass before pageIndex goes back to 2; otherwise the counter
                // keeps its old value, and the next load-more continues from where the shown list
                // ended.
                if (kuaiXun.getCode() == 200 && kuaiXun.getData() != null) {
                    pageIndex = 2;
                    List<KuaiXun.DataBean> list = new ArrayList<>();
                    for (int i = 0; i < kuaiXun.getData().size(); i++) {
                        // Entries whose content is an empty string are dropped; for example, 20
                        // entries of which 3 have empty content give a list of 17.
                        if (kuaiXun.getData().get(i).getContent().length() != 0) {
                            list.add(kuaiXun.getData().get(i));
                        }
                    }
                    showList(list);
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

    /**
     * 设置适配器
     *
     * @param list
     */
    private void showList(final List<KuaiXun.DataBean> list) {
        // Every showList call makes a new layout manager and a new adapter, which discards any
        // appended pages; this is how a refresh replaces the list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new ZiXunAdapter(R.layout.item_shouye_liebiao, list);
        recyclerView.setAdapter(adapter);
        // The listener reads from list, the one passed to this call, at the tapped position. An
        // entry whose url makes b_2.a return false opens DetailActivity with the extras id 5 and
        // collect 0, and any other entry shows the 暂无详情 text instead.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickGuard.isFastClick()) {
                    Intent intent = new Intent().setClass(getActivity(), DetailActivity.class);
                    if (!b_2.a(list.get(position).getUrl())) {
                        intent.putExtra("id", 5);
                        intent.putExtra("title", list.get(position).getTitle());
                        intent.putExtra("collect", 0);
                        intent.putExtra("url", list.get(position).getUrl());
                        startActivity(intent);
                    } else {
                        com.blankj.utilcode.util.c_2.a("暂无详情");
                    }
                }
            }
        });
        /*刷新*/
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(k refreshlayout) {
                loadNews();
            }
        });
        /*加载更多*/
        refreshLayout.a(new com.scwang.smartrefresh.layout.a.e() {
            @Override
            public void a(k refreshlayout) {
                loadMoreNews();
            }
        });
    }

    private void loadMoreNews() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "App.Mixed_Cnfol.Kx");
        // Post-increment: the current value is sent, and the counter advances before the request
        // completes; a failed request gives it back.
        params.put("page", String.valueOf(pageIndex++));
        a_2.<String>a(ApiUrls.BASE_URL).a(params).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                // refreshLayout.l() runs before the code is checked, so it is reached for any
                // answer.
                refreshLayout.l();
                progressBar.setVisibility(View.GONE);
                String s = response.a();
                KuaiXun kuaiXun = new Gson().fromJson(s, KuaiXun.class);
                if (kuaiXun.getCode() == 200) {
                    // Under code 200 there are three outcomes. A non-empty list is filtered as in
                    // loadNews, appended, and followed by h(true). Null data calls m(). A non-null
                    // empty list takes neither branch.
                    if (kuaiXun.getData() != null && kuaiXun.getData().size() > 0) {
                        /*追加数据*/
                        List<KuaiXun.DataBean> list1 = new ArrayList<>();
                        for (int i = 0; i < kuaiXun.getData().size(); i++) {
                            if (kuaiXun.getData().get(i).getContent().length() != 0) {
                                list1.add(kuaiXun.getData().get(i));
                            }
                        }
                        // appendData adds to the adapter built by the last showList call, and by
                        // now the counter already points past this page.
                        adapter.appendData(list1);
                        refreshLayout.h(true);
                    } else if (kuaiXun.getData() == null) {
                        /*提示没有数据了*/
                        refreshLayout.m();
                    }
                }
            }

            @Override
            public void b(d_2<String> response) {
                // This undoes the post-increment: a load-more that sent page 3 left pageIndex at
                // 4, and this sets it back to 3, so the next load-more asks for page 3 again.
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
                    // token holds whatever onResume last stored: b_2.a(token) returning false
                    // leads to WoDeActivity and returning true leads to LoginActivity, both
                    // through the one shared intent.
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
        // These fields are assigned after the listeners above but before any request is made,
        // since onCreateView calls loadNews only after initViews returns.
        nameText = rootView.findViewById(R.id.tv_name);
        progressBar = rootView.findViewById(R.id.ProgressBar);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.rec_liebiao);
    }
}
