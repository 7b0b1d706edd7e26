/*
 * Fills SettingActivity3's six view fields from its layout, mapping the num id onto numText, and
 * clears them on unbind. The one-argument constructor looks in the window's decor view, so the
 * content view must already be set, and a missing id fails the lookup. A second unbind throws
 * IllegalStateException because target is already null.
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

public class SettingActivity3_ViewBinding implements Unbinder {
  private SettingActivity3 target;

  public SettingActivity3_ViewBinding(SettingActivity3 target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity3_ViewBinding(SettingActivity3 target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.rel1 = Utils.findRequiredViewAsType(source, R.id.rel1, "field 'rel1'", RelativeLayout.class);
    target.rel2 = Utils.findRequiredViewAsType(source, R.id.rel2, "field 'rel2'", RelativeLayout.class);
    target.numText = Utils.findRequiredViewAsType(source, R.id.num, "field 'numText'", TextView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  public void unbind() {
    SettingActivity3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.rel1 = null;
    target.rel2 = null;
    target.numText = null;
    target.image1 = null;
    target.btn = null;
  }
}
