/*
 * Binds a BabyInfoActivity to its views. It looks up each required view under a source view,
 * stores typed references in the activity's fields, and attaches click listeners that call the
 * activity's handler methods. Every view that gets a listener is also kept in a private field, so
 * unbind can detach it later. The constructor runs on the UI thread once the views exist. unbind
 * then releases everything and can run only once, because a second call throws
 * IllegalStateException.
 */
package com.fenrozo.babywatch2.activity.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrozo.babywatch2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BabyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. unbind treats null here as "already cleared" and
   * rejects the call.
   */
  private BabyInfoActivity target;

  /**
   * Each of these fields keeps one view that has a click listener, so unbind can remove that
   * listener. The numeric field names are used exactly as they stand.
   */
  private View view2131689617;

  private View view2131689616;

  private View view2131689615;

  private View view2131689618;

  private View view2131689620;

  private View view2131689622;

  private View view2131689624;

  private View view2131689626;

  private View view2131689628;

  private View view2131689630;

  private View view2131689632;

  @UiThread
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
    // Searches from the window's decor view, so every lookup below succeeds only if the activity's
    // content is already attached to the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyInfoActivity_ViewBinding(final BabyInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source. The description string names
    // the field and method that needed it, for the error message.
    view = Utils.findRequiredView(source, R.id.iv_watch_sex_girl, "field 'ivWatchSexGirl' and method 'watchSexGirl'");
    // castView also fails if the found view is not an ImageView, so a layout change to another
    // widget type breaks binding here rather than later.
    target.ivWatchSexGirl = Utils.castView(view, R.id.iv_watch_sex_girl, "field 'ivWatchSexGirl'", ImageView.class);
    view2131689617 = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap calls watchSexGirl once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchSexGirl();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_watch_sex_boy, "field 'ivWatchSexBoy' and method 'watchSexBoy'");
    target.ivWatchSexBoy = Utils.castView(view, R.id.iv_watch_sex_boy, "field 'ivWatchSexBoy'", ImageView.class);
    view2131689616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchSexBoy();
      }
    });
    // The avatar is cast to CircleImageView, which the layout must use for this id.
    view = Utils.findRequiredView(source, R.id.civ_watch_avatar, "field 'civWatchAvatar' and method 'watchAvatar'");
    target.civWatchAvatar = Utils.castView(view, R.id.civ_watch_avatar, "field 'civWatchAvatar'", CircleImageView.class);
    view2131689615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchAvatar();
      }
    });
    // These text views only receive a field reference and no listener, so no private view field is
    // kept for them.
    target.tvRelationshipWithBaby = Utils.findRequiredViewAsType(source, R.id.tv_relationship_with_baby, "field 'tvRelationshipWithBaby'", TextView.class);
    target.tvWatchNumber = Utils.findRequiredViewAsType(source, R.id.tv_watch_number, "field 'tvWatchNumber'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvWatchId = Utils.findRequiredViewAsType(source, R.id.tv_watch_id, "field 'tvWatchId'", TextView.class);
    // The row containers are bound for clicks only. The activity gets no field for them, and the
    // private field is the only reference this class holds.
    view = Utils.findRequiredView(source, R.id.rl_relationship_with_baby, "method 'relation'");
    view2131689618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relation();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_watch_number, "method 'watchNumber'");
    view2131689620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'watchNickname'");
    view2131689622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchNickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'birthday'");
    view2131689624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_grade, "method 'grade'");
    view2131689626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grade();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_height, "method 'height'");
    view2131689628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.height();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weight, "method 'weight'");
    view2131689630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weight();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_watch_id, "method 'watchId'");
    view2131689632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchId();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyInfoActivity target = this.target;
    // Guards against a second unbind, since all fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity no longer points at views after unbinding.
    target.ivWatchSexGirl = null;
    target.ivWatchSexBoy = null;
    target.civWatchAvatar = null;
    target.tvRelationshipWithBaby = null;
    target.tvWatchNumber = null;
    target.tvNickname = null;
    target.tvBirthday = null;
    target.tvGrade = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvWatchId = null;

    // Each anonymous listener captures target. Removing the listeners breaks the link from the
    // views back to the activity, and nulling the fields drops this object's own references.
    view2131689617.setOnClickListener(null);
    view2131689617 = null;
    view2131689616.setOnClickListener(null);
    view2131689616 = null;
    view2131689615.setOnClickListener(null);
    view2131689615 = null;
    view2131689618.setOnClickListener(null);
    view2131689618 = null;
    view2131689620.setOnClickListener(null);
    view2131689620 = null;
    view2131689622.setOnClickListener(null);
    view2131689622 = null;
    view2131689624.setOnClickListener(null);
    view2131689624 = null;
    view2131689626.setOnClickListener(null);
    view2131689626 = null;
    view2131689628.setOnClickListener(null);
    view2131689628 = null;
    view2131689630.setOnClickListener(null);
    view2131689630 = null;
    view2131689632.setOnClickListener(null);
    view2131689632 = null;
  }
}
