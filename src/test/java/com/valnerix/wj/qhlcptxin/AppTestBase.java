package com.valnerix.wj.qhlcptxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vvybao.wj.qhlcptxin.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import host.AppHost;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app under Robolectric against the replacement server, with a user's actions. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static long lastTap;
    protected ApiServer server;

    @Before
    public void startHost() throws Exception {
        server = AppHost.start();
    }

    /** Runs the main thread until the condition holds, while requests are answered. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Gives the requests in flight time to be answered. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits until a second has passed since the last tap, so that ClickGuard lets the next through. */
    protected static void awaitClickInterval() throws InterruptedException {
        Thread.sleep(Math.max(0, lastTap + 1010 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
    }

    /** A user's tap. */
    protected static void tap(View view) throws InterruptedException {
        awaitClickInterval();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The activity that from started, asserted to be of class next, now started. */
    protected static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return launch(next, intent);
    }

    /** The visible TextView (or its tappable parent) showing exactly text, or null. */
    protected static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isClickable() || !((View) view.getParent()).isClickable() ? view : (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row view at position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls up at the end of the list. */
    protected static void loadMore(View refreshLayout, RecyclerView list) {
        list.scrollBy(0, 100000);
        swipe(refreshLayout, false);
    }

    /** Pulls up to all rows, each announced; reloads and does it again; then pulls up to the mark that no more are left. */
    protected static void pageToTheEnd(View page, int firstPage, int all) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.rec_liebiao);
        View refreshLayout = page.findViewById(R.id.refreshLayout);
        int[] announced = {0};
        for (int i = 0; i < 2; i++) {
            waitFor(() -> rows(list) == firstPage);
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    announced[0] += count;
                }
            });
            loadMore(refreshLayout, list);
            waitFor(() -> rows(list) == all);
            refresh(refreshLayout, list);
        }
        assertEquals(2 * (all - firstPage), announced[0]);
        waitFor(() -> rows(list) == firstPage);
        loadMore(refreshLayout, list);
        waitFor(() -> rows(list) == all);
        loadMore(refreshLayout, list);
        waitFor(() -> withText(refreshLayout, "没有更多数据了") != null);
    }

    protected static Fragment fragment(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** Pulls down at the top of the list. */
    protected static void refresh(View refreshLayout, RecyclerView list) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        swipe(refreshLayout, true);
    }

    /** A finger drawn down (pull to refresh) or up (load more) over a refresh layout. */
    protected static void swipe(View layout, boolean down) {
        long now = SystemClock.uptimeMillis();
        float from = down ? 50 : 400;
        float to = down ? 400 : 50;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, to, 0));
    }
}
