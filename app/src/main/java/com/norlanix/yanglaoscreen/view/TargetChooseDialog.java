/*
 * Shows a dialog that asks for a passphrase and, when the input matches the one given to
 * newInstance, reports the checked radio button to a ButtonClickListener. newInstance puts the
 * expected value in the arguments bundle, onCreate reads it back into pwd, and onCreateView wires
 * the two buttons and a custom keyboard that appears when the text field is tapped. Set the
 * listener with setButtonClicklistener before the positive button is pressed, otherwise the choice
 * is dropped while the dialog still closes.
 */
package com.norlanix.yanglaoscreen.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.keyboardlib.KeyboardUtil;
import com.norlanix.yarwardlib.utils.DebugUtils;

public class TargetChooseDialog extends DialogFragment {
    /**
     * Bundle key under which newInstance stores the expected passphrase and onCreate reads it
     * back.
     */
    public static final String ARGUMENT = "arguments";
    /**
     * Expected passphrase; it stays null when the dialog has no arguments, and then no input can
     * match.
     */
    private String pwd;
    private EditText et_inputPwd;
    private TextView tv_warning;
    private Button bt_negative;
    private Button bt_positive;
    private RadioButton rb_goSysSetting;
    private RadioButton rb_goLauncher3;
    private RelativeLayout keyboardRoot;
    private LinearLayout root;
    /**
     * Rebuilt on each tap of the text field; only the latest instance is kept.
     */
    private KeyboardUtil keyboardUtil;
    private ButtonClickListener listener;

    public static interface ButtonClickListener{
        public void goSystemSetting();
        public void goLauncher3();
    }

    public void setButtonClicklistener(ButtonClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pwd = bundle.getString(ARGUMENT);
        }
        // Non-cancelable, so back presses and outside taps do not dismiss it; in this class it
        // closes only through the negative button or an accepted passphrase.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_target_choose, container, false);
        bt_negative = (Button) v.findViewById(R.id.bt_negative);
        bt_positive = (Button) v.findViewById(R.id.bt_positive);
        et_inputPwd = (EditText)v.findViewById(R.id.txt_content);
        tv_warning = (TextView)v.findViewById(R.id.txt_warning);

        rb_goLauncher3 = (RadioButton)v.findViewById(R.id.btn_launcher);
        rb_goSysSetting = (RadioButton)v.findViewById(R.id.btn_sysSetting);

        bt_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw if the host's state has already been
                // saved.
                TargetChooseDialog.this.dismissAllowingStateLoss();
            }
        });
        bt_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and gets the prompt
                // warning instead of the wrong-passphrase one.
                String input = et_inputPwd.getText().toString().trim();
                if(TextUtils.isEmpty(input)){
                    tv_warning.setText("请输入口令");
                    return;
                }
                // A matching passphrase with neither radio button checked falls through to the
                // wrong-passphrase warning.
                if (input.equals(pwd) && rb_goLauncher3.isChecked()){
                    DebugUtils.echoDebugMsg("111111111111111111111111111111111111111");
                    // A null listener skips the callback, but the dialog is still dismissed.
                    if(listener != null)
                        listener.goLauncher3();
                    TargetChooseDialog.this.dismissAllowingStateLoss();
                } else if (input.equals(pwd) && rb_goSysSetting.isChecked()){
                    DebugUtils.echoDebugMsg("222222222222222222222222222222222222222");
                    if(listener != null)
                        listener.goSystemSetting();
                    TargetChooseDialog.this.dismissAllowingStateLoss();
                }
                else
                    tv_warning.setText("口令错误");
            }
        });
        keyboardRoot = (RelativeLayout)v.findViewById(R.id.mykeyboard_root);
        root = (LinearLayout)v.findViewById(R.id.layout_root);
        // Each tap builds a new keyboard with type 1 and the root and keyboardRoot looked up just
        // above, so those lookups must stay before this listener can fire.
        et_inputPwd.setOnClickListener(view -> showKeyboard(et_inputPwd, 1));

        return v;
    }

    public static TargetChooseDialog newInstance(String pwd) {
        TargetChooseDialog f = new TargetChooseDialog();
        Bundle dialogBundle = new Bundle();
        dialogBundle.putString(ARGUMENT, pwd);
        f.setArguments(dialogBundle);
        return f;
    }

    private void showKeyboard(EditText editText,int keyboardType) {
        keyboardUtil = new KeyboardUtil(getActivity(), editText,root,keyboardRoot, keyboardType);
    }

}
