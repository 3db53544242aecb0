/*
 * Lists the available services as groups, each shown as a title over a four-column grid of service
 * icons, under a title bar that fades in as the list scrolls. Pull-to-refresh calls
 * presenter.refresh(), a refresh is also started at launch, and resetData() appends the groups
 * handed to it. The first group also carries a full-width header image from the current park, and
 * the scroll listener measures that row to set the title bar's background alpha. Tapping a service
 * passes it to presenter.onClickApply().
 */
package cn.aldevia.workgo.modules.apply;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.utils.CommonUtil;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.domain.apply.ServiceGroup;
import cn.aldevia.workgo.modules.apply.contract.ServiceActivityContract;
import cn.aldevia.workgo.modules.apply.presenter.ServiceActivityPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrefresh.CanRefreshLayout;

import java.util.List;

public class ServiceActivity extends AbsBaseActivity<ServiceActivityPresenter> implements ServiceActivityContract.View {

    @BindView(R.id.top_toolbar)
    BackTitleBar backTitleBar;
    @BindView(R.id.can_content_view)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.refresh)
    CanRefreshLayout refresh;
    @BindView(R.id.iv_empty)
    ImageView emptyView;

    /**
     * Outer adapter of ServiceGroup rows; it is created in onCreate, so clearData and resetData
     * rely on onCreate having run.
     */
    CanRVAdapter adapter;

    public static void open(Context context) {
        IntentUtil.startActivity(context, ServiceActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected ServiceActivityPresenter createPresenter() {
        return new ServiceActivityPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refresh.setOnRefreshListener(new CanRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        // Each outer row binds one ServiceGroup: a title, an inner grid of its services, and, for
        // row 0 only, the header image.
        adapter = new CanRVAdapter<ServiceGroup>(recyclerView, R.layout.item_apply_title) {
            @Override
            protected void setView(CanHolderHelper helper, int position, ServiceGroup bean) {
                ImageView ivHeaderImg = helper.getView(R.id.iv_header_img);
                TextView tvApplyGroupName = helper.getView(R.id.tv_title);
                RecyclerView recyclerView = helper.getView(R.id.rv_apply);
                // Rows are recycled, so the else branch must hide the header again, or a holder
                // reused from row 0 would keep showing it further down the list.
                if (position == 0) {
                    // The header is sized to the full screen width and a fixed 125 dp height
                    // before the park's background picture is loaded into it.
                    ivHeaderImg.getLayoutParams().width = CommonUtil.getWidthPixels(ivHeaderImg.getContext());
                    ivHeaderImg.getLayoutParams().height = CommonUtil.convertDIP2PX(ivHeaderImg.getContext(), 125);
                    Glide.with(ivHeaderImg.getContext()).load(ParkManager.getInstance().getPark().getBackPic())
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.home_pic)
                            .error(R.drawable.home_pic).crossFade().into(ivHeaderImg);
                    ivHeaderImg.setVisibility(View.VISIBLE);
                } else {
                    ivHeaderImg.setVisibility(View.GONE);
                }
                tvApplyGroupName.setText(bean.getGroupName());

                // A new four-column layout manager and a new ApplyAdapter are created on every
                // bind, so the inner grid always shows the list of the group currently bound to
                // this row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(helper.getConvertView().getContext(), 4);
                recyclerView.setLayoutManager(gridLayoutManager);
                ApplyAdapter adapter = new ApplyAdapter(recyclerView, R.layout.item_apply_child, bean.getList());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {

            }
        };

        emptyView.setImageResource(R.drawable.allservice_cion);

        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Placed after the refresh listener and the adapter are in place, so a refresh started now
        // has both to work with.
        refresh.autoRefresh();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateHeaderBars(recyclerView);
            }
        });
        // Starts fully transparent, with background alpha 0 and title text alpha 0, to match the
        // unscrolled header.
        updateTitleBar(0);
        setTitleAlpha(0);
    }

    public void clearData() {
        adapter.clear();
    }

    @Override
    public void setTitleAlpha(float alpha) {
        // Only the title text fades here; the bar's background alpha is set separately by
        // updateTitleBar.
        ViewCompat.setAlpha(backTitleBar.getTitleTextView(), alpha);
    }

    @Override
    public void resetData(List<ServiceGroup> groupList) {
        // addMoreList appends to whatever the adapter already holds; clearData is the method that
        // empties it. The refresh indicator is then stopped.
        adapter.addMoreList(groupList);
        refresh.refreshComplete();
    }

    @Override
    public void notifyItemData(int position) {

    }

    @Override
    public void closeLoading() {

    }


    @Override
    public void showLoadFail() {

    }

    // Fades the title bar in as the header image scrolls out of view.
    private void updateHeaderBars(RecyclerView recycler) {
        // With h the header height in dp, the bar stays at 0 until the header has scrolled up
        // 0.1h, rises linearly to 1 at 0.6h, and stays at 1 after that. For example, a 300 px
        // header at density 2 is 150 dp, so toffSet is -15, middleHeightInDP is 60 and the
        // adjusted height is 135. A scroll of 100 px gives 50 dp and titleBarTop 35; since 35 + 60
        // < 135, alpha = 35 / 75 ≈ 0.47, a background alpha of 119.
        float density = getResources().getDisplayMetrics().density;
        View view = recycler.getLayoutManager().findViewByPosition(0);
        // Row 0 has no laid-out view once it has scrolled off screen, so the bar is made fully
        // opaque.
        if (view == null) {
            updateTitleBar(1);
            return;
        }
        double headerCurrentBottomInDp = Math
                .abs(view.getTop()) / density;
        double headerHeightInDp = view.getHeight()
                / density;
        double toffSet = -0.1 * headerHeightInDp;
        double middleHeightInDP = 0.4 * headerHeightInDp;
        double titleBarTop = headerCurrentBottomInDp + toffSet;
        double alpha;
        headerHeightInDp = view.getHeight() / density + toffSet;
        if (titleBarTop > 0) {
            if (titleBarTop + middleHeightInDP < headerHeightInDp) {
                alpha = titleBarTop
                        / (headerHeightInDp - middleHeightInDP);
                updateTitleBar((float) alpha);
            } else {
                updateTitleBar(1);
            }
        } else {
            updateTitleBar(0);
        }
    }

    private void updateTitleBar(float alpha) {
        // Maps 0..1 to an integer background alpha of 0..255 by truncation, so 0.999 still gives
        // 254.
        backTitleBar.setBackgroundAlpha((int) (alpha * 255));
    }

    /**
     * Inner grid adapter for the services of one group.
     */
    private class ApplyAdapter extends CanRVAdapter<Service> {

        public ApplyAdapter(RecyclerView mRecyclerView, int itemLayoutId, List<Service> list) {
            super(mRecyclerView, itemLayoutId, list);
        }

        @Override
        protected void setView(CanHolderHelper helper, int position, Service bean) {
            TextView tvServiceName = helper.getView(R.id.tv_apply_name);
            ImageView ivServiceIcon = helper.getView(R.id.iv_icon);
            TextView tvMark = helper.getTextView(R.id.tv_mark);
            // The label is hidden when empty and shown otherwise; both states are set explicitly
            // because grid cells are recycled.
            if (TextUtils.isEmpty(bean.getLabelName())) {
                tvMark.setVisibility(View.GONE);
            } else {
                tvMark.setVisibility(View.VISIBLE);
                tvMark.setText(bean.getLabelName());
            }
            Glide.with(ServiceActivity.this).load(bean.getServiceIcon())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.service_icon)
                    .error(R.drawable.service_icon)
                    .crossFade().into(ivServiceIcon);
            tvServiceName.setText(bean.getServiceName());
            // The listener is replaced on every bind, so a recycled cell reports the service it
            // currently shows.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onClickApply(bean);
                }
            });
        }

        @Override
        protected void setItemListener(CanHolderHelper helper) {

        }
    }
}
