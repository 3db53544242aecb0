/*
 * Lists parks matching a keyword, searched locally through ParkManager, and lets the user pick
 * one. The keyword first comes from the fragment arguments when the presenter is set. Later it
 * comes from SearchParkEvent messages on the EventBus, each of which reruns the search into the
 * shared dataList. Bus registration happens in the constructor and is undone in detachView.
 * Picking a row stores the park locally, broadcasts it, and sends it to the server as the user's
 * last park before closing screens.
 */
package cn.aldevia.workgo.modules.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.eventbus.SearchParkEvent;
import cn.aldevia.workgo.common.list.AbsRefreshAndLoadMoreFragmentModel;
import cn.aldevia.workgo.common.list.AbsRefreshAndLoadMoreItemHolder;
import cn.aldevia.workgo.common.list.RefreshAndLoadMoreFragment;
import cn.aldevia.workgo.common.list.RefreshAndLoadMoreFragmentContract;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.MyApp;
import cn.aldevia.workgo.common.widget.PaddingDividerItemDecoration;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.user.SelectParkActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchParkFragment extends AbsRefreshAndLoadMoreFragmentModel<Park> {

    /**
     * The keyword travels in the fragment arguments under keyWord and is read back in
     * setPresenter.
     */
    public static RefreshAndLoadMoreFragment newInstance(String keyWord) {

        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);

        return RefreshAndLoadMoreFragment.newInstance(SearchParkFragment.class, bundle);
    }

    private String keyWord;

    public SearchParkFragment(Fragment fragment) {
        super(fragment);

        // The check keeps EventBus from throwing on a second register of an already subscribed
        // instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setPresenter(RefreshAndLoadMoreFragmentContract.Presenter presenter) {
        super.setPresenter(presenter);

        // Defaults to an empty string when the argument is absent or null.
        keyWord = presenter.getArguments().getString("keyWord", "");
    }

    @Override
    public RecyclerView.ItemDecoration getDivider() {

        // The line color has zero alpha, so no divider line is visible.
        return new PaddingDividerItemDecoration(context).setLineColor("#00ffffff");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchParkEvent event) {
        keyWord = event.getKey();
        refresh(keyWord);
    }

    @Override
    public void detachView() {
        super.detachView();

        // Unregisters here so the bus stops delivering search events to a detached view.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getItemLayoutRes(int viewType) {

        return R.layout.item_location_select;
    }

    @Override
    public AbsRefreshAndLoadMoreItemHolder getItemHolder(View view, int viewType) {

        return new SelectLocationItemViewHolder(view);
    }

    @Override
    public void onRefresh() {
        // Results are local and arrive in one go, so refresh and load-more gestures are turned off
        // before the search reruns.
        presenter.setLoadMoreEnable(false);
        presenter.setRefreshEnable(false);
        refresh(keyWord);
    }

    private void refresh(String keyWord){
        // Cleared first, so results never stack across searches; a null result leaves the list
        // empty.
        dataList.clear();
        List<Park> parkList = ParkManager.getInstance().searchPark(keyWord);
        if(parkList!=null){
            dataList.addAll(parkList);
            presenter.finishRefreshData();
            presenter.emptyData(0, R.string.list_no_data);
        }
    }

    @Override
    public void onLoadMore() {
        // Nothing to page in, so the load-more spinner is just closed.
        presenter.loadMoreComplete();
    }

    @Override
    public int getRecyclerViewBgColorRes() {
        return R.color.white;
    }

    private class SearchParkItemHolder extends AbsRefreshAndLoadMoreItemHolder<Park>
            implements View.OnClickListener {

        private TextView tvPark;

        public SearchParkItemHolder(View itemView) {
            super(itemView);

            tvPark = itemView.findViewById(R.id.tv_park);
            itemView.setOnClickListener(this);
        }

        @Override
        public void setData(Park data) {
            super.setData(data);

            tvPark.setText(data.getParkName());
        }

        /**
         * Same selection steps as the row holder below, but on success it finishes the hosting
         * activity regardless of how the park screen was opened.
         */
        @Override
        public void onClick(View view) {

            ParkManager.getInstance().savePark(data);
            UserManager.getInstance().setPark(data.getParkId());
            EventBus.getDefault().post(data);

            LogUtil.e("copycat", "search");
            Request.build("/fr/user/update")
                    .addBodyParams("lastParkId", data.getParkId())
                    .sendRequest(new AbsSingleTypeCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo data) {
                            UserManager.getInstance().save(data);
                            presenter.getFragment().getActivity().finish();
                        }

                        @Override
                        public void onFail(String msg) {

                        }
                    });
        }
    }

    private class SelectLocationItemViewHolder extends AbsRefreshAndLoadMoreItemHolder<Park> {

        private TextView tvTitle = getView(R.id.tv_location_title);
        private TextView tvLocation = getView(R.id.tv_location);

        private SelectLocationItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the park, records its id on the user and posts the Park object itself
                    // on the bus before the server call. Local state therefore changes even if the
                    // update fails.
                    ParkManager.getInstance().savePark(data);
                    UserManager.getInstance().setPark(data.getParkId());
                    EventBus.getDefault().post(data);

                    // Sends the chosen park to the server as lastParkId; on success the returned
                    // user info replaces the saved one.
                    Request.build("/fr/user/update")
                            .addBodyParams("lastParkId", data.getParkId())
                            .sendRequest(new AbsSingleTypeCallback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    UserManager.getInstance().save(data);
                                    // With openStyle 0 this closes the hosting activity. With 1 it
                                    // resets the flag to 0, finishes each activity in MyApp's
                                    // list, opens the main screen and closes this one. Any other
                                    // value closes nothing.
                                    if (SelectParkActivity.openStyle == 0) {
                                        presenter.getFragment().getActivity().finish();
                                    } else if (SelectParkActivity.openStyle == 1) {
                                        SelectParkActivity.openStyle = 0;
                                        for (int i = 0; i < MyApp.getInstance().getAllActivity().size(); i++) {
                                            MyApp.getInstance().getAllActivity().get(i).finish();
                                        }
                                        MyMainActivity.open(context);
                                        presenter.getFragment().getActivity().finish();
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    LogUtil.e("copycat", "select_fail");
                                }
                            });
                }
            });
        }

        @Override
        public void setData(Park data) {
            super.setData(data);

            // Every row gets the same black text and trailing drawable; only the park name
            // differs.
            tvLocation.setTextColor(itemView.getResources().getColor(R.color.color_000000));
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.signin_more, 0);

            tvLocation.setText(data.getParkName());
        }
    }
}
