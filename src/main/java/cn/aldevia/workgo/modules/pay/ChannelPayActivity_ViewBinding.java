/*
 * Wires ChannelPayActivity's views through ButterKnife's Unbinder contract. The constructor looks
 * up each view by id in a source view, stores it in the activity's fields and attaches a
 * debouncing click listener that forwards to the activity's click(View). The three channel views
 * and the enter button share that one handler, so click(View) must tell them apart by the view it
 * receives. unbind() reverses both steps and may run only once per binding; the fields must not be
 * used before binding or after unbinding.
 */
package cn.aldevia.workgo.modules.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.aldevia.workgo.R;

public class ChannelPayActivity_ViewBinding implements Unbinder {
  private ChannelPayActivity target;

  /**
   * Kept only so unbind() can detach the listener after the activity's fields are nulled; it is
   * the same object as the activity's tvChannelAlipay, as are the three fields below for their
   * views.
   */
  private View tvChannelAlipayView;
  private View tvChannelWechatView;
  private View btnEnterView;
  private View tvChannelUpacpView;

  @UiThread
  public ChannelPayActivity_ViewBinding(ChannelPayActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelPayActivity_ViewBinding(final ChannelPayActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException, quoting the field description, when the id is
    // missing or the view has another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_channel_alipay, "field 'tvChannelAlipay' and method 'click'");
    target.tvChannelAlipay = Utils.castView(view, R.id.tv_channel_alipay, "field 'tvChannelAlipay'", TextView.class);
    tvChannelAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_channel_wechat, "field 'tvChannelWechat' and method 'click'");
    target.tvChannelWechat = Utils.castView(view, R.id.tv_channel_wechat, "field 'tvChannelWechat'", TextView.class);
    tvChannelWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'click'");
    target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", Button.class);
    btnEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_channel_upacp, "field 'tvChannelUpacp' and method 'click'");
    target.tvChannelUpacp = Utils.castView(view, R.id.tv_channel_upacp, "field 'tvChannelUpacp'", TextView.class);
    tvChannelUpacpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelPayActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so a second unbind() hits the exception above rather than nulling fields
    // again.
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.etMoney = null;
    target.tvChannelAlipay = null;
    target.tvChannelWechat = null;
    target.btnEnter = null;
    target.tvChannelUpacp = null;

    // Detaching listeners matters because each one captures target; a view that outlives the
    // activity would otherwise keep it reachable.
    tvChannelAlipayView.setOnClickListener(null);
    tvChannelAlipayView = null;
    tvChannelWechatView.setOnClickListener(null);
    tvChannelWechatView = null;
    btnEnterView.setOnClickListener(null);
    btnEnterView = null;
    tvChannelUpacpView.setOnClickListener(null);
    tvChannelUpacpView = null;
  }
}
