package cn.aldevia.workgo.base.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.presenter.BaseActivityPresenter;
import cn.aldevia.workgo.common.widget.AppDialog;
import cn.aldevia.workgo.common.widget.TextAlertDialog;

/**
 * Base of every screen: lays out getLayoutId(), binds the views, then creates the presenter, so
 * presenter constructors may touch bound views. The content is drawn under a transparent status
 * bar (screens size a spacer with getStatusBarHeight()); isDarkMode() picks light icons.
 */
public abstract class AbsBaseActivity<P extends BaseActivityPresenter> extends AppCompatActivity {

    /** Not private: subclasses and their anonymous callbacks log with it. */
    protected String TAG = getClass().getSimpleName();
    /** May be null: createPresenter() is allowed to return null. */
    protected P presenter;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarMode(isDarkMode());
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    /** true: the page behind the status bar is dark, so its icons are light. */
    protected abstract boolean isDarkMode();

    /** When true, a touch outside the focused input, and finish(), hide the soft keyboard. */
    public boolean isAutoHideKeyboard() {
        return true;
    }

    private void applyStatusBarMode(boolean dark) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (!dark && Build.VERSION.SDK_INT >= 23) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Status bar height in px. */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id)
                : (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isAutoHideKeyboard()) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                Rect r = new Rect();
                focus.getGlobalVisibleRect(r);
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    hideKeyboard(focus.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        if (isAutoHideKeyboard() && getCurrentFocus() != null) {
            hideKeyboard(getCurrentFocus().getWindowToken());
        }
        super.finish();
    }

    public void hideKeyboard(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** Shows the modal loading dialog; does nothing if it is already up or the screen is closing. */
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.BaseLoadingDialog);
            loadingDialog.setContentView(R.layout.base_loading_dialog);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** Hides the loading dialog; safe when it is not showing. */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** A one-button prompt; the caller shows it. */
    public AppDialog showPromptDialog(String title, String msg) {
        return AppDialog.doubleTextOneButton(this, title, msg);
    }

    /** A text alert, already showing on return. */
    public TextAlertDialog showTextAlertDialog(String msg) {
        return TextAlertDialog.show(this, msg);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
