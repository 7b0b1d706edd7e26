/*
 * Finds the ProgressBar with id pro under the decor view, or a given root, and assigns it to
 * DownLoadActivity.pro. unbind nulls it and throws IllegalStateException if called a second time.
 */
package com.norlanix.yanglaoscreen.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlanix.yanglaoscreen.R;

public class DownLoadActivity_ViewBinding implements Unbinder {
  private DownLoadActivity target;

  public DownLoadActivity_ViewBinding(DownLoadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownLoadActivity_ViewBinding(DownLoadActivity target, View source) {
    this.target = target;

    target.pro = Utils.findRequiredViewAsType(source, R.id.pro, "field 'pro'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DownLoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pro = null;
  }
}
