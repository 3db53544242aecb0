package cn.aldevia.workgo.common.list;

import android.widget.FrameLayout;
import android.widget.TextView;

import cn.aldevia.workgo.common.widget.BackTitleBar;

/**
 * Contract of BackTitleBarContainerActivity, the screen that hosts one fragment under a back
 * title bar.
 */
public interface BackTitleBarContainerContract {

    interface View {
        void setTitleBar(BackTitleBar backTitleBar, TextView title);

        void setTitle();

        void replaceFragment();

        FrameLayout getContainer();
    }
}
