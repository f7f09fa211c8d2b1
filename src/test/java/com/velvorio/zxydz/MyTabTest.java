/*
 * Robolectric tests for the 我的 tab and the screens it leads to: sign-in and points, activity feed,
 * VIP centre, avatar, nickname, feedback and the player's notification. start() creates a user of
 * the wanted VIP tier, binds the player, fixes fake media at 3 s, logs in, joins a class and
 * builds MainActivity. Server-side data is seeded directly through post() and homework(), using
 * the stored token. Navigation goes through tab(), page() and fromMy(), and nearly every tap
 * settles pending replies. Assertions read texts, toasts, drawables' resource ids, Glide request
 * models (by reflection) and the notification's RemoteViews.
 */
package com.velvorio.zxydz;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvorio.zxydz.ui.login.wanshan.WanShanZiLiaoActivity;
import com.velvorio.zxydz.ui.main.MainActivity;
import com.velvorio.zxydz.ui.my.*;
import com.velvorio.zxydz.ui.my.my_jifen.MyJiFenActivity;
import com.velvorio.zxydz.ui.my.my_jifen.lishi.LiShiJiLuActivity;
import com.velvorio.zxydz.ui.my.setting.SettingActivity;
import com.velvorio.zxydz.ui.my.user_dongtai.UserDongTaiActivity;
import com.velvorio.zxydz.ui.my.user_dongtai.yinpin.BoYinPinActivity;
import com.velvorio.zxydz.ui.my.vip_zhongxin.VipZhongXinActivity;
import com.velvorio.zxydz.ui.my.vip_zhongxin.vip_order.VipOrderActivity;
import com.velvorio.zxydz.ui.my.yijian_fankui.YiJianFanKuiActivity;
import com.velvorio.zxydz.ui.my.yijian_fankui.adress.AdressActivity;
import com.velvorio.zxydz.ui.sign_in.SignInActivity;
import com.velvorio.zxydz.ui.weekly_tasks.WeeklyTasksFragment;
import com.velvorio.zxydz.ui.weekly_tasks.shipin.ShiPinActivity;
import com.velvorio.zxydz.voice.VoicePlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.imageio.ImageIO;

import okhttp3.*;
import veltevel.kotlin_boost.static_util_pack.AppSPUtils;

/** The 我的 tab: sign-in and points, activity feed, VIP centre, avatar, nickname, feedback, player notification. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * The application used for intents, system services, popups and the cache directory that test
     * files are written to.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start() and shared with binder() and the notification test, which checks that the
     * service stopped itself.
     */
    private VoicePlayerService player;
    /**
     * The controller is kept so a test can pause and resume MainActivity, as when 我的 returns to
     * the front.
     */
    private ActivityController<MainActivity> mainCtl;
    /**
     * The activity built in start(). Its bottom bar, pager and activity results are what tab(),
     * page() and the avatar tests use.
     */
    private MainActivity main;
    /**
     * The new user's number. It is checked on the VIP card and used as the feedback contact.
     */
    private String phone;

    // ---- jobs

    @Test
    public void dailySignInMarksTaskAndAddsPoints() throws Exception {
        // The first task row's button signs in, just as the main button does: points go from 0 to
        // 5 and the row turns 已完成. A further sign-in tap only shows the already-signed toast. A
        // tap on the finished row shows no toast at all. The stored score in preferences is also
        // 5.
        start(0);
        tab(2);
        tap(page(WeeklyTasksFragment.class), R.id.headWords);
        Activity sign = next(SignInActivity.class);
        assertEquals(asList("0 ", "每日签到", "+5", "去完成", "完成每周作业", "+10", "去完成"), signTexts(sign));
        View row = ((ViewGroup) sign.findViewById(R.id.mRvList)).getChildAt(0);
        tap(row, R.id.mTvSignWanCheng);  // the task row's 去完成 signs in too
        assertEquals("签到成功", toast());
        assertEquals(asList("5 ", "每日签到", "+5", "已完成", "完成每周作业", "+10", "去完成"), signTexts(sign));
        tap(sign, R.id.mBtnSignIn);
        assertEquals("今天已经签到过了", toast());
        int toasts = ShadowToast.shownToastCount();
        tapAgain(row, R.id.mTvSignWanCheng);  // 已完成: nothing is sent
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("5 ", text(sign, R.id.mYJiFen));
        assertEquals(5, AppSPUtils.INSTANCE.getInt("score"));
    }

    @Test
    public void pointsTotalAndPagedHistory() throws Exception {
        // Seeds one sign-in (+5) and one homework (+10) on the server, so the total reads 15.
        // History shows three texts per entry (name, date, points) and lists the homework first.
        // Load-more gets an empty page, and refresh reloads the same six texts.
        start(0);
        post("/api/User/task", "type", "1");
        homework(1, png("a.png"));
        Activity points = fromMy(R.id.mLLMyJiFen, MyJiFenActivity.class);
        assertEquals("15 ", text(points, R.id.mTvJiFen));
        WebView ad = points.findViewById(R.id.webView);  // its script comes over TLS into a page without file access
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("src='https://") && !ad.getSettings().getAllowFileAccess());
        tap(points, R.id.mTvLiShi);
        Activity history = next(LiShiJiLuActivity.class);
        assertEquals("历史积分", text(history, R.id.headTitle));
        String today = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
        List<String> rows = texts(history.findViewById(R.id.recyclerView));
        assertEquals(asList("完成每周作业", "+10", "每日签到", "+5"), asList(rows.get(0), rows.get(2), rows.get(3), rows.get(5)));
        // Exactly six texts, meaning two entries, and both dates begin with today's date in the
        // same yyyy-MM-dd format.
        assertTrue(rows.size() == 6 && rows.get(1).startsWith(today) && rows.get(4).startsWith(today));
        SmartRefreshLayout refresh = history.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();  // page 1 is empty: the rows stay as they are
        Harness.settle();
        assertEquals(rows, texts(history.findViewById(R.id.recyclerView)));
        refresh.autoRefresh();
        Harness.settle();
        assertEquals(rows, texts(history.findViewById(R.id.recyclerView)));
    }

    @Test
    public void activityFeedOpensPicturesVideoAndAudio() throws Exception {
        // A tier-1 user submits pictures, a video and an audio clip. The feed lists them newest
        // first: audio at 0, video at 1, pictures at 2. The second picture opens the viewer at
        // 2/2, the video opens the video screen, and the audio opens the player screen. Its button
        // starts the bound service on that URL and then pauses it.
        start(1);
        homework(1, png("a.png"), png("b.png"));
        homework(2, file("v.mp4"));
        homework(3, file("r.wav"));
        ViewGroup list = fromMy(R.id.mLLUserDongTai, UserDongTaiActivity.class).findViewById(R.id.recyclerView);
        assertEquals(3, list.getChildCount());
        View audio = list.getChildAt(0), video = list.getChildAt(1), pictures = list.getChildAt(2);
        assertTrue(texts(audio).containsAll(asList(sp("userName"), "0岁 | 小一班", "播放音频")));
        ViewGroup grid = pictures.findViewById(R.id.mRvJiuGongGe);
        assertEquals(2, grid.getChildCount());
        tap(grid.getChildAt(1), R.id.mIvNumber);
        assertEquals("2/2", text(next(TaskBigImgActivity.class), R.id.mTvPosition));
        tap(video, R.id.mRLVidie);
        assertTrue(next(ShiPinActivity.class).getIntent().getStringExtra("FIRSTTAG").endsWith(".mp4"));
        tap(audio, R.id.mLLYinPin);
        Activity boYin = next(BoYinPinActivity.class);
        String url = boYin.getIntent().getStringExtra("FIRSTTAG");
        tap(boYin, R.id.mIvBoFang1);
        assertTrue(url.endsWith(".wav") && binder().isSameContent(url) && binder().isPlaying());
        assertEquals(R.mipmap.user_zanting, icon(boYin.findViewById(R.id.mIvBoFang1)));
        tap(boYin, R.id.mIvBoFang1);
        assertFalse(binder().isPlaying());
    }

    @Test
    public void vipCentreTierCarouselAndOrder() throws Exception {
        // A non-VIP user sees the first card with their name and phone, its two benefits, and tier
        // icon 1 highlighted. Swiping moves to the next card, and tapping the third tier's icon
        // jumps to it. Coming back refetches the tiers but keeps the third one selected. The order
        // screen shows that tier's price, and both payment paths fail without closing the screen.
        start(0);
        Activity vip = fromMy(R.id.mLLVip, VipZhongXinActivity.class);
        ViewGroup cards = vip.findViewById(R.id.mRvHuiYuan);
        assertEquals(asList(sp("userName"), phone, "开通立即尊", "黄金会员", "图书馆特权+VIP特权"),
                texts(cards.getChildAt(0)));
        assertEquals(asList("借阅", "K读"), texts(vip.findViewById(R.id.mRvQuanYi)));
        assertEquals(asList("vip_bg1.png", "up1_on.png", "up2.png", "up3.png"), tierImages(vip));
        swipe(cards, -0.6f);  // to the next card
        assertEquals(asList("借阅", "课程"), texts(vip.findViewById(R.id.mRvQuanYi)));
        assertEquals(asList("vip_bg2.png", "up1.png", "up2_on.png", "up3.png"), tierImages(vip));
        tap(vip, R.id.mIvZuanShi);  // the icon moves the carousel as a swipe does
        assertEquals(asList("借阅", "送书"), texts(vip.findViewById(R.id.mRvQuanYi)));
        assertEquals(asList("vip_bg3.png", "up1.png", "up2.png", "up3_on.png"), tierImages(vip));
        returnTo(vip);  // the tiers are fetched again
        assertEquals(asList("借阅", "送书"), texts(vip.findViewById(R.id.mRvQuanYi)));
        tap(vip, R.id.mBtnKaiTongHuiYuan);
        Activity order = next(VipOrderActivity.class);
        assertEquals(asList("钻石会员（一年）", "398.00"), asList(text(order, R.id.mTvName), text(order, R.id.mTvMoney)));
        tap(order, R.id.mBtnPay);  // WeChat is checked first
        assertEquals("你没有安装微信", toast());
        tap(order, R.id.mCb2);
        tapAgain(order, R.id.mBtnPay);
        Thread.sleep(300);  // Alipay answers on its own thread
        Harness.settle();
        assertEquals("支付失败", toast());
        assertFalse(order.isFinishing());
    }

    @Test
    public void avatarFromCameraIsUploadedShownAndStored() throws Exception {
        // Taking a photo starts ACTION_IMAGE_CAPTURE with an output URI. The test writes a PNG
        // there and answers with RESULT_OK, and the picture is then uploaded. The stored avatar
        // becomes a URL under /files/u/ on the local server, and the header loads it. Clearing the
        // stored value and starting MainActivity again restores it from the next login.
        start(0);
        tab(3);
        View my = page(MyFragment.class);
        tap(my, R.id.mIvHeader);
        assertEquals(asList("拍照", "从手机相册选择", "查看大图", "取消"), popup());
        choose("拍照");
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);  // content://<fileprovider>/root/<file>: the camera writes it
        // The URI path begins with /root, which is five characters, so substring(5) leaves the
        // filesystem path. For example, /root/data/x.jpg becomes /data/x.jpg.
        Files.copy(png("shot.png").toPath(), new File(shot.getPath().substring(5)).toPath());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Harness.settle();
        assertEquals("头像修改成功", toast());
        String avatar = sp("avatar");
        assertTrue(avatar, avatar.matches("http://127\\.0\\.0\\.1:\\d+/files/u/\\d+\\.jpg"));
        assertEquals(avatar, glided(my.findViewById(R.id.mIvHeader)));
        tapAgain(my, R.id.mIvHeader);
        choose("查看大图");
        assertEquals(asList(avatar), next(TaskBigImgActivity.class).getIntent().getStringArrayListExtra("paths"));
        AppSPUtils.INSTANCE.putString("avatar", "");
        open(MainActivity.class);  // the next start logs in again: the server kept it
        assertEquals(avatar, sp("avatar"));
    }

    @Test
    public void nicknameSavedAndShortcutsOpen() throws Exception {
        // A name of only spaces is refused as empty. A real name saves, and the two shortcuts open
        // the address and profile screens. After going back, pausing and resuming MainActivity
        // makes 我的 show the new name. A fresh login brings it back from the server after the
        // stored copy is cleared.
        start(0);
        tab(3);
        tap(page(MyFragment.class), R.id.mIvSetting);
        Activity setting = next(SettingActivity.class);
        EditText name = setting.findViewById(R.id.mEtName);
        assertEquals(sp("userName"), name.getText().toString());
        name.setText("  ");
        tap(setting, R.id.tabIcon);
        assertEquals("请输入昵称", toast());
        name.setText("小明妈妈");
        tapAgain(setting, R.id.tabIcon);
        assertEquals("修改成功", toast());
        tap(setting, R.id.mRlShouAdrss);
        assertEquals(AdressActivity.class.getName(), started());
        tap(setting, R.id.mRlWanShan);
        assertEquals(WanShanZiLiaoActivity.class.getName(), started());
        setting.onBackPressed();
        mainCtl.pause().resume();  // 我的 comes back to the front
        assertEquals("小明妈妈", text(page(MyFragment.class), R.id.mTvName));
        AppSPUtils.INSTANCE.putString("userName", "");
        open(MainActivity.class);
        assertEquals("小明妈妈", sp("userName"));
    }

    @Test
    public void feedbackNeedsContentPhoneAndPictureThenCloses() throws Exception {
        // Content and phone alone leave submit disabled; it needs at least one picture. Picking
        // two pictures adds two cells before the "+". The viewer opened from the second cell shows
        // 1/2, on p1. Submitting closes the screen, and the server holds the content, the phone
        // and two pictures.
        start(0);
        Activity feedback = fromMy(R.id.mLLYiJianFanKui, YiJianFanKuiActivity.class);
        View submit = feedback.findViewById(R.id.mBtnLogin);
        type(feedback, R.id.mEtContent, "希望多一些科普绘本");
        type(feedback, R.id.mEtPhone, phone);
        assertFalse(submit.isEnabled());
        pick(feedback, png("p1.png"), png("p2.png"));
        ViewGroup cells = feedback.findViewById(R.id.mRvIagme);
        assertEquals(3, cells.getChildCount());  // p2, p1, "+"
        tap(cells.getChildAt(1), R.id.mIvNumber);
        choose("查看大图");
        Activity big = next(TaskBigImgActivity.class);
        assertEquals("1/2", text(big, R.id.mTvPosition));
        assertTrue(big.getIntent().getStringArrayListExtra("paths").get(big.getIntent().getIntExtra("position", -1)).endsWith("p1.png"));
        assertTrue(submit.isEnabled());
        tap(feedback, R.id.mBtnLogin);
        assertEquals("反馈成功", toast());
        assertTrue(feedback.isFinishing());
        Map<String, Object> sent = Harness.SERVER.suggestions(phone).get(0);
        assertEquals(asList("希望多一些科普绘本", phone, 2), asList(sent.get("content"), sent.get("phone"), ((List<?>) sent.get("imgs")).size()));
    }

    @Test
    public void playerNotificationShowsTitleAndItsButtonsPauseAndStop() throws Exception {
        // Playing an audio homework from the feed posts an ongoing notification that opens
        // MainActivity and is titled 任务动态. Its play button pauses playback, switches both its own
        // icon and the screen's icon, then resumes playback. The close button stops playback,
        // removes the notification, and the service stops itself.
        start(1);
        homework(4, file("k.wav"));
        tap(((ViewGroup) fromMy(R.id.mLLUserDongTai, UserDongTaiActivity.class).findViewById(R.id.recyclerView)).getChildAt(0), R.id.mLLYinPin);
        Activity boYin = next(BoYinPinActivity.class);
        tap(boYin, R.id.mIvBoFang1);
        assertTrue(binder().isPlaying());
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        View shown = notification();
        assertEquals("任务动态", text(shown, R.id.tvTitle));
        assertEquals(R.drawable.pause_notification, icon(shown.findViewById(R.id.ivbtnPlay)));
        tap(shown, R.id.ivbtnPlay);
        assertFalse(binder().isPlaying());
        assertEquals(R.drawable.play_notification, icon(notification().findViewById(R.id.ivbtnPlay)));
        assertEquals(R.mipmap.user_bofang, icon(boYin.findViewById(R.id.mIvBoFang1)));
        tap(notification(), R.id.ivbtnPlay);
        assertTrue(binder().isPlaying());
        tap(notification(), R.id.ivbtnClose);
        assertFalse(binder().isPlaying());
        assertEquals(0, notifications().size());
        assertTrue(shadowOf(player).isStoppedBySelf());
    }

    // ---- rules and branches

    @Test
    public void activityFeedAsksOthersToBecomeVip() throws Exception {
        // For a non-VIP user, the feed row opens no screen. It shows a dialog asking to upgrade,
        // whose positive button leads to the VIP centre.
        start(0);
        tab(3);
        tap(page(MyFragment.class), R.id.mLLUserDongTai);
        assertNull(shadowOf(app).peekNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请升级为会员享受服务", shadowOf(dialog).getMessage().toString());
        assertEquals("前往会员中心", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE), View.NO_ID);
        next(VipZhongXinActivity.class);
    }

    @Test
    public void vipCardsShowOwnedTierAndFailuresAreCaught() throws Exception {
        // A tier-2 user owns the second card, which shows a validity date one year on: now plus
        // 365 × 86 400 000 ms, formatted yyyy-MM-dd. The other two cards still offer to open. A
        // failed order request shows the server's text and closes the order screen. A failed tier
        // request leaves the page without tiers until it is resumed and fetches them again.
        start(2);
        Activity vip = open(VipZhongXinActivity.class);
        ViewGroup cards = vip.findViewById(R.id.mRvHuiYuan);
        String until = "有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365 * 86400_000L));
        assertEquals(asList("开通立即尊", "黄金会员", "图书馆特权+VIP特权"), texts(cards.getChildAt(0)).subList(2, 5));
        assertEquals(asList("会员卡", "铂金会员", until), texts(cards.getChildAt(1)).subList(2, 5));
        assertEquals("开通立即尊", texts(cards.getChildAt(2)).get(2));
        Harness.SERVER.failNext("order/vip", "该会员已下架");
        tap(vip, R.id.mBtnKaiTongHuiYuan);
        Activity order = next(VipOrderActivity.class);
        assertEquals("该会员已下架", toast());
        assertTrue(order.isFinishing());
        tap(order, R.id.mBtnPay);
        assertEquals("数据异常请稍后重试!", toast());
        Harness.SERVER.failNext("user/vip", "服务器繁忙");
        Activity broken = open(VipZhongXinActivity.class);
        assertEquals("服务器繁忙", toast());
        tap(broken, R.id.mIvZuanShi);  // no tiers yet: the icon does nothing
        tap(broken, R.id.mBtnKaiTongHuiYuan);
        assertEquals("数据异常请稍后重试!", toast());
        assertNull(shadowOf(app).peekNextStartedActivity());
        returnTo(broken);
        tap(broken, R.id.mIvZuanShi);
        assertEquals(asList("借阅", "送书"), texts(broken.findViewById(R.id.mRvQuanYi)));
    }

    @Test
    public void avatarFromAlbumWhileCancelledCameraSendsNothing() throws Exception {
        // A cancelled camera result sends nothing: no toast appears and the avatar stays empty.
        // Choosing from the album starts ACTION_GET_CONTENT; answering it with a file URI uploads
        // that picture and shows it in the header.
        start(0);
        tab(3);
        View my = page(MyFragment.class);
        tap(my, R.id.mIvHeader);
        choose("拍照");
        int toasts = ShadowToast.shownToastCount();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Harness.settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("", sp("avatar"));
        tapAgain(my, R.id.mIvHeader);
        choose("从手机相册选择");
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("album.png"))));
        Harness.settle();
        assertEquals("头像修改成功", toast());
        assertTrue(sp("avatar").contains("/files/u/"));
        assertEquals(sp("avatar"), glided(my.findViewById(R.id.mIvHeader)));
    }

    @Test
    public void nicknameRefusedByServerKeepsOldAndAddressIsShown() throws Exception {
        // Seeds an address, which the settings screen shows by its region name. The name tried has
        // 21 characters (ten, ten, then one more), so the server refuses it with its 20-character
        // message and the stored name is unchanged.
        start(0);
        post("/api/User/address", "addressee", "王芳", "phone", phone, "province", "110000", "city", "110100", "district", "110101",
                "dizhiname", "北京市北京市东城区", "address", "和平里1号");
        String old = sp("userName");
        Activity setting = open(SettingActivity.class);
        assertEquals("北京市北京市东城区", text(setting, R.id.aaaaa));
        type(setting, R.id.mEtName, "一二三四五六七八九十一二三四五六七八九十一");
        tap(setting, R.id.tabIcon);
        assertEquals("昵称不能超过20个字", toast());
        assertEquals(old, sp("userName"));
    }

    @Test
    public void feedbackPicturesAtMostThreeAndDeleteEmptiesThem() throws Exception {
        // At most three pictures are kept. After one is picked and deleted, only the "+" cell is
        // left and submit is disabled again. Picking two and then two more keeps three and shows
        // the limit toast, leaving four cells. With three pictures, cell 0's menu has no delete
        // entry and opens q4, while cell 3's menu deletes down to one cell.
        start(0);
        Activity feedback = open(YiJianFanKuiActivity.class);
        View submit = feedback.findViewById(R.id.mBtnLogin);
        ViewGroup cells = feedback.findViewById(R.id.mRvIagme);
        type(feedback, R.id.mEtContent, "内容");
        type(feedback, R.id.mEtPhone, phone);
        pick(feedback, png("q1.png"));
        assertTrue(submit.isEnabled());
        tap(cells.getChildAt(1), R.id.mIvNumber);
        assertEquals(asList("从相册选择", "查看大图", "删除", "取消"), popup());
        choose("删除");
        assertEquals(1, cells.getChildCount());
        assertFalse(submit.isEnabled());
        pick(feedback, png("q2.png"), png("q3.png"));
        pick(feedback, png("q4.png"), png("q5.png"));
        assertEquals("最多上传三张图片", toast());
        assertEquals(4, cells.getChildCount());
        assertTrue(submit.isEnabled());
        type(feedback, R.id.mEtContent, "");
        assertFalse(submit.isEnabled());
        tap(cells.getChildAt(0), R.id.mIvNumber);  // three chosen: each can still be seen, and all deleted
        assertEquals(asList("从相册选择", "查看大图", "取消"), popup());
        choose("查看大图");
        Intent big = next(TaskBigImgActivity.class).getIntent();
        assertTrue(big.getStringArrayListExtra("paths").get(big.getIntExtra("position", -1)).endsWith("q4.png"));
        tap(cells.getChildAt(3), R.id.mIvNumber);
        choose("删除");
        assertEquals(1, cells.getChildCount());
    }

    // ---- plumbing

    /** A new user (VIP of that tier if > 0) in class 小一班 on MainActivity; screens bind a real VoicePlayerService. */
    private void start(int vip) throws Exception {
        // The order matters: the tier is set before logIn, so the login reply carries it. Joining
        // class 111 needs the token that logIn stored, so it runs after logIn. MainActivity is
        // built last, so its first requests see the finished user.
        phone = Harness.newPhone();
        Harness.register(phone, "secret1");
        if (vip > 0) Harness.SERVER.setVip(phone, vip);
        player = Harness.bindPlayer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Harness.logIn(phone, "secret1");
        post("/api/Grade/graool", "gra_id", "111");
        main = (mainCtl = Robolectric.buildActivity(MainActivity.class).setup()).get();
        Harness.settle();
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Every shown text under the view, collected by Harness.texts.
     */
    private static List<String> texts(View view) { return Harness.texts(view); }

    /**
     * Class name of the next activity the app started. It throws if the app started none.
     */
    private String started() { return shadowOf(app).getNextStartedActivity().getComponent().getClassName(); }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * A string stored in the app's preferences, such as the token, the user name or the avatar
     * URL.
     */
    private static String sp(String key) { return AppSPUtils.INSTANCE.getString(key); }

    /**
     * Calls onBind on the service instance held in player and casts the result to its
     * PlayerBinder, so the test can query playback directly.
     */
    private VoicePlayerService.PlayerBinder binder() { return (VoicePlayerService.PlayerBinder) player.onBind(new Intent()); }

    /**
     * View.NO_ID makes tap() click the bottom-bar child itself rather than a view inside it.
     */
    private void tab(int i) { tap(((ViewGroup) main.findViewById(R.id.mBottomNavBar)).getChildAt(i), View.NO_ID); }

    /**
     * Checks the adapter's positions 0 to 3 for a fragment of that class and returns its view. It
     * throws AssertionError when none matches.
     */
    private View page(Class<?> cls) {
        MainActivity.MainAdapter a = (MainActivity.MainAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
        for (int i = 0; i < 4; i++) if (cls.isInstance(a.getItem(i))) return a.getItem(i).getView();
        throw new AssertionError(cls);
    }

    /** Taps that row of 我的 and returns the screen it opens. */
    private Activity fromMy(int row, Class<?> cls) {
        // Switches to the 我的 tab first, so the row exists in a visible page before it is tapped.
        tab(3);
        tap(page(MyFragment.class), row);
        return next(cls);
    }

    /**
     * Takes the next started screen from Harness and fails with that screen's description if it is
     * not of the expected class.
     */
    private static Activity next(Class<?> cls) {
        Activity a = Harness.next();
        assertTrue(String.valueOf(a), cls.isInstance(a));
        return a;
    }

    /**
     * Builds the activity with no intent extras and lets its first requests finish.
     */
    private static Activity open(Class<? extends Activity> cls) {
        Activity a = Robolectric.buildActivity(cls).setup().get();
        Harness.settle();
        return a;
    }

    /** The user leaves the screen and comes back to it. */
    private static void returnTo(Activity a) {
        // Pauses and then resumes through instrumentation, so the screen's resume handling runs
        // again before the replies settle.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        Harness.settle();
    }

    /**
     * An activity is searched from its decor view, which also covers dialogs and popups rooted
     * there. View.NO_ID returns the starting view itself.
     */
    private static View find(Object parent, int id) {
        View v = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
        return id == View.NO_ID ? v : v.findViewById(id);
    }

    /**
     * Every tap settles afterwards, so the next assertion sees the replies it caused.
     */
    private static void tap(Object parent, int id) {
        find(parent, id).performClick();
        Harness.settle();
    }

    /** A second tap on a button that lets one tap through per 500 ms. */
    private static void tapAgain(Object parent, int id) throws InterruptedException {
        // 600 ms takes the second tap past the 500 ms window, so it is not dropped.
        Thread.sleep(600);
        tap(parent, id);
    }

    /**
     * Sets the text without settling. Screens that react to input, such as enabling the submit
     * button, run their listeners synchronously here.
     */
    private static void type(Object parent, int id, String text) { ((EditText) find(parent, id)).setText(text); }

    private static String text(Object parent, int id) { return ((TextView) find(parent, id)).getText().toString(); }

    /**
     * The resource id that Robolectric records for the drawable the ImageView currently shows.
     */
    private static int icon(View image) { return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId(); }

    /**
     * Returns the points label, then name, points and button text for each task row. Two rows give
     * 1 + 2 × 3 = 7 strings.
     */
    private static List<String> signTexts(Activity sign) {
        List<String> r = new ArrayList<>(asList(text(sign, R.id.mYJiFen)));
        ViewGroup rows = sign.findViewById(R.id.mRvList);
        for (int i = 0; i < rows.getChildCount(); i++)
            for (int id : new int[]{R.id.mTvName, R.id.mTvIntegral, R.id.mTvSignWanCheng}) r.add(text(rows.getChildAt(i), id));
        return r;
    }

    /**
     * All texts in the most recently shown PopupWindow, in order.
     */
    private List<String> popup() { return texts(shadowOf(app).getLatestPopupWindow().getContentView()); }

    /**
     * Taps every menu child whose text equals the item. It expects each child to be a TextView.
     */
    private void choose(String item) {
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) if (((TextView) menu.getChildAt(i)).getText().toString().equals(item)) tap(menu.getChildAt(i), View.NO_ID);
    }

    /** Taps the "+" cell, 从相册选择, and answers the gallery with these files. */
    private void pick(Activity activity, File... files) {
        // The last cell is always the "+" one, so its menu offers 从相册选择. The gallery answer
        // carries the files as raw-URI ClipData items: the first in the constructor, the rest
        // added after it.
        ViewGroup cells = activity.findViewById(R.id.mRvIagme);
        tap(cells.getChildAt(cells.getChildCount() - 1), R.id.mIvNumber);
        choose("从相册选择");
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, data);
        Harness.settle();
    }

    /** Drags the carousel by that share of its width (negative: to the left, towards the next card). */
    private static void swipe(View view, float share) {
        // Sends a down event, ten moves 100 ms apart and an up event at 1100 ms. With a width of
        // 1000 and share -0.6, dx is -600, so each move goes 60 px further left.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, x = view.getWidth() / 2f, dx = share * view.getWidth();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100L * k, MotionEvent.ACTION_MOVE, x + dx * k / 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x + dx, y, 0));
        Harness.settle();
    }

    /**
     * Robolectric's record of the app's notifications, read from the real NotificationManager.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The player's ongoing notification as shown: its channel exists and its RemoteViews applied. */
    private View notification() {
        // Inspects only the first notification. Applying its contentView into a FrameLayout
        // inflates the RemoteViews, so taps on the returned view fire their pending intents.
        Notification n = notifications().getAllNotifications().get(0);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
        return n.contentView.apply(app, new FrameLayout(app));
    }

    /** The picture an ImageView was last given to load (Glide keeps its request in the view's tag). */
    private static String glided(View view) throws Exception {
        // The view's tag must hold the request object, whose class declares a field named "model".
        // String.valueOf turns a missing model into the text "null".
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(request));
    }

    /** The VIP page's background and its three tier icons, by file name. */
    private static List<String> tierImages(Activity vip) throws Exception {
        // The regex removes everything up to the last slash, so a URL ending in /up1_on.png
        // becomes up1_on.png. The four results are the background followed by the three tier
        // icons.
        List<String> r = new ArrayList<>();
        for (int id : new int[]{R.id.mLLaa, R.id.mIvHuangJin, R.id.mIvBoJin, R.id.mIvZuanShi}) r.add(glided(vip.findViewById(id)).replaceAll(".*/", ""));
        return r;
    }

    /**
     * A 48 by 32 RGB image. Red is x × 5 (up to 235) and green is y × 7 (up to 217), while blue is
     * the low byte of the name's hash, so files with different names usually differ in content.
     */
    private File png(String name) throws Exception {
        BufferedImage im = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 32; y++) im.setRGB(x, y, x * 5 << 16 | y * 7 << 8 | name.hashCode() & 0xFF);
        File f = new File(app.getCacheDir(), name);
        ImageIO.write(im, "png", f);
        return f;
    }

    /**
     * The file's content is its own name's bytes, written to the cache directory. This is enough
     * for uploads that only need a named file.
     */
    private File file(String name) throws Exception { return Files.write(new File(app.getCacheDir(), name).toPath(), name.getBytes()).toFile(); }

    /** Submits homework of that type for lesson 101 on the server, as the weekly-task screens do. */
    private void homework(int type, File... files) throws Exception {
        // The fields are given as key-value pairs: type, book 1, chapter 101 and a description
        // ending in the type number. Each file is added under the key "file".
        List<Object> kv = new ArrayList<>(asList("type", "" + type, "book_id", "1", "chapter_id", "101", "desc", "作业" + type));
        for (File f : files) kv.addAll(asList("file", f));
        post("/api/Usercourse/insert_course", kv.toArray());
    }

    /** Posts to the stand-in server with the logged-in user's token (multipart, files as file parts). */
    private static void post(String path, Object... kv) throws Exception {
        // The stored token goes first in every request. The remaining arguments alternate key and
        // value: File values become octet-stream file parts under their own name, and any other
        // value must be a String.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", sp("token"));
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] instanceof File) form.addFormDataPart((String) kv[i], ((File) kv[i + 1]).getName(), RequestBody.create(MediaType.parse("application/octet-stream"), (File) kv[i + 1]));
            else form.addFormDataPart((String) kv[i], (String) kv[i + 1]);
        // Runs the call synchronously and closes the response without reading the status, so a
        // refused request does not fail here.
        new OkHttpClient().newCall(new Request.Builder().url(Harness.SERVER.baseUrl() + path).post(form.build()).build()).execute().close();
    }
}
