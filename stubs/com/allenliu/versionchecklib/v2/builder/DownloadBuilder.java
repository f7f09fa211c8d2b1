// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.v2): shows the update dialog (title, content);
// on confirm downloads the file at the download URL with OkHttp into the app's external cache dir (else cache dir)
// and toasts the outcome.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private final UIData uiData;
    private boolean forceRedownload;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setForceRedownload(boolean force) {
        forceRedownload = force;
        return this;
    }

    public void executeMission(Context context) {
        final Context app = context.getApplicationContext();
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setPositiveButton("立即更新", (d, w) -> download(app))
                .setNegativeButton("取消", null)
                .show();
    }

    private void download(final Context app) {
        HttpUrl url = uiData.getDownloadUrl() == null ? null : HttpUrl.parse(uiData.getDownloadUrl());
        if (url == null) {
            toast(app, "下载失败");
            return;
        }
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        String name = url.pathSegments().get(url.pathSegments().size() - 1);
        final File file = new File(dir, name.isEmpty() ? "update.apk" : name);
        if (file.exists() && !forceRedownload) {
            toast(app, "下载完成");
            return;
        }
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast(app, "下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response; InputStream in = r.body().byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                } catch (IOException e) {
                    file.delete();
                    toast(app, "下载失败");
                    return;
                }
                // The stub stops at this toast, while the real checker goes on to open the
                // installer for the downloaded APK.
                toast(app, "下载完成");
            }
        });
    }

    private static void toast(final Context app, final String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
    }
}
