/*
 * Shows one column channel as a refreshable, pageable list. onCreateView reads the channel, binds
 * the views and calls loadData. A code-200 reply builds the adapter in showList, which is also
 * where the refresh and load-more listeners are registered, so loadMore can only run once an
 * adapter exists. pageIndex is shared by both paths: loadData sets it back to 2, and each loadMore
 * call uses one page number.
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
import com.google.gson.Gson;
import com.valnerix.wj.qhlcptxin.Adapter.ZhuanLanAdapter;
import com.valnerix.wj.qhlcptxin.Gson.ZhuanLan;
import com.valnerix.wj.qhlcptxin.util.ApiUrls;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.k;
import com.vvybao.wj.qhlcptxin.R;

import java.util.HashMap;
import java.util.Map;

/**
 * One column channel list. The channel id arrives as the "title" argument and is sent as the
 * "channel" parameter.
 */
public class ZhuanLanOneFragment extends Fragment {

    private View rootView;
    /**
     * Read from the arguments in onCreateView and sent with every request, so it must be set
     * before loadData runs.
     */
    private String channel;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    // the first page comes from loadData(), paging continues from page 2
    private int pageIndex = 2;
    private ZhuanLanAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_yuan_you, container, false);
        // getArguments() is null unless setArguments was called, as newInstance does; a fragment
        // created any other way fails here.
        channel = getArguments().getString("title");
        // Views are bound before loadData because its callbacks use progressBar and refreshLayout.
        bindViews();
        loadData();
        return rootView;
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        // loadData and loadMore send the same service and channel; loadData sends no page
        // parameter, which is the only difference between their requests.
        params.put("service", "App.Mixed_Cnfol.Zl");
        params.put("channel", channel);
        a_2.a(ApiUrls.BASE_URL)
                .a(params)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.g();
                        // A reply with any code other than 200 leaves the shown list and pageIndex
                        // unchanged, though the progress bar is still hidden.
                        ZhuanLan zhuanLan = new Gson().fromJson(response.a(), ZhuanLan.class);
                        if (zhuanLan.getCode() == 200) {
                            // Resetting keeps refresh and paging in step: after a refresh, the
                            // next loadMore asks for page 2 again.
                            pageIndex = 2;
                            showList(zhuanLan);
                        }
                    }

                    @Override
                    public void a(com.a.a.j.a.c_2<String, ? extends com.a.a.j.a.c_2> request) {
                        // Only loadData's callback overrides a, so the progress bar appears for
                        // the first load and for refreshes but not for loadMore.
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
     * Each call creates a new layout manager and adapter from the fetched list, so a refresh drops
     * any pages appended by loadMore. The two listeners are also set again on the same
     * refreshLayout.
     */
    private void showList(ZhuanLan zhuanLan) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ZhuanLanAdapter(R.layout.item_zhuanlan, zhuanLan.getData());
        recyclerView.setAdapter(adapter);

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
        params.put("service", "App.Mixed_Cnfol.Zl");
        params.put("channel", channel);
        // Post-increment sends the current number and then advances it: with pageIndex at 2 the
        // request asks for page 2 and the field becomes 3.
        params.put("page", String.valueOf(pageIndex++));
        a_2.a(ApiUrls.BASE_URL)
                .a(params)
                .a(new c_2() {
                    @Override
                    public void c(d_2<String> response) {
                        refreshLayout.l();
                        progressBar.setVisibility(View.GONE);
                        ZhuanLan zhuanLan = new Gson().fromJson(response.a(), ZhuanLan.class);
                        if (zhuanLan.getCode() == 200) {
                            // A code-200 reply has three outcomes. A non-empty list is appended
                            // and h(true) is called, a null list calls m(), and an empty but
                            // non-null list calls neither.
                            if (zhuanLan.getData() != null && zhuanLan.getData().size() > 0) {
                                adapter.appendData(zhuanLan.getData());
                                refreshLayout.h(true);
                            } else if (zhuanLan.getData() == null) {
                                refreshLayout.m();
                            }
                        }
                    }

                    @Override
                    public void b(d_2<String> response) {
                        // Undoes the increment made when the request was built, so the next
                        // loadMore asks for the same page: page 3 sent, field at 4, back to 3.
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
     * The channel goes under the "title" key that onCreateView reads back, so this factory is the
     * way to build the fragment.
     */
    public static ZhuanLanOneFragment newInstance(String channel) {
        ZhuanLanOneFragment newFragment = new ZhuanLanOneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", channel);
        newFragment.setArguments(bundle);
        return newFragment;
    }
}
