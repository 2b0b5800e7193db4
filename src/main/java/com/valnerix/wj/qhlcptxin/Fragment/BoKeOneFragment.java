/*
 * Shows one blog channel as a pull-to-refresh, load-more list. onCreateView reads the channel,
 * binds views and requests the first page, and a successful reply builds a new BoKeAdapter and
 * attaches the refresh and load-more listeners. Refresh re-runs loadData, which resets pageIndex
 * to 2 and rebuilds the adapter. Load-more sends pageIndex and appends the reply's rows. Both
 * requests share pageIndex, the adapter and the refresh layout.
 */
package com.valnerix.wj.qhlcptxin.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.valnerix.wj.qhlcptxin.Adapter.BoKeAdapter;
import com.valnerix.wj.qhlcptxin.Gson.BoKeGson;
import com.valnerix.wj.qhlcptxin.util.ApiUrls;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.k;
import com.vvybao.wj.qhlcptxin.R;

import java.util.HashMap;
import java.util.Map;

public class BoKeOneFragment extends Fragment {

    private View rootView;
    private String channel;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    // the first page comes from loadData(), paging continues from page 2
    private int pageIndex = 2;
    private BoKeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_yuan_you, container, false);
        // The channel arrives under the key "title", as set by newInstance; a fragment created
        // some other way would have null arguments here.
        channel = getArguments().getString("title");
        bindViews();
        loadData();
        return rootView;
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        // The first request carries no page parameter; only loadMore sends one.
        params.put("service", "App.Mixed_Cnfol.Bk");
        params.put("channel", channel);
        a_2.a(ApiUrls.BASE_URL)
                .a(params)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        // Success and failure both hide the progress bar and call
                        // refreshLayout.g().
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.g();
                        String result = response.a();

                        // Gson parses the whole body, and only code 200 touches the list; other
                        // codes leave the current rows and pageIndex as they were.
                        BoKeGson boKeGson = new Gson().fromJson(result, BoKeGson.class);
                        if (boKeGson.getCode() == 200) {
                            // Reset so the next load-more after a refresh asks for page 2 again:
                            // after pages 2 and 3 have loaded pageIndex is 4, and a refresh puts
                            // it back to 2.
                            pageIndex = 2;
                            showList(boKeGson);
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

    private void showList(BoKeGson boKeGson) {

        // Every successful loadData makes a new layout manager and adapter, so a refresh replaces
        // the whole list rather than merging into it, and the listeners are set again on the same
        // refresh layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BoKeAdapter(R.layout.item_boke, boKeGson.getData());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public void a_(k refreshLayout) {
                loadData();
            }


        });

        refreshLayout.a(new e() {
            @Override
            public void a(k refreshLayout) {
                loadMore();
            }
        });

    }

    private void loadMore() {
        Map<String, String> params = new HashMap<>();
        params.put("service", "App.Mixed_Cnfol.Bk");
        params.put("channel", channel);
        // Post-increment: the first load-more sends page 2 and the next sends page 3. The counter
        // moves on before any reply arrives; a failed request gives it back.
        params.put("page", String.valueOf(pageIndex++));
        a_2.a(ApiUrls.BASE_URL)
                .a(params)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        refreshLayout.l();
                        progressBar.setVisibility(View.GONE);
                        String result = response.a();

                        BoKeGson boKeGson = new Gson().fromJson(result, BoKeGson.class);
                        if (boKeGson.getCode() == 200) {
                            // Non-empty data is appended and a null list takes the second branch.
                            // An empty, non-null list changes nothing.
                            if (boKeGson.getData() != null && boKeGson.getData().size() > 0) {
                                adapter.appendData(boKeGson.getData());
                                refreshLayout.h(true);
                            } else if (boKeGson.getData() == null) {
                                refreshLayout.m();
                            }
                        }
                    }

                    @Override
                    public void b(d_2<String> response) {
                        // Undoes the post-increment, so the same page is requested again on the
                        // next load-more.
                        pageIndex--;
                        refreshLayout.l();
                    }
                });

    }

    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.rec_liebiao);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        progressBar = rootView.findViewById(R.id.progressBar);
    }

    /**
     * Saves the channel under "title", the key onCreateView reads back.
     */
    public static BoKeOneFragment newInstance(String channel) {
        BoKeOneFragment newFragment = new BoKeOneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", channel);
        newFragment.setArguments(bundle);
        return newFragment;
    }
}
