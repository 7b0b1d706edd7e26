/*
 * Connects LoginActivity's annotated fields to views found under a root view. It also routes
 * clicks on the name field, password field and login button to onViewClicked. Each required view
 * is looked up by id and cast to its field's type, and the description strings appear in the error
 * if a view is missing or of the wrong type. unbind undoes all of this and may run only once.
 */
package com.norlanix.yanglaoscreen.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlanix.yanglaoscreen.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131296461;

  private View view2131296464;

  private View view2131296543;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so every bound id must be somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextClock.class);
    target.imageNet = Utils.findRequiredViewAsType(source, R.id.image_net, "field 'imageNet'", ImageView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'editName' and method 'onViewClicked'");
    target.editName = Utils.castView(view, R.id.edit_name, "field 'editName'", EditText.class);
    view2131296461 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first is handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_pass, "field 'editPass' and method 'onViewClicked'");
    target.editPass = Utils.castView(view, R.id.edit_pass, "field 'editPass'", EditText.class);
    view2131296464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onViewClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are bound for field access only and get no listeners.
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.recy_rel = Utils.findRequiredViewAsType(source, R.id.recy_rel, "field 'recy_rel'", RelativeLayout.class);
    target.rel_check = Utils.findRequiredViewAsType(source, R.id.rel_check, "field 'rel_check'", RelativeLayout.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and the listeners means the views and the activity no longer refer to
    // each other after unbinding.
    target.textTime = null;
    target.imageNet = null;
    target.select = null;
    target.editName = null;
    target.editPass = null;
    target.loginButton = null;
    target.recy = null;
    target.recy_rel = null;
    target.rel_check = null;
    target.check = null;
    target.text = null;

    view2131296461.setOnClickListener(null);
    view2131296461 = null;
    view2131296464.setOnClickListener(null);
    view2131296464 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
  }
}
