package cn.aldevia.workgo.base.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import java.lang.ref.WeakReference;

import cn.aldevia.workgo.base.activity.AbsBaseActivity;

/**
 * Presenter of an AbsBaseActivity. The view is held weakly and released by detachView(), after
 * which getView() returns null.
 */
public class BaseActivityPresenter<V extends AbsBaseActivity> {

    /** Not private: anonymous request callbacks inside presenters log with it. */
    protected String TAG = getClass().getSimpleName();
    protected WeakReference<V> weakReference;

    public BaseActivityPresenter(V view) {
        weakReference = new WeakReference<>(view);
    }

    public V getView() {
        return weakReference.get();
    }

    public Context getContext() {
        return getView();
    }

    public String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    public void showLoading() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    public void dismissLoading() {
        if (getView() != null) {
            getView().dismissLoading();
        }
    }

    public void finish() {
        if (getView() != null) {
            getView().finish();
        }
    }

    /** Called by the activity's onDestroy. Subclasses unregister here and call super. */
    public void detachView() {
        weakReference.clear();
    }
}
