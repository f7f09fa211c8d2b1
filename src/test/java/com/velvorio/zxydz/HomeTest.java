/*
 * Drives the app's home area through Robolectric against the backend server that Harness starts.
 * Most tests first call main(), which signs up a fresh user directly on the server, logs in
 * through the login screen and opens MainActivity. They then tap views and check the screens that
 * result. Expected values come from the server itself through api(), which uses a separate OkHttp
 * client, so the screens are compared with what another client sees. Harness.settle() runs after
 * each step that loads data, so requests and main-looper work finish before anything is asserted.
 * started() only reads the next requested intent, while Harness.next() also launches that screen.
 */
package com.velvorio.zxydz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvorio.zxydz.ui.ScanCodeActivity;
import com.velvorio.zxydz.ui.home.paihang.PaiHnagActivity;
import com.velvorio.zxydz.ui.library.library_detlis.LibraryDetlisActivity;
import com.velvorio.zxydz.ui.login.LoginActivity;
import com.velvorio.zxydz.ui.main.MainActivity;
import com.velvorio.zxydz.ui.main.message.SystemMessageActivity;
import com.velvorio.zxydz.ui.main.message.system_message.SystemMassage1Activity;
import com.velvorio.zxydz.ui.my.my_jifen.MyJiFenActivity;
import com.velvorio.zxydz.ui.web.BriefIntroductionActivity;
import com.velvorio.zxydz.ui.web.ScanCodeWebActivity;
import com.velvorio.zxydz.utlis.JumpUtils;
import com.velvorio.zxydz.voice.VoicePlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import veltevel.kotlin_boost.static_util_pack.AppSPUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Application for this test, read once when the test instance is created; started intents,
     * permissions and toasts are all checked on this object.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeFeedShowsServerDataRefreshesAndOpensItsTargets() throws Exception {
        MainActivity main = main();
        RecyclerView list = tab(main, 0).findViewById(R.id.recyclerView);
        // Fetched after main() has loaded the feed, so it should be the same data the home tab is
        // showing.
        JsonObject index = api("/api/appindex").getAsJsonObject();
        View header = list.getChildAt(0);
        assertEquals(Arrays.asList("我的班级", "和同学一起读绘本", "阅读排行榜", "看看谁读得最多"), Harness.texts(header));
        // The banner's first child is taken to be its ViewPager; the two pages match the two
        // banners the server returns.
        ViewPager pages = (ViewPager) ((ViewGroup) header.findViewById(R.id.mContentBanner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(names(index.getAsJsonArray("booklist"), "book_name"), column(list, R.id.mTvTitle));
        assertEquals(Arrays.asList("小兔子乖乖", "兔妈妈出门，小兔子们守好家门", "绘本", "去阅读"), Harness.texts(list.getChildAt(1)));
        assertFalse(AppSPUtils.INSTANCE.getString("mohu").isEmpty()); // the screenshot the detail screens blur

        // others read a book that is not on the page: a pull to refresh shows it first
        JsonArray books = index.getAsJsonArray("booklist");
        // Finds the smallest positive id missing from the feed; for feed ids 1, 2 and 4 the loop
        // stops at 3.
        int other = 1;
        while (names(books, "id").contains(String.valueOf(other))) other++;
        // The loop runs look_num + 1 times (k goes from 0 to look_num inclusive), so a first book
        // with look_num 3 leads to 4 detail requests. The test depends on each request counting as
        // a read, which puts the unseen book ahead of the current top book.
        for (int k = 0; k <= books.get(0).getAsJsonObject().get("look_num").getAsInt(); k++)
            api("/api/kdubook/get_book_desc", "token", AppSPUtils.INSTANCE.getString("token"), "id", String.valueOf(other));
        ((SmartRefreshLayout) tab(main, 0).findViewById(R.id.refreshLayout)).autoRefresh();
        Harness.settle();
        List<String> shown = column(list, R.id.mTvTitle);
        // The feed is fetched again after the refresh, so the expected order already includes the
        // reads added above.
        assertEquals(names(api("/api/appindex").getAsJsonObject().getAsJsonArray("booklist"), "book_name"), shown);
        assertEquals(6, shown.size());

        // Row 0 is the header, so row 1 is the first book, which should now be the one given the
        // extra reads.
        list.getChildAt(1).findViewById(R.id.mLLDetlis).performClick();
        Intent book = started();
        assertEquals(LibraryDetlisActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(String.valueOf(other), book.getStringExtra(JumpUtils.FIRSTTAG));

        list.getChildAt(0).findViewById(R.id.mPaiHang).performClick();
        Intent ranking = started();
        assertEquals(PaiHnagActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("阅读排行榜", ranking.getStringExtra(JumpUtils.FIRSTTAG));

        // The ViewPager is looked up again because the refresh may have rebound the header row.
        pages = (ViewPager) ((ViewGroup) list.getChildAt(0).findViewById(R.id.mContentBanner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        BriefIntroductionActivity web = (BriefIntroductionActivity) Harness.next();
        JsonObject banner = index.getAsJsonArray("banner").get(0).getAsJsonObject();
        assertEquals(banner.get("name").getAsString(), text(web, R.id.headTitle));
        assertEquals(banner.get("href").getAsString(), Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void classCardOpensTheClassTeamChatOrToastsWhenImRefuses() throws Exception {
        main();
        // Adds the user to a class through a direct request, which the app itself has not seen
        // yet.
        api("/api/Grade/graool", "token", AppSPUtils.INSTANCE.getString("token"), "gra_id", "111");
        LoginActivity login = Harness.logIn(AppSPUtils.INSTANCE.getString("phone"), "secret1");
        // Keeps settling for up to 10 seconds until the login screen finishes, because one
        // settle() can return before the login flow closes the screen.
        for (long end = System.currentTimeMillis() + 10_000; !login.isFinishing() && System.currentTimeMillis() < end; ) Harness.settle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // logs in again: the class chat is stored
        Harness.settle();
        String chat = AppSPUtils.INSTANCE.getString("chatid");
        assertFalse(chat.isEmpty());
        View card = ((RecyclerView) tab(main, 0).findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.mClassIm);
        card.performClick();
        Harness.settle();
        // The chat the card opens must be the class chat id that the second login stored in
        // preferences.
        assertEquals(chat, NimUIKit.getOpenedTeam());

        AppSPUtils.INSTANCE.putString("id", ""); // NIM refuses an empty account
        Thread.sleep(600); // the card lets one tap through per 500 ms
        card.performClick();
        Harness.settle();
        assertEquals("IM服务器登录失败: 302", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeFailureShowsEmptyViewAndMessage() throws Exception {
        // The next appindex request fails with this message, so MainActivity's first load of the
        // home tab gets the error.
        Harness.SERVER.failNext("appindex", "服务器维护中");
        View home = tab(main(), 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.mEmpty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.refreshLayout).getVisibility());
        assertTrue(ShadowToast.showedToast("服务器维护中"));
    }

    @Test
    public void messagesShowUnreadCountsOpenListsAndLinks() throws Exception {
        tab(main(), 0).findViewById(R.id.headWords).performClick();
        SystemMessageActivity rows = (SystemMessageActivity) Harness.next();
        // Harness.texts walks the content view depth-first and keeps only visible, non-empty
        // TextViews. Each message row therefore gives its title, date, latest notice and unread
        // badge, with "2" being the badge count.
        assertEquals(Arrays.asList("返回", "系统消息", "新课推荐", "2024-09-09", "新课上线：三只小猪", "2", "系统消息", "2024-09-05", "借阅规则", "2"),
                Harness.texts(rows.findViewById(android.R.id.content)));

        rows.findViewById(R.id.mLLSystemMessage).performClick();
        // The badge on the system row is hidden as soon as it is tapped, before the next screen is
        // started.
        assertEquals(View.GONE, rows.findViewById(R.id.mTvNumber1).getVisibility());
        SystemMassage1Activity system = (SystemMassage1Activity) Harness.next();
        assertEquals("系统消息", text(system, R.id.headTitle));
        RecyclerView list = system.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("借阅规则", "欢迎使用阅读"), column(list, R.id.mTvTitle));
        list.getChildAt(1).findViewById(R.id.mLL).performClick();
        // The second notice gives no screen to open, so started() returns null.
        assertNull(started());
        list.getChildAt(0).findViewById(R.id.mLL).performClick();
        // Only the first notice leads to a web page, opened with its title and an absolute address
        // on the server.
        Intent link = started();
        assertEquals(BriefIntroductionActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("借阅规则", link.getStringExtra(JumpUtils.FIRSTTAG));
        assertEquals(Harness.SERVER.baseUrl() + "/files/notice4.html", link.getStringExtra(JumpUtils.TYPE));

        // read on the server: the system row has no badge the next time, the new-course row keeps its count
        rows = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        Harness.settle();
        assertEquals(View.GONE, rows.findViewById(R.id.mTvNumber1).getVisibility());
        assertEquals("2", text(rows, R.id.mTvNumber));
        rows.findViewById(R.id.mLLNewTuiJian).performClick();
        SystemMassage1Activity courses = (SystemMassage1Activity) Harness.next();
        assertEquals("新课推荐", text(courses, R.id.headTitle));
        assertEquals(Arrays.asList("新课上线：三只小猪", "新课上线：小兔子乖乖"), column(courses.findViewById(R.id.recyclerView), R.id.mTvTitle));
    }

    @Test
    public void messageListPagesByLoadMoreResetsOnRefreshAndShowsEmptyView() throws Exception {
        // Builds one type-1 notice (id 900) and twelve type-2 notices, ids 901 to 912, titled 通知01
        // to 通知12 with dates from 2024-10-01 to 2024-10-12.
        StringBuilder json = new StringBuilder("[{\"id\":900,\"type\":1,\"title\":\"课程\",\"desc\":\"d\",\"image\":\"\",\"href\":\"\",\"addtime\":\"2025-01-01\"}");
        for (int k = 1; k <= 12; k++)
            json.append(String.format(",{\"id\":%d,\"type\":2,\"title\":\"通知%02d\",\"desc\":\"d\",\"image\":\"\",\"href\":\"\",\"addtime\":\"2024-10-%02d\"}", 900 + k, k, k));
        // setNotices returns the notices that were seeded before, and the finally block puts them
        // back so later tests see the usual data.
        String seeded = Harness.SERVER.setNotices(json + "]");
        try {
            main();
            SystemMassage1Activity system = messages(2);
            RecyclerView list = system.findViewById(R.id.recyclerView);
            SmartRefreshLayout refresh = system.findViewById(R.id.refreshLayout);
            List<String> all = new ArrayList<>();
            // The expected list is newest first, 通知12 down to 通知01. The first page has ten rows
            // (通知12 to 通知03), the first load-more adds 通知02 and 通知01, and a second load-more adds
            // nothing.
            for (int k = 12; k >= 1; k--) all.add(String.format("通知%02d", k));
            assertEquals(all.subList(0, 10), column(list, R.id.mTvTitle));
            refresh.autoLoadMore();
            Harness.settle();
            assertEquals(all, column(list, R.id.mTvTitle));
            refresh.autoLoadMore();
            Harness.settle();
            assertEquals(all, column(list, R.id.mTvTitle));
            refresh.autoRefresh();
            assertEquals(list.getAdapter().getItemCount(), list.getChildCount()); // no row outlives its item while reloading
            Harness.settle();
            assertEquals(all.subList(0, 10), column(list, R.id.mTvTitle));

            // Only the type-1 notice remains, so the system list has nothing to show.
            Harness.SERVER.setNotices("[{\"id\":900,\"type\":1,\"title\":\"课程\",\"desc\":\"d\",\"image\":\"\",\"href\":\"\",\"addtime\":\"2025-01-01\"}]");
            SystemMessageActivity rows = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
            Harness.settle();
            // With no system notices, the system row shows its placeholder text and no badge.
            assertEquals("暂无消息", text(rows, R.id.mTvContent1));
            assertEquals(View.GONE, rows.findViewById(R.id.mTvNumber1).getVisibility());
            system = messages(2);
            assertEquals(View.VISIBLE, system.findViewById(R.id.mLLEmpty).getVisibility());
            assertEquals(View.GONE, system.findViewById(R.id.refreshLayout).getVisibility());
        } finally {
            Harness.SERVER.setNotices(seeded);
        }
    }

    @Test
    public void leaderboardShowsPodiumThenTheRestInServerOrder() throws Exception {
        // Three more users sign up so that enough users exist for the three podium places.
        for (int k = 0; k < 3; k++) Harness.register(Harness.newPhone(), "secret1");
        MainActivity main = main();
        // The logged-in user sends a task report directly, as another client would, before the
        // board is opened.
        api("/api/user/task", "token", AppSPUtils.INSTANCE.getString("token"), "type", "1");
        ((RecyclerView) tab(main, 0).findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.mPaiHang).performClick();
        PaiHnagActivity board = (PaiHnagActivity) Harness.next();
        // Read directly from the server to get the expected ranking order after the task report.
        JsonArray data = api("/api/User/ranking").getAsJsonArray();
        assertEquals("阅读排行榜", text(board, R.id.mmmmmmmaaa));
        assertTrue(text(board, R.id.mTvTime).startsWith("本次积分时间："));
        List<String> podium = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            JsonObject u = data.get(k).getAsJsonObject();
            // Scores are formatted with String.valueOf(double), so a score of 5 is expected to
            // appear as "5.0".
            podium.addAll(Arrays.asList(u.get("nickname").getAsString(), String.valueOf(u.get("num").getAsDouble()), u.get("typename").getAsString()));
        }
        assertEquals(podium, Arrays.asList(text(board, R.id.mTvNameDiYi), text(board, R.id.mTvDiYiFen), text(board, R.id.mTvDiYiType),
                text(board, R.id.mTvNameDiEr), text(board, R.id.mTvDiErFen), text(board, R.id.mTvDiErType),
                text(board, R.id.mTvNameDiSan), text(board, R.id.mTvDiSanFen), text(board, R.id.mTvDiSanType)));
        RecyclerView rest = board.findViewById(R.id.mRvPaiMing);
        // One list child is expected for each entry after the podium, which means every row must
        // be laid out.
        assertEquals(data.size() - 3, rest.getChildCount());
        for (int k = 3; k < data.size(); k++) {
            JsonObject u = data.get(k).getAsJsonObject();
            // The rank label is k + 1, so the entry at index 3 is shown as "4".
            assertEquals(Arrays.asList(String.valueOf(k + 1), u.get("nickname").getAsString(), u.get("typename").getAsString(),
                    String.valueOf(u.get("num").getAsDouble())), Harness.texts(rest.getChildAt(k - 3)));
        }
    }

    @Test
    public void leaderboardFailureToastsAndShowsNobody() {
        // main() is not called here, so the requests are pointed at the server directly and the
        // board is built from an explicit intent.
        Harness.pointAtServer();
        Harness.SERVER.failNext("user/ranking", "排行榜统计中");
        PaiHnagActivity board = Robolectric.buildActivity(PaiHnagActivity.class,
                new Intent(app, PaiHnagActivity.class).putExtra(JumpUtils.FIRSTTAG, "阅读排行榜")).setup().get();
        Harness.settle();
        assertEquals("排行榜统计中", ShadowToast.getTextOfLatestToast());
        // After the failure no one is put on the podium and the list stays empty.
        assertEquals("", text(board, R.id.mTvNameDiYi));
        assertEquals(0, ((RecyclerView) board.findViewById(R.id.mRvPaiMing)).getChildCount());
    }

    @Test
    public void webPagesShowTitleAndPageAndShareReportsFailure() throws Exception {
        main();
        MyJiFenActivity points = Robolectric.buildActivity(MyJiFenActivity.class).setup().get();
        Harness.settle();
        // Clears the screens MyJiFenActivity asked for during setup, so Harness.next() returns the
        // one started by the tap.
        Shadows.shadowOf(app).clearNextStartedActivities();
        points.findViewById(R.id.webView).performClick();
        BriefIntroductionActivity ad = (BriefIntroductionActivity) Harness.next();
        WebView page = ad.findViewById(R.id.webView);
        assertEquals("广告", text(ad, R.id.headTitle));
        // The page is loaded through loadDataWithBaseURL with markup that contains the ad link.
        // The next line shows that loadUrl was never called.
        assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("ad-host.example/vs.php?id=2"));
        assertNull(Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        View share = ad.findViewById(R.id.headWords);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Harness.settle();
        // Sharing fails in this environment, and the screen reports this with a toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        ad.findViewById(R.id.ivBack).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void scanOpensTheScannedPageAndCloses() throws Exception {
        // The camera permission is granted before the scanner opens, so it should start without a
        // failure toast.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = main();
        tab(main, 1).findViewById(R.id.shaiXuan).performClick();
        ScanCodeActivity scan = (ScanCodeActivity) Harness.next();
        // Lets 200 ms of delayed main-looper work run, which is enough for the scanner to try
        // opening the camera.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(ShadowToast.showedToast("打开相机失败"));

        String text = Harness.SERVER.baseUrl() + "/files/banner1.html";
        scan.onScanQRCodeSuccess(text);
        // A successful scan makes the device vibrate for 200 ms and then closes the scanner.
        assertEquals(200, Shadows.shadowOf((Vibrator) app.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(scan.isFinishing());
        ScanCodeWebActivity web = (ScanCodeWebActivity) Harness.next();
        assertEquals("详情", text(web, R.id.headTitle));
        assertEquals(text, Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void scanWithoutCameraOrResultToastsAndStays() {
        // No camera permission is granted here, so opening the camera fails and the scanner shows
        // a toast.
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("打开相机失败", ShadowToast.getTextOfLatestToast());
        // A null result is reported as a failed scan; nothing is started and the scanner stays
        // open.
        scan.onScanQRCodeSuccess(null);
        assertEquals("扫描失败", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertFalse(scan.isFinishing());
    }

    /** A new user logged in, on MainActivity with its tabs loaded. */
    private MainActivity main() throws Exception {
        // Binds the voice player first, since MainActivity's bindService would otherwise never
        // connect under Robolectric.
        Harness.bindPlayer();
        // Each call uses a new number, so every test gets its own user even on a server shared
        // across tests.
        String phone = Harness.newPhone();
        Harness.register(phone, "secret1");
        Harness.logIn(phone, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.settle();
        // Drops the screens requested during login and setup, so started() and Harness.next() see
        // only what the test's taps request.
        Shadows.shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Opens the message rows screen and taps the row of this type (1 new courses, 2 system). */
    private SystemMassage1Activity messages(int type) {
        SystemMessageActivity rows = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        Harness.settle();
        Shadows.shadowOf(app).clearNextStartedActivities();
        // Any type other than 1 opens the system row.
        rows.findViewById(type == 1 ? R.id.mLLNewTuiJian : R.id.mLLSystemMessage).performClick();
        return (SystemMassage1Activity) Harness.next();
    }

    private static View tab(MainActivity main, int i) {
        // Returns the view of the adapter's fragment for tab i. The tests use tab 0 for the home
        // feed and tab 1 for the scan button.
        return ((MainActivity.MainAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
    }

    /** The next screen the app asked for (null if none). */
    private Intent started() {
        // Takes intents from the app's queue, skipping any without a component (for example
        // implicit intents to other apps). It returns the first explicit one without starting it.
        Intent i = Shadows.shadowOf(app).getNextStartedActivity();
        while (i != null && i.getComponent() == null) i = Shadows.shadowOf(app).getNextStartedActivity();
        return i;
    }

    /**
     * Assumes that the id is a TextView on this screen.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of view id in each list row that has it. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled out of view are not counted.
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView v = list.getChildAt(k).findViewById(id);
            // Skips rows that contain the banner, so the home header row is left out and only book
            // or notice rows remain.
            if (v != null && list.getChildAt(k).findViewById(R.id.mContentBanner) == null) out.add(v.getText().toString());
        }
        return out;
    }

    private static List<String> names(JsonArray a, String key) {
        List<String> out = new ArrayList<>();
        // Each value is read as a string, so numeric ids become text such as "5"; this lets the
        // feed test compare them with String.valueOf(other).
        for (JsonElement e : a) out.add(e.getAsJsonObject().get(key).getAsString());
        return out;
    }

    /** The data of a POST to the backend stand-in, as another client would make it. */
    private static JsonElement api(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // A plain OkHttpClient is used, without OkGo's redirecting interceptor, so the request
        // goes straight to the server's base address.
        okhttp3.Request request = new okhttp3.Request.Builder().url(Harness.SERVER.baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Returns only the "data" member of the JSON response; parsing fails if the body is
            // not a JSON object.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
        }
    }
}
