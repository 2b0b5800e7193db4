// Stand-in for the pull-to-refresh layout library: a vertical layout around one
// scrolling child, with a text header (refresh) above and a text footer
// (load more / no more data) below. A downward swipe at the top refreshes,
// an upward swipe at the bottom loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.k;
import com.scwang.smartrefresh.layout.d.c_2;

public class SmartRefreshLayout extends LinearLayout implements k {

    static final String TEXT_REFRESHING = "正在刷新...";
    static final String TEXT_LOADING = "正在加载...";
    static final String TEXT_NO_MORE = "没有更多数据了";

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private View content;

    private c_2 refreshListener;
    private e loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean loadMoreEnabled = true;
    private boolean noMoreData;

    private float downY;
    private boolean couldScrollUpAtDown;
    private boolean couldScrollDownAtDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeStatusText(context);
        footer = makeStatusText(context);
    }

    private TextView makeStatusText(Context context) {
        TextView text = new TextView(context);
        int pad = dp(12);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setTextSize(14);
        text.setVisibility(GONE);
        return text;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            LinearLayout.LayoutParams llp = lp instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) lp
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llp.height = 0;
            llp.weight = 1f;
            content.setLayoutParams(llp);
        }
        addView(header, 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Sets the refresh listener. */
    public SmartRefreshLayout a(c_2 listener) {
        refreshListener = listener;
        return this;
    }

    /** Sets the load-more listener. */
    public SmartRefreshLayout a(e listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Ends a refresh. */
    public SmartRefreshLayout g() {
        refreshing = false;
        header.setVisibility(GONE);
        return this;
    }

    /** Ends a load-more; the footer stays only if no more data is marked. */
    public SmartRefreshLayout l() {
        loading = false;
        showFooterState();
        return this;
    }

    /** Marks that no more data is left; load-more no longer fires. */
    public SmartRefreshLayout m() {
        noMoreData = true;
        loading = false;
        showFooterState();
        return this;
    }

    /** Turns load-more on or off. */
    public SmartRefreshLayout h(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    private void showFooterState() {
        if (noMoreData) {
            footer.setText(TEXT_NO_MORE);
            footer.setVisibility(VISIBLE);
        } else {
            footer.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                couldScrollUpAtDown = content != null && content.canScrollVertically(-1);
                couldScrollDownAtDown = content != null && content.canScrollVertically(1);
                break;
            // The pull is judged only by the net move between press and release, so nothing moves
            // during the drag; the library's header and footer follow the finger as it pulls.
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !couldScrollUpAtDown) {
                    startRefresh();
                } else if (dy < -touchSlop && !couldScrollDownAtDown) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setText(TEXT_REFRESHING);
        header.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.a_(this);
        }
    }

    private void startLoadMore() {
        if (!loadMoreEnabled || loading || noMoreData) {
            return;
        }
        loading = true;
        footer.setText(TEXT_LOADING);
        footer.setVisibility(VISIBLE);
        if (loadMoreListener != null) {
            loadMoreListener.a(this);
        }
    }
}
