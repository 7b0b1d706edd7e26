/*
 * Fills the GeneralActivity view fields by looking up each id in a root view and casting the view
 * to the field's type, and clears those fields again on unbind. Both constructors do the lookup at
 * once, so the layout must already be set. unbind nulls the twenty fields and the stored target,
 * which makes a second call throw.
 */
package com.norlanix.yanglaoscreen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlanix.yanglaoscreen.R;

public class GeneralActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null and uses that as the guard
   * against a second call.
   */
  private GeneralActivity target;

  /**
   * Searches the activity window's decor view, which holds the content set by setContentView, so
   * this must run after that call.
   */
  public GeneralActivity_ViewBinding(GeneralActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GeneralActivity_ViewBinding(GeneralActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent
    // from source or the view has another type, so a layout missing any of these ids fails here.
    target.rel1 = Utils.findRequiredViewAsType(source, R.id.rel1, "field 'rel1'", RelativeLayout.class);
    target.rel2 = Utils.findRequiredViewAsType(source, R.id.rel2, "field 'rel2'", RelativeLayout.class);
    target.rel3 = Utils.findRequiredViewAsType(source, R.id.rel3, "field 'rel3'", RelativeLayout.class);
    target.rel4 = Utils.findRequiredViewAsType(source, R.id.rel4, "field 'rel4'", RelativeLayout.class);
    target.rel5 = Utils.findRequiredViewAsType(source, R.id.rel5, "field 'rel5'", RelativeLayout.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.text5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'text5'", TextView.class);
    target.value1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'value1'", TextView.class);
    target.value2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'value2'", TextView.class);
    target.value3 = Utils.findRequiredViewAsType(source, R.id.value3, "field 'value3'", TextView.class);
    target.value4 = Utils.findRequiredViewAsType(source, R.id.value4, "field 'value4'", TextView.class);
    target.value5 = Utils.findRequiredViewAsType(source, R.id.value5, "field 'value5'", TextView.class);
    target.pic1 = Utils.findRequiredViewAsType(source, R.id.pic1, "field 'pic1'", ImageView.class);
    target.pic2 = Utils.findRequiredViewAsType(source, R.id.pic2, "field 'pic2'", ImageView.class);
    target.pic3 = Utils.findRequiredViewAsType(source, R.id.pic3, "field 'pic3'", ImageView.class);
    target.pic4 = Utils.findRequiredViewAsType(source, R.id.pic4, "field 'pic4'", ImageView.class);
    target.pic5 = Utils.findRequiredViewAsType(source, R.id.pic5, "field 'pic5'", ImageView.class);
  }

  @Override
  public void unbind() {
    GeneralActivity target = this.target;
    // A second unbind fails here instead of running again on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer holds these views, and any later use of the fields reads
    // null.
    target.rel1 = null;
    target.rel2 = null;
    target.rel3 = null;
    target.rel4 = null;
    target.rel5 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.text5 = null;
    target.value1 = null;
    target.value2 = null;
    target.value3 = null;
    target.value4 = null;
    target.value5 = null;
    target.pic1 = null;
    target.pic2 = null;
    target.pic3 = null;
    target.pic4 = null;
    target.pic5 = null;
  }
}
