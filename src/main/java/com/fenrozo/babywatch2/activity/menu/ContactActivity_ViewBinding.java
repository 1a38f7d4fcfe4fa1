/*
 * Connects a ContactActivity to its layout with Butter Knife. The constructor looks up each
 * required view by id, casts it and stores it in the activity's fields, then gives the clickable
 * views listeners that call the activity's handler methods. Views that carry a listener are also
 * kept in this object's own fields, so unbind can detach them later. Unbind may run only once, and
 * afterwards the activity's bound fields are null.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;
import com.fenrozo.babywatch2.view.SwitchButton;
import com.fenrozo.babywatch2.view.swipemenulistview.SwipeMenuListView;

public class ContactActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private ContactActivity target;

  /**
   * Views with listeners are held here rather than read back from the activity, because several of
   * them (cancel, ok, the relationship row, the contact picker) have no activity field.
   */
  private View addMoreView;

  private View ibPhoneView;

  private View ibSmallCodeView;

  private View tvCancelView;

  private View tvOkView;

  private View rlRelationshipWithBabyView;

  private View ibSelectContactsView;

  /**
   * Searches from the window's decor view, so every id must be reachable in the activity's whole
   * window once its content is set.
   */
  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    // Each findRequired lookup throws, naming the quoted field, if the id is absent or has the
    // wrong type, so a layout that drops one of these ids fails at bind time.
    target.smlvContacts = Utils.findRequiredViewAsType(source, R.id.smlv_contacts, "field 'smlvContacts'", SwipeMenuListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.llDialog = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'llDialog'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.iv_addmore, "field 'ivAddmore' and method 'addMore'");
    target.ivAddmore = Utils.castView(view, R.id.iv_addmore, "field 'ivAddmore'", ImageView.class);
    addMoreView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one is
    // handled, so a fast double tap calls addMore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMore();
      }
    });
    target.number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_phone, "field 'ibPhone' and method 'IbPhone'");
    target.ibPhone = Utils.castView(view, R.id.ib_phone, "field 'ibPhone'", ImageButton.class);
    ibPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.IbPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_small_code, "field 'ibSmallCode' and method 'IbSmallCode'");
    target.ibSmallCode = Utils.castView(view, R.id.ib_small_code, "field 'ibSmallCode'", ImageButton.class);
    ibSmallCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.IbSmallCode();
      }
    });
    target.tooggleAnycallTag = Utils.findRequiredViewAsType(source, R.id.tooggle_anycall_tag, "field 'tooggleAnycallTag'", SwitchButton.class);
    // tvCallName is filled from the view with id tv_relationship_with_baby, so renaming either
    // side must keep them paired.
    target.tvCallName = Utils.findRequiredViewAsType(source, R.id.tv_relationship_with_baby, "field 'tvCallName'", TextView.class);
    // From here on, views are bound only for clicks, and the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'ok'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_relationship_with_baby, "method 'rlRelationshipWithBaby'");
    rlRelationshipWithBabyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlRelationshipWithBaby();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_select_contacts, "method 'seletctContacts'");
    ibSelectContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seletctContacts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target and clearing the field before anything else makes a repeated call fail at the
    // null check instead of clearing twice.
    ContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smlvContacts = null;
    target.refresh = null;
    target.llDialog = null;
    target.ivAddmore = null;
    target.number = null;
    target.ibPhone = null;
    target.ibSmallCode = null;
    target.tooggleAnycallTag = null;
    target.tvCallName = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity.
    addMoreView.setOnClickListener(null);
    addMoreView = null;
    ibPhoneView.setOnClickListener(null);
    ibPhoneView = null;
    ibSmallCodeView.setOnClickListener(null);
    ibSmallCodeView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    rlRelationshipWithBabyView.setOnClickListener(null);
    rlRelationshipWithBabyView = null;
    ibSelectContactsView.setOnClickListener(null);
    ibSelectContactsView = null;
  }
}
