package cn.aldevia.workgo.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android issue 5497: adjustResize does nothing in a full-screen or translucent-status window, so
 * the soft keyboard covers the inputs. This shrinks the content view to the visible frame while
 * the keyboard is up and restores it when the keyboard goes.
 */
public class AndroidBug5497Workaround {

    private final View childOfContent;
    private final boolean drawsUnderStatusBar;
    private final int originalHeight;
    private int usableHeightPrevious;

    /**
     * Call after setContentView. drawsUnderStatusBar: the content starts at the top of the
     * screen, under a transparent status bar.
     */
    public static void assistActivity(Activity activity, boolean drawsUnderStatusBar) {
        new AndroidBug5497Workaround(activity, drawsUnderStatusBar);
    }

    private AndroidBug5497Workaround(Activity activity, boolean drawsUnderStatusBar) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        this.childOfContent = content.getChildAt(0);
        this.drawsUnderStatusBar = drawsUnderStatusBar;
        this.originalHeight = childOfContent.getLayoutParams().height;
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
    }

    private void resizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = drawsUnderStatusBar ? r.bottom : r.bottom - r.top;
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int fullHeight = childOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
        // A quarter of the screen hidden means the keyboard is up.
        params.height = fullHeight - usableHeightNow > fullHeight / 4 ? usableHeightNow : originalHeight;
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
