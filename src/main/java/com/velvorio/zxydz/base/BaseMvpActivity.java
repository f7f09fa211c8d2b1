package com.velvorio.zxydz.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velvorio.zxydz.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import veltevel.kotlin_boost.static_util_pack.AppSPUtils;

public abstract class BaseMvpActivity<P extends BasePresenter<?>> extends BaseActivity implements IBaseView {
    /** keys the login stores (MainPresenter.login, LoginActivity) */
    static final String[] SESSION_KEYS = {"isLogin", "token", "id", "userName", "username", "password", "avatar",
            "phone", "chatid", "classid", "score", "group_id", "class_id", "class_type", "vip"};
    private static final int REQUEST_PERMISSION = 100;

    private P mPresenter;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private Dialog mLoading;
    private Action mPermissionAction;
    private String mPermissionMsg;

    public P getMPresenter() {
        return mPresenter;
    }

    public void setMPresenter(P mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void addDisposable(Disposable d) {
        mDisposables.add(d);
    }

    public void dispose() {
        mDisposables.clear();
    }

    @Override
    public void showLoading() {
        // Posted to the UI thread so presenters may call it from any thread; skipped while
        // finishing so no window is shown for an activity that is going away.
        runOnUiThread(() -> {
            if (isFinishing()) return;
            if (mLoading == null) {
                mLoading = new Dialog(this);
                mLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mLoading.setContentView(new ProgressBar(this));
                mLoading.setCanceledOnTouchOutside(false);
            }
            mLoading.show();
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            if (mLoading != null) mLoading.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive its activity.
        if (mLoading != null) mLoading.dismiss();
        super.onDestroy();
    }

    @Override
    public void clearLogin() {
        // Removes exactly the keys in SESSION_KEYS; a new stored session key must be added there
        // or it survives clearLogin.
        for (String key : SESSION_KEYS) AppSPUtils.INSTANCE.remove(key);
    }

    @Override
    public void isLogin() {
        if (!AppSPUtils.INSTANCE.getBoolean("isLogin")) {
            // This screen is not finished; the login screen is stacked on top of it.
            runOnUiThread(() -> startActivity(new Intent(this, LoginActivity.class)));
        }
    }

    /** asks for the permissions the app works with (recording, camera, files) that are not granted yet */
    public void checkPermissions() {
        List<String> missing = new ArrayList<>();
        for (String p : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        // Uses REQUEST_PERMISSION + 1, which onRequestPermissionsResult ignores, so this request
        // never runs a pending action.
        if (!missing.isEmpty()) requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSION + 1);
    }

    /** runs action once the read permission is granted; msg is shown when it is refused */
    public void performCodeWithPermission(String msg, Action action) {
        // Only READ_EXTERNAL_STORAGE is checked; when already granted the action runs at once on
        // the caller's thread.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            run(action);
        } else {
            // A second call before the answer replaces the pending msg and action, so only the
            // last one runs.
            mPermissionMsg = msg;
            mPermissionAction = action;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and answers that arrive with nothing pending.
        if (requestCode != REQUEST_PERMISSION || mPermissionAction == null) return;
        Action action = mPermissionAction;
        // Cleared before running so one grant runs the action at most once.
        mPermissionAction = null;
        // Only the first result is read; an empty result array counts as refused and shows msg.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) run(action);
        else Toast.makeText(this, mPermissionMsg, Toast.LENGTH_SHORT).show();
    }

    private static void run(Action action) {
        try {
            action.run();
        } catch (Exception e) {
            // Checked exceptions from Action.run are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
