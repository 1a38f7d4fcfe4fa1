/*
 * Connects QrCodeActivity to its layout with Butter Knife. The scanner view, the code field and
 * the two panels are looked up into the activity's fields. Three buttons get debounced click
 * listeners that call inputBindCode, qrcodeBind and bind(). The buttons are held here so unbind
 * can remove their listeners; unbind nulls the activity's four fields and may be called only once.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.fenrozo.babywatch2.R;

public class QrCodeActivity_ViewBinding implements Unbinder {
  private QrCodeActivity target;

  private View btnInputBindCodeView;

  private View ibQrcodeBindView;

  private View btnBindView;

  @UiThread
  public QrCodeActivity_ViewBinding(QrCodeActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
    this.target = target;

    // The view at zxing_view must be a QRCodeView, and any other class there throws at bind time.
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxing_view, "field 'mQRCodeView'", QRCodeView.class);
    target.etBindCode = Utils.findRequiredViewAsType(source, R.id.et_bind_code, "field 'etBindCode'", EditText.class);
    target.rlQrcodeBind = Utils.findRequiredViewAsType(source, R.id.rl_qrcode_bind, "field 'rlQrcodeBind'", RelativeLayout.class);
    target.llBindcodeBind = Utils.findRequiredViewAsType(source, R.id.ll_bindcode_bind, "field 'llBindcodeBind'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_input_bind_code, "method 'inputBindCode'");
    btnInputBindCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputBindCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_qrcode_bind, "method 'qrcodeBind'");
    ibQrcodeBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qrcodeBind();
      }
    });
    // Routes to the no-argument bind(), which checks the typed code and asks for confirmation, not
    // to bind(String).
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'bind'");
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeActivity target = this.target;
    // Clearing target right after the check makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRCodeView = null;
    target.etBindCode = null;
    target.rlQrcodeBind = null;
    target.llBindcodeBind = null;

    // Removing the listeners drops their captured reference to the activity.
    btnInputBindCodeView.setOnClickListener(null);
    btnInputBindCodeView = null;
    ibQrcodeBindView.setOnClickListener(null);
    ibQrcodeBindView = null;
    btnBindView.setOnClickListener(null);
    btnBindView = null;
  }
}
