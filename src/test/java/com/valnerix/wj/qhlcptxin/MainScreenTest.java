/*
 * Checks the main screen's tabs, header, news list, quotes and banner, and the detail page, under
 * Robolectric against the replacement server of AppTestBase. The tests launch MainActivity or
 * DetailActivity and tap views found by label or id. They wait for server data to fill the lists,
 * then read rows, colours, toasts and the intents that taps start. Login state is set by writing
 * the "token" shared preferences and launching a new MainActivity.
 */
package com.valnerix.wj.qhlcptxin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnerix.wj.qhlcptxin.Activity.DetailActivity;
import com.valnerix.wj.qhlcptxin.Activity.LoginActivity;
import com.valnerix.wj.qhlcptxin.Activity.MainActivity;
import com.valnerix.wj.qhlcptxin.Activity.WoDeActivity;
import com.valnerix.wj.qhlcptxin.Fragment.HangQingFragment;
import com.valnerix.wj.qhlcptxin.Fragment.HomeFragment;
import com.vvybao.wj.qhlcptxin.R;
import com.youth.banner.Banner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsShowTheirFragmentsAndBackAsksBeforeLeaving() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        // All four tab labels must be visible somewhere in the window.
        for (String label : new String[]{"首页", "行情", "发现", "视频"}) {
            assertNotNull(label, withText(root, label));
        }
        assertTrue(fragment(main, HomeFragment.class).isVisible());
        tap(withText(root, "行情"));
        assertTrue(fragment(main, HangQingFragment.class).isVisible());
        // Switching tabs hides the previous fragment rather than removing it.
        assertTrue(fragment(main, HomeFragment.class).isHidden());

        // A single back key-up only shows a toast asking for a second press; no second press is
        // sent, so leaving the app is not checked here.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
    }

    @Test
    public void headerShowsTheUserAndOpensLoginOrMine() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // With no saved token the header invites the user to register or log in, and the login
        // button opens LoginActivity.
        assertEquals("注册/登录", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        tap(main.findViewById(R.id.bt_xiaoxi));
        assertEquals("暂无消息", toast());
        tap(main.findViewById(R.id.bt_login));
        follow(main, LoginActivity.class);

        // commit() writes synchronously, so the MainActivity launched next already sees token "t"
        // and the user name, and its login button opens WoDeActivity instead.
        main.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "t").putString("user_user", "用户8000").commit();
        main = launch(MainActivity.class, null);
        assertEquals("用户8000", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        tap(main.findViewById(R.id.bt_login));
        follow(main, WoDeActivity.class);
    }

    @Test
    public void newsFlashesLeaveOutEmptyOnesPageAndOpenDetails() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView list = main.findViewById(R.id.rec_liebiao);
        // The wait is only for a non-empty list; 9 is then expected because page one's entry with
        // no content is left out.
        waitFor(() -> rows(list) > 0);
        assertEquals("page one less its entry with no content", 9, rows(list));

        tap(row(list, 0));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("隔夜夜盘：国内商品期货涨跌互现，焦煤领涨", detail.getStringExtra("title"));
        assertEquals("https://www.example.com/news/1.html", detail.getStringExtra("url"));
        // Tapping the third row starts nothing and shows the "暂无详情" toast.
        tap(row(list, 2));
        assertEquals("暂无详情", toast());

        // As with main.findViewById above, the decor view yields the home list; it starts at 9
        // rows and reaches 13, so each load-more adds 4 and pageToTheEnd expects 8 insertions.
        pageToTheEnd(main.getWindow().getDecorView(), 9, 13);
        assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_sy_time)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void quotesAreColouredBySignAndTheBannerOpensDetails() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        tap(withText(main.getWindow().getDecorView(), "行情"));
        View page = fragment(main, HangQingFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.rec_liebiao);
        waitFor(() -> rows(list) == 6);
        int red = main.getResources().getColor(R.color.colorRed);
        int green = main.getResources().getColor(R.color.colorGreen);
        int black = main.getResources().getColor(R.color.colorBlack);
        // EURUSD +0.25, GBPUSD -0.28, USDJPY 0.00, USDCNH with no previous close
        int[][] expected = {{0, red}, {1, green}, {2, red}, {5, black}};
        // A zero change is coloured red like a rise, and a quote with no previous close is black;
        // both the percentage and the price must take that colour.
        for (int[] quote : expected) {
            View row = row(list, quote[0]);
            assertEquals(quote[1], ((TextView) row.findViewById(R.id.tv_hq_baifenbi)).getCurrentTextColor());
            assertEquals(quote[1], ((TextView) row.findViewById(R.id.tv_hq_price)).getCurrentTextColor());
        }
        // A falling quote's name also gets a green background.
        assertEquals(green, ((ColorDrawable) row(list, 1).findViewById(R.id.tv_hq_name).getBackground()).getColor());
        assertEquals("--%", ((TextView) row(list, 5).findViewById(R.id.tv_hq_baifenbi)).getText().toString());

        Banner banner = page.findViewById(R.id.banner);
        // The banner's first child is its ViewPager; the wait ends once all three banner items are
        // in its adapter.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner.getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Item 1 is selected without animation, and the looper is idled so the page is laid out
        // before the tap; the started intent must carry the second banner's title and URL.
        pager.setCurrentItem(1, false);
        shadowOf(main.getMainLooper()).idle();
        tap(pager.getChildAt(1));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("美联储议息会议前瞻", detail.getStringExtra("title"));
        assertEquals("https://www.example.com/banner/2.html", detail.getStringExtra("url"));
    }

    @Test
    public void detailPageShowsItsTitleAndLoadsItsUrl() throws Exception {
        // DetailActivity is launched directly with a title and a URL; its WebView must have loaded
        // that URL, and the close button must finish it.
        Intent intent = new Intent().putExtra("title", "标题").putExtra("url", "https://www.example.com/a.html");
        DetailActivity detail = launch(DetailActivity.class, intent);
        assertEquals("标题", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        WebView web = detail.findViewById(R.id.webview);
        assertEquals("https://www.example.com/a.html", shadowOf(web).getLastLoadedUrl());
        tap(detail.findViewById(R.id.bt_finish));
        assertTrue(detail.isFinishing());
    }
}
