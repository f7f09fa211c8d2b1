package com.velvorio.zxydz.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import veltevel.kotlin_boost.static_util_pack.AppSPUtils;

/**
 * Fragment side of IBaseView: loading and the login check go to the host activity when it is an
 * IBaseView and do nothing otherwise.
 */
public abstract class BaseMvpFragement<P extends BasePresenter<?>> extends Fragment implements IBaseView {
    private P mPresenter;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public abstract int getContentView();

    /** called once the layout is inflated, so the synthetic views (getView()) are there */
    public abstract void initView();

    public P getMPresenter() {
        return mPresenter;
    }

    public void setMPresenter(P mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so initView runs again whenever the view is recreated.
        initView();
    }

    /** support r7 has no Fragment.getContext() */
    public Context getContext() {
        return getActivity();
    }

    /** support r7 has no nested fragments: pages are kept by the activity's manager (they sit in this view) */
    public FragmentManager getChildFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void addDisposable(Disposable d) {
        mDisposables.add(d);
    }

    public void dispose() {
        mDisposables.clear();
    }

    private IBaseView host() {
        return getActivity() instanceof IBaseView ? (IBaseView) getActivity() : null;
    }

    @Override
    public void showLoading() {
        if (host() != null) host().showLoading();
    }

    @Override
    public void hideLoading() {
        if (host() != null) host().hideLoading();
    }

    @Override
    public void clearLogin() {
        // Clears the same keys as BaseMvpActivity, so it works even without an IBaseView host.
        for (String key : BaseMvpActivity.SESSION_KEYS) AppSPUtils.INSTANCE.remove(key);
    }

    @Override
    public void isLogin() {
        if (host() != null) host().isLogin();
    }
}
