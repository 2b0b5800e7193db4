// Stand-in for the tab strip library's segmented control: a row of equal text
// segments, each showing its own fragment in a container when tapped.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SegmentTabLayout extends LinearLayout {

    /**
     * The colours here are fixed, while the library's SegmentTabLayout takes them from its tl_
     * layout attributes, which this stub ignores.
     */
    private static final int ACCENT_COLOR = 0xFFE53935;

    private FragmentManager fragmentManager;
    private int containerViewId;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean[] added = new boolean[0];
    private int current = -1;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setTabData(String[] titles, FragmentActivity activity, int containerViewId,
                           ArrayList<Fragment> fragments) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerViewId = containerViewId;
        this.fragments = fragments;
        this.added = new boolean[fragments.size()];
        this.current = -1;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView segment = new TextView(getContext());
            segment.setText(titles[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setTextSize(14);
            segment.setPadding(dp(8), dp(6), dp(8), dp(6));
            final int position = i;
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            addView(segment, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        select(0);
    }

    private void select(int position) {
        if (position == current || position >= fragments.size()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment target = fragments.get(position);
        // A fragment is added only when its segment is first selected, so an unshown segment's
        // fragment is not yet in the fragment manager; the library adds and hides every fragment
        // in setTabData.
        if (!added[position]) {
            ft.add(containerViewId, target);
            added[position] = true;
        }
        if (current >= 0) {
            ft.hide(fragments.get(current));
        }
        ft.show(target);
        ft.commit();
        current = position;
        markSegments();
    }

    private void markSegments() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == current;
            GradientDrawable background = new GradientDrawable();
            background.setStroke(dp(1), ACCENT_COLOR);
            background.setColor(selected ? ACCENT_COLOR : Color.TRANSPARENT);
            segment.setBackground(background);
            segment.setTextColor(selected ? Color.WHITE : ACCENT_COLOR);
        }
    }
}
