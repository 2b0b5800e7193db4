/*
 * Hosts two tabbed pages in a ViewPager linked to a SlidingTabLayout, each page a
 * ZhuanLanOneFragment created with its own channel id. onCreateView inflates the layout and calls
 * setupViewPager, which builds the pages and tab titles and hands both to MyPagerAdapter.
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

public class ZhuanLanFragment extends Fragment {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * titles is parallel to channelIds: the tab at index i shows titles[i] and its page gets
     * channelIds[i], so the loop needs channelIds to be at least as long as titles.
     */
    private final String[] titles = {"机构专栏", "名家专栏",};
    private final String[] channelIds = {"1", "2"};
    private MyPagerAdapter pagerAdapter;
    private List<String> tabTitles = new ArrayList<>();
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zhuan_lan, container, false);
        setupViewPager();
        return rootView;
    }


    private void setupViewPager() {
        // The lists are cleared first, so a recreated view on the same fragment instance does not
        // end up with four pages.
        fragments.clear();
        tabTitles.clear();
        SlidingTabLayout slidingTabLayout = rootView.findViewById(R.id.stl);
        ViewPager viewPager = rootView.findViewById(R.id.vp);
        for (int i = 0; i < titles.length; i++) {
            fragments.add(ZhuanLanOneFragment.newInstance(channelIds[i]));
            tabTitles.add(titles[i]);
        }
        // getChildFragmentManager is used because the pages are nested inside this fragment.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Stores text under "title" in the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static ZhuanLanFragment newInstance(String text) {
        ZhuanLanFragment f = new ZhuanLanFragment();
        Bundle b = new Bundle();
        b.putString("title", text);
        f.setArguments(b);
        return f;
    }

}
