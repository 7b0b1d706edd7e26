/*
 * Binds BedActivity's annotated view fields to views found by id under a root view and routes
 * text_time and image_net clicks to onViewClicked through DebouncingOnClickListener. The
 * one-argument constructor uses the window's decor view as the root. unbind nulls every field,
 * detaches both listeners and may run only once; a second call throws IllegalStateException.
 */
package com.norlanix.yanglaoscreen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlanix.yanglaoscreen.R;

public class BedActivity_ViewBinding implements Unbinder {
  private BedActivity target;

  /**
   * Held only so unbind can detach the click listener from text_time; view2131296511 does the same
   * for image_net.
   */
  private View view2131296740;

  private View view2131296511;

  public BedActivity_ViewBinding(BedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BedActivity_ViewBinding(final BedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string names the
    // field and method for that error, and castView checks the view's type.
    view = Utils.findRequiredView(source, R.id.text_time, "field 'textTime' and method 'onViewClicked'");
    target.textTime = Utils.castView(view, R.id.text_time, "field 'textTime'", TextClock.class);
    view2131296740 = view;
    // Clicks pass through DebouncingOnClickListener, which filters repeated clicks before handing
    // them to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_net, "field 'imageNet' and method 'onViewClicked'");
    target.imageNet = Utils.castView(view, R.id.image_net, "field 'imageNet'", ImageView.class);
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'textLocation'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.recycle_list = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recycle_list'", RecyclerView.class);
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
    target.pic_down = Utils.findRequiredViewAsType(source, R.id.pic_down, "field 'pic_down'", ImageView.class);
    target.pic_up = Utils.findRequiredViewAsType(source, R.id.pic_up, "field 'pic_up'", ImageView.class);
    target.rel_empty = Utils.findRequiredViewAsType(source, R.id.rel_empty, "field 'rel_empty'", RelativeLayout.class);
    target.rel_new = Utils.findRequiredViewAsType(source, R.id.rel_new, "field 'rel_new'", RelativeLayout.class);
    target.rel_net = Utils.findRequiredViewAsType(source, R.id.rel_net, "field 'rel_net'", RelativeLayout.class);
    target.rel_baojinglist = Utils.findRequiredViewAsType(source, R.id.rel_baojinglist, "field 'rel_baojinglist'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BedActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTime = null;
    target.imageNet = null;
    target.textLocation = null;
    target.recycle = null;
    target.recycle_list = null;
    target.linBottom = null;
    target.pic_down = null;
    target.pic_up = null;
    target.rel_empty = null;
    target.rel_new = null;
    target.rel_net = null;
    target.rel_baojinglist = null;

    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
  }
}
