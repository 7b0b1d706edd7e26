/*
 * Connects SettingActivity2's six view fields to the views of its layout and clears them again.
 * The one-argument constructor searches the window's decor view, so the content view must already
 * be set, and a lookup fails if an id is absent. unbind nulls every field and drops the target, so
 * a second unbind throws IllegalStateException.
 */
package com.norlanix.yanglaoscreen.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlanix.yanglaoscreen.R;

public class SettingActivity2_ViewBinding implements Unbinder {
  private SettingActivity2 target;

  public SettingActivity2_ViewBinding(SettingActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity2_ViewBinding(SettingActivity2 target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.rel1 = Utils.findRequiredViewAsType(source, R.id.rel1, "field 'rel1'", RelativeLayout.class);
    target.rel2 = Utils.findRequiredViewAsType(source, R.id.rel2, "field 'rel2'", RelativeLayout.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  public void unbind() {
    SettingActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.rel1 = null;
    target.rel2 = null;
    target.image1 = null;
    target.image2 = null;
    target.btn = null;
  }
}
