/*
 * Holds a presenter's view reference. It stays null until setMView is called.
 */
package com.velvorio.zxydz.base;

public class BasePresenter<V extends IBaseView> {
    private V mView;

    public V getMView() {
        return mView;
    }

    public void setMView(V mView) {
        this.mView = mView;
    }
}
