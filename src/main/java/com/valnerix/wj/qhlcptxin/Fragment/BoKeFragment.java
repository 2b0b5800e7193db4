/*
 * Hosts two tabbed blog lists. Each tab title is paired by index with a category id, and each id
 * becomes a BoKeOneFragment page. The pages go into a MyPagerAdapter on the child fragment
 * manager, and the sliding tab strip is bound to the same ViewPager.
 */
package com.valnerix.wj.qhlcptxin.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.valnerix.wj.qhlcptxin.Adapter.MyPagerAdapter;
import com.vvybao.wj.qhlcptxin.R;

import java.util.ArrayList;
import java.util.List;

public class BoKeFragment extends Fragment {

    /**
     * titles and categoryIds are read with the same index in setupTabs and must keep equal length.
     */
    private String[] titles = {"期货博客", "原油博客"};
    private String[] categoryIds = {"9", "17"};

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titleList = new ArrayList<String>();
    private View rootView;
    private MyPagerAdapter pagerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bo_ke, container, false);
        setupTabs();
        return rootView;
    }

    private void setupTabs() {

        // The lists are fields and setupTabs runs on every onCreateView, so without this clearing
        // a recreated view would double the tabs.
        fragments.clear();
        titleList.clear();

        SlidingTabLayout stl = rootView.findViewById(R.id.stl);
        ViewPager vp = rootView.findViewById(R.id.vp);


        for (int i = 0; i < titles.length; i++) {
            fragments.add(BoKeOneFragment.newInstance(categoryIds[i]));
            titleList.add(titles[i]);
        }


        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, titleList);
        vp.setAdapter(pagerAdapter);
        stl.setViewPager(vp);

    }

    /**
     * Packs the given title into the arguments under the key "title".
     */
    public static BoKeFragment newInstance(String title) {
        BoKeFragment newFragment = new BoKeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        newFragment.setArguments(bundle);
        return newFragment;
    }

}
