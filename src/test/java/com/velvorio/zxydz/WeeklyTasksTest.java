/*
 * Drives the weekly-task tab of MainActivity end to end under Robolectric against the test server:
 * lesson pages with playback and VIP gates, recorded voice and read-along homework, photo and
 * video uploads, and the reading-footprint book list. Most tests first make a user with pupil(),
 * which registers, picks a class and logs in again; weeklyTab() then rebuilds MainActivity on tab
 * 2 and stores the class group id and its message count in fields. The helpers tap, idle and await
 * settle Harness's pending work after acting, and sent() reads only the group messages that
 * arrived after that count, so upload results are checked against both the class chat and the NIM
 * sent list.
 */
package com.velvorio.zxydz;

import static com.velvorio.zxydz.Harness.settle;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mob.imsdk.biz.IMServer;
import com.mob.imsdk.model.IMMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.velvorio.zxydz.ui.book_weekly.BookWeeklyActivity;
import com.velvorio.zxydz.ui.main.MainActivity;
import com.velvorio.zxydz.ui.my.TaskBigImgActivity;
import com.velvorio.zxydz.ui.my.user_dongtai.dushu_jishua.DuShuJiHuaActivity;
import com.velvorio.zxydz.ui.my.vip_zhongxin.VipZhongXinActivity;
import com.velvorio.zxydz.ui.weekly_tasks.gen_du.GenDuActivity;
import com.velvorio.zxydz.ui.weekly_tasks.gendu_fen.GenDuPingFenActivity;
import com.velvorio.zxydz.ui.weekly_tasks.shipin.ShiPinActivity;
import com.velvorio.zxydz.ui.weekly_tasks.uploading_yin.UploadingYinActivity;
import com.velvorio.zxydz.ui.weekly_tasks.weekly.basic.RecordActivity;
import com.velvorio.zxydz.ui.weekly_tasks.weekly.lu_yin.LuYinActivity;
import com.velvorio.zxydz.ui.weekly_tasks.weekly.uploading.UploadingActivity;
import com.velvorio.zxydz.utlis.JumpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.jzvd.JzvdStd;
import veltevel.kotlin_boost.static_util_pack.AppSPUtils;

/** Issue 15: weekly lessons; voice, read-along, photo and video homework sent to the class; reading footprint. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeeklyTasksTest {
    private static final String SAD = "作业内容有点少，再试一次吧！"; // the server's comment on a short, quiet upload
    private Application app;
    private String group; // the class chat group (Mob IM) and NIM team
    /**
     * Set by weeklyTab(); sent() counts from this index, so messages from earlier steps are
     * ignored.
     */
    private int before; // messages the group had
    private ActivityController<MainActivity> shown; // the app on screen

    /**
     * Runs before each test: the recording, camera and storage permissions are granted up front so
     * the homework screens find them already held.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Harness.bindPlayer();
    }

    /**
     * A VIP pupil sees three lesson tabs; playback of the 1 s lesson audio is tapped through play,
     * pause and resume to its end, the task audio icon changes, and the video screen gets the
     * lesson's URL and title.
     */
    @Test
    public void lessonsShowTextsPlayAudioForVipAndOpenTheVideo() throws Exception {
        Harness.SERVER.setVip(pupil("中一班"), 1);
        MainActivity main = weeklyTab();
        assertEquals(asList("第1课", "第2课", "第3课"), Harness.texts(main.findViewById(R.id.mTb)));
        View lesson = lesson(main, "第一课：认识兔妈妈和小兔子");
        assertEquals(asList("小兔子乖乖", "第一课：认识兔妈妈和小兔子", "播放", "00:00/00:01", "听故事", "拍照", "录音", "视频", "跟读"),
                Harness.texts(lesson));
        // The lesson picture loads asynchronously, so await settles up to 50 times until a
        // drawable is set.
        await(() -> ((ImageView) lesson.findViewById(R.id.mIvTaskMain)).getDrawable() != null);

        for (String a : new String[]{"lesson101", "task101"}) { // the served 1 s audio
            // ShadowMediaPlayer needs media info registered per data source before it can prepare;
            // here a 1000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Harness.SERVER.baseUrl() + "/files/" + a + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        View play = lesson.findViewById(R.id.mIvBoFang);
        tap(play);
        assertEquals(R.drawable.family_play, icon(play));
        assertEquals("00:01/00:01", text(lesson, R.id.mTvTime)); // VoiceProgressEntity at 0 of 1000 ms
        // Wall-clock sleeps, not looper time: they keep successive taps more than half a second
        // apart.
        Thread.sleep(550);
        tap(play); // pause
        assertEquals(R.drawable.family_suspend, icon(play));
        Thread.sleep(550);
        tap(play); // on to the end
        // Advances the looper by 1.5 s, past the 1000 ms track, so playback completes and the icon
        // and time reset.
        idle(1500);
        assertEquals(R.drawable.family_suspend, icon(play));
        assertEquals("00:00/00:01", text(lesson, R.id.mTvTime));
        TextView ting = lesson.findViewById(R.id.mTvTing);
        tap(ting); // the task audio
        // Index 2 is the right-hand compound drawable, identified by the resource it was loaded
        // from.
        assertEquals(R.mipmap.tinggushiaaaa, shadowOf(ting.getCompoundDrawables()[2]).getCreatedFromResId());

        tap(lesson.findViewById(R.id.mRlShiPin));
        JzvdStd player = next(ShiPinActivity.class).findViewById(R.id.videoplayer);
        assertEquals(Harness.SERVER.baseUrl() + "/files/lesson101.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals("小朋友 跟我们一起来放松下手指吧！", player.titleTextView.getText().toString());
    }

    /**
     * Four gates: a trial-class pupil gets an upgrade dialog and the tab switch is refused; a
     * non-VIP pupil gets one from play and listen; a one-course week shows one tab; a user with no
     * class sees the empty-week text.
     */
    @Test
    public void weeklyTabGuardsVipDialogAndEmptyWeek() throws Exception {
        pupil("体验班"); // class_type 5
        MainActivity trial = weeklyTab();
        assertEquals("请升级为会员享受深读绘本服务", message(ShadowAlertDialog.getLatestAlertDialog()));
        // Child 0 of the bottom bar is still selected, so the switch to the weekly tab did not
        // happen.
        assertTrue(((ViewGroup) trial.findViewById(R.id.mBottomNavBar)).getChildAt(0).isSelected());
        ok(ShadowAlertDialog.getLatestAlertDialog());
        next(VipZhongXinActivity.class);

        pupil("小二班"); // not a VIP
        View lesson = lesson(weeklyTab(), "第一课：认识兔妈妈和小兔子");
        for (int id : new int[]{R.id.mIvBoFang, R.id.mTvTing}) {
            tap(lesson.findViewById(id));
            assertEquals("请升级为会员享受服务", message(ShadowAlertDialog.getLatestAlertDialog()));
            ok(ShadowAlertDialog.getLatestAlertDialog());
            next(VipZhongXinActivity.class);
        }
        assertEquals(R.drawable.family_suspend, icon(lesson.findViewById(R.id.mIvBoFang)));
        // Counted before destroying so the drop can be measured.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        shown.pause().stop().destroy(); // the week's three pages let the player go
        assertEquals(bound - 3, shadowOf(app).getBoundServiceConnections().size());

        // oneCourseWeeks changes server state that later tests share, so the finally block
        // restores the seeded lessons even when an assertion fails.
        String seeded = oneCourseWeeks();
        try {
            MainActivity one = weeklyTab();
            assertEquals(asList("第1课"), Harness.texts(one.findViewById(R.id.mTb)));
            lesson(one, "第一课：认识兔妈妈和小兔子");
        } finally {
            Harness.SERVER.setLessons(seeded);
        }

        String phone = Harness.newPhone(); // signed up, no class chosen yet: an empty week
        Harness.register(phone, "secret1");
        Harness.logIn(phone, "secret1");
        MainActivity empty = weeklyTab();
        // The lesson container is hidden and the placeholder list holds only the empty text.
        assertEquals(View.GONE, empty.findViewById(R.id.mIIIII).getVisibility());
        assertEquals(asList("暂无任务"), Harness.texts(empty.findViewById(R.id.aaaaaaaaaa)));
    }

    /**
     * The tip overlay blocks the mic until dismissed; recording runs 3 s of looper time and ends
     * in a submit dialog; on the upload screen an empty description is refused, a server failure
     * sends nothing, and a retry posts to the group and sends the WAV to the NIM team.
     */
    @Test
    public void voiceHomeworkIsRecordedUploadedAndSentToTheClass() throws Exception {
        pupil("小一班");
        tap(lesson(weeklyTab(), "第二课：谁在敲门").findViewById(R.id.mLlLuYin));
        LuYinActivity rec = next(LuYinActivity.class);
        View tip = rec.findViewById(R.id.mIvtishi), mic = rec.findViewById(R.id.mIvLuYin);
        tap(mic); // the tip is still over the screen: no recording yet
        assertFalse(ShadowToast.showedToast("开始录音..."));
        tap(tip);
        Thread.sleep(550);
        tap(tip);
        assertEquals(View.GONE, tip.getVisibility());
        Thread.sleep(550);
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the wave animations never end
        tap(mic);
        assertTrue(ShadowToast.showedToast("开始录音..."));
        Thread.sleep(300);
        idle(3000);
        assertEquals("00:03", text(rec, R.id.mChronometerTime));
        Thread.sleep(550);
        // Clicked without tap()'s settle; the idle calls below do the settling, first with frames
        // paused, then resumed.
        mic.performClick();
        idle(100); // a frame lifts the layout barrier, then the recorder's states come in
        ShadowChoreographer.setPaused(false);
        idle(100);
        assertEquals("您要提交录音吗？", message(ShadowAlertDialog.getLatestAlertDialog()));
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(rec.isFinishing());

        UploadingYinActivity up = next(UploadingYinActivity.class);
        assertEquals("上传录音", text(up, R.id.mTvTitle));
        send(up, "");
        assertEquals("请输入作业描述！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(550);
        int nims = MsgService.getSentMessages().size();
        // The next call to that endpoint answers with this error message, which the screen shows
        // as a toast.
        Harness.SERVER.failNext("usercourse/insert_course", "服务器繁忙");
        send(up, "我读了谁在敲门");
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        assertEquals(nims, MsgService.getSentMessages().size()); // nothing sent to the class
        Thread.sleep(550);
        send(up, "我读了谁在敲门");
        assertEquals("任务完成", ShadowToast.getTextOfLatestToast());
        // Two group messages: the voice attachment and a text carrying the encouragement.
        List<IMMessage> sent = sent(2);
        // Attachment type 2 is the voice; its duration 3 matches the 3 s of looper time recorded.
        assertEquals(3, attached(sent, 2).getAttach().getDuration());
        assertTrue(bodies(sent).contains("激励语：" + SAD));
        com.netease.nimlib.sdk.msg.model.IMMessage voice = nim("audio");
        // The first four bytes of the file sent to the NIM team, read as Latin-1, must be the RIFF
        // header of a WAV file.
        assertEquals("RIFF", new String(Files.readAllBytes(voice.getFile().toPath()), 0, 4, "ISO-8859-1"));
        assertEquals(group, voice.getSessionId());
        assertTrue(up.isFinishing());
    }

    /**
     * Recording counts whole seconds against a 600 s limit and the upload is scored; a screen
     * destroyed mid-recording must leave the recorder usable for a new screen, restart resets the
     * count, and 615 s of looper time stops at the limit and asks to submit.
     */
    @Test
    public void readAlongShowsThePageRecordsUpTo600sAndIsScored() throws Exception {
        pupil("大一班");
        tap(lesson(weeklyTab(), "第三课：保护好自己").findViewById(R.id.mLLGenDu));
        GenDuActivity gd = next(GenDuActivity.class);
        await(() -> ((ImageView) gd.findViewById(R.id.mRvGenDuItme)).getDrawable() != null); // the reading page
        tap(gd.findViewById(R.id.mTvLuYin));
        Thread.sleep(300);
        idle(2500); // frames move the clock on a little too
        // 2500 ms were idled yet 2 shows: the counter shows whole seconds.
        assertEquals("2 / 600", text(gd, R.id.mTvaaaa));
        tap(gd.findViewById(R.id.mTvLuYin));
        ok(ShadowAlertDialog.getLatestAlertDialog());

        UploadingYinActivity up = next(UploadingYinActivity.class);
        assertEquals("上传K读", text(up, R.id.mTvTitle));
        send(up, "跟读保护好自己");
        GenDuPingFenActivity score = next(GenDuPingFenActivity.class);
        // A 2 s recording draws the short-upload comment on the score screen.
        assertEquals(SAD, text(score, R.id.mTvPingYu));
        List<IMMessage> sent = sent(2);
        assertEquals(2, attached(sent, 2).getAttach().getDuration());
        // The group text joins the score shown on the score screen with the same comment.
        assertTrue(bodies(sent).contains("评分：" + text(score, R.id.mTvFenShu) + "  评语：" + SAD));
        // The score screen gets the recorded file's path under JumpUtils.PIC, the same file sent
        // to the team as audio.
        assertEquals(score.getIntent().getStringExtra(JumpUtils.PIC), nim("audio").getFile().getPath());

        idle(1500);
        // Built from gd's intent, so it opens the same lesson page.
        ActivityController<GenDuActivity> left = Robolectric.buildActivity(GenDuActivity.class, gd.getIntent()).setup();
        tap(left.get().findViewById(R.id.mTvLuYin));
        left.pause().stop().destroy(); // closed while recording: the recorder is free again
        settle();
        GenDuActivity again = Robolectric.buildActivity(GenDuActivity.class, gd.getIntent()).setup().get();
        settle();
        tap(again.findViewById(R.id.mTvLuYin));
        Thread.sleep(300);
        idle(2500);
        assertEquals("2 / 600", text(again, R.id.mTvaaaa));
        tap(again.findViewById(R.id.mTvChongXinKaiShi)); // restart: no dialog, the count starts over
        // The latest dialog is still the submit dialog dismissed earlier; not showing means
        // restart opened none.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Thread.sleep(300);
        idle(2500);
        assertEquals("2 / 600", text(again, R.id.mTvaaaa));
        idle(615_000); // a reading stops at 600 s; each tick's frame moves the clock on by 15 ms
        // At the limit the counter holds its maximum and the submit dialog opens by itself.
        assertEquals("600 / 600", text(again, R.id.mTvaaaa));
        assertEquals("您要提交录音吗？", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    /**
     * A camera shot plus two gallery pictures fill the three slots; the grid count includes one
     * extra cell, so one picture shows as two cells and three as four.
     */
    @Test
    public void photoHomeworkTakesUpToThreePicturesAndSendsThem() throws Exception {
        pupil("小一班");
        tap(lesson(weeklyTab(), "第一课：认识兔妈妈和小兔子").findViewById(R.id.mLlPhoto));
        UploadingActivity up = next(UploadingActivity.class);
        assertEquals("上传图片", text(up, R.id.mTvTitle));
        RecyclerView grid = up.findViewById(R.id.mRvIagme);
        menu(grid, 0, "相机");
        IntentForResult shot = shadowOf(up).getNextStartedActivityForResult(); // the camera app saves a picture
        // Maps the shared content URI to its file and writes 20 000 zero bytes there.
        write(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 20_000);
        // RESULT_OK comes back with no data, so the picture is read from the output URI the
        // activity chose.
        shadowOf(up).receiveResult(shot.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(2, cells(grid));
        menu(grid, 1, "从相册选择");
        gallery(up, 7, 8);
        assertEquals(4, cells(grid));
        send(up, "我画的小兔子");
        assertEquals("任务完成", ShadowToast.getTextOfLatestToast());
        List<IMMessage> sent = sent(4); // one encouragement for the three
        // Attachment type 1 appears once per picture.
        assertEquals(3, sent.stream().filter(m -> m.getAttach() != null && m.getAttach().getType() == 1).count());
        assertTrue(bodies(sent).contains("激励语：太棒了，作业完成得非常出色，继续保持！")); // 3 pictures score 100
        assertTrue(up.isFinishing());
    }

    /**
     * Duplicate and overflow picks are refused, a fourth slot gives no menu, delete removes the
     * newest pick, a failed upload sends nothing, and on a fresh screen the large view and delete
     * work.
     */
    @Test
    public void photoGridRefusesDuplicatesAndAFourthShowsAndDeletes() throws Exception {
        pupil("小二班");
        tap(lesson(weeklyTab(), "第一课：认识兔妈妈和小兔子").findViewById(R.id.mLlPhoto));
        UploadingActivity up = next(UploadingActivity.class);
        RecyclerView grid = up.findViewById(R.id.mRvIagme);
        menu(grid, 0, "从相册选择");
        gallery(up, 1);
        menu(grid, 1, "从相册选择");
        gallery(up, 1);
        // Picking image 1 twice is refused and leaves one picture, so two cells.
        assertEquals("有重复图片请重新选择！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cells(grid));
        menu(grid, 1, "从相册选择");
        // Three more on top of one: the toast shows and the grid ends at four cells, so only two
        // of the three were kept.
        gallery(up, 2, 3, 4);
        assertEquals("最多上传三张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(4, cells(grid));
        ShadowToast.reset();
        cell(grid, 3).findViewById(R.id.mIvNumber).performClick(); // no menu for a fourth picture
        assertEquals("最多上传三张图片", ShadowToast.getTextOfLatestToast());
        // The popup menu stays closed for the cell past the third picture.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        ShadowToast.reset();
        menu(grid, 1, "相机");
        assertEquals("最多上传三张图片", ShadowToast.getTextOfLatestToast());
        menu(grid, 0, "删除"); // the last one chosen
        assertEquals(3, cells(grid));
        int nims = MsgService.getSentMessages().size();
        Harness.SERVER.failNext("usercourse/insert_course", "服务器繁忙");
        send(up, "两张图");
        assertEquals(nims, MsgService.getSentMessages().size()); // a refused upload sends nothing to the class
        Thread.sleep(550);
        send(up, "两张图");
        // Each file sent to NIM after the baseline is measured; gallery() gave image i 100 + i
        // bytes, so 101 and 102 name images 1 and 2, and image 3 was the one deleted.
        List<Long> sizes = new ArrayList<>();
        for (com.netease.nimlib.sdk.msg.model.IMMessage m : MsgService.getSentMessages().subList(nims, MsgService.getSentMessages().size())) {
            sizes.add(m.getFile().length());
        }
        assertEquals(asList(101L, 102L), sizes); // the pictures left are uploaded

        // A new upload screen from the same intent starts with no pictures: two picks make three
        // cells, one delete leaves two.
        UploadingActivity up2 = Robolectric.buildActivity(UploadingActivity.class, up.getIntent()).setup().get();
        grid = up2.findViewById(R.id.mRvIagme);
        menu(grid, 0, "从相册选择");
        gallery(up2, 5, 6);
        menu(grid, 0, "查看大图");
        assertEquals("1/3", text(next(TaskBigImgActivity.class), R.id.mTvPosition));
        menu(grid, 1, "删除");
        assertEquals(2, cells(grid));
    }

    /**
     * The camera intent carries a 300 s limit; MainActivity is recreated while away and the
     * result, delivered to the new instance, opens the upload screen; RecordActivity is then
     * driven with registered cameras and surface callbacks.
     */
    @Test
    public void videoHomeworkFromTheCameraAndTheInAppRecorderIsUploaded() throws Exception {
        pupil("中一班");
        MainActivity main = weeklyTab();
        tap(lesson(main, "第二课：谁在敲门").findViewById(R.id.mLlVidie));
        IntentForResult cam = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, cam.intent.getAction());
        assertEquals(300, cam.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        write(cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 500_000);
        main = shown.recreate().get(); // the system remade the screens while the camera app ran
        settle();
        // The result reaches the recreated instance with an empty Intent, and the path passed on
        // under JumpUtils.FFF still matches the file sent to NIM.
        shadowOf(main).receiveResult(cam.intent, Activity.RESULT_OK, new Intent());
        UploadingActivity up = next(UploadingActivity.class);
        assertEquals("上传视频", text(up, R.id.mTvTitle));
        assertEquals(View.GONE, up.findViewById(R.id.mRvIagme).getVisibility());
        send(up, "我和妈妈演谁在敲门");
        assertEquals("任务完成", ShadowToast.getTextOfLatestToast());
        List<IMMessage> sent = sent(2);
        attached(sent, 3);
        assertTrue(bodies(sent).contains("激励语：完成了作业，继续加油！")); // 0.5 MB of video scores 70
        assertEquals(up.getIntent().getStringExtra(JumpUtils.FFF), nim("video").getFile().getPath());

        // RecordActivity, started with its extras (nothing in the app starts it)
        for (String p : app.getPackageManager().getPackageInfo(app.getPackageName(), 4096).requestedPermissions) {
            // Grants each permission the package info lists as requested, so RecordActivity's
            // checks find them held.
            shadowOf(app).grantPermissions(p);
        }
        // Extras as the screen reads them: a first-tag flag and lesson type.
        RecordActivity rec = Robolectric.buildActivity(RecordActivity.class, new Intent(app, RecordActivity.class)
                .putExtra(JumpUtils.FIRSTTAG, "1").putExtra(JumpUtils.TYPE, "102")).setup().get();
        // Robolectric's fake holder keeps the activity's callbacks, so surface() can create and
        // drop the surface on demand.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) rec.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        surface(surface, true); // on screen
        // ShadowCamera returns info only for registered ids; back and front are registered under
        // their facing values.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        tap(rec.findViewById(R.id.mStart)); // record
        // Read by reflection from private fields to reach the camera and recorder the activity
        // opened.
        Camera back = ReflectionHelpers.getField(rec, "cameraOne");
        MediaRecorder recorder = ReflectionHelpers.getField(rec, "mediarecorder");
        tap(rec.findViewById(R.id.mXiangJi)); // no switching while recording
        assertFalse(shadowOf(back).isReleased());
        surface(surface, false); // left
        // Losing the surface while recording releases the recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        surface(surface, true);
        tap(rec.findViewById(R.id.mXiangJi)); // the front camera, then away and back
        // After the switch, the field holds the front camera.
        Camera front = ReflectionHelpers.getField(rec, "cameraOne");
        surface(surface, false);
        assertTrue(shadowOf(front).isReleased());
        surface(surface, true);
        tap(rec.findViewById(R.id.mStart)); // record
        tap(rec.findViewById(R.id.mStart)); // stop; the device wrote the clip
        // The back button finishes with a file of this name in the files directory; 2 000 000 zero
        // bytes are written as the clip.
        try (FileOutputStream out = new FileOutputStream(app.getFilesDir() + "/bbbb.mp4")) {
            out.write(new byte[2_000_000]);
        }
        tap(rec.findViewById(R.id.mBack));
        assertEquals("任务完成", ShadowToast.getTextOfLatestToast());
        assertTrue(rec.isFinishing());
    }

    /**
     * A VIP member in group 1 sees two books and only this week's opens; in group 16 with
     * one-course weeks the older book opens its lesson.
     */
    @Test
    public void readingFootprintReopensABooksLessonsWhenAllowed() throws Exception {
        String phone = Harness.newPhone();
        Harness.register(phone, "secret1");
        Harness.SERVER.setVip(phone, 1);
        Harness.SERVER.setMember(phone, 1, 1); // signed up a week ago: 三只小猪 is this week's book
        Harness.logIn(phone, "secret1");
        RecyclerView books = footprint().findViewById(R.id.recyclerView);
        assertEquals(asList("三只小猪", "小兔子乖乖"), asList(text(cell(books, 0), R.id.mTvName), text(cell(books, 1), R.id.mTvName)));
        tap(cell(books, 1).findViewById(R.id.mLLBook)); // last week's book stays closed
        // Nothing was started, so the tap opened no screen.
        assertNull(Harness.next());
        tap(cell(books, 0).findViewById(R.id.mLLBook));
        assertTrue(Harness.texts(next(BookWeeklyActivity.class).getWindow().getDecorView())
                .containsAll(asList("每周任务", "第1课", "第一课：草房子")));

        Harness.SERVER.setMember(phone, 1, 16); // group 16 may open every book
        String seeded = oneCourseWeeks();
        try {
            books = footprint().findViewById(R.id.recyclerView);
            tap(cell(books, 1).findViewById(R.id.mLLBook));
            assertTrue(Harness.texts(next(BookWeeklyActivity.class).getWindow().getDecorView()).contains("第一课：认识兔妈妈和小兔子"));
        } finally {
            Harness.SERVER.setLessons(seeded);
        }
    }

    // ---- helpers

    /** A new user who picks the class in SelectClassActivity, then logs in again and so joins the class chat. */
    private static String pupil(String className) throws Exception {
        String phone = Harness.newPhone();
        Harness.register(phone, "secret1");
        Harness.logIn(phone, "secret1");
        Activity select = Harness.next();
        RecyclerView list = select.findViewById(R.id.mRvSchool);
        int i = 0;
        while (!Harness.texts(cell(list, i)).contains(className)) i++;
        // Clicks the first row whose texts include the class name; cell() lays rows out before
        // they are read.
        list.getChildAt(i).performClick();
        tap(select.findViewById(R.id.tabIcon));
        Activity login = Harness.logIn(phone, "secret1");
        await(login::isFinishing); // joined the class chat
        settle();
        return phone;
    }

    /** Leaves each lesson one course; returns the lessons as they were. */
    private static String oneCourseWeeks() {
        // setLessons returns the lessons it replaced, so emptying them also fetches the seeded
        // set.
        String seeded = Harness.SERVER.setLessons("[]");
        JsonArray lessons = JsonParser.parseString(seeded).getAsJsonArray();
        for (JsonElement l : lessons) {
            JsonArray course = l.getAsJsonObject().getAsJsonArray("course");
            while (course.size() > 1) course.remove(1);
        }
        // Each lesson keeps only the first entry of its course array; the trimmed set goes to the
        // server and the caller restores the original.
        Harness.SERVER.setLessons(lessons.toString());
        return seeded;
    }

    /** The app started again, on the 家园版 tab. */
    private MainActivity weeklyTab() {
        // Index 2 of the bottom bar is the weekly tab.
        MainActivity main = restart(2);
        // The saved class id names the Mob IM group and the NIM team; the group's current message
        // count becomes the baseline for sent().
        group = AppSPUtils.INSTANCE.getString("classid");
        before = IMServer.getMessages(group).size();
        return main;
    }

    /**
     * Drains intents started earlier so they are not mistaken for new ones, then builds a new
     * MainActivity into shown and taps the given tab; the previous controller is left as it was.
     */
    private MainActivity restart(int tab) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        settle();
        tap(((ViewGroup) main.findViewById(R.id.mBottomNavBar)).getChildAt(tab));
        return main;
    }

    /**
     * Opens tab 3 and taps through two screens to the reading-plan activity.
     */
    private DuShuJiHuaActivity footprint() {
        tap(restart(3).findViewById(R.id.mLLUserDongTai));
        tap(Harness.next().findViewById(R.id.mTvDuShu));
        return next(DuShuJiHuaActivity.class);
    }

    /**
     * Fails unless the next started activity is exactly cls; null, when nothing was started, fails
     * against cls too.
     */
    private static <T> T next(Class<T> cls) {
        Activity a = Harness.next();
        assertEquals(cls, a == null ? null : a.getClass());
        return cls.cast(a);
    }

    /** The page of the lesson with this content. */
    private static View lesson(Activity a, String content) {
        // Takes the first view with that text and climbs parents until one contains the
        // voice-homework button, which marks a lesson page; text not on screen makes get(0) throw.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, content, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (v.findViewById(R.id.mLlLuYin) == null) v = (View) v.getParent();
        return v;
    }

    private static void tap(View v) {
        v.performClick();
        settle();
    }

    /**
     * Fills the description box and taps the finish button.
     */
    private static void send(Activity up, String desc) {
        ((EditText) up.findViewById(R.id.mEtContent)).setText(desc);
        tap(up.findViewById(R.id.mTvWanCheng));
    }

    /**
     * Moves the main looper's clock on by ms, running every task due in that time, then settles.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /**
     * Settles up to 50 times, stopping early once done holds, then asserts it.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) settle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * in must be an Activity or a View; anything else throws ClassCastException.
     */
    private static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * The resource id the ImageView's drawable was created from, as Robolectric's drawable shadow
     * records it.
     */
    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static void ok(AlertDialog d) {
        tap(d.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    /**
     * A RecyclerView adds child views only after measure and layout; a fixed 1080×1920 pass makes
     * the rows exist, and getChildAt returns null past the laid-out ones.
     */
    private static View cell(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    /**
     * Counts adapter items, including the extra cell and rows not laid out.
     */
    private static int cells(RecyclerView grid) {
        return grid.getAdapter().getItemCount();
    }

    /** Taps a picture cell, then the popup menu entry. */
    private void menu(RecyclerView grid, int i, String entry) {
        tap(cell(grid, i).findViewById(R.id.mIvNumber));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        ArrayList<View> found = new ArrayList<>();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    /** The gallery app returns these pictures. */
    private void gallery(Activity a, int... images) {
        // Takes the pick request the activity started and checks it is a GET_CONTENT request.
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ClipData clip = null;
        for (int i : images) {
            // Image i gets a content URI whose stream is 100 + i zero bytes, so file size
            // identifies it later; the first URI starts the ClipData and the rest are added as
            // items.
            Uri u = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + i);
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(u, () -> new ByteArrayInputStream(new byte[100 + i]));
            if (clip == null) clip = ClipData.newRawUri("", u);
            else clip.addItem(new ClipData.Item(u));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
        settle();
    }

    /** The system makes or drops the surface the camera shows on. */
    private static void surface(ShadowSurfaceView.FakeSurfaceHolder holder, boolean made) {
        // Iterates a copy, so callbacks that add or remove themselves during the call do not
        // disturb the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            if (made) cb.surfaceCreated(holder);
            else cb.surfaceDestroyed(holder);
        }
    }

    /** A camera app saves into the file shared as content://<package>.fileprovider/root/<path>. */
    private static void write(Uri uri, int size) throws Exception {
        // Strips the leading /root from the URI path to get the file path, e.g. /root/data/x.jpg
        // becomes /data/x.jpg.
        try (FileOutputStream out = new FileOutputStream(uri.getPath().substring("/root".length()))) {
            out.write(new byte[size]);
        }
    }

    /** The count messages the class group got since weeklyTab(). */
    private List<IMMessage> sent(int count) {
        // Waits until the group has at least count messages past the baseline, then returns
        // exactly those count; any later ones are left out.
        await(() -> IMServer.getMessages(group).size() >= before + count);
        return IMServer.getMessages(group).subList(before, before + count);
    }

    private static IMMessage attached(List<IMMessage> sent, int type) {
        // Returns the first message whose attachment has this type, failing if none has it.
        for (IMMessage m : sent) if (m.getAttach() != null && m.getAttach().getType() == type) return m;
        throw new AssertionError("no message of type " + type);
    }

    private static List<String> bodies(List<IMMessage> sent) {
        List<String> r = new ArrayList<>();
        // Keeps only plain text messages, those with no attachment.
        for (IMMessage m : sent) if (m.getAttach() == null) r.add(m.getBody());
        return r;
    }

    /** The last NIM team message of this kind. */
    private static com.netease.nimlib.sdk.msg.model.IMMessage nim(String type) {
        com.netease.nimlib.sdk.msg.model.IMMessage last = null;
        // Scans the whole NIM sent list and keeps the last match, so null means none of this type.
        for (com.netease.nimlib.sdk.msg.model.IMMessage m : MsgService.getSentMessages()) if (m.getType().equals(type)) last = m;
        return last;
    }
}
