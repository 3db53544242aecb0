package cn.aldevia.workgo.base.presenter;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.base.fragment.AbsBaseFragment;

/**
 * Presenter of an AbsBaseFragment. The view is held weakly and released by detachView().
 * The loading dialog is the host activity's.
 */
public class BaseFragmentPresenter<V extends AbsBaseFragment> {

    protected WeakReference<V> weakReference;

    public BaseFragmentPresenter(V view) {
        weakReference = new WeakReference<>(view);
    }

    public V getView() {
        return weakReference.get();
    }

    public Context getContext() {
        return getView() == null ? null : getView().getContext();
    }

    private AbsBaseActivity host() {
        Activity activity = getView() == null ? null : getView().getActivity();
        return activity instanceof AbsBaseActivity ? (AbsBaseActivity) activity : null;
    }

    public void showLoading() {
        if (host() != null) {
            host().showLoading();
        }
    }

    public void dismissLoading() {
        if (host() != null) {
            host().dismissLoading();
        }
    }

    /** Called when the fragment's view is destroyed. Subclasses call super. */
    public void detachView() {
        weakReference.clear();
    }
}
