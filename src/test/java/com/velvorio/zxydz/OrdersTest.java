/*
 * Robolectric tests that drive the app's library, borrowing, buying, order, record, renewal and
 * address screens against the test server in Harness.SERVER. Each test logs in a new phone number
 * from Harness, sets preconditions by posting straight to the server's API with the stored token,
 * then opens screens, taps views and checks toasts, shown texts and started activities. The IO
 * scheduler hook installed before each test and cleared after it lets Harness.settle wait for
 * requests. The helpers search view trees depth-first for texts, view types and showing dialogs,
 * and retap waits out a 500 ms tap throttle.
 */
package com.velvorio.zxydz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvorio.zxydz.ui.library.buy_book.BuyBookActivity;
import com.velvorio.zxydz.ui.library.buy_book.pay_succeed.PaySuccessActivity;
import com.velvorio.zxydz.ui.main.MainActivity;
import com.velvorio.zxydz.ui.my.order.OrderListActivity;
import com.velvorio.zxydz.ui.my.setting.SettingActivity;
import com.velvorio.zxydz.ui.my.user_library.UserLibraryActivity;
import com.velvorio.zxydz.ui.my.user_library.book_record.BookRecordActivity;
import com.velvorio.zxydz.ui.my.user_library.xu_book.XuJieBookActivity;
import com.velvorio.zxydz.ui.my.vip_zhongxin.VipZhongXinActivity;
import com.velvorio.zxydz.ui.my.vip_zhongxin.vip_order.VipOrderActivity;
import com.velvorio.zxydz.ui.my.yijian_fankui.adress.AdressActivity;
import com.velvorio.zxydz.voice.VoicePlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import veltevel.kotlin_boost.static_util_pack.AppSPUtils;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); for example, 10 * DAY gives a return date ten
     * days ahead.
     */
    private static final long DAY = 86400000L;

    // requests run when they are made, so Harness.settle() cannot return before a slow thread has sent one
    @Before
    public void inlineRequests() {
        // Every request for Schedulers.io() gets the trampoline instead, which runs the work on
        // the subscribing thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void restore() {
        // Null clears the handler, so later tests in the same JVM get the normal IO scheduler
        // again.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /**
     * Adds books 2 and 1, enters the library from the main screen, deletes one and then the last
     * book to reach the empty text, and checks that the borrow button closes the library and turns
     * the main pager to page 1.
     */
    @Test // J18
    public void myLibraryListsDeletesCheckedBooksAndSendsToLibraryTab() throws Exception {
        logIn(false);
        add(2, 1);
        MainActivity main = main();
        main.findViewById(R.id.mLLUserLibrary).performClick();
        UserLibraryActivity lib = (UserLibraryActivity) Harness.next();
        shows(lib, "我的图书馆", "2本图书", "小兔子乖乖", "0-3岁   绘本", "26.00元", "三只小猪", "28.00元");
        lib.findViewById(R.id.mTvBianJi).performClick();
        assertEquals("完成", text(lib, R.id.mTvBianJi));
        lib.findViewById(R.id.mBtnShanChu).performClick();
        // Deleting with no box checked is refused with a prompt.
        toast("请选择删除的图书");
        check(lib, 0);
        // A second tap on the same button inside 500 ms would be throttled, hence retap.
        retap(lib.findViewById(R.id.mBtnShanChu));
        toast("删除成功");
        // shows returns every text on screen, so one call both checks what remains and lets the
        // deleted title be looked for.
        assertFalse(shows(lib, "1本图书", "三只小猪").contains("小兔子乖乖"));
        // After the first delete the remaining book is row 0, so checking row 0 again empties the
        // list.
        check(lib, 0);
        retap(lib.findViewById(R.id.mBtnShanChu));
        shows(lib, "小主，现在没有图书呢。");
        lib.findViewById(R.id.mBtnJie).performClick();
        Harness.settle();
        assertTrue(lib.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void myLibraryPagesByTenAndCountsAllShownBooks() throws Exception {
        logIn(false);
        add(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        UserLibraryActivity lib = open(UserLibraryActivity.class);
        // Twelve books were added, but the first load lays out only ten rows, and the count text
        // follows the rows shown, not the total.
        assertEquals(10, ((ViewGroup) lib.findViewById(R.id.recyclerView)).getChildCount());
        assertEquals("10本图书", text(lib, R.id.tvBookNumber));
        // Row 0 is checked before loading more so that the checked state can be tested after the
        // rows are bound again.
        check(lib, 0);
        ((SmartRefreshLayout) lib.findViewById(R.id.refreshLayout)).autoLoadMore();
        Harness.settle();
        assertEquals(12, ((ViewGroup) lib.findViewById(R.id.recyclerView)).getChildCount());
        assertEquals("12本图书", text(lib, R.id.tvBookNumber));
        // the rows bound again keep the checked book, and after a delete the pages count from the first again
        assertTrue(((CheckBox) ((ViewGroup) lib.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.mCbXuanZe)).isChecked());
        lib.findViewById(R.id.mTvBianJi).performClick();
        lib.findViewById(R.id.mBtnShanChu).performClick();
        Harness.settle();
        toast("删除成功");
        // Worked numbers: 12 books minus the deleted one leaves 11; reloading from the first page
        // shows 10, and loading more reaches 11.
        assertEquals("10本图书", text(lib, R.id.tvBookNumber));
        ((SmartRefreshLayout) lib.findViewById(R.id.refreshLayout)).autoLoadMore();
        Harness.settle();
        assertEquals("11本图书", text(lib, R.id.tvBookNumber));
    }

    /**
     * A member borrows books 3 and 5 for pickup and then finds the order, the borrowing record and
     * the renewal entries.
     */
    @Test // J19
    public void vipBorrowsCheckedBooksForPickupAndSeesTheOrder() throws Exception {
        logIn(true);
        add(3, 5);
        UserLibraryActivity lib = open(UserLibraryActivity.class);
        check(lib, 0);
        check(lib, 1);
        lib.findViewById(R.id.mBtnJieShu).performClick();
        Harness.settle();
        BuyBookActivity buy = (BuyBookActivity) Harness.next();
        // The borrow form lists the titles and a return-time row, and has no delivery-fee row.
        assertFalse(shows(buy, "拔萝卜", "￥20.00", "小蝌蚪找妈妈", "￥24.00", "归还时间").contains("配送费"));
        // The chosen return date is kept so that the order list can be matched against it.
        String due = pickDelivery(buy, "上门自取", 7);
        buy.findViewById(R.id.mBtnPay).performClick();
        Harness.settle();
        assertTrue(buy.isFinishing());
        Activity done = Harness.next();
        assertTrue(done instanceof PaySuccessActivity);
        assertEquals("支付订单", text(done, R.id.headTitle));
        // 44.00 is the sum of the two prices, 20.00 + 24.00.
        shows(open(OrderListActivity.class), "拔萝卜", "小蝌蚪找妈妈", "上门自取", "44.00", due);
        // The record is dated today and counts two books.
        shows(open(BookRecordActivity.class), date(0), "2/本", "拔萝卜", "小蝌蚪找妈妈");
        shows(open(XuJieBookActivity.class), "续借图书", "拔萝卜", "小蝌蚪找妈妈");
    }

    @Test
    public void borrowingNeedsACheckedBookAMembershipADateAndAnAddressForPost() throws Exception {
        String phone = logIn(false);
        add(7);
        UserLibraryActivity lib = open(UserLibraryActivity.class);
        lib.findViewById(R.id.mBtnJieShu).performClick();
        // With no book checked, borrowing stops at a toast before any membership check.
        toast("请选择借阅的图书");
        check(lib, 0);
        retap(lib.findViewById(R.id.mBtnJieShu));
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Harness.texts(hint.getWindow().getDecorView()).contains("请升级为会员享受服务"));
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        // The dialog's positive button opens the membership screen.
        assertEquals(VipZhongXinActivity.class.getName(), started().getComponent().getClassName());

        // the local flag says VIP, the server says the membership has lapsed: the upsell with the tiers
        Harness.SERVER.setVip(phone, 1);
        logIn(phone);
        Harness.SERVER.setVip(phone, 0);
        lib = open(UserLibraryActivity.class);
        check(lib, 0);
        lib.findViewById(R.id.mBtnJieShu).performClick();
        Harness.settle();
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        upsell.findViewById(R.id.mBtnKaiVip).performClick();
        assertFalse(upsell.isShowing());
        Intent vipOrder = started();
        assertEquals(VipOrderActivity.class.getName(), vipOrder.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing extra fails the check as well as a wrong
        // one.
        assertEquals(1, vipOrder.getIntExtra("FIRSTTAG", 0));

        // With the membership restored, the same tap reaches the borrow form.
        Harness.SERVER.setVip(phone, 1);
        retap(lib.findViewById(R.id.mBtnJieShu));
        BuyBookActivity buy = (BuyBookActivity) Harness.next();
        buy.findViewById(R.id.mTvPeiSongFangShi).performClick();
        // The delivery picker first asks for storage permission; the request code is read back so
        // that a denial can be fed to the activity.
        int code = Shadows.shadowOf(buy).getLastRequestedPermission().requestCode;
        buy.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        toast("需要申请您的读取权限");
        // After the denial, no dialog offering the delivery choices is showing.
        assertNull(shownWith("上门自取"));
        buy.findViewById(R.id.mBtnPay).performClick();
        Harness.settle();
        // Paying without a return date is refused before anything else is checked.
        toast("请选择归还日期");
        pickDelivery(buy, "快递邮寄", 3);
        retap(buy.findViewById(R.id.mBtnPay));
        // Mail delivery with no saved address is refused, and the form stays open.
        toast("请选择收货地址");
        assertFalse(buy.isFinishing());
    }

    /**
     * Buying book 9 shows a delivery fee; payment fails on the first method and through Alipay,
     * and succeeds only when PayTask is set to return the succeeding result.
     */
    @Test // J20
    public void buyingShowsDeliveryFeeAndNeitherWeChatNorAlipayPays() throws Exception {
        logIn(false);
        add(9);
        UserLibraryActivity lib = open(UserLibraryActivity.class);
        lib.findViewById(R.id.mBtnGouMai).performClick();
        toast("请选择购买的图书");
        check(lib, 0);
        lib.findViewById(R.id.mBtnGouMai).performClick();
        Harness.settle();
        BuyBookActivity buy = (BuyBookActivity) Harness.next();
        // The buy form has a fee row and, unlike the borrow form, no return-time row.
        assertFalse(shows(buy, "猴子捞月亮", "￥19.00", "需要上门送书服务", "￥8.00").contains("归还时间"));
        // Granting the permission first lets the delivery picker open directly.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        buy.findViewById(R.id.mTvPeiSongFangShi).performClick();
        withText(shownWith("上门自取"), "上门自取").performClick();
        buy.findViewById(R.id.mBtnPay).performClick();
        Harness.settle();
        toast("你没有安装微信");
        buy.findViewById(R.id.mCb2).performClick();
        // The two payment boxes act as a single choice: checking the second clears the first.
        assertFalse(((CheckBox) buy.findViewById(R.id.mCb1)).isChecked());
        payWithAlipay(buy);
        toast("支付失败");
        assertFalse(buy.isFinishing());
        OrderListActivity orders = open(OrderListActivity.class);
        // A failed payment leaves no order in either tab.
        assertFalse(tab(orders, 0).contains("猴子捞月亮") || tab(orders, 1).contains("猴子捞月亮"));
        // PayTask's test hook takes the result string; with this value the pay path ends on the
        // success toast and screen.
        PayTask.setResultForTest("9000");
        try {
            payWithAlipay(buy);
            toast("支付成功");
            assertTrue(Harness.next() instanceof PaySuccessActivity);
        } finally {
            // The finally block restores the other value even when an assertion fails, so later
            // tests don't inherit the succeeding result.
            PayTask.setResultForTest("6001");
        }
    }

    @Test // J21
    public void renewingABorrowedBookOpensTheBorrowForm() throws Exception {
        String phone = logIn(true);
        // The borrow is created through the API, returning one day from now.
        borrow(6, System.currentTimeMillis() + DAY);
        open(UserLibraryActivity.class).findViewById(R.id.mBtnXuJie).performClick();
        XuJieBookActivity renew = (XuJieBookActivity) Harness.next();
        shows(renew, "丑小鸭");
        renew.findViewById(R.id.mBtnXuJie).performClick();
        toast("请选择借阅的图书");
        check(renew, 0);
        retap(renew.findViewById(R.id.mBtnXuJie));
        // Renewing opens the same borrow form, with price and return time.
        shows(Harness.next(), "丑小鸭", "￥30.00", "归还时间");

        Harness.SERVER.setVip(phone, 0);
        retap(renew.findViewById(R.id.mBtnXuJie));
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        upsell.findViewById(R.id.mImClose).performClick();
        assertFalse(upsell.isShowing());
        // Closing the upsell with its close icon starts no screen.
        assertNull(started());
    }

    @Test // J22
    public void borrowingRecordsListBorrowedOrdersUnderTheirTab() throws Exception {
        logIn(true);
        borrow(8, System.currentTimeMillis() + DAY);
        open(UserLibraryActivity.class).findViewById(R.id.headWords).performClick();
        BookRecordActivity records = (BookRecordActivity) Harness.next();
        shows(records, "图书记录", "借阅中", "已归还");
        List<String> shown = tab(records, 0);
        // The first tab shows today's date, a count of one, the title and its price.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(date(0), "1/本", "小红帽", "￥26.00")));
        assertFalse(tab(records, 1).contains("小红帽"));
        // recreate() destroys and rebuilds the activity, with its fragments restored by tag, so
        // tab reads the restored pages.
        records = Robolectric.buildActivity(BookRecordActivity.class).setup().recreate().get();  // rebuilt on the system's restart
        Harness.settle();
        assertFalse(tab(records, 1).contains("小红帽"));
    }

    @Test // J23
    public void ordersListBorrowOrdersAwaitingPickupWithReturnDate() throws Exception {
        logIn(true);
        borrow(7, System.currentTimeMillis() + 10 * DAY);
        main().findViewById(R.id.mLLOrderList).performClick();
        OrderListActivity orders = (OrderListActivity) Harness.next();
        shows(orders, "订单列表", "待取书", "已完成");
        List<String> shown = tab(orders, 0);
        // date(10) matches the end time set ten days ahead.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("狐狸和乌鸦", "上门自取", "18.00", date(10))));
        assertFalse(tab(orders, 1).contains("狐狸和乌鸦"));
        ((SmartRefreshLayout) page(orders, 0).findViewById(R.id.refreshLayout)).autoLoadMore();  // the next page is empty
        Harness.settle();
        // Loading an empty next page keeps the first page's rows.
        assertTrue(tab(orders, 0).contains("狐狸和乌鸦"));
        orders = Robolectric.buildActivity(OrderListActivity.class).setup().recreate().get();
        Harness.settle();
        assertFalse(tab(orders, 1).contains("狐狸和乌鸦"));
    }

    @Test // J24
    public void addressIsCheckedPickedSavedEditedAndShownElsewhere() throws Exception {
        String phone = logIn(true);
        main().findViewById(R.id.mIvSetting).performClick();
        Harness.next().findViewById(R.id.mRlShouAdrss).performClick();
        AdressActivity adr = (AdressActivity) Harness.next();
        View save = adr.findViewById(R.id.tabIcon);
        // Each row is the field to fill, its value and the toast expected before filling it.
        // Trace: save with an empty name, then with an empty phone; the seven-digit 1380000 is
        // rejected, then the account's phone is used, then the detail is filled; the last row only
        // expects the region toast, since null skips filling.
        Object[][] steps = {{R.id.mEtName, "王小明", "请输入收件人"}, {R.id.mEtPhone, "1380000", "请输入收件人手机号"},
                {R.id.mEtPhone, phone, "请输入正确的手机号"}, {R.id.mEtAddressDetlis, "科技园8号", "请输入详细收货地址"}, {0, null, "请选择省市区"}};
        for (Object[] step : steps) {
            retap(save);
            toast((String) step[2]);
            if (step[1] != null) ((EditText) adr.findViewById((Integer) step[0])).setText((String) step[1]);
        }
        // a province alone is not enough
        adr.findViewById(R.id.mTvSelectAddress).performClick();
        Harness.settle();
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking only a province and then closing the popup leaves the region unset.
        pick(pop, "北京市", "北京市", "广东省");
        pop.getContentView().findViewById(R.id.mIvClose).performClick();
        assertFalse(pop.isShowing());
        retap(save);
        toast("请选择省市区");
        retap(adr.findViewById(R.id.mTvSelectAddress));
        pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each pick checks the offered list and chooses an entry; after the district the popup
        // closes by itself.
        pick(pop, "广东省", "北京市", "广东省");
        pick(pop, "深圳市", "广州市", "深圳市");
        pick(pop, "南山区", "福田区", "南山区");
        assertFalse(pop.isShowing());
        assertEquals("广东省深圳市南山区", text(adr, R.id.mTvSelectAddress));
        retap(save);
        toast("添加成功");
        ((EditText) adr.findViewById(R.id.mEtAddressDetlis)).setText("科技园9号");
        retap(save);
        // Saving a second time with a changed detail updates the address rather than adding one.
        toast("修改成功");

        // The saved region and detail are loaded again by other screens.
        assertEquals("广东省深圳市南山区", text(open(SettingActivity.class), R.id.aaaaa));
        assertEquals("科技园9号", text(open(AdressActivity.class), R.id.mEtAddressDetlis));
        add(1);
        UserLibraryActivity lib = open(UserLibraryActivity.class);
        check(lib, 0);
        lib.findViewById(R.id.mBtnJieShu).performClick();
        Harness.settle();
        BuyBookActivity buy = (BuyBookActivity) Harness.next();
        // The borrow form builds its receiver line from the saved name and phone.
        assertEquals("收货人: 王小明    " + phone, text(buy, R.id.mTvShouHuoRen));
        assertEquals("广东省深圳市南山区", text(buy, R.id.mTvAddress));
        pickDelivery(buy, "快递邮寄", 5);
        buy.findViewById(R.id.mBtnPay).performClick();
        Harness.settle();
        assertTrue(Harness.next() instanceof PaySuccessActivity);
    }

    // ---- helpers
    private static String logIn(boolean vip) throws Exception {
        // Registers with a fixed password, and sets membership on the server before logging in
        // when asked.
        String phone = Harness.newPhone();
        Harness.register(phone, "secret1");
        if (vip) Harness.SERVER.setVip(phone, 1);
        return logIn(phone);
    }

    private static String logIn(String phone) {
        // The loop that follows drains the started-activity queue, so later checks of started()
        // see only what the test's taps start.
        Harness.logIn(phone, "secret1");
        while (started() != null) ;
        return phone;
    }

    /** MainActivity, logged in; its lesson screen binds the audio service (Robolectric binds nothing by itself). */
    private static MainActivity main() {
        Harness.bindPlayer();
        // Starts made while the main screen is created are drained the same way.
        MainActivity main = open(MainActivity.class);
        while (started() != null) ;
        return main;
    }

    private static Intent started() {
        // getNextStartedActivity removes and returns the oldest queued intent, or null when none
        // is queued.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // setup() runs the create, start and resume steps; settle lets requests made while opening
        // finish.
        T a = Robolectric.buildActivity(cls).setup().get();
        Harness.settle();
        return a;
    }

    /** Preconditions set up on the server directly, with the logged-in user's token. */
    private static void api(String path, String... kv) throws Exception {
        // The token is the one stored in shared preferences by logging in.
        FormBody.Builder form = new FormBody.Builder().add("token", AppSPUtils.INSTANCE.getString("token"));
        // Arguments alternate name and value; an odd count throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request r = new Request.Builder().url(Harness.SERVER.baseUrl() + "/api/" + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(r).execute()) {
            String body = response.body().string();
            // Success requires "code":1 in the JSON, and the body is the failure message.
            assertTrue(body, body.contains("\"code\":1"));
        }
    }

    private static void add(int... books) throws Exception {
        // One request per id, in the order given; a repeated id is posted again.
        for (int b : books) api("kdubook/add_personalbook", "id", String.valueOf(b));
    }

    private static void borrow(int book, long end) throws Exception {
        // Fixed pickup delivery with address 0; end is in epoch milliseconds.
        api("order/borrow", "sendtype", "上门自取", "address_id", "0", "book_id", String.valueOf(book), "endtime", String.valueOf(end));
    }

    /** Chooses the delivery in its picker and a return date days ahead; returns that date as shown. */
    private static String pickDelivery(BuyBookActivity buy, String how, int days) {
        // Granting first keeps the picker from taking the denial path.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        buy.findViewById(R.id.mTvPeiSongFangShi).performClick();
        withText(shownWith(how), how).performClick();
        assertEquals(how, text(buy, R.id.mTvPeiSongFangShi));
        Calendar c = Calendar.getInstance();
        // Calendar rolls over months and years, so, for example, 30 January plus 5 days is 4
        // February.
        c.add(Calendar.DAY_OF_MONTH, days);
        buy.findViewById(R.id.mTvGuiHuanTime).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Calendar.MONTH is zero-based, as updateDate expects.
        find(d.getWindow().getDecorView(), DatePicker.class).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        assertEquals(date(days), text(buy, R.id.mTvGuiHuanTime));
        return date(days);
    }

    private static void payWithAlipay(BuyBookActivity buy) throws InterruptedException {
        retap(buy.findViewById(R.id.mBtnPay));
        Thread.sleep(200); // the payment runs on its own thread
        Harness.settle();
    }

    private static String date(int daysAhead) {
        // The int times long product is long, so there is no overflow; today's clock plus
        // daysAhead days is formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + daysAhead * DAY);
    }

    private static void pick(PopupWindow pop, String name, String... offered) {
        ListView l = find(pop.getContentView(), ListView.class);
        // The list must offer exactly these entries, in this order.
        assertEquals(offered.length, l.getAdapter().getCount());
        for (int i = 0; i < offered.length; i++) assertEquals(offered[i], l.getAdapter().getItem(i));
        int at = Arrays.asList(offered).indexOf(name);
        // Position and id are both the index; an absent name gives -1.
        l.performItemClick(null, at, at);
        Harness.settle();
    }

    /**
     * row counts the children currently laid out in the recycler, not data positions.
     */
    private static void check(Activity a, int row) {
        ((CheckBox) ((ViewGroup) a.findViewById(R.id.recyclerView)).getChildAt(row).findViewById(R.id.mCbXuanZe)).setChecked(true);
    }

    /** Taps a button that throttles taps (500 ms) once more. */
    private static void retap(View v) throws InterruptedException {
        // 550 ms clears the 500 ms window by 50 ms.
        Thread.sleep(550);
        v.performClick();
        Harness.settle();
    }

    private static void toast(String text) {
        // Only the latest toast counts; an earlier toast with the same text does not satisfy the
        // check.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> shows(Activity a, String... texts) {
        List<String> shown = Harness.texts(a.getWindow().getDecorView());
        // The failure message lists every text found.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
        return shown;
    }

    /** The texts of a tab's page. */
    private static List<String> tab(FragmentActivity a, int i) {
        return Harness.texts(page(a, i));
    }

    private static View page(FragmentActivity a, int i) {
        // This is the tag format FragmentPagerAdapter gives its pages, so only pages already
        // created are found.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + i).getView();
    }

    /** The window of a shown dialog that has this text. */
    private static View shownWith(String text) {
        // getShownDialogs also keeps dialogs that have since been dismissed, hence the isShowing
        // filter.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) return d.getWindow().getDecorView();
        }
        return null;
    }

    private static View withText(View v, String text) {
        // The whole text must match exactly; the first match found depth-first is returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = withText(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    private static <T> T find(View v, Class<T> cls) {
        // The view itself is tested first, then its children depth-first; null when none match.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T r = find(((ViewGroup) v).getChildAt(i), cls);
            if (r != null) return r;
        }
        return null;
    }
}
