/*
 * Hides the soft keyboard: build stores the context and looks up the input method service in
 * static fields, then returns the one shared instance.
 */
package com.norlanix.yarwardlib.toolkit;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardTool {
    private static KeyBoardTool keyBroadTool = new KeyBoardTool();
    private static InputMethodManager inputMethodManager;
    private static Context mContext;

    private KeyBoardTool() {
    }

    public static KeyBoardTool build(Context context) {
        mContext = context;
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        return keyBroadTool;
    }


    public void closeKeyBroad(View v) {
        // Does nothing if build has not run, the view is null or the manager reports it is not
        // active.
        if (inputMethodManager != null && v != null && inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
