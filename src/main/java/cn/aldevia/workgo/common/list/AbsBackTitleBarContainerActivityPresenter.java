package cn.aldevia.workgo.common.list;

import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.widget.BackTitleBar;

/**
 * Presenter of BackTitleBarContainerActivity: it sets up the title bar and supplies the content
 * fragment. Subclasses are built by PresenterBuilder through their public
 * (BackTitleBarContainerActivity) constructor.
 */
public abstract class AbsBackTitleBarContainerActivityPresenter extends BaseActivityPresenter<BackTitleBarContainerActivity> {

    public AbsBackTitleBarContainerActivityPresenter(BackTitleBarContainerActivity activity) {
        super(activity);
    }

    public abstract void setTitleBar(BackTitleBar backTitleBar, TextView title);

    /** The fragment shown under the title bar. */
    public abstract Fragment getContainerFragment();

    /** A title string resource, or 0 to keep the title set in setTitleBar. */
    @StringRes
    public int getTitleStrRes() {
        return 0;
    }
}
