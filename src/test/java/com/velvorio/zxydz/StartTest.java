/*
 * Checks a first run with nobody logged in: the launcher activity finishes and hands on to
 * MainActivity, whose bottom bar shows four tab labels, and MainActivity then asks for the login
 * screen. It relies on Harness.next() returning started activities in order and Harness.open()
 * listing the ones still open.
 */
package com.velvorio.zxydz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvorio.zxydz.ui.login.LoginActivity;
import com.velvorio.zxydz.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherReachesMainWithFourTabsThenOneLoginWhenLoggedOut() throws Exception {
        Harness.pointAtServer();
        Activity splash = Start.launchOnly();
        Activity main = Harness.next();
        assertTrue(splash.isFinishing());
        assertTrue(main instanceof MainActivity);
        assertEquals(Arrays.asList("首页", "图书馆", "家园版", "我的"),
                Harness.texts(main.findViewById(R.id.mBottomNavBar)));
        Activity login = Harness.next();
        assertTrue(login instanceof LoginActivity);
        while (Harness.next() != null) ; // each later isLogin() (home load, 401 answers) asks for the login screen again
        // However many login requests were drained above, only the main screen and one login
        // screen stay open, in that order.
        assertEquals(Arrays.asList(main, login), Harness.open());
    }
}
