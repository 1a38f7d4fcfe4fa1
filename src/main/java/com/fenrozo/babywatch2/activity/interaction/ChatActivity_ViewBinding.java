/*
 * Fills ChatActivity's view fields from a root view and connects the chat screen's clickable views
 * to the activity's handler methods, then undoes both in unbind. The constructor looks up each id,
 * and every lookup is required: a missing view or a view of the wrong type fails the whole
 * binding. Views with click listeners are also kept in this object's own fields, so unbind can
 * detach them even where the activity stores no field for them. unbind may run only once, and
 * every field set in the constructor has a matching clear there.
 */
package com.fenrozo.babywatch2.activity.interaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind. A second unbind checks this and throws.
   */
  private ChatActivity target;

  /**
   * These views have click listeners. Keeping them here lets unbind remove the listeners,
   * including for the five views that are bound only for clicks.
   */
  private View ivSwitchInputMethodView;
  private View ivExpressionView;
  private View ivExtraFunView;
  private View btnSendView;
  private View ivAddMoreExpressionView;
  private View ivExpressionCategory1View;
  private View ivExpressionCategory2View;
  private View ivExpressionCategory3View;
  private View tvRemoteTakePhotoView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    // The text argument only names the field in the exception raised when the id is missing or the
    // view has another type.
    target.ivChatBg = Utils.findRequiredViewAsType(source, R.id.iv_chat_bg, "field 'ivChatBg'", ImageView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.rvChatMsgs = Utils.findRequiredViewAsType(source, R.id.rv_chat_msgs, "field 'rvChatMsgs'", RecyclerView.class);
    // The lookup and the cast are split because the same view is both stored in a field and given
    // a click listener; the text names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.iv_switch_input_method, "field 'ivSwitchInputMethod' and method 'ivSwitchInputMethod'");
    target.ivSwitchInputMethod = Utils.castView(view, R.id.iv_switch_input_method, "field 'ivSwitchInputMethod'", ImageView.class);
    ivSwitchInputMethodView = view;
    // The debouncing listener filters out rapid repeat clicks, so a fast double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivSwitchInputMethod();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_expression, "field 'ivExpression' and method 'expression'");
    target.ivExpression = Utils.castView(view, R.id.iv_expression, "field 'ivExpression'", ImageView.class);
    ivExpressionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expression();
      }
    });
    // The grid is only stored in a field and gets no listener here.
    target.gvExpression = Utils.findRequiredViewAsType(source, R.id.gv_expression, "field 'gvExpression'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_extra_fun, "field 'ivExtraFun' and method 'extraFun'");
    target.ivExtraFun = Utils.castView(view, R.id.iv_extra_fun, "field 'ivExtraFun'", ImageView.class);
    ivExtraFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extraFun();
      }
    });
    // Clicking the send button calls sendText. The text field etChatMsg is bound separately just
    // below.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'sendText'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendText();
      }
    });
    target.etChatMsg = Utils.findRequiredViewAsType(source, R.id.et_chat_msg, "field 'etChatMsg'", EditText.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.llExtraFun = Utils.findRequiredViewAsType(source, R.id.ll_extra_fun, "field 'llExtraFun'", RelativeLayout.class);
    target.llExpression = Utils.findRequiredViewAsType(source, R.id.ll_expression, "field 'llExpression'", LinearLayout.class);
    // Bound as a plain View without a cast, so any view type with this id is accepted.
    target.recordingContainer = Utils.findRequiredView(source, R.id.recording_container, "field 'recordingContainer'");
    // The layout id progressBar1 differs from the field name; error messages use the field name.
    target.audioProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'audioProgressBar'", ProgressBar.class);
    target.recordingHint = Utils.findRequiredViewAsType(source, R.id.recording_hint, "field 'recordingHint'", TextView.class);
    target.recordTimer = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTimer'", TextView.class);
    target.micImage = Utils.findRequiredViewAsType(source, R.id.mic_image, "field 'micImage'", ImageView.class);
    target.rlExpressionCategory1 = Utils.findRequiredViewAsType(source, R.id.rl_expression_category1, "field 'rlExpressionCategory1'", RelativeLayout.class);
    target.rlExpressionCategory2 = Utils.findRequiredViewAsType(source, R.id.rl_expression_category2, "field 'rlExpressionCategory2'", RelativeLayout.class);
    target.rlExpressionCategory3 = Utils.findRequiredViewAsType(source, R.id.rl_expression_category3, "field 'rlExpressionCategory3'", RelativeLayout.class);
    // From here on, the views are bound only for their click handlers, and the activity gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.iv_add_more_expression, "method 'addMoreExpression'");
    ivAddMoreExpressionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMoreExpression();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_expression_category1, "method 'expressionCategory1'");
    ivExpressionCategory1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expressionCategory1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_expression_category2, "method 'expressionCategory2'");
    ivExpressionCategory2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expressionCategory2();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_expression_category3, "method 'expressionCategory3'");
    ivExpressionCategory3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expressionCategory3();
      }
    });
    // Clicking this text view calls remoteTakePhoto on the activity.
    view = Utils.findRequiredView(source, R.id.tv_remote_take_photo, "method 'remoteTakePhoto'");
    tvRemoteTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remoteTakePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so an exception part way through still blocks a
    // second unbind.
    this.target = null;

    // Drops the activity's references to the views so the screen's views are not held after
    // unbind.
    target.ivChatBg = null;
    target.swipeRefresh = null;
    target.rvChatMsgs = null;
    target.ivSwitchInputMethod = null;
    target.ivExpression = null;
    target.gvExpression = null;
    target.ivExtraFun = null;
    target.btnSend = null;
    target.etChatMsg = null;
    target.tvVoice = null;
    target.llExtraFun = null;
    target.llExpression = null;
    target.recordingContainer = null;
    target.audioProgressBar = null;
    target.recordingHint = null;
    target.recordTimer = null;
    target.micImage = null;
    target.rlExpressionCategory1 = null;
    target.rlExpressionCategory2 = null;
    target.rlExpressionCategory3 = null;

    // Removes each listener so the views can no longer call back into the activity, then forgets
    // the view.
    ivSwitchInputMethodView.setOnClickListener(null);
    ivSwitchInputMethodView = null;
    ivExpressionView.setOnClickListener(null);
    ivExpressionView = null;
    ivExtraFunView.setOnClickListener(null);
    ivExtraFunView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    ivAddMoreExpressionView.setOnClickListener(null);
    ivAddMoreExpressionView = null;
    ivExpressionCategory1View.setOnClickListener(null);
    ivExpressionCategory1View = null;
    ivExpressionCategory2View.setOnClickListener(null);
    ivExpressionCategory2View = null;
    ivExpressionCategory3View.setOnClickListener(null);
    ivExpressionCategory3View = null;
    tvRemoteTakePhotoView.setOnClickListener(null);
    tvRemoteTakePhotoView = null;
  }
}
