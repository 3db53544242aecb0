/*
 * Shows the user's orders as a paged list fetched from the order list endpoint. The constructor
 * builds one PagingRequest whose callback copies each page into the shared dataList and tells the
 * presenter to finish refreshing or loading. A parse rule pulls the rows array out of each
 * response and decides when paging stops. onRefresh and onLoadMore only forward to that request,
 * and the inner holder formats each row's amount and status.
 */
package cn.aldevia.workgo.modules.user.fragment;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.list.AbsRefreshAndLoadMoreFragmentModel;
import cn.aldevia.workgo.common.list.AbsRefreshAndLoadMoreItemHolder;
import cn.aldevia.workgo.common.list.RefreshAndLoadMoreFragment;
import cn.aldevia.workgo.common.utils.CommonUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.StringUtil;
import cn.aldevia.workgo.domain.user.MyIndent;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.PagingRequest;
import cn.aldevia.workgo.http.callback.SingleTypeRefreshAndLoadMoreCallback;
import cn.aldevia.workgo.http.interfaces.ISingleTypeRefreshAndLoadMoreDataRefRule;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MyIndentFragment extends AbsRefreshAndLoadMoreFragmentModel<MyIndent> {

    /**
     * The generic fragment's factory is handed this model class rather than an instance.
     */
    public static RefreshAndLoadMoreFragment newInstance() {
        return RefreshAndLoadMoreFragment.newInstance(MyIndentFragment.class);
    }

    /**
     * Single paging request reused for every refresh and load-more; the no-more-data rule reads
     * its page size.
     */
    private PagingRequest request;

    public MyIndentFragment(Fragment fragment) {
        super(fragment);

        SingleTypeRefreshAndLoadMoreCallback<List<MyIndent>> listener = new SingleTypeRefreshAndLoadMoreCallback<List<MyIndent>>() {
            @Override
            protected void onRefreshDataSuccess(List<MyIndent> result) {
                // Registers the empty-state picture and text first, then swaps the list wholesale
                // and tells the presenter the refresh finished.
                presenter.emptyData(R.drawable.my_booking_none, R.string.fragment_my_indent_no_data);
                dataList.clear();
                dataList.addAll(result);
                presenter.finishRefreshData();
            }

            @Override
            protected void onLoadMoreDataSuccess(List<MyIndent> result) {
                // Appends, so earlier pages stay in place.
                dataList.addAll(result);
                presenter.finishLoadMoreData();
            }

            @Override
            protected void onNoMoreData() {
                // Turns off further load-more once the rule reports a short or missing page.
                presenter.setLoadMoreEnable(false);
            }

            @Override
            public void onFail() {
                super.onFail();
                // Ends both spinners, since the failure may come from either a refresh or a
                // load-more.
                presenter.refreshComplete();
                presenter.loadMoreComplete();
            }
        };
        listener.setRule(new ISingleTypeRefreshAndLoadMoreDataRefRule<List<MyIndent>>() {
            @Override
            public List<MyIndent> parseToTargetData(ApiResult apiResult) {
                // Reads the list under the rows key, with a TypeToken so Gson keeps the MyIndent
                // element type.
                return apiResult.getSuccessList(new TypeToken<List<MyIndent>>() {
                }.getType(), "rows");
            }

            @Override
            public boolean isNoMoreData(@Nullable List<MyIndent> data) {
                // Null or a page smaller than the page size ends paging. With page size 10, a page
                // of 7 stops it, while a full page of 10 lets one more load run, which returns 0
                // rows and stops.
                return data == null || data.size() < request.getPageSize();
            }
        });
        // Assigned after the rule is built; the rule only reads request when a response arrives,
        // by which time this field is set.
        request = PagingRequest.build("/fr/order/list")
                .setListener(listener);
    }

    @Override
    public int getItemLayoutRes(int viewType) {
        return R.layout.item_my_indent;
    }

    @Override
    public RecyclerView.ItemDecoration getDivider() {
        return new RecyclerView.ItemDecoration() {
            // Computed once per decoration; each row gets a 10 dp gap below it and no other
            // offset.
            int size10 = CommonUtil.convertDIP2PX(context, 10);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                outRect.set(0, 0, 0, size10);
            }
        };
    }

    @Override
    public AbsRefreshAndLoadMoreItemHolder getItemHolder(View view, int viewType) {
        return new MyIndentViewHolder(view);
    }

    @Override
    public void onRefresh() {
        request.refresh();
    }

    @Override
    public void onLoadMore() {
        request.loadMore();
    }

    private class MyIndentViewHolder extends AbsRefreshAndLoadMoreItemHolder<MyIndent> {
        private ImageView ivIcon = getView(R.id.iv_icon);
        private TextView tvName = getView(R.id.tv_name);
        private TextView tvTime = getView(R.id.tv_time);
        private TextView tvMoney = getView(R.id.tv_money);
        private TextView tvStatus = getView(R.id.tv_status);

        public MyIndentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(MyIndent data) {
            super.setData(data);

            ivIcon.setImageResource(R.drawable.s5);
            tvName.setText(data.getServiceName());
            tvTime.setText(data.getTime());
            LogUtil.e("copycat", "下单时间：" + data.getTime());
            // Divides by 100.0 before formatting, so a pay value of 1250 is shown as 12.5.
            tvMoney.setText(StringUtil.formatRMB(data.getPay() / 100.0));

            // Status codes 0 to 3 map to awaiting payment, in progress, succeeded and cancelled;
            // any other code leaves the text empty.
            String statusStr = "";
            switch (data.getStatus()) {
                case 0:
                    statusStr = "等待支付";
                    break;
                case 1:
                    statusStr = "交易中";
                    break;
                case 2:
                    statusStr = "交易成功";
                    break;
                case 3:
                    statusStr = "交易取消";
                    break;
            }
            tvStatus.setText(statusStr);
            // Status 1 gets one color resource; every other status, unknown ones included, gets
            // the other.
            tvStatus.setTextColor(data.getStatus() == 1 ? itemView.getResources().getColor(R.color.color_33a6ff) : itemView.getResources().getColor(R.color.color_f96a55));
        }
    }
}
