/*
 * Shows the installed app version and lets the user open an update dialog or an explanation of the
 * current version. onCreate builds both dialogs up front from the same dialog_update layout, reads
 * the installed version name and then asks the presenter to load version data. The presenter
 * answers through setVersionText, setVersionColor and setTextClickable, and supplies the new
 * version, its notes and the current-version notes when a row is tapped. The check row opens the
 * update dialog only after the presenter has enabled it, and the dialog's update button calls
 * presenter.update.
 */
package cn.aldevia.workgo.modules.mine.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.aldevia.workgo.modules.mine.presenter.VersionInfoPresenter;

public class VersionInfoActivity extends AbsBaseActivity<VersionInfoPresenter> {
    @BindView(R.id.start_bar_height)
    View mStartBarHeight;
    @BindView(R.id.top_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_version_info)
    TextView mTvVersionInfo;
    @BindView(R.id.ll_check)
    LinearLayout mLlCheck;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.ll_explain)
    LinearLayout mLlExplain;
    /**
     * False until the presenter calls setTextClickable(true), so tapping the check row does
     * nothing before then.
     */
    private boolean mCanClick;
    private String mVersion;
    /**
     * The check dialog's views are kept so the click handler can fill them without looking them up
     * again.
     */
    private Dialog mCheckVersionDialog;
    private TextView mUpdate;
    private TextView mNewVersion;
    private TextView mInfo;

    /**
     * The explanation dialog reuses the same layout with the update controls hidden; only its info
     * text is kept.
     */
    private Dialog mCurrentVersionDialog;
    private TextView mCurrentInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_info;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStartBarHeight.getLayoutParams();
        params.height = getStatusBarHeight();
        mStartBarHeight.setLayoutParams(params);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both dialogs are built before any click can reach onViewClicked.
        initCheckVersionDialog();
        initCurrentVersionDialog();
        // mVersion is set before initData, so getVersion already returns it while the presenter is
        // loading.
        mVersion = ContextUtil.getVersionName();
        mTvVersion.setText(mVersion);
        initData();
    }

    @Override
    @Nullable
    protected VersionInfoPresenter createPresenter() {
        return new VersionInfoPresenter(this);
    }

    public void setVersionText(String version) {
        mTvVersionInfo.setText(version);
    }

    public void setVersionColor(int color) {
        mTvVersionInfo.setTextColor(color);
    }

    public void setTextClickable(boolean canClick) {
        mCanClick = canClick;
    }

    private void initData() {
        presenter.initData();
    }

    /**
     * Returns the installed version name read in onCreate; it is null before onCreate sets it.
     */
    public String getVersion() {
        return mVersion;
    }

    @OnClick({R.id.ll_check, R.id.ll_explain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_check:
                // The dialog is shown first and then filled; a null value leaves the previous
                // text, which on the first open is the layout's own.
                if (mCanClick) {
                    mCheckVersionDialog.show();

                    String newVersion = presenter.getNewVersion();
                    if (newVersion != null) {
                        mNewVersion.setText(newVersion);
                    }

                    String info = presenter.getInfo();
                    if (info != null) {
                        mInfo.setText(info);
                    }
                }
                break;
            case R.id.ll_explain:
                 // The explanation dialog appears only when the presenter has notes for the
                 // current version; with null the tap does nothing.
                 String currentInfo = presenter.getCurrentInfo();
                if (currentInfo != null) {
                    mCurrentVersionDialog.show();
                    mCurrentInfo.setText(currentInfo);
                }
                break;
        }
    }

    private void initCheckVersionDialog() {
        mCheckVersionDialog = new Dialog(this);
        // Removes the platform title bar so the layout supplies its own heading.
        mCheckVersionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        mCheckVersionDialog.setContentView(dialogView);
        mUpdate = dialogView.findViewById(R.id.tv_update);
        mNewVersion = dialogView.findViewById(R.id.tv_new_version);
        mInfo = dialogView.findViewById(R.id.tv_info);
        Window mWindow = mCheckVersionDialog.getWindow();
        // A ColorDrawable with no color set is transparent, so the default window frame is
        // replaced and only the layout's own background shows.
        mWindow.setBackgroundDrawable(new ColorDrawable());
        // Tapping outside the dialog or pressing back dismisses it.
        mCheckVersionDialog.setCanceledOnTouchOutside(true);
        mCheckVersionDialog.setCancelable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable());
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update action is left entirely to the presenter; the dialog is not dismissed
                // here.
                presenter.update();
            }
        });

    }


    private void initCurrentVersionDialog() {
        mCurrentVersionDialog = new Dialog(this);
        mCurrentVersionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        mCurrentVersionDialog.setContentView(dialogView);
        // Hides the update button and the new-version label, so this copy of the layout shows only
        // a title and the notes.
        dialogView.findViewById(R.id.tv_update).setVisibility(View.GONE);
        dialogView.findViewById(R.id.tv_new_version).setVisibility(View.GONE);
        TextView titile=dialogView.findViewById(R.id.tv_title);
        mCurrentInfo = dialogView.findViewById(R.id.tv_info);
        Window mWindow = mCurrentVersionDialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable());
        mCurrentVersionDialog.setCanceledOnTouchOutside(true);
        mCurrentVersionDialog.setCancelable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable());
        // Replaces the title with the version-explanation string; the check dialog keeps the
        // layout's title.
        titile.setText(getString(R.string.version_explain));
    }
}
