package com.velvorio.zxydz;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lzy.okgo.OkGo;
import com.velvorio.zxydz.ui.login.LoginActivity;
import com.velvorio.zxydz.voice.VoicePlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import io.reactivex.plugins.RxJavaPlugins;
import server.BackendServer;

/** Test plumbing: the backend stand-in, the setting that points OkGo at it, and a looper wait. */
public final class Harness {
    public static final BackendServer SERVER = BackendServer.start();
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    private static final AtomicInteger PHONES = new AtomicInteger();
    private static final List<Activity> OPEN = new ArrayList<>();
    private static Application tracked;

    private Harness() {}

    /**
     * Adds to OkGo's client an interceptor that sends every request to the stand-in server, and counts the Rx
     * work scheduled off the main thread (each request among it) from the moment it is scheduled.
     */
    public static void pointAtServer() {
        track();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            // Only scheme, host and port change, so path and query stay and each app URL reaches
            // the same route on SERVER.
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme("http").host("127.0.0.1").port(SERVER.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build());
        // A schedule handler replaces any earlier one, so repeated calls keep a single counter.
        // The interceptor above is added again on each call, and each copy rewrites to the same
        // address.
        RxJavaPlugins.setScheduleHandler(task -> {
            // Counting at schedule time rather than at run time lets settle see work that is
            // queued but not yet started.
            IN_FLIGHT.incrementAndGet();
            // Periodic work runs the same wrapper more than once. This flag lets only its first
            // run decrement, so each scheduling adds one and takes away at most one. A task
            // disposed before it runs never decrements, and settle then waits out its full
            // deadline.
            AtomicBoolean counted = new AtomicBoolean(true);
            return () -> {
                try {
                    task.run();
                } finally {
                    if (counted.getAndSet(false)) IN_FLIGHT.decrementAndGet();
                }
            };
        });
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    public static void settle() {
        // At the 10 s deadline this returns silently, and the caller's assertions then report
        // whatever did not arrive.
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The pause gives OkHttp and Rx threads time to finish and post back to the main
            // looper.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            // Any busy check resets the streak. Five quiet checks in a row, about 100 ms, are
            // needed because a response handled on the main looper can start another request.
            quiet = IN_FLIGHT.get() == 0 && Shadows.shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** Starts, the way Android would, the activity that the last startActivity asked for. */
    public static Activity next() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents without a component, such as share or browser requests, cannot be built here and
        // are skipped.
        while (intent != null && intent.getComponent() == null) {
            System.out.println("Outside the app: " + intent);
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            List<Activity> open = open();
            Activity top = open.isEmpty() ? null : open.get(open.size() - 1);
            // Only the newest open activity counts as top, and the launch mode comes from the
            // manifest entry of the intent's component.
            if (top != null && top.getClass() == cls && RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                // singleTop: the instance on top of the task gets the intent instead of a new one
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(top, intent);
                settle();
                return top;
            }
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // This lets the requests the new screen starts during setup finish before it is
            // returned.
            settle();
            return activity;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            // Wrapped as AssertionError, so callers need no throws clause and the test simply
            // fails.
            throw new AssertionError(e);
        }
    }

    /** The activities created since pointAtServer and not finishing, in the order they were created (the task). */
    public static List<Activity> open() {
        List<Activity> open = new ArrayList<>();
        // A finishing activity stays in OPEN until it is destroyed, but it is left out here.
        for (Activity a : OPEN) if (!a.isFinishing()) open.add(a);
        return open;
    }

    private static void track() {
        // Robolectric gives each test a fresh Application. Registering once per instance avoids
        // doubled callbacks, and clearing OPEN drops the previous test's activities.
        if (tracked == RuntimeEnvironment.getApplication()) return;
        tracked = RuntimeEnvironment.getApplication();
        OPEN.clear();
        tracked.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { OPEN.add(a); }
            @Override public void onActivityDestroyed(Activity a) { OPEN.remove(a); }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
    }

    /** Connects bindService(VoicePlayerService) to a running service, as Android does (Robolectric connects nothing). */
    public static VoicePlayerService bindPlayer() {
        VoicePlayerService service = Robolectric.setupService(VoicePlayerService.class);
        // Robolectric then hands this binder to any connection bound to that component.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoicePlayerService.class), service.onBind(new Intent()));
        return service;
    }

    /** A mobile number no test has used yet in this run. */
    public static String newPhone() {
        // This is "139" plus the counter padded to eight digits, so the first call gives
        // 13900000001. The counter is static, so numbers are unique only within one JVM.
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Signs a user up on the stand-in server directly (SMS code, then register), as a test's precondition. */
    public static void register(String phone, String password) throws Exception {
        post("/api/user/sendcode", "mobile", phone, "type", "zc");
        // This must follow sendcode, since lastCode reads the code SERVER issued for that phone.
        post("/api/user/register", "mobile", phone, "password", password, "code", SERVER.lastCode(phone));
    }

    private static String post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments come as name, value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        okhttp3.Request request = new okhttp3.Request.Builder().url(SERVER.baseUrl() + path).post(form.build()).build();
        // A fresh client skips OkGo's interceptor and the Rx count, and the body is returned
        // whatever the HTTP status.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Logs in through LoginActivity as a user does: types phone and password and taps 登录. */
    public static LoginActivity logIn(String phone, String password) {
        // This must come before the activity is built, so that its login request already goes to
        // SERVER.
        pointAtServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mEtAccount)).setText(phone);
        ((EditText) login.findViewById(R.id.mEtPwd)).setText(password);
        login.findViewById(R.id.mBtnLogin).performClick();
        settle();
        return login;
    }

    /** The texts of the shown TextViews (buttons and edit boxes included) under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE both hide the whole subtree. Empty texts are skipped, and the order
        // is depth-first layout order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
