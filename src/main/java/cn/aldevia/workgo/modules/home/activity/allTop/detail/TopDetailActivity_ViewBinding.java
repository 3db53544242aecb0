/*
 * Connects a TopDetailActivity to its layout, writing each looked-up view straight into one of the
 * activity's fields. The one-arg constructor looks the views up under the window's decor view, and
 * the two-arg one under any given root. Every lookup is required, so binding must happen after the
 * content view is set. unbind must run exactly once.
 */
package cn.aldevia.workgo.modules.home.activity.allTop.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Binds the headline detail views and routes tv_back to onViewClicked(); unbind undoes both.
 */
public class TopDetailActivity_ViewBinding implements Unbinder {
  private TopDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener from tv_back after mTvBack on the target has
   * been cleared.
   */
  private View view2131755417;

  @UiThread
  public TopDetailActivity_ViewBinding(TopDetailActivity target) {
    // Uses the decor view as the root, so setContentView must already have run or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopDetailActivity_ViewBinding(final TopDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming mTvBack and onViewClicked if tv_back is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    view2131755417 = view;
    // A tap that follows another too quickly is ignored, so a burst of taps on back does not run
    // onViewClicked repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mStartBarHeight = Utils.findRequiredViewAsType(source, R.id.start_bar_height, "field 'mStartBarHeight'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mHtmlText = Utils.findRequiredViewAsType(source, R.id.html_text, "field 'mHtmlText'", HtmlTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopDetailActivity target = this.target;
    // The first unbind nulled target, so a second call throws here instead of reaching the
    // already-null view2131755417 below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBack = null;
    target.mStartBarHeight = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mIvPic = null;
    target.mTvContent = null;
    target.mHtmlText = null;
    target.mTvTime = null;

    // The anonymous listener captured target, so detaching it stops the view from keeping the
    // activity reachable.
    view2131755417.setOnClickListener(null);
    view2131755417 = null;
  }
}
