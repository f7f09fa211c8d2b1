package com.velvorio.zxydz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.mob.MobSDK;
import com.mob.imsdk.biz.IMServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvorio.zxydz.ui.login.LoginActivity;
import com.velvorio.zxydz.ui.login.register.RegisterActivity;
import com.velvorio.zxydz.ui.login.wang_ji_pwd.WangJiPwdActivity;
import com.velvorio.zxydz.ui.login.wang_ji_pwd.wang_ji_pwd1.WangJiPwd1Activity;
import com.velvorio.zxydz.ui.login.wanshan.WanShanZiLiaoActivity;
import com.velvorio.zxydz.ui.main.MainActivity;
import com.velvorio.zxydz.ui.my.setting.SettingActivity;
import com.velvorio.zxydz.ui.school_select.SchoolSelectActivity;
import com.velvorio.zxydz.ui.school_select.select.SelectClassActivity;
import com.velvorio.zxydz.utlis.JumpUtils;
import com.velvorio.zxydz.voice.VoicePlayerService;
import com.velvorio.zxydz.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import veltevel.kotlin_boost.static_util_pack.AppSPUtils;

/**
 * Each test drives real activities under Robolectric against Harness.SERVER and checks the app's
 * stored preferences through SP.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The same store the app writes its login state to. Assertions read it directly.
     */
    private static final AppSPUtils SP = AppSPUtils.INSTANCE;
    private static int shown; // toasts shown before the last tap

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        String phone = Harness.newPhone();
        Harness.register(phone, "secret1");
        LoginActivity login = loginScreen();
        type(login, R.id.mEtAccount, phone);
        // The login button stays disabled until both account and password are filled.
        assertFalse(login.findViewById(R.id.mBtnLogin).isEnabled());
        type(login, R.id.mEtPwd, "secret1");
        assertTrue(login.findViewById(R.id.mBtnLogin).isEnabled());
        tap(login, R.id.mBtnLogin);
        expectToast("登录成功");
        assertTrue(SP.getBoolean("isLogin"));
        assertEquals(phone, SP.getString("username"));
        assertEquals(phone, SP.getString("phone"));
        assertFalse(SP.getString("token").isEmpty());
        assertTrue(login.isFinishing());
        assertTrue(awaitNext() instanceof SelectClassActivity); // a new user has no class yet
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        String phone = Harness.newPhone();
        Harness.register(phone, "secret1");
        LoginActivity login = logIn(phone, "wrong12");
        // The server rejects the password, its message is shown, and no session is stored.
        expectToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(SP.getBoolean("isLogin"));
    }

    @Test
    public void startLogsInAgainAndOffersUpdateOnlyWhenNewer() throws Exception {
        String phone = loggedIn();
        String token = SP.getString("token");
        List<String> checks = new CopyOnWriteArrayList<>(); // the scheme each update check is asked over
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        // Index 0 puts the recorder ahead of every other interceptor. The list is thread-safe
        // because OkHttp calls it off the test thread.
        client.interceptors().add(0, chain -> {
            if (chain.request().url().encodedPath().endsWith("getv.php")) checks.add(chain.request().url().scheme());
            return chain.proceed(chain.request());
        });
        OkGo.getInstance().setOkHttpClient(client.build());
        // vip is set on the server before start, so seeing 1 in SP proves the start logged in
        // again.
        Harness.SERVER.setVip(phone, 1);
        // the weekly tab binds the player service
        Harness.bindPlayer();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A changed token is the sign that the automatic login finished.
        settleUntil(() -> !token.equals(SP.getString("token")));
        assertTrue(SP.getBoolean("isLogin"));
        assertEquals(1, SP.getInt("vip")); // refreshed by the new login
        // A logged-in start with no newer version opens nothing new.
        assertNull(Harness.next());
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // server version 1 == versionCode
        // The finally block restores version 1, so later tests see no update dialog.
        try {
            Harness.SERVER.publishVersion(2, "新增绘本跟读");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(main.getString(R.string.app_name), Shadows.shadowOf(dialog).getTitle().toString());
            assertEquals("新增绘本跟读", Shadows.shadowOf(dialog).getMessage().toString());
            // One check per MainActivity start, both over https.
            assertEquals(Arrays.asList("https", "https"), checks);
        } finally {
            Harness.SERVER.publishVersion(1, "修复已知问题，提升阅读体验");
        }
    }

    @Test
    public void expiredSessionIsClearedAndLoginOpens() throws Exception {
        loggedIn();
        // The server no longer accepts this token.
        SP.putString("token", "expired");
        SP.putString("password", "changed1"); // changed on another device: the re-login fails too
        Robolectric.buildActivity(MainActivity.class).setup();
        settleUntil(() -> !SP.getBoolean("isLogin"));
        // The cleared session leaves an empty token.
        assertEquals("", SP.getString("token"));
        assertTrue(awaitNext() instanceof LoginActivity);
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        LoginActivity login = loginScreen();
        tap(login, R.id.mTvZhuCe);
        Activity reg = awaitNext();
        assertTrue(reg instanceof RegisterActivity);
        String phone = Harness.newPhone();
        // Seven digits are not a phone number, so both sending a code and registering stop with
        // the same toast.
        type(reg, R.id.mEtAccount, "1381234");
        type(reg, R.id.mEtPwd, "secret1");
        assertFalse(reg.findViewById(R.id.mBtnLogin).isEnabled());
        // Any code enables the button. The code is checked when the button is tapped.
        type(reg, R.id.mEtYanZhengMa, "1");
        assertTrue(reg.findViewById(R.id.mBtnLogin).isEnabled());
        tap(reg, R.id.mTvFaYanZhengMa);
        expectToast("请输入正确的手机号");
        tap(reg, R.id.mBtnLogin);
        expectToast("请输入正确的手机号");
        type(reg, R.id.mEtAccount, phone);
        // Waits past the 1 s throttle, since the send-code view was tapped within the last second.
        pause();
        tap(reg, R.id.mTvFaYanZhengMa);
        expectToast("验证码已发送");
        // A sent code starts a 60 s countdown and disables resending.
        assertEquals("60s", text(reg, R.id.mTvFaYanZhengMa));
        assertFalse(reg.findViewById(R.id.mTvFaYanZhengMa).isEnabled());
        String code = Harness.SERVER.lastCode(phone);
        // Differs from the sent code in its last digit.
        type(reg, R.id.mEtYanZhengMa, wrong(code));
        tap(reg, R.id.mBtnLogin);
        expectToast("验证码错误");
        assertFalse(reg.isFinishing());
        type(reg, R.id.mEtYanZhengMa, code);
        // This is a second tap on the register button, so wait out the throttle again.
        pause();
        tap(reg, R.id.mBtnLogin);
        expectToast("注册成功");
        assertTrue(reg.isFinishing());
        // The new account can log in with the registered password.
        logIn(phone, "secret1");
        assertTrue(SP.getBoolean("isLogin"));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = Harness.newPhone();
        Harness.register(phone, "oldpwd1");
        LoginActivity login = loginScreen();
        tap(login, R.id.mTvWangJiPwd);
        Activity step1 = awaitNext();
        assertTrue(step1 instanceof WangJiPwdActivity);
        type(step1, R.id.mEtAccount, phone);
        tap(step1, R.id.mTvFaYanZhengMa);
        expectToast("验证码已发送");
        assertEquals("60s", text(step1, R.id.mTvFaYanZhengMa));
        type(step1, R.id.mEtYanZhengMa, Harness.SERVER.lastCode(phone));
        tap(step1, R.id.mBtnLogin);
        Activity step2 = awaitNext();
        assertTrue(step2 instanceof WangJiPwd1Activity);
        // Fewer than six characters shows the length rule at once.
        type(step2, R.id.mEtPwd, "abc");
        assertEquals("登录密码长度需在6-20位字符之间", text(step2, R.id.mTvTiShi));
        type(step2, R.id.mEtPwd, "newpwd1");
        type(step2, R.id.mEtPwd2, "newpwd");
        // A mismatched confirmation shows a 备注 hint and keeps the button disabled.
        assertTrue(text(step2, R.id.mTvTiShi).startsWith("备注"));
        assertFalse(step2.findViewById(R.id.mBtnLogin).isEnabled());
        type(step2, R.id.mEtPwd2, "newpwd1");
        assertTrue(step2.findViewById(R.id.mBtnLogin).isEnabled());
        tap(step2, R.id.mBtnLogin);
        expectToast("密码修改成功");
        // Both reset steps close on success.
        assertTrue(step1.isFinishing());
        assertTrue(step2.isFinishing());
        // The old password is rejected after the reset.
        logIn(phone, "oldpwd1");
        expectToast("账号或密码错误");
        logIn(phone, "newpwd1");
        assertTrue(SP.getBoolean("isLogin"));
    }

    @Test
    public void resetPasswordChecksPhoneCodeAndPasswordRules() throws Exception {
        // Needed here because the screen is built directly, not through loginScreen.
        Harness.pointAtServer();
        Activity step1 = Robolectric.buildActivity(WangJiPwdActivity.class).setup().get();
        String phone = Harness.newPhone();
        type(step1, R.id.mEtAccount, phone);
        tap(step1, R.id.mTvFaYanZhengMa);
        // An unregistered number gets a toast and no countdown.
        expectToast("该手机号未注册");
        assertEquals("发验证码", text(step1, R.id.mTvFaYanZhengMa)); // no countdown
        Harness.register(phone, "oldpwd1");
        // Whichever of 000000 and 111111 is not the last code sent for this phone.
        type(step1, R.id.mEtYanZhengMa, "000000".equals(Harness.SERVER.lastCode(phone)) ? "111111" : "000000");
        tap(step1, R.id.mBtnLogin);
        expectToast("验证码错误");
        // A wrong code opens no second step.
        assertNull(Harness.next());
        // Step two is started directly, with the phone in FIRSTTAG.
        Activity step2 = Robolectric.buildActivity(WangJiPwd1Activity.class,
                new Intent().putExtra(JumpUtils.FIRSTTAG, phone)).setup().get();
        // Full-width characters trigger this message and keep the button disabled.
        type(step2, R.id.mEtPwd, "ｎｅｗｐｗｄ１");
        type(step2, R.id.mEtPwd2, "ｎｅｗｐｗｄ１");
        assertEquals("登录密码不能是10位以下纯数字/字母/半角符号", text(step2, R.id.mTvTiShi));
        assertFalse(step2.findViewById(R.id.mBtnLogin).isEnabled());
        type(step2, R.id.mEtPwd, "new_pwd1");
        type(step2, R.id.mEtPwd2, "new_pwd1");
        assertTrue(step2.findViewById(R.id.mBtnLogin).isEnabled()); // "_" is allowed
    }

    @Test
    public void weChatAndQqLogin() throws Exception {
        LoginActivity login = (LoginActivity) Start.launch(); // logged out: the start opens it
        tap(login, R.id.mTvWeiXin);
        // Under Robolectric WeChat is not installed, and the QQ attempt fails.
        expectToast("请先安装微信");
        tap(login, R.id.mTvQQ);
        expectToast("QQ登录失败");
        // errCode -4 is the WeChat SDK's auth-denied code, and no session results.
        fromWeChat("wx-denied", -4);
        assertFalse(SP.getBoolean("isLogin"));
        // errCode 0 is success. The login that follows stores a 微信用户 name.
        fromWeChat("wx-" + Harness.newPhone(), 0);
        expectToast("登录成功");
        assertTrue(SP.getBoolean("isLogin"));
        assertTrue(SP.getString("userName").startsWith("微信用户"));
        assertTrue(login.isFinishing());
        assertTrue(awaitNext() instanceof WanShanZiLiaoActivity); // no phone bound yet
        assertNull(Harness.next()); // one answer, one login
    }

    @Test
    public void thirdPartyUserCompletesProfile() throws Exception {
        loginScreen();
        fromWeChat("wx-" + Harness.newPhone(), 0);
        Activity ws = awaitNext();
        assertTrue(ws instanceof WanShanZiLiaoActivity);
        String phone = Harness.newPhone();
        // A leading 2 fails the phone check before any code is sent.
        type(ws, R.id.mEtAccount, "2" + phone.substring(1));
        type(ws, R.id.mEtPwd, "secret1");
        type(ws, R.id.mEtYanZhengMa, "1");
        tap(ws, R.id.mBtnLogin);
        expectToast("请输入正确的手机号");
        type(ws, R.id.mEtAccount, phone);
        tap(ws, R.id.mTvFaYanZhengMa);
        expectToast("验证码已发送");
        String code = Harness.SERVER.lastCode(phone);
        type(ws, R.id.mEtYanZhengMa, wrong(code));
        // Waits out the throttle before the next tap on mBtnLogin.
        pause();
        tap(ws, R.id.mBtnLogin);
        expectToast("验证码错误");
        type(ws, R.id.mEtYanZhengMa, code);
        pause();
        tap(ws, R.id.mBtnLogin);
        // A correct code binds the phone and moves on to school selection.
        assertTrue(awaitNext() instanceof SchoolSelectActivity);
        assertTrue(ws.isFinishing());
        logIn(phone, "secret1");
        assertTrue(SP.getBoolean("isLogin"));
        assertEquals(phone, SP.getString("phone"));
    }

    @Test
    public void chooseSchoolAndClassCreatesThenJoinsClassChat() throws Throwable {
        loggedIn();
        String first = SP.getString("id");
        Activity school = schoolSelect();
        // Both the done tab and the class tab demand a school first.
        tap(school, R.id.tabIcon);
        expectToast("请选择学校");
        tap(school, R.id.mTvSelectClass);
        expectToast("请选择学校");
        tapText(school, "彩虹幼儿园");
        pause();
        tap(school, R.id.tabIcon);
        expectToast("请选择班级");
        chooseClass(school);
        expectToast("加入成功");
        String gid = SP.getString("classid");
        Map<?, ?> group = group(gid);
        assertEquals("大一班", group.get("name"));
        assertEquals(first, ((Map<?, ?>) group.get("owner")).get("appUserId")); // created by the first user

        // A second user choosing the same class joins the chat instead of creating one.
        loggedIn();
        String second = SP.getString("id");
        school = schoolSelect();
        tapText(school, "彩虹幼儿园");
        chooseClass(school);
        expectToast("加入成功");
        assertEquals(gid, SP.getString("classid")); // joined the saved chat
        assertTrue(members(gid).contains(first));
        assertTrue(members(gid).contains(second));
    }

    @Test
    public void anotherSchoolDropsTheChosenClassAndTheOpenGroupStaysOpen() throws Exception {
        loggedIn();
        Activity school = schoolSelect();
        tapText(school, "阳光幼儿园");
        tap(school, R.id.mTvSelectClass);
        tapText(school, "大班");
        tapText(school, "大一班");
        // Picking another school drops the class chosen under the first.
        tap(school, R.id.mTvSelectSchool);
        tapText(school, "彩虹幼儿园");
        tap(school, R.id.tabIcon);
        expectToast("请选择班级");
        // The 阳光幼儿园 item was tapped within the last second.
        pause();
        tapText(school, "阳光幼儿园");
        tap(school, R.id.mTvSelectClass);
        // Back at the first school, its class list still shows 大一班.
        assertNotNull(find(school.getWindow().getDecorView(), "大一班"));
    }

    @Test
    public void selectClassThenNextLoginJoinsClassChat() throws Throwable {
        String phone = Harness.newPhone();
        Harness.register(phone, "secret1");
        logIn(phone, "secret1");
        Activity select = awaitNext();
        assertTrue(select instanceof SelectClassActivity);
        // Done without a class is refused.
        tap(select, R.id.tabIcon);
        expectToast("请选择班级");
        tapText(select, "小二班");
        tap(select, R.id.tabIcon);
        expectToast("班级设置成功");
        assertTrue(select.isFinishing());
        LoginActivity login = logIn(phone, "secret1");
        assertEquals(112, SP.getInt("class_id"));
        settleUntil(login::isFinishing); // after joining the class chat and savechat
        assertNull(Harness.next());
        assertTrue(members(SP.getString("classid")).contains(SP.getString("id")));

        loggedIn();
        ActivityController<SelectClassActivity> closed = Robolectric.buildActivity(SelectClassActivity.class).setup();
        closed.pause().stop().destroy(); // left without choosing: the session is dropped
        assertFalse(SP.getBoolean("isLogin"));
        assertEquals("", SP.getString("token"));
    }

    @Test
    public void logOut() throws Exception {
        loggedIn();
        // Login also signs the user in to MobSDK, and logging out clears it.
        assertNotNull(MobSDK.getUser());
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Harness.settle();
        tap(setting, R.id.mTvTuiChu);
        settleUntil(setting::isFinishing);
        assertFalse(SP.getBoolean("isLogin"));
        assertEquals("", SP.getString("token"));
        // The stored password is emptied too.
        assertEquals("", SP.getString("password"));
        assertNull(MobSDK.getUser());
        assertTrue(awaitNext() instanceof LoginActivity);
    }

    // ---- helpers

    /** A new user logged in through LoginActivity; the class choice it opens is left aside. */
    private static String loggedIn() throws Exception {
        String phone = Harness.newPhone();
        Harness.register(phone, "secret1");
        logIn(phone, "secret1");
        // Drops the class screen this login queued, so awaitNext later sees only new starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return phone;
    }

    private static LoginActivity loginScreen() {
        Harness.pointAtServer();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static Activity schoolSelect() { // its school list loads before tapText finds it
        return Robolectric.buildActivity(SchoolSelectActivity.class).setup().get();
    }

    /** 选择班级 tab, group 大班, class 大一班, then 完成. */
    private static void chooseClass(Activity school) {
        tap(school, R.id.mTvSelectClass);
        tapText(school, "大班");
        tapText(school, "大一班");
        pause();
        tap(school, R.id.tabIcon);
        settleUntil(school::isFinishing);
    }

    /** Hands a WeChat auth answer to the app the way WeChat does: an intent to its WXEntryActivity. */
    private static void fromWeChat(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        resp.state = "zxydz_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // Counted before sending, since the entry screen may toast while handling the answer.
        shown = ShadowToast.shownToastCount();
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Activity entry = awaitNext();
        assertTrue(entry instanceof WXEntryActivity);
        // The entry screen closes itself after passing the answer on.
        assertTrue(entry.isFinishing());
    }

    private static Map<?, ?> group(String gid) throws Throwable {
        return (Map<?, ?>) IMServer.getGroupInfoSync(gid, 1);
    }

    private static List<Object> members(String gid) throws Throwable {
        List<Object> ids = new ArrayList<>();
        // Each member entry is a map whose appUserId matches the app's stored id.
        for (Object m : (List<?>) group(gid).get("list")) ids.add(((Map<?, ?>) m).get("appUserId"));
        return ids;
    }

    private static String wrong(String code) {
        // Changes only the last character and keeps six: 123450 becomes 123451, and 123456 becomes
        // 123450. Needs at least five characters.
        return code.endsWith("0") ? code.substring(0, 5) + "1" : code.substring(0, 5) + "0";
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void tap(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void click(View v) {
        // Counted before the click, so expectToast waits for a toast this tap caused.
        shown = ShadowToast.shownToastCount();
        v.performClick();
        Harness.settle();
    }

    /** Waits for a toast after the last tap and checks it is this one. */
    private static void expectToast(String text) {
        // Fails after 10 s if no new toast appears. Only the latest text is then compared.
        settleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static LoginActivity logIn(String phone, String pwd) {
        shown = ShadowToast.shownToastCount();
        LoginActivity login = Harness.logIn(phone, pwd);
        // Returns once the login answer's toast appears, whether login succeeded or not.
        settleUntil(() -> ShadowToast.shownToastCount() > shown);
        return login;
    }

    /** Waits for the screen the app asks for next (not a permission request left by an earlier start), then starts it. */
    private static Activity awaitNext() {
        settleUntil(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        return Harness.next();
    }

    /** Taps the shown item with this text (the nearest view with a click listener). */
    private static void tapText(Activity a, String text) {
        settleUntil(() -> find(a.getWindow().getDecorView(), text) != null);
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    private static View find(View v, String text) {
        // Hidden subtrees are skipped, so only shown items match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares any CharSequence, including styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Settles until the condition holds (IM calls run on their own thread, which settle() does not watch). */
    private static void settleUntil(BooleanSupplier done) {
        // A ten-second limit per wait, and each pass calls Harness.settle before checking again.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Harness.settle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** RxBinding's throttleFirst drops a second tap on the same view within 1 s. */
    private static void pause() {
        // 1100 ms leaves a margin over the 1 s window.
        try { Thread.sleep(1100); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
}
