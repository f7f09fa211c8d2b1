/*
 * Robolectric tests that drive the library tab, the search screen, the book details screen and the
 * recording screen end to end against Harness.SERVER, and check what each screen shows. Each test
 * first makes a fresh user with user(). It then reaches screens either through MainActivity's
 * bottom bar (library()) or straight from an intent (details()). Every interaction is followed by
 * settle(), because replies may be parsed off the main thread. Screens that debounce typing or
 * drop quick repeat taps get a real Thread.sleep before the next step. The @Before step binds the
 * player service and gives every media stream a fixed two-second length, which the playback
 * assertions rely on.
 */
package com.velvorio.zxydz;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvorio.zxydz.ui.library.LibrayFragment;
import com.velvorio.zxydz.ui.library.kdu.KDuActivity;
import com.velvorio.zxydz.ui.library.library_detlis.LibraryDetlisActivity;
import com.velvorio.zxydz.ui.library.seek_result.SeekResultActivity;
import com.velvorio.zxydz.ui.main.MainActivity;
import com.velvorio.zxydz.ui.my.user_library.UserLibraryActivity;
import com.velvorio.zxydz.ui.weekly_tasks.gendu_fen.GenDuPingFenActivity;
import com.velvorio.zxydz.voice.VoiceConstants;
import com.velvorio.zxydz.voice.VoicePlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import veltevel.kotlin_boost.static_util_pack.AppSPUtils;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * The first ten titles the grid shows, in the server's order. Loading more appends the last
     * two, so the full list has twelve entries and entries 10 and 11 are checked on their own.
     */
    private static final List<String> PAGE0 = asList("小兔子乖乖", "三只小猪", "小蝌蚪找妈妈", "龟兔赛跑", "拔萝卜", "丑小鸭",
            "狐狸和乌鸦", "小红帽", "猴子捞月亮", "我的情绪小怪兽");
    /**
     * Every title containing 小, in the order the server returns them. The same list is expected
     * both as typed suggestions and as confirmed search results.
     */
    private static final List<String> XIAO = asList("小兔子乖乖", "三只小猪", "小蝌蚪找妈妈", "丑小鸭", "小红帽",
            "我的情绪小怪兽", "小熊不刷牙");
    /**
     * The application the activities run in. It is used to start intents, send broadcasts and read
     * the list of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so each screen built later finds the player already bound and the
     * fake media length already in place.
     */
    @Before
    public void bindPlayerAndFakeAudio() {
        // what Android does on bindService(VoicePlayerService); Robolectric decodes no audio: every stream lasts 2 s
        Harness.bindPlayer();
        // The fake media lasts 2000 ms, so the review test's idle(3) lets playback reach its end
        // and fire completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /**
     * Registers a new phone number on each call, so no test sees another test's user. The VIP flag
     * is set on the server before logIn, so the login reply already carries the tier. Clearing the
     * started activities afterwards means Harness.next() later returns only screens the test
     * itself opened.
     */
    private String user(boolean vip) throws Exception {
        String phone = Harness.newPhone();
        Harness.register(phone, "secret1");
        if (vip) Harness.SERVER.setVip(phone, 1);
        Harness.logIn(phone, "secret1");
        Shadows.shadowOf(app).clearNextStartedActivities();
        return phone;
    }

    /**
     * Builds MainActivity and lets its startup requests finish. It then clears anything startup
     * opened, taps the second bottom-bar child and returns the fragment that the pager adapter
     * holds at position 1. The tests read that fragment's view.
     */
    private LibrayFragment library() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Shadows.shadowOf(app).clearNextStartedActivities();
        ((ViewGroup) main.findViewById(R.id.mBottomNavBar)).getChildAt(1).performClick();
        ViewPager pager = main.findViewById(R.id.viewpager);
        return (LibrayFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
    }

    /**
     * Opens the details screen directly, with the book id as a string extra under "FIRSTTAG". It
     * settles before returning, so the server's reply has already filled in the fields.
     */
    private LibraryDetlisActivity details(String id) {
        Intent intent = new Intent(app, LibraryDetlisActivity.class).putExtra("FIRSTTAG", id);
        LibraryDetlisActivity d = Robolectric.buildActivity(LibraryDetlisActivity.class, intent).setup().get();
        settle();
        return d;
    }

    /** Harness.settle, then again a little later: a reply may still be parsed off the main thread. */
    private static void settle() {
        Harness.settle();
        // The 250 ms pause gives a background parse time to post its result. The second
        // Harness.settle then runs whatever it posted.
        try { Thread.sleep(250); } catch (InterruptedException e) { throw new RuntimeException(e); }
        Harness.settle();
    }

    /**
     * Texts of the view with this id, searched from a root view.
     */
    private static List<String> texts(View root, int id) {
        return Harness.texts(root.findViewById(id));
    }

    /**
     * Same lookup, but starting from an activity.
     */
    private static List<String> texts(Activity screen, int id) {
        return Harness.texts(screen.findViewById(id));
    }

    /** The shown view whose text is exactly this. */
    private static View find(View v, String text) {
        // A view that is not VISIBLE is skipped together with its children. So an empty list set
        // to GONE, or a collapsed group, never yields a match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the text as a CharSequence, so styled text matches by its
        // characters alone.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // Searches depth first in child order and returns the first hit. If two shown views carry
        // the same text, the earlier one wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * The text itself is the assertion message, so a failed lookup names the label that was
     * missing.
     */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        v.performClick();
    }

    /** Opens the category popup and taps, in order, categories (expands them), chips and a button. */
    private static void filter(Object screen, View icon, String... taps) throws Exception {
        // The 600 ms sleep runs even on the first call. This keeps back-to-back filter() calls in
        // one test outside the window.
        Thread.sleep(600); // the icon ignores taps within 500 ms
        icon.performClick();
        settle();
        // Reads the private field listPopu by reflection, so the screen passed in must declare it
        // itself. LibrayFragment and SeekResultActivity are the two screens used here.
        Field f = screen.getClass().getDeclaredField("listPopu");
        f.setAccessible(true);
        View pop = ((PopupWindow) f.get(screen)).getContentView();
        for (String t : taps) {
            View v = find(pop, t);
            assertNotNull(t, v);
            View parent = (View) v.getParent();
            // Chooses what to click for each label. A view whose id is not R.id.item, such as the
            // confirm and reset buttons, is clicked directly. An R.id.item text is clicked through
            // its parent when that parent is mLLLL. Otherwise the click goes to the mZhanKai view
            // inside the parent.
            if (v.getId() != R.id.item) v.performClick();
            else if (parent.getId() == R.id.mLLLL) parent.performClick();
            else parent.findViewById(R.id.mZhanKai).performClick();
        }
        // Settles once after all taps, so the reloaded, filtered list is in place before the
        // caller reads it.
        settle();
    }

    private static void typed() throws InterruptedException {
        // Also called right after a search screen opens, so any debounce started at creation has
        // fired before the test types.
        Thread.sleep(1200); // typing is debounced by 1 s
        settle();
    }

    private static void enter(EditText box) {
        // Sends a down and then an up event for ENTER, as a hardware key would. Elsewhere the
        // soft-keyboard path goes through onEditorAction instead.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    private static void idle(double seconds) {
        // Advances the paused main looper's clock by this many seconds, running the timers due in
        // that span. For example, idle(3.5) moves it by 3500 ms. It then settles any replies those
        // timers caused.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        settle();
    }

    /**
     * Checks the first page, one load-more that appends the last two titles, and a filter. The
     * filter expands four categories and ticks three type chips, which leaves three titles. Reset
     * brings back the unfiltered first page.
     */
    @Test
    public void catalogueGridLoadsMoreAndFiltersByCategory() throws Exception {
        user(false);
        LibrayFragment lib = library();
        View root = lib.getView();
        assertEquals(PAGE0, texts(root, R.id.recyclerView));
        ((SmartRefreshLayout) root.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        List<String> all = texts(root, R.id.recyclerView);
        assertEquals(asList("一粒种子的旅行", "小熊不刷牙"), all.subList(10, all.size()));
        filter(lib, root.findViewById(R.id.headWords), "年龄", "主题", "出版社", "阅读类型", "绘本", "童话", "寓言", "确定");
        assertEquals(asList("龟兔赛跑", "狐狸和乌鸦", "猴子捞月亮"), texts(root, R.id.recyclerView));
        filter(lib, root.findViewById(R.id.headWords), "重置");
        assertEquals(PAGE0, texts(root, R.id.recyclerView));
    }

    @Test
    public void chipsCombineAcrossCategoriesUntappingDropsOneAndNoMatchShowsEmpty() throws Exception {
        user(false);
        LibrayFragment lib = library();
        View root = lib.getView(), icon = root.findViewById(R.id.headWords);
        filter(lib, icon, "年龄", "阅读类型", "3-6岁", "寓言", "确定");
        assertEquals(asList("龟兔赛跑", "猴子捞月亮"), texts(root, R.id.recyclerView));
        filter(lib, icon, "阅读类型", "寓言", "寓言", "确定");
        assertEquals(asList("三只小猪", "小蝌蚪找妈妈", "龟兔赛跑", "小红帽", "猴子捞月亮"), texts(root, R.id.recyclerView));
        filter(lib, icon, "年龄", "阅读类型", "0-3岁", "寓言", "确定");
        assertEquals(View.GONE, root.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(asList("暂无数据"), texts(root, R.id.mLLEmpty));
    }

    /**
     * Covers the full search flow. Typing shows suggestions, confirming shows results and hides
     * the suggestions, and cancel closes the screen. On reopening, the empty box lists the earlier
     * query as history. Tapping that entry fills the box, and tapping a suggestion row opens that
     * book and closes the search screen.
     */
    @Test
    public void searchSuggestsShowsResultsKeepsHistoryAndOpensTheBook() throws Exception {
        user(false);
        LibrayFragment lib = library();
        lib.getView().findViewById(R.id.mEtSeek).performClick();
        SeekResultActivity seek = (SeekResultActivity) Harness.next();
        typed();
        EditText box = seek.findViewById(R.id.mEtSeekResult);
        box.setText("小");
        typed();
        assertEquals(XIAO, texts(seek, R.id.mRvQiTa));
        enter(box);
        assertEquals(XIAO, texts(seek, R.id.recyclerView));
        assertEquals(View.GONE, seek.findViewById(R.id.mRvQiTa).getVisibility());
        seek.findViewById(R.id.mTvQuXiao).performClick();
        assertTrue(seek.isFinishing());

        // Waits out the 500 ms window before tapping the search box a second time, as filter()
        // does before its icon tap.
        Thread.sleep(600);
        lib.getView().findViewById(R.id.mEtSeek).performClick();
        SeekResultActivity again = (SeekResultActivity) Harness.next();
        typed();
        assertEquals(asList("小"), texts(again, R.id.mRvQiTa));
        tap(again.findViewById(R.id.mRvQiTa), "小");
        typed();
        // The history tap put the query back into the box. The next line clicks the row around the
        // title text, because the row, not the text, takes the click.
        assertEquals("小", ((EditText) again.findViewById(R.id.mEtSeekResult)).getText().toString());
        ((View) find(again.findViewById(R.id.mRvQiTa), "小红帽").getParent()).performClick();
        Activity book = Harness.next();
        assertTrue(book instanceof LibraryDetlisActivity);
        // Book 8 is the id the server gives 小红帽, passed on in the same extra that details() uses.
        assertEquals("8", book.getIntent().getStringExtra("FIRSTTAG"));
        assertEquals("小红帽", ((TextView) book.findViewById(R.id.mTvBookName)).getText().toString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void eachSearchRefreshAndFilterReplacesTheResultsAndEmptyBoxShowsHistory() throws Exception {
        user(false);
        SeekResultActivity first = Robolectric.buildActivity(SeekResultActivity.class).setup().get();
        typed();
        EditText box = first.findViewById(R.id.mEtSeekResult);
        box.setText("小");
        typed();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // soft keyboard: no KeyEvent
        settle();
        assertEquals(XIAO, texts(first, R.id.recyclerView));

        SeekResultActivity seek = Robolectric.buildActivity(SeekResultActivity.class).setup().get();
        typed();
        box = seek.findViewById(R.id.mEtSeekResult);
        box.setText("猪");
        typed();
        enter(box);
        assertEquals(asList("三只小猪"), texts(seek, R.id.recyclerView));
        box.setText("小");
        typed();
        enter(box);
        assertEquals(XIAO, texts(seek, R.id.recyclerView));
        ((SmartRefreshLayout) seek.findViewById(R.id.refreshLayout)).autoRefresh();
        settle();
        assertEquals(XIAO, texts(seek, R.id.recyclerView));
        filter(seek, seek.findViewById(R.id.headWords), "阅读类型", "童话", "确定");
        assertEquals(asList("三只小猪", "丑小鸭", "小红帽"), texts(seek, R.id.recyclerView));
        box.setText("");
        typed();
        assertEquals(View.VISIBLE, seek.findViewById(R.id.mTvLiShiSeek).getVisibility());
        assertEquals(asList("小"), texts(seek, R.id.mRvQiTa));
    }

    /**
     * Uses a VIP user so the K-read button is shown. The story button switches between 播放中 and
     * 听故事, and the notification's play broadcast pauses it too. Starting the review sets its image
     * to tingshuping_z; once the 2 s fake stream ends, the image goes back to tingshuping_b.
     */
    @Test
    public void bookDetailsShowEveryFieldAndPlayStoryAndReview() throws Exception {
        user(true);
        LibrayFragment lib = library();
        ((View) find(lib.getView().findViewById(R.id.recyclerView), "小兔子乖乖").getParent()).performClick();
        LibraryDetlisActivity d = (LibraryDetlisActivity) Harness.next();
        // Reads every text in the row that holds the book name. Index 0 is the name, 1 the type, 2
        // the age, 3 and 4 the two copy counts, and 5 the shelf.
        List<String> fields = Harness.texts((View) d.findViewById(R.id.mTvBookName).getParent());
        assertEquals(asList("小兔子乖乖", "[绘本]", "[0-3岁]", "A区1架1层"), asList(fields.get(0), fields.get(1), fields.get(2), fields.get(5)));
        // borrowed and in stock: other tests may borrow it, the two always add up to its 3 copies
        assertEquals(3, Integer.parseInt(fields.get(3)) + Integer.parseInt(fields.get(4)));
        assertEquals("兔妈妈出门，小兔子们守好家门", ((TextView) d.findViewById(R.id.JianJie)).getText().toString());
        assertEquals("学会分辨陌生人，保护自己。", ((TextView) d.findViewById(R.id.tuiJian)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.mBtnKDu).getVisibility());

        TextView story = d.findViewById(R.id.mBtnTingGuShi);
        ImageView review = d.findViewById(R.id.mIvImage);
        story.performClick();
        settle();
        assertEquals("播放中", story.getText().toString());
        story.performClick();
        settle();
        assertEquals("听故事", story.getText().toString());
        story.performClick();
        settle();
        assertEquals("播放中", story.getText().toString());
        app.sendBroadcast(new Intent(VoiceConstants.NOTIFICATION_PLAY)); // pause from the notification
        settle();
        assertEquals("听故事", story.getText().toString());

        d.findViewById(R.id.mLTingShuPing).performClick();
        settle();
        assertEquals(R.mipmap.tingshuping_z, Shadows.shadowOf(review.getDrawable()).getCreatedFromResId());
        assertEquals("听故事", story.getText().toString());
        idle(3); // the review plays to its end
        assertEquals(R.mipmap.tingshuping_b, Shadows.shadowOf(review.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void detailsHideMissingAudioKReadOnlyForVipUnknownBookCloses() throws Exception {
        user(false);
        LibraryDetlisActivity none = details("4");
        assertEquals(View.GONE, none.findViewById(R.id.mBtnTingGuShi).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.mLTingShuPing).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.mBtnKDu).getVisibility());
        LibraryDetlisActivity reviewOnly = details("6");
        assertEquals(View.GONE, reviewOnly.findViewById(R.id.mBtnTingGuShi).getVisibility());
        assertEquals(View.VISIBLE, reviewOnly.findViewById(R.id.mLTingShuPing).getVisibility());
        LibraryDetlisActivity unknown = details("999");
        assertEquals("图书不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void addBookToMyLibraryOpensItAndTwiceShowsServerMessage() throws Exception {
        user(false);
        LibraryDetlisActivity d = details("3");
        d.findViewById(R.id.mBtnGouMai).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("小蝌蚪找妈妈 已放入个人图书馆", Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Activity mine = Harness.next();
        assertTrue(mine instanceof UserLibraryActivity);
        assertTrue(texts(mine, R.id.recyclerView).contains("小蝌蚪找妈妈"));
        assertTrue(d.isFinishing());

        LibraryDetlisActivity again = details("3");
        again.findViewById(R.id.mBtnGouMai).performClick();
        settle();
        assertEquals("该图书已在个人图书馆中", ShadowToast.getTextOfLatestToast());
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void kReadAsksPermissionRecordsUploadsAndShowsTheScore() throws Exception {
        user(true);
        LibraryDetlisActivity d = details("1");
        d.findViewById(R.id.mBtnKDu).performClick();
        KDuActivity k = (KDuActivity) Harness.next();
        assertTrue(k.getIntent().getStringExtra("TYPE").endsWith("/files/page1.png"));
        k.findViewById(R.id.mTvLuYin).performClick();
        View known = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Harness.texts(known).contains(app.getString(R.string.permissiontip)));
        tap(known, "确认");
        String[] asked = Shadows.shadowOf(k).getLastRequestedPermission().requestedPermissions;
        assertEquals(asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO), asList(asked));
        Shadows.shadowOf(app).grantPermissions(asked);
        k.onRequestPermissionsResult(101, asked, new int[]{0, 0});
        settle();
        assertEquals("开始录音...", ShadowToast.getTextOfLatestToast());
        // 3.5 s of recording reads as 3 whole seconds on the counter, out of a limit of 60.
        idle(3.5);
        assertEquals("3 / 60", ((TextView) k.findViewById(R.id.mTvaaaa)).getText().toString());
        // Counts the IM messages sent so far, so the check below can require exactly one more.
        int sent = MsgService.getSentMessages().size();

        // Finishing opens the score screen and closes the recorder. The extras hold the WAV path
        // under PIC and the recorded seconds under FFF.
        k.findViewById(R.id.mTvWanCheng).performClick();
        settle();
        Activity score = Harness.next();
        assertTrue(score instanceof GenDuPingFenActivity);
        assertTrue(k.isFinishing());
        File wav = new File(score.getIntent().getStringExtra("PIC"));
        assertTrue(wav.isFile() && wav.getName().endsWith(".wav"));
        assertEquals("3", score.getIntent().getStringExtra("FFF"));

        // Asks the server for page 0 of the user's course history with the stored token. The
        // newest entry is this recording: course_type 4 for book 1, with the same score the screen
        // shows.
        FormBody form = new FormBody.Builder().add("token", AppSPUtils.INSTANCE.getString("token")).add("page", "0").build();
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url(Harness.SERVER.baseUrl() + "/api/usercourse/history_course").post(form).build()).execute().body().string();
        JsonObject done = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("courhis").get(0).getAsJsonObject();
        assertEquals(4, done.get("course_type").getAsInt());
        assertEquals(1, done.get("book_id").getAsInt());
        assertEquals("绘本跟读", done.get("dis_str").getAsString());
        assertEquals(done.get("score").getAsString(), ((TextView) score.findViewById(R.id.mTvFenShu)).getText().toString());
        assertFalse(((TextView) score.findViewById(R.id.mTvPingYu)).getText().toString().isEmpty());

        // The WAV is also sent as one audio message to the session stored under chatid.
        List<IMMessage> im = MsgService.getSentMessages();
        assertEquals(sent + 1, im.size());
        IMMessage voice = im.get(im.size() - 1);
        assertEquals("audio", voice.getType());
        assertEquals(AppSPUtils.INSTANCE.getString("chatid"), voice.getSessionId());
        assertEquals(wav, voice.getFile());
    }

    @Test
    public void kReadTappedBeforeTheBookHasLoadedOpensThatBook() throws Exception {
        user(true);
        Intent intent = new Intent(app, LibraryDetlisActivity.class).putExtra("FIRSTTAG", "2");
        synchronized (Harness.SERVER) { // the server answers the book's details only after the tap
            Robolectric.buildActivity(LibraryDetlisActivity.class, intent).setup().get().findViewById(R.id.mBtnKDu).performClick();
        }
        settle();
        Activity k = Harness.next();
        assertTrue(k instanceof KDuActivity);
        assertEquals("2", k.getIntent().getStringExtra("FIRSTTAG"));
    }

    @Test
    public void kReadRecordButtonTogglesAndRecordingStopsItselfAt60Seconds() throws Exception {
        user(true);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, KDuActivity.class).putExtra("FIRSTTAG", "2").putExtra("TYPE", "");
        KDuActivity k = Robolectric.buildActivity(KDuActivity.class, intent).setup().get();
        View record = k.findViewById(R.id.mTvLuYin);
        record.performClick();
        settle();
        idle(2);
        record.performClick(); // stop
        idle(2);
        assertEquals("录音结束...", ShadowToast.getTextOfLatestToast());
        record.performClick(); // start again
        settle();
        assertEquals("开始录音...", ShadowToast.getTextOfLatestToast());
        idle(2);
        k.findViewById(R.id.mTvChongXinKaiShi).performClick(); // restart: one timer, counting from 0
        settle();
        idle(3.5);
        assertEquals("3 / 60", ((TextView) k.findViewById(R.id.mTvaaaa)).getText().toString());
        idle(70);
        assertEquals("60 / 60", ((TextView) k.findViewById(R.id.mTvaaaa)).getText().toString());
        assertEquals("录音结束...", ShadowToast.getTextOfLatestToast());
        k.findViewById(R.id.mTvWanCheng).performClick();
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(GenDuPingFenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("60", next.getStringExtra("FFF"));
        assertTrue(new File(next.getStringExtra("PIC")).isFile());
    }
}
