package cn.aldevia.workgo.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.aldevia.workgo.base.presenter.BaseFragmentPresenter;

/**
 * Base of the app's fragments: inflates initLayoutID(), binds the views, then creates the
 * presenter (one per view; the presenter is detached when its view goes).
 */
public abstract class AbsBaseFragment<P extends BaseFragmentPresenter> extends Fragment {

    /** May be null: createPresenter() is allowed to return null. */
    protected P presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initLayoutID(), container, false);
        ButterKnife.bind(this, view);
        presenter = createPresenter();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    protected abstract P createPresenter();

    protected abstract int initLayoutID();

    /** Status bar height in px. */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id)
                : (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
    }
}
