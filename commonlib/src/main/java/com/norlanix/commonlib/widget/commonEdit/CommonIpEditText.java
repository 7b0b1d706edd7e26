/*
 * A text field that takes its input from CommonIpDialog instead of the soft keyboard. A touch-down
 * or a D-pad center key press opens a new dialog, seeded with the field's trimmed text. The
 * dialog's callbacks keep the field in step: each accepted character is appended, and each clean
 * key press removes the last character. The dialog and the field each keep their own copy of the
 * text.
 */
package com.norlanix.commonlib.widget.commonEdit;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.norlanix.commonlib.R;

import java.lang.reflect.Method;

public class CommonIpEditText extends EditText {
    /**
     * Most recently opened dialog; replaced on every touch-down or center key press.
     */
    private CommonIpDialog ymChineseDialog;
    private Context context;
    private String text;

    public CommonIpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Hides the cursor and the soft keyboard. Below Lollipop the same setter is looked up by
     * reflection, and any failure there is only printed.
     */
    public CommonIpEditText(Context context) {
        super(context);
        setCursorVisible(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.context = context;
    }

    public CommonIpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCursorVisible(false);
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // show runs the dialog's onCreate before addText, so addText finds the text view ready
            // and displays the field's current text.
            ymChineseDialog = new CommonIpDialog(context, R.style.EditDialogStyle);
            ymChineseDialog.show();
            ymChineseDialog.setOnSelectListener(onSelectListener);
            ymChineseDialog.addText(getText().toString().trim());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("---------", event.getAction() + "");
        // Only ACTION_DOWN opens a dialog, so a tap's move and up events do not open more; every
        // event is still passed on to EditText.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ymChineseDialog = new CommonIpDialog(context, R.style.EditDialogStyle);
            ymChineseDialog.show();
            ymChineseDialog.setOnSelectListener(onSelectListener);
            ymChineseDialog.addText(getText().toString().trim());
        }
        return super.onTouchEvent(event);
    }

    /**
     * Turns dialog edits into changes of this field; the dismiss callback does nothing here.
     */
    private CommonIpDialog.OnSelectListener onSelectListener = new CommonIpDialog.OnSelectListener() {
        @Override
        public void onSelect(String select) {
            // Rebuilds the text from the trimmed field content plus the key, so "10" and "." give
            // "10.".
            setText(getText().toString().trim() + select);
        }

        @Override
        public void delete() {
            cleanText();
        }

        @Override
        public void dismiss() {

        }
    };

    /**
     * Drops the last character of the trimmed field text, matching the dialog's own cleanText; an
     * empty field is left unchanged.
     */
    private synchronized void cleanText() {
        text = getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            text = text.substring(0, text.length() - 1);
            setText(text);
        }
    }
}
