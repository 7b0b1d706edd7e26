/*
 * Exposes a view's activity, context, root view, fragment and id-based child lookup to callers.
 */
package com.norlanix.yanglaoscreen.yhwifi.mvp.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

public interface IView
{
    Activity getActivity();
    Context getContext();
    View getRootView();
    Fragment getFragment();
    <T extends View> T getView(int id);
}
