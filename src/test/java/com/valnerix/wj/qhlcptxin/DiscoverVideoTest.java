/*
 * Drives the Discover and Video tabs of the main screen, and the video player, under Robolectric
 * against the replacement server that AppTestBase starts. Each tab test launches MainActivity and
 * taps a tab by its label. It then waits for the lists to fill from server responses and checks
 * row contents, paging and the intents that rows start. The video test also sends requests through
 * a gateway that answers 502, to check that failed refresh and load-more calls clear their
 * indicators and leave paging working. The player test launches VedioActivity directly with its
 * three extras.
 */
package com.valnerix.wj.qhlcptxin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;
import com.valnerix.wj.qhlcptxin.Activity.MainActivity;
import com.valnerix.wj.qhlcptxin.Activity.VedioActivity;
import com.valnerix.wj.qhlcptxin.Fragment.BoKeFragment;
import com.valnerix.wj.qhlcptxin.Fragment.VedioFragment;
import com.valnerix.wj.qhlcptxin.Fragment.ZhuanLanFragment;
import com.vvybao.wj.qhlcptxin.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverVideoTest extends AppTestBase {

    /**
     * Reads the text of the TextView with this id inside a row; the rating bar is read the same
     * way, because XLHRatingBar here is a TextView of stars.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The main screen on the tab with label. */
    private static MainActivity onTab(String label) throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // The label is searched in the whole window; withText hands back the clickable parent when
        // the label itself is not clickable.
        tap(withText(main.getWindow().getDecorView(), label));
        return main;
    }

    /** The list page of a channel in a pager fragment, once it shows title. */
    private static View channelPage(Fragment pager, int index, String title) throws Exception {
        // Waiting for a title that only the server's data holds makes sure the channel's first
        // page has loaded before the child fragment's view is returned; index follows the order of
        // getFragments.
        waitFor(() -> withText(pager.getView(), title) != null);
        return pager.getChildFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void discoverSwitchesBetweenBlogsAndColumns() throws Exception {
        MainActivity main = onTab("发现");
        // The blog fragment is shown first; after the tap the columns fragment is visible and the
        // blog one is hidden, not removed.
        assertTrue(fragment(main, BoKeFragment.class).isVisible());
        tap(withText(main.getWindow().getDecorView(), "专栏"));
        assertTrue(fragment(main, ZhuanLanFragment.class).isVisible());
        assertTrue(fragment(main, BoKeFragment.class).isHidden());
    }

    @Test
    public void blogsListEachChannelAndPage() throws Exception {
        MainActivity main = onTab("发现");
        Fragment blogs = fragment(main, BoKeFragment.class);
        View futures = channelPage(blogs, 0, "期货交易中如何设置合理的止损位");
        // The second channel is checked for an author name only once its own title shows, so each
        // channel loads its own data.
        assertNotNull("channel 17", withText(channelPage(blogs, 1, "OPEC+减产延续，油价底部支撑增强"), "原油老周"));
        View row = row(futures.findViewById(R.id.rec_liebiao), 0);
        assertEquals("期海老张", text(row, R.id.tv_bk_name));
        // Times must read as a four-digit year, zero-padded month and day, then hours:minutes.
        assertTrue(text(row, R.id.tv_bk_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        ViewPager pager = blogs.getView().findViewById(R.id.vp);
        tap(withText(blogs.getView(), "原油博客"));
        assertEquals(1, pager.getCurrentItem());
        // The futures channel has 10 rows on its first page and 13 in all, so each load-more
        // inserts 3 rows and pageToTheEnd expects 2 × 3 = 6 insertions over its two rounds.
        pageToTheEnd(futures, 10, 13);
    }

    @Test
    public void columnsListEachChannelAndPage() throws Exception {
        MainActivity main = onTab("发现");
        tap(withText(main.getWindow().getDecorView(), "专栏"));
        Fragment columns = fragment(main, ZhuanLanFragment.class);
        View houses = channelPage(columns, 0, "瑞丰期货研究所");
        assertNotNull("channel 2", channelPage(columns, 1, "周立民"));
        View row = row(houses.findViewById(R.id.rec_liebiao), 0);
        assertEquals("专注黑色产业链研究，提供螺纹、铁矿、焦煤焦炭深度报告。", text(row, R.id.tv_zl_content));
        assertEquals("326篇", text(row, R.id.tv_wz_num));
        // Five stars means the bar was given a count of 5, one ★ per count.
        assertEquals("★★★★★", text(row, R.id.ratingBar));
        // 10 rows first and 12 in all: each load-more adds 2, so pageToTheEnd expects 4
        // insertions.
        pageToTheEnd(houses, 10, 12);
    }

    @Test
    public void videosPageAndOpenThePlayer() throws Exception {
        MainActivity main = onTab("视频");
        View page = fragment(main, VedioFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.rec_liebiao);
        waitFor(() -> rows(list) == 10);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The first row must start the player with its title, video URL and cover URL as extras;
        // only the URL endings are checked, since the host is the test server's.
        tap(row(list, 0));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VedioActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("期货入门第1讲：什么是期货合约", player.getStringExtra("title"));
        assertTrue(player.getStringExtra("mp4").endsWith("/video/1.mp4"));
        assertTrue(player.getStringExtra("img").endsWith("/img/placeholder.png"));

        // A gateway on a free loopback port answers every request with 502 and no body; the HTTP
        // code treats any status other than 200 as a failure and calls the error hook.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        // The JDK's default http.nonProxyHosts exempts localhost, so it is cleared and the
        // gateway's port swapped in to send every app request through the gateway.
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
        refresh(page.findViewById(R.id.refreshLayout), list);
        loadMore(page.findViewById(R.id.refreshLayout), list);
        // The refresh label, the load-more label and the progress bar must all go away after the
        // failures; any of them left showing makes this wait time out.
        waitFor(() -> withText(page, "正在刷新...") == null && withText(page, "正在加载...") == null
                && page.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        System.clearProperty("http.nonProxyHosts");
        // Restoring the server's port routes requests back to the replacement server; paging must
        // then work in full again, with 10 rows first and 12 in all.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        gateway.stop(0);
        pageToTheEnd(page, 10, 12);
    }

    @Test
    public void playerShowsTheCoverUntilTheVideoPlays() throws Exception {
        Intent intent = new Intent().putExtra("title", "第1讲")
                .putExtra("mp4", "http://localhost/video/1.mp4").putExtra("img", "http://localhost/img/1.png");
        VedioActivity player = launch(VedioActivity.class, intent);
        assertEquals("第1讲", text(player.getWindow().getDecorView(), R.id.tv_title));
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals("http://localhost/video/1.mp4", video.getVideoURIString());
        // START shows that the activity called start() on the VideoView without waiting for it to
        // be prepared.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        View cover = player.findViewById(R.id.img_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Calling the prepared listener by hand acts as the media becoming ready, and the cover
        // must then be hidden.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, cover.getVisibility());
        tap(player.findViewById(R.id.bt_finish));
        assertTrue(player.isFinishing());
    }
}
