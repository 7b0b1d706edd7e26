/*
 * Assigns UpgradeActivity's four view fields from its layout and clears them on unbind. The
 * one-argument constructor searches the window's decor view, so it must run after the content view
 * is set, and a missing id fails the lookup. unbind throws IllegalStateException if called a
 * second time.
 */
package com.norlanix.yanglaoscreen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlanix.yanglaoscreen.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
  private UpgradeActivity target;

  public UpgradeActivity_ViewBinding(UpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeActivity_ViewBinding(UpgradeActivity target, View source) {
    this.target = target;

    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.rel_up = Utils.findRequiredViewAsType(source, R.id.rel_up, "field 'rel_up'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.content = null;
    target.img = null;
    target.rel_up = null;
  }
}
