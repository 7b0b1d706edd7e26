/*
 * Fills MainActivity's view fields from a view tree and sends clicks on six of those views to the
 * activity's single onViewClicked handler. The one-argument constructor delegates to the
 * two-argument one, using the window's decor view as the search root. The six clickable views are
 * also kept in this object's own fields, so unbind can still detach their listeners after the
 * activity's fields have been set to null. A binding can be cleared only once, because unbind
 * nulls target first and throws if it is already null.
 */
package com.norlanix.yanglaoscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value is how unbind tells that the bindings
   * were already cleared.
   */
  private MainActivity target;

  /**
   * These six views have listeners that capture the activity. Holding them here lets unbind remove
   * those listeners once the activity's own references have been set to null.
   */
  private View usernameView;
  private View timeView;
  private View rel1View;
  private View rel2View;
  private View rel3View;
  private View rel4View;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Starting from the decor view means each id is searched across the whole window, not just one
    // content subtree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the tree. The description string names
    // both the field and the method, so that error says which binding failed.
    view = Utils.findRequiredView(source, R.id.text_username, "field 'textUsername' and method 'onViewClicked'");
    target.textUsername = Utils.castView(view, R.id.text_username, "field 'textUsername'", TextView.class);
    usernameView = view;
    // Each click passes the clicked view itself, so onViewClicked has to tell the six sources
    // apart, for example by id. The debouncing base class filters out rapid repeat clicks before
    // they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that need no click handler are looked up and type-checked in one call. A view of the
    // wrong class fails here rather than later in the activity.
    target.text_alarm = Utils.findRequiredViewAsType(source, R.id.text_alarm, "field 'text_alarm'", TextView.class);
    target.rel_alarm = Utils.findRequiredViewAsType(source, R.id.rel_alarm, "field 'rel_alarm'", RelativeLayout.class);
    target.wenzi = Utils.findRequiredViewAsType(source, R.id.wenzi, "field 'wenzi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_time, "field 'textTime' and method 'onViewClicked'");
    target.textTime = Utils.castView(view, R.id.text_time, "field 'textTime'", TextClock.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_1, "field 'rel1' and method 'onViewClicked'");
    target.rel1 = Utils.castView(view, R.id.rel_1, "field 'rel1'", RelativeLayout.class);
    rel1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_2, "field 'rel2' and method 'onViewClicked'");
    target.rel2 = Utils.castView(view, R.id.rel_2, "field 'rel2'", RelativeLayout.class);
    rel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_3, "field 'rel3' and method 'onViewClicked'");
    target.rel3 = Utils.castView(view, R.id.rel_3, "field 'rel3'", RelativeLayout.class);
    rel3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_4, "field 'rel4' and method 'onViewClicked'");
    target.rel4 = Utils.castView(view, R.id.rel_4, "field 'rel4'", RelativeLayout.class);
    rel4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.wifi = Utils.findRequiredViewAsType(source, R.id.wifi, "field 'wifi'", ImageView.class);
    target.wifi_setting = Utils.findRequiredViewAsType(source, R.id.wifi_setting, "field 'wifi_setting'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared through the local copy, because this.target is already
    // null at this point.
    target.textUsername = null;
    target.text_alarm = null;
    target.rel_alarm = null;
    target.wenzi = null;
    target.textTime = null;
    target.rel1 = null;
    target.rel2 = null;
    target.rel3 = null;
    target.rel4 = null;
    target.logo = null;
    target.wifi = null;
    target.wifi_setting = null;

    // Each listener is removed before the view reference is dropped, so the views no longer hold
    // the activity through the captured target.
    usernameView.setOnClickListener(null);
    usernameView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    rel1View.setOnClickListener(null);
    rel1View = null;
    rel2View.setOnClickListener(null);
    rel2View = null;
    rel3View.setOnClickListener(null);
    rel3View = null;
    rel4View.setOnClickListener(null);
    rel4View = null;
  }
}
