/*
 * Shows one service's picture, name and description, the address of the nearest matching device
 * and, when allowed, a scan button. The screen is opened either with a whole Service under
 * KEY_DATA or with only its id under SERVICE_ID. setInfo() fills the views from a Service and
 * stores the matching Device, which a tap on the location later uses to open a web page. Taps on
 * the scan button go to presenter.onClickScan().
 */
package cn.aldevia.workgo.modules.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.interfaces.OnMultiClickListener;
import cn.aldevia.workgo.common.manager.DeviceInfoManager;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.ToastUtil;
import cn.aldevia.workgo.domain.apply.Device;
import cn.aldevia.workgo.domain.apply.Service;
import cn.aldevia.workgo.modules.apply.contract.ServiceInfoActivityContract;
import cn.aldevia.workgo.modules.apply.presenter.ServiceInfoActivityPresenter;
import cn.aldevia.workgo.modules.h5.H5Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ServiceInfoActivity extends AbsBaseActivity<ServiceInfoActivityPresenter> implements ServiceInfoActivityContract.View {

    public static String KEY_DATA = "key_data";
    public static String SERVICE_ID = "service_id";

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.tv_location_title)
    TextView tvLocationTitle;
    @BindView(R.id.start_bar_height)
    LinearLayout mStartBarHeight;
    @BindView(R.id.iv_back1)
    ImageView mIvBack;
    /**
     * Set by setInfo from DeviceInfoManager; it stays null when no device matches the service, and
     * a tap on the location then does nothing.
     */
    private Device device;

    public static void open(Context context, Service apply) {
        Intent intent = new Intent(context, ServiceInfoActivity.class);
        intent.putExtra(KEY_DATA, apply);
        IntentUtil.startActivity(context, intent);
    }

    public static void open(Context context, long serviceId) {
        Intent intent = new Intent(context, ServiceInfoActivity.class);
        intent.putExtra(SERVICE_ID, serviceId);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the spacer's parent to be a RelativeLayout. The spacer's height is set
        // to the status bar height so the content below it starts under the status bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        params.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(params);
        tvScan.setOnClickListener(new OnMultiClickListener() {
            @Override
            protected void onMultiClick(View v) {
                presenter.onClickScan();
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_info;
    }

    @Override
    protected boolean isDarkMode() {
        return true;
    }

    @Nullable
    @Override
    protected ServiceInfoActivityPresenter createPresenter() {
        return new ServiceInfoActivityPresenter(this);
    }


    @Override
    public void setInfo(Service s) {
        // A null service leaves every view as the layout defined it.
        if (s == null) {
            return;
        }

        Glide.with(ivImg.getContext()).load(s.getServiceIntroPic())
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.home_pic)
                .error(R.drawable.home_pic).crossFade().into(ivImg);
        tvName.setText(s.getServiceName());
        tvContent.setText(s.getServiceDescript());
        tvLocationTitle.setText("发现距离您最近的" + s.getServiceName());
        // The lookup keys on the service id converted to a Long.
        device = DeviceInfoManager.getInstance().getDeviceForServiceId(Long.valueOf(s.getServiceId()));
        if (device != null) {
            tvLocation.setText(device.getAddr());
            tvLocationTitle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space these two views take in the layout.
            tvLocation.setVisibility(View.INVISIBLE);
            tvLocationTitle.setVisibility(View.INVISIBLE);
        }

        // Only a scan status of 1 shows and enables the scan button; any other value removes it
        // from the layout.
        if (s.getScanStatus() == 1) {
            tvScan.setVisibility(View.VISIBLE);
            tvScan.setEnabled(true);
        } else {
            tvScan.setVisibility(View.GONE);
        }

    }

    @Override
    public void closeLoading() {

    }

    @Override
    public void showLoadFail() {

    }

    @OnClick({R.id.tv_location, R.id.iv_back1})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_location:
                // The web page needs the device's URL plus its major and minor values, so nothing
                // opens until setInfo has found a device.
                if (device != null) {
                    H5Activity.open(this, device.getDeviceUrl(), device.getMajor(), device.getMinor());
                }
                break;
            case R.id.iv_back1:
                ToastUtil.getInstance().shortToast("11111111");
                finish();
                break;
        }
    }
}
