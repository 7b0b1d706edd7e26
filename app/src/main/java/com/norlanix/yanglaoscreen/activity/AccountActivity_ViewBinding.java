/*
 * Looks up AccountActivity's RecyclerView and logout Button by id and assigns them to the
 * activity's fields; unbind nulls both and allows only one clear.
 */
package com.norlanix.yanglaoscreen.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlanix.yanglaoscreen.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class.
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle_account, "field 'recycle'", RecyclerView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.loginOut_button, "field 'button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    // Throws on a second unbind, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.button = null;
  }
}
