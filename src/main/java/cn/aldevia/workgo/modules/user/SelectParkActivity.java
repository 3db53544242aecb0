/*
 * Lets the user pick a park from a list or search for one, by swapping two list fragments in one
 * container. The select fragment is shown first. A search creates the search fragment once,
 * switches to it and posts the keywords on EventBus; cancel switches back. switchFragment hides
 * and shows fragments instead of replacing them, and tracks the visible one in currentFragment.
 */
package cn.aldevia.workgo.modules.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.base.fragment.AbsBaseFragment;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.eventbus.SearchParkEvent;
import cn.aldevia.workgo.common.list.RefreshAndLoadMoreFragment;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.StatusBarUtil;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.common.widget.SearchView;
import cn.aldevia.workgo.modules.user.fragment.SearchParkFragment;
import cn.aldevia.workgo.modules.user.fragment.SelectParkFragment;

import org.greenrobot.eventbus.EventBus;

public class SelectParkActivity extends AbsBaseActivity {

    /**
     * Static, so it is shared across instances and outlives the activity. Only open(context, type)
     * writes it; the other open leaves the last value in place.
     */
    public static int openStyle=0;

    @BindView(R.id.top_toolbar)
    BackTitleBar backTitleBar;
    @BindView(R.id.view_search)
    SearchView searchView;
    @BindView(R.id.tv_select_park_cancel)
    TextView tvCancel;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    private RefreshAndLoadMoreFragment searchParkFragment;
    private RefreshAndLoadMoreFragment selectParkFragment;

    private AbsBaseFragment currentFragment;

    public static void open(Context context) {
        // The caller must be a FragmentActivity or this cast throws; the caller is finished after
        // this screen starts.
        IntentUtil.startActivity(context, SelectParkActivity.class);
        ((FragmentActivity) context).supportFinishAfterTransition();
    }


    public static void open(Context context,int type) {
        IntentUtil.startActivity(context, SelectParkActivity.class);
        openStyle=type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected BaseActivityPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.StatusBarLightMode(this);
        // The park list is shown first. Passing null as from makes switchFragment add it without
        // hiding anything. When re-created, the manager has restored the fragments: those are
        // tracked again and none is added.
        if (savedInstanceState == null) {
            selectParkFragment = SelectParkFragment.newInstance();
            switchFragment(null, selectParkFragment);
        } else {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof RefreshAndLoadMoreFragment) {
                    // Every restored list fragment must carry arguments, or this line throws. One
                    // with a keyWord argument is the search fragment; any other is the select
                    // fragment.
                    if (fragment.getArguments().containsKey("keyWord")) {
                        searchParkFragment = (RefreshAndLoadMoreFragment) fragment;
                    } else {
                        selectParkFragment = (RefreshAndLoadMoreFragment) fragment;
                    }
                    // The fragment that was visible before re-creation becomes current again.
                    if (!fragment.isHidden()) {
                        currentFragment = (AbsBaseFragment) fragment;
                    }
                }
            }
        }
        searchView.setListener(new SearchView.OnSearchListener() {
            @Override
            public void onSearchListener(String keywords) {
                // Built once with the first keywords. Later searches reuse it and reach it only
                // through the SearchParkEvent.
                if (searchParkFragment == null) {
                    searchParkFragment = SearchParkFragment.newInstance(keywords);
                }
                switchFragment(currentFragment, searchParkFragment);
                // Posted even when the search fragment is already current; in that case
                // switchFragment changes nothing.
                EventBus.getDefault().post(new SearchParkEvent(keywords));
            }

            @Override
            public void onClearKeywords() {

            }

            @Override
            public void onBackPressed() {
            }
        });

        searchView.setFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Cancel appears when the search view gains focus, and is hidden again only by
                    // its own click.
                    tvCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: while searching, the current fragment is the search fragment, so this
                // hides it and shows the select fragment, which is already added.
                switchFragment(currentFragment,selectParkFragment);
                searchView.setCustomFocusable(false);
                tvCancel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * currentFragment is updated before the commit, and a call whose target is already current
     * commits nothing. Example: on the first search the search fragment is not yet added, so the
     * select fragment is hidden and the search fragment is added. After cancel, a new search hides
     * the select fragment and shows the existing search fragment.
     */
    public void switchFragment(AbsBaseFragment from, AbsBaseFragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from == null) {
            if (currentFragment != to) {
                transaction.add(R.id.fl_container, to).commit();
                currentFragment = to;
            }
        } else {
            if (currentFragment != to) {
                currentFragment = to;
                if (!to.isAdded()) {
                    transaction.hide(from)
                            .add(R.id.fl_container, to)
                            .commit();
                } else {
                    transaction.hide(from)
                            .show(to).commit();
                }
            }
        }
    }
}
