/*
 * Shows a paged, location-aware list of parks to pick from, as a model plugged into a
 * RefreshAndLoadMoreFragment host. A refresh asks LocationUtil for permission and a position,
 * converts it from GCJ-02 to WGS-84, and posts it to the near-park endpoint; a denied permission
 * or location switched off sends 0,0 instead. On each refreshed page the parks are cached in
 * ParkManager and one extra entry goes to the head of the list: the park whose boundary polygon
 * holds the user, or a placeholder when none does or no position is known. Row 0 is drawn by a top
 * holder and the rest by a plain holder. Tapping a real park saves the choice locally, posts it on
 * EventBus, reports it to the server and then closes screens according to
 * SelectParkActivity.openStyle.
 */
package cn.aldevia.workgo.modules.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.interfaces.OnResultCallback;
import cn.aldevia.workgo.common.list.AbsRefreshAndLoadMoreFragmentModel;
import cn.aldevia.workgo.common.list.AbsRefreshAndLoadMoreItemHolder;
import cn.aldevia.workgo.common.list.RefreshAndLoadMoreFragment;
import cn.aldevia.workgo.common.manager.ParkManager;
import cn.aldevia.workgo.common.manager.UserManager;
import cn.aldevia.workgo.common.utils.GCJ02ToWGS84Util;
import cn.aldevia.workgo.common.utils.LocationUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.MyApp;
import cn.aldevia.workgo.common.widget.PaddingDividerItemDecoration;
import cn.aldevia.workgo.domain.user.Park;
import cn.aldevia.workgo.domain.user.UserInfo;
import cn.aldevia.workgo.http.ApiResult;
import cn.aldevia.workgo.http.PagingRequest;
import cn.aldevia.workgo.http.Request;
import cn.aldevia.workgo.http.callback.AbsSingleTypeCallback;
import cn.aldevia.workgo.http.callback.SingleTypeRefreshAndLoadMoreCallback;
import cn.aldevia.workgo.http.interfaces.ISingleTypeRefreshAndLoadMoreDataRefRule;
import cn.aldevia.workgo.modules.MyMainActivity;
import cn.aldevia.workgo.modules.user.SelectParkActivity;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectParkFragment extends AbsRefreshAndLoadMoreFragmentModel<Park> {


    /**
     * Most recent paging request; each initRequest call replaces it, and onLoadMore and the
     * no-more-data rule read whichever one is current.
     */
    private PagingRequest request;
    /**
     * Static, so it holds only the most recently created host fragment. The holders and the
     * settings-result path ask their own host fragment whether location is on.
     */
    private static RefreshAndLoadMoreFragment refreshAndLoadMoreFragment;

    /**
     * Builds a host fragment for this model class and keeps it in the static field before
     * returning it.
     */
    public static RefreshAndLoadMoreFragment newInstance() {
        refreshAndLoadMoreFragment = RefreshAndLoadMoreFragment.newInstance(SelectParkFragment.class);
        return refreshAndLoadMoreFragment;
    }

    public SelectParkFragment(Fragment fragment) {
        super(fragment);
    }


    /**
     * Starts the permission check and location lookup on the host fragment; each reported position
     * starts a new near-park request from the first page, and the refresh success callback then
     * calls detachView, which also detaches LocationUtil.
     */
    private void getLocation() {
        LocationUtil.getInstance().initPermission(fragment, new LocationUtil.ILocationUtil() {
            @Override
            public void onLocationChanged(double latitude, double longitude) {
                LogUtil.d("----> request parks lng=" + longitude + ",lat=" + latitude);
                // The converter takes longitude first and returns keys "lat" and "lon", which are
                // reordered here into initRequest's latitude-first parameters; the log line above
                // shows the values before conversion.
                Map<String, Double> transformResultMap = GCJ02ToWGS84Util.transform(longitude, latitude);
                initRequest(transformResultMap.get("lat"), transformResultMap.get("lon"));
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // LocationUtil reports whether the permission was granted; true goes on to locate,
        // otherwise 0,0 is sent, which the refresh callback shows as the location-off placeholder.
        LocationUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    getLocation();
                } else {
                    initRequest(0, 0);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Also detaches LocationUtil; both refresh callbacks call this as soon as a first page
        // arrives.
        LocationUtil.getInstance().detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LocationUtil.getInstance().handleChooseOnResult(requestCode, resultCode, data, new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Back from the location settings screen, this model's host fragment's current
                // location setting decides between locating and the 0,0 fallback.
                if (((RefreshAndLoadMoreFragment) fragment).isOpenLocation()) {
                    getLocation();
                }else {
                    initRequest(0, 0);
                }
            }
        });
    }

    @Override
    public int getRecyclerViewBgColorRes() {
        return R.color.white;
    }

    @Override
    public RecyclerView.ItemDecoration getDivider() {
        // The alpha byte 00 makes the divider line fully transparent.
        return new PaddingDividerItemDecoration(context).setLineColor("#00ffffff");
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row gets type 0, the head entry inserted on refresh; every later row is
        // type 1.
        return position == 0 ? 0 : 1;
    }

    /**
     * Sends a first-page request for parks near lat/lng, where 0 for either value means no known
     * position. The callback and paging rule are rebuilt on each call.
     */
    private void initRequest(final double lat, final double lng) {
        SingleTypeRefreshAndLoadMoreCallback<List<Park>> listener = new SingleTypeRefreshAndLoadMoreCallback<List<Park>>() {

            @Override
            protected void onRefreshDataSuccess(List<Park> result) {
                detachView();
                // The stored park list is replaced by the fresh page before any head entry is
                // inserted into result.
                ParkManager.getInstance().deletePark();
                ParkManager.getInstance().savePark(result);
                dataList.clear();
                // Both coordinates must be non-zero; the 0,0 fallback from a denied permission or
                // location switched off lands in the else branch.
                if (lat != 0 && lng != 0) {
                    boolean isFound = false;
                    // x holds longitude and y latitude, matching the axes of the polygon vertices
                    // built below.
                    PointF place = new PointF((float) lng, (float) lat);
                    for (Park park : result) {
                        if (TextUtils.isEmpty(park.getLng()) || TextUtils.isEmpty(park.getLat())) {
                            continue;
                        }
                        // Boundaries come as parallel comma-separated lists; for example lng
                        // "1,2,3" and lat "4,5,6" give vertices (1,4), (2,5) and (3,6). Parks with
                        // either list empty were skipped above.
                        String[] lngs = park.getLng().split(",");
                        String[] lats = park.getLat().split(",");
                        float[] lngfs = new float[lngs.length];
                        float[] latfs = new float[lats.length];
                        PointF[] pointfs = new PointF[lngs.length];
                        for (int i = 0; i < lngs.length; i++) {
                            lngfs[i] = Float.valueOf(lngs[i]);
                            latfs[i] = Float.valueOf(lats[i]);
                            pointfs[i] = new PointF(lngfs[i], latfs[i]);
                        }
                        // The first park whose polygon contains the user is added again at the
                        // head of result, so it shows both as the top row and in its normal place;
                        // the search then stops.
                        if (LocationUtil.isPolygonContainsPoint(pointfs, place)) {
                            result.add(0, park);
                            isFound = true;
                            break;
                        }
                    }
                    // With no match a placeholder without a park id goes on top; its name carries
                    // the substring the top holder tests for the not-in-park text, and with no id
                    // its tap does nothing.
                    if (!isFound) {
                        Park notFoundPark = new Park();
                        notFoundPark.setParkName("您不在当前公寓范围");
                        result.add(0, notFoundPark);
                    }
                } else {
                    Park park = new Park();
                    park.setParkName("定位服务未开启");
                    result.add(0, park);
                }
                // dataList was cleared above, so row 0 is now always the head entry and is drawn
                // by the top holder.
                dataList.addAll(result);
                presenter.finishRefreshData();
                presenter.emptyData(0, R.string.list_no_data);
            }

            @Override
            protected void onLoadMoreDataSuccess(List<Park> result) {
                // Load-more pages are appended and added to the store without the delete done on
                // refresh.
                dataList.addAll(result);
                presenter.finishLoadMoreData();
                ParkManager.getInstance().savePark(result);
            }

            @Override
            protected void onNoMoreData() {
                presenter.setLoadMoreEnable(false);
            }

            @Override
            public void onFail() {
                super.onFail();
                // A failure can come from either a refresh or a load-more, so both indicators are
                // stopped.
                presenter.refreshComplete();
                presenter.loadMoreComplete();
            }
        };
        ISingleTypeRefreshAndLoadMoreDataRefRule<List<Park>> rule = new ISingleTypeRefreshAndLoadMoreDataRefRule<List<Park>>() {
            @Override
            public List<Park> parseToTargetData(ApiResult apiResult) {
                return apiResult.getSuccessList(new TypeToken<List<Park>>() {
                }.getType());
            }

            @Override
            public boolean isNoMoreData(@Nullable List<Park> data) {
                // A page shorter than the page size ends paging; with a page size of 20, a 13-item
                // page returns true, as does a null page.
                return data == null || data.size() < request.getPageSize();
            }
        };
        listener.setRule(rule);
        // Coordinates go to the server as strings in the body, with "0.0" for a missing position.
        request = PagingRequest.build("/fr/park/listNear")
                .addBodyParams("lng", String.valueOf(lng))
                .addBodyParams("lat", String.valueOf(lat))
                .setListener(listener);
        request.refresh();
    }


    /**
     * 选择公寓->默认公寓
     */
    private void initRequest() {
        SingleTypeRefreshAndLoadMoreCallback<List<Park>> listener = new SingleTypeRefreshAndLoadMoreCallback<List<Park>>() {

            @Override
            protected void onRefreshDataSuccess(List<Park> result) {
                // Unlike the located path, the stored park is read before the store is replaced
                // and put on top only when it has a park id; otherwise row 0 is the first server
                // park and uses the top layout.
                detachView();
                dataList.clear();
                Park park = ParkManager.getInstance().getPark();
                if (!TextUtils.isEmpty(park.getParkId())) {
                    result.add(0, park);
                }
                dataList.addAll(result);
                presenter.finishRefreshData();
                presenter.emptyData(0, R.string.list_no_data);

                // The store is rewritten only after the list is shown, so the read above still
                // sees the previous choice.
                ParkManager.getInstance().deletePark();
                ParkManager.getInstance().savePark(result);
            }

            @Override
            protected void onLoadMoreDataSuccess(List<Park> result) {
                dataList.addAll(result);
                presenter.finishLoadMoreData();
                ParkManager.getInstance().savePark(result);
            }

            @Override
            protected void onNoMoreData() {
                presenter.setLoadMoreEnable(false);
            }

            @Override
            public void onFail() {
                super.onFail();
                presenter.refreshComplete();
                presenter.loadMoreComplete();
            }
        };
        ISingleTypeRefreshAndLoadMoreDataRefRule<List<Park>> rule = new ISingleTypeRefreshAndLoadMoreDataRefRule<List<Park>>() {
            @Override
            public List<Park> parseToTargetData(ApiResult apiResult) {
                return apiResult.getSuccessList(new TypeToken<List<Park>>() {
                }.getType());
            }

            @Override
            public boolean isNoMoreData(@Nullable List<Park> data) {
                return data == null || data.size() < request.getPageSize();
            }
        };
        listener.setRule(rule);
        // The user token is sent as a body parameter of the plain park list request.
        request = PagingRequest.build("/fr/park/list")
                .addBodyParams("x-fr-token", UserManager.getInstance().getUserToken())
                .setListener(listener);
        request.refresh();
    }

    @Override
    public int getItemLayoutRes(int viewType) {
        // Layout and holder choice must stay paired by view type: 0 for the head row, 1 for
        // ordinary parks.
        return viewType == 0 ? R.layout.item_location_select_top : R.layout.item_location_select;
    }

    @Override
    public AbsRefreshAndLoadMoreItemHolder getItemHolder(View view, int viewType) {
        return viewType == 0 ? new SelectLocationTopHolder(view) : new SelectLocationItemViewHolder(view);
    }

    @Override
    public void onRefresh() {
        // Each pull-to-refresh starts from a new location lookup instead of re-sending the current
        // request.
        getLocation();
    }

    @Override
    public void onLoadMore() {
        // request stays null until the first initRequest, so a load-more before any refresh does
        // nothing.
        if (request != null) {
            request.loadMore();
        }
    }

    /**
     * Ordinary park row; the click listener is set once and reads the holder's currently bound
     * data.
     */
    private class SelectLocationItemViewHolder extends AbsRefreshAndLoadMoreItemHolder<Park> {

        private TextView tvTitle = getView(R.id.tv_location_title);
        private TextView tvLocation = getView(R.id.tv_location);

        private SelectLocationItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice is stored, set on the user and posted on EventBus before the
                    // server call, so these local changes stand even if the update fails, where
                    // only a log line is written.
                    ParkManager.getInstance().savePark(data);
                    UserManager.getInstance().setPark(data.getParkId());
                    EventBus.getDefault().post(data);
                    Request.build("/fr/user/update")
                            .addBodyParams("lastParkId", data.getParkId())
                            .sendRequest(new AbsSingleTypeCallback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo _data) {
                                    UserManager.getInstance().save(_data);
                                    // openStyle 0 just closes this screen; 1 is reset to 0, every
                                    // activity MyApp tracks is finished and the main activity
                                    // reopened; other values leave the screen open.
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
            // Colour and trailing arrow are set on every bind because holders are reused across
            // rows.
            tvLocation.setTextColor(itemView.getResources().getColor(R.color.color_000000));
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.signin_more, 0);
            tvLocation.setText(data.getParkName());
        }
    }

    /**
     * Head row holder, showing either the located park or one of the two placeholders.
     */
    private class SelectLocationTopHolder extends AbsRefreshAndLoadMoreItemHolder<Park> {

        TextView mLocationTop;
        LinearLayout mLlTop;
        ImageView mIcon;
        private Park mData;

        public SelectLocationTopHolder(View itemView) {
            super(itemView);
            mLocationTop = itemView.findViewById(R.id.tv_location_top);
            mIcon = itemView.findViewById(R.id.iv_icon);
            mLlTop = itemView.findViewById(R.id.ll_select_top);
            mLlTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps act only when the host fragment reports location on and the bound park
                    // has an id, which excludes both placeholders.
                    boolean openLocation = ((RefreshAndLoadMoreFragment) fragment).isOpenLocation();
                    if (openLocation && !TextUtils.isEmpty(mData.getParkId())) {
                        if (mData != null && !TextUtils.isEmpty(mData.getParkId())) {
                            ParkManager.getInstance().savePark(mData);
                            UserManager.getInstance().setPark(mData.getParkId());
                            EventBus.getDefault().post(mData);
                            Request.build("/fr/user/update")
                                    .addBodyParams("lastParkId", mData.getParkId())
                                    .sendRequest(new AbsSingleTypeCallback<UserInfo>() {
                                        @Override
                                        public void onSuccess(UserInfo _data) {
                                            UserManager.getInstance().save(_data);
                                            // Unlike the plain holder, this closes the host
                                            // activity for every openStyle value, after the full
                                            // restart when it is 1.
                                            if (SelectParkActivity.openStyle == 1) {
                                                SelectParkActivity.openStyle = 0;
                                                for (Activity activity : MyApp.getInstance().getAllActivity()) {
                                                    activity.finish();
                                                }
                                                MyMainActivity.open(context);
                                            }
                                            presenter.getFragment().getActivity().finish();
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            LogUtil.e("copycat", "select_fail");
                                        }
                                    });
                        }
                    }

                }
            });
        }

        @Override
        @SuppressLint("ResourceType")
        public void setData(Park data) {
            super.setData(data);
            // Kept for the click listener, which is set once in the constructor and must see the
            // latest bound park.
            mData = data;
            Context context = mLocationTop.getContext();
            String parkName = data.getParkName();
            // Placeholders are told apart only by substrings of the names set in the located
            // request's callback, so changing those names means changing these tests too; their
            // shown text comes from string resources, not from the stored name.
            if (!parkName.contains("不在") && !parkName.contains("未开")) {
                mIcon.setVisibility(View.VISIBLE);
                mLocationTop.setTextColor(context.getResources().getColor(R.color.colcor_82B935));
                mLocationTop.setText(data.getParkName());
            } else {
                mLocationTop.setTextColor(context.getResources().getColor(R.color.color_content));
                mIcon.setVisibility(View.GONE);
                if (parkName.contains("不在")) {
                    mLocationTop.setText(context.getString(R.string.not_in_park));
                } else {
                    mLocationTop.setText(context.getString(R.string.not_open_location));
                }
            }
        }
    }
}
