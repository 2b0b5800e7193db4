/*
 * Builds a screen with a two-tab segment bar that switches a blog fragment and a column fragment
 * in one container, plus a message button and a login button. onResume reloads the token, user id
 * and user name from the "token" preferences each time the fragment resumes, so the name label and
 * the login button's target follow the latest saved values. setListeners looks up nameView during
 * onCreateView, before onResume first writes to it.
 */
package com.valnerix.wj.qhlcptxin.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.b_2;
import com.blankj.utilcode.util.c_2;
import com.flyco.tablayout.SegmentTabLayout;
import com.valnerix.wj.qhlcptxin.Activity.LoginActivity;
import com.valnerix.wj.qhlcptxin.Activity.WoDeActivity;
import com.valnerix.wj.qhlcptxin.util.ClickGuard;
import com.vvybao.wj.qhlcptxin.R;

import java.util.ArrayList;

public class FaXianFragment extends Fragment {

    private View rootView;
    private SegmentTabLayout tabLayout;
    private String[] tabTitles = {"博客", "专栏"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SharedPreferences prefs;
    private String token, userId, userName;
    private Intent intent;
    private TextView nameView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fa_xian, container, false);

        // One Intent is reused by the login button; setClass changes its target on each click.
        intent = new Intent();
        setListeners();
        setupTabs();


        return rootView;
    }


    @Override
    public void onResume() {

        // These values are read in onResume rather than onCreateView, so changes saved while this
        // fragment was paused appear as soon as it resumes.
        prefs = getActivity().getSharedPreferences("token", Context.MODE_PRIVATE);
        token = prefs.getString("token", "");
        userId = prefs.getString("user_id", "");
        userName = prefs.getString("user_user", "");
        // The label shows the stored user name when b_2.a on it returns false, and otherwise shows
        // 注册/登录.
        if (!b_2.a(userName)) {
            nameView.setText(userName);
        } else {
            nameView.setText("注册/登录");
        }


        super.onResume();
    }

    private void setListeners() {
        rootView.findViewById(R.id.bt_xiaoxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c_2.a("暂无消息");
            }
        });

        rootView.findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickGuard.isFastClick gates both launches, so a click it flags opens nothing.
                if (!ClickGuard.isFastClick()) {
                    // The target depends on the token read in the last onResume: WoDeActivity
                    // opens when b_2.a(token) is false, and LoginActivity otherwise.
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

        // Looked up here so nameView exists before onResume first sets its text.
        nameView = rootView.findViewById(R.id.tv_name);
    }

    private void setupTabs() {
        // Tab order follows tabTitles, with index 0 the blog fragment and index 1 the column
        // fragment; both get an empty title.
        fragments.add(BoKeFragment.newInstance(""));
        fragments.add(ZhuanLanFragment.newInstance(""));

        tabLayout = rootView.findViewById(R.id.tl_4);
        // Titles and fragments are paired by index inside fl_change, so tabTitles and fragments
        // must stay the same length.
        tabLayout.setTabData(tabTitles, getActivity(), R.id.fl_change, fragments);

    }
}
