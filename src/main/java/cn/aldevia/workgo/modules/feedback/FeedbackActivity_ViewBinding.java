/*
 * The constructor looks up every form view in the window and stores it in FeedbackActivity's
 * fields. For the five tappable views it also attaches a debouncing listener that calls the
 * activity's shared click handler. Those five views are kept in this binding as well, so unbind
 * can null the activity's fields and then detach each listener. After that the binding is spent,
 * and a further unbind throws.
 */
package cn.aldevia.workgo.modules.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;

/**
 * Butter Knife binding for FeedbackActivity: the form fields, and the four add-picture slots and
 * the commit button routed to click(View).
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Held only so unbind can remove the listener; the activity's own mBtnCommit is nulled before
   * that happens.
   */
  private View mBtnCommitView;

  private View ivAddPic1View;

  private View ivAddPic2View;

  private View ivAddPic3View;

  private View ivAddPic4View;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The activity's layout must be in place before this runs, because every lookup goes through
    // the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first: the listener is attached to this object, while castView
    // separately checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'click'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    mBtnCommitView = view;
    // Taps that land before a runnable posted by the previous tap has run are ignored, so a quick
    // double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here goes to the same click(View); the view passed in is the only
        // thing that tells the commit button from a picture slot.
        target.click(p0);
      }
    });
    target.etFeedBackComment = Utils.findRequiredViewAsType(source, R.id.et_feedback_comment, "field 'etFeedBackComment'", EditText.class);
    // Bound as OnekeyEditTextView, so the layout must declare that widget class at
    // et_feedback_phone, or the cast throws.
    target.etFeedBackPhone = Utils.findRequiredViewAsType(source, R.id.et_feedback_phone, "field 'etFeedBackPhone'", OnekeyEditTextView.class);
    // Here mTopToolbar is a BackTitleBar, not a TextView as on the Residence and Community
    // screens.
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", BackTitleBar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTvTitleSmall = Utils.findRequiredViewAsType(source, R.id.tv_title_small, "field 'mTvTitleSmall'", TextView.class);
    target.mLyAddPic = Utils.findRequiredViewAsType(source, R.id.ly_add_pic, "field 'mLyAddPic'", LinearLayout.class);
    target.gvFeedBackType = Utils.findRequiredViewAsType(source, R.id.gridview_feedback_type, "field 'gvFeedBackType'", GridView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", GridView.class);
    // The four picture slots repeat the commit pattern: look the view up, cast it to its type,
    // keep the raw view and attach a listener.
    view = Utils.findRequiredView(source, R.id.iv_add_pic1, "field 'ivAddPic1' and method 'click'");
    target.ivAddPic1 = Utils.castView(view, R.id.iv_add_pic1, "field 'ivAddPic1'", ImageView.class);
    ivAddPic1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_pic2, "field 'ivAddPic2' and method 'click'");
    target.ivAddPic2 = Utils.castView(view, R.id.iv_add_pic2, "field 'ivAddPic2'", ImageView.class);
    ivAddPic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_pic3, "field 'ivAddPic3' and method 'click'");
    target.ivAddPic3 = Utils.castView(view, R.id.iv_add_pic3, "field 'ivAddPic3'", ImageView.class);
    ivAddPic3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_pic4, "field 'ivAddPic4' and method 'click'");
    target.ivAddPic4 = Utils.castView(view, R.id.iv_add_pic4, "field 'ivAddPic4'", ImageView.class);
    ivAddPic4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Throws on a second call, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCommit = null;
    target.etFeedBackComment = null;
    target.etFeedBackPhone = null;
    target.mTopToolbar = null;
    target.mAppBar = null;
    target.mTitle = null;
    target.mTvTitleSmall = null;
    target.mLyAddPic = null;
    target.gvFeedBackType = null;
    target.mGridView = null;
    target.ivAddPic1 = null;
    target.ivAddPic2 = null;
    target.ivAddPic3 = null;
    target.ivAddPic4 = null;
    target.mMainContent = null;

    // Listeners are removed after the fields are nulled. The five saved views make this step
    // possible, and clearing them drops the listeners, which capture the activity.
    mBtnCommitView.setOnClickListener(null);
    mBtnCommitView = null;
    ivAddPic1View.setOnClickListener(null);
    ivAddPic1View = null;
    ivAddPic2View.setOnClickListener(null);
    ivAddPic2View = null;
    ivAddPic3View.setOnClickListener(null);
    ivAddPic3View = null;
    ivAddPic4View.setOnClickListener(null);
    ivAddPic4View = null;
  }
}
