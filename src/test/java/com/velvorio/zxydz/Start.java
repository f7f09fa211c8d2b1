/*
 * Launches the app the way a device launcher would, under Robolectric with native graphics, and
 * records what ends up on screen. launch points the app at the test server through Harness, starts
 * the manifest's launcher activity with launchOnly, then keeps taking Harness.next() until it
 * returns null, so its result is the last activity started. start prints the server URL, that
 * activity's class and its visible texts, then draws its decor view into a bitmap and writes it
 * out as a PNG.
 */
package com.velvorio.zxydz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start: runs the app from its launcher under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Activity shown = launch();
        System.out.println("Backend stand-in: " + Harness.SERVER.baseUrl());
        System.out.println("Resumed activity: " + shown.getClass().getName());
        System.out.println("Texts shown: " + Harness.texts(shown.getWindow().getDecorView()));
        View root = shown.getWindow().getDecorView();
        // The decor view was sized by setup(), so its width and height size the bitmap; a zero
        // size would make createBitmap throw, and under NATIVE graphics mode the draw below
        // renders real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream constructor throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /** Starts the manifest's launcher activity and follows what it starts; returns the last one. */
    static Activity launch() throws Exception {
        // Done before any activity is built, so the first screen already has it.
        Harness.pointAtServer();
        Activity activity = launchOnly();
        // Harness.next() gives null once nothing more was started; activity ends as the newest
        // one, or the launcher activity if nothing followed it.
        for (Activity next = Harness.next(); next != null; next = Harness.next()) activity = next;
        return activity;
    }

    /** Starts the launcher activity that the manifest names, with the launcher's intent. */
    static Activity launchOnly() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; a package with no launcher entry makes this throw
        // IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible, with the
        // launcher intent as its getIntent().
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        Harness.settle();
        return activity;
    }
}
