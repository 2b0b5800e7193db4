// Stand-in for the bottom tab bar library: a content area for fragments above a
// divider line and a row of icon + label tabs; tapping a tab shows its fragment.
package com.hjm.bottomtabbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomTabBar extends LinearLayout {

    public interface a_2 {
        void a(int position, String label);
    }

    private static class Tab {
        String label;
        int selectedIconRes;
        int normalIconRes;
        Class fragmentClass;
        Fragment fragment;
        ImageView icon;
        TextView text;
    }

    private final FrameLayout content;
    private final View divider;
    private final LinearLayout tabRow;
    private final List<Tab> tabs = new ArrayList<>();

    private FragmentManager fragmentManager;
    private a_2 listener;
    private int currentPosition = -1;

    // Settings; they apply to tabs added after them.
    private float iconWidthDp = 24;
    private float iconHeightDp = 24;
    private float labelSizeSp = 12;
    private float paddingTopDp = 6;
    private float iconLabelGapDp = 2;
    private float paddingBottomDp = 6;
    private int selectedColor = 0xFFF44336;
    private int normalColor = 0xFF888888;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        divider = new View(context);
        divider.setBackgroundColor(0xFFCCCCCC);
        addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Sets the fragment manager that shows the tabs' fragments. */
    public BottomTabBar a(FragmentManager fm) {
        fragmentManager = fm;
        return this;
    }

    /** Sets the icon size in dp. */
    public BottomTabBar a(float iconWidthDp, float iconHeightDp) {
        this.iconWidthDp = iconWidthDp;
        this.iconHeightDp = iconHeightDp;
        return this;
    }

    /** Sets the label text size in sp. */
    public BottomTabBar a(float labelSizeSp) {
        this.labelSizeSp = labelSizeSp;
        return this;
    }

    /** Sets the tab's top padding, icon-to-label gap and bottom padding in dp. */
    public BottomTabBar a(float paddingTopDp, float iconLabelGapDp, float paddingBottomDp) {
        this.paddingTopDp = paddingTopDp;
        this.iconLabelGapDp = iconLabelGapDp;
        this.paddingBottomDp = paddingBottomDp;
        return this;
    }

    /** Sets the label colours of the selected and the other tabs. */
    public BottomTabBar a(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        return this;
    }

    /** Adds a tab; the first tab added is shown at once. */
    public BottomTabBar a(String label, int selectedIconRes, int normalIconRes, Class fragmentClass) {
        final Tab tab = new Tab();
        tab.label = label;
        tab.selectedIconRes = selectedIconRes;
        tab.normalIconRes = normalIconRes;
        tab.fragmentClass = fragmentClass;

        Context context = getContext();
        LinearLayout tabView = new LinearLayout(context);
        tabView.setOrientation(VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        tabView.setPadding(0, dp(paddingTopDp), 0, dp(paddingBottomDp));
        tabView.setClickable(true);

        tab.icon = new ImageView(context);
        tab.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tabView.addView(tab.icon, new LinearLayout.LayoutParams(dp(iconWidthDp), dp(iconHeightDp)));

        tab.text = new TextView(context);
        tab.text.setText(label);
        tab.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSizeSp);
        tab.text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.topMargin = dp(iconLabelGapDp);
        tabView.addView(tab.text, textLp);

        final int position = tabs.size();
        tabs.add(tab);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
                if (listener != null) {
                    listener.a(position, tab.label);
                }
            }
        });
        tabRow.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (position == 0) {
            select(0);
        } else {
            markTabs();
        }
        return this;
    }

    /** Shows or hides the divider line above the tabs. */
    public BottomTabBar a(boolean showDivider) {
        divider.setVisibility(showDivider ? VISIBLE : GONE);
        return this;
    }

    /** Sets the listener told about tab taps. */
    public BottomTabBar a(a_2 listener) {
        this.listener = listener;
        return this;
    }

    private void select(int position) {
        currentPosition = position;
        markTabs();
        if (fragmentManager == null) {
            return;
        }
        Tab tab = tabs.get(position);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (tab.fragment == null) {
            tab.fragment = newFragment(tab.fragmentClass);
            ft.add(content.getId(), tab.fragment);
        }
        for (Tab other : tabs) {
            if (other != tab && other.fragment != null) {
                ft.hide(other.fragment);
            }
        }
        ft.show(tab.fragment);
        ft.commit();
    }

    private static Fragment newFragment(Class fragmentClass) {
        try {
            return (Fragment) fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException ex) {
            throw new RuntimeException("Cannot create " + fragmentClass, ex);
        }
    }

    private void markTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            boolean selected = i == currentPosition;
            tab.icon.setImageResource(selected ? tab.selectedIconRes : tab.normalIconRes);
            tab.text.setTextColor(selected ? selectedColor : normalColor);
        }
    }
}
