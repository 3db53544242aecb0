package cn.aldevia.workgo.modules;

import cn.aldevia.workgo.base.fragment.AbsBaseFragment;

/**
 * Contract of MainActivity, the shell that hosts the apply home with its apply, scan and me
 * buttons.
 */
public interface MainActivityContract {
    interface View {
        /** lastFragment null adds targetFragment; otherwise hides lastFragment and shows the target. */
        void switchFragment(AbsBaseFragment lastFragment, AbsBaseFragment targetFragment);

        void showEnlargeScanView();

        void showNarrowScanView();
    }

    interface Presenter {
        void init();

        void onClickApplyTab();

        void onClickScanTab();

        void onClickMe();
    }
}
