/*
 * Shows a bottom-anchored keypad dialog whose text view holds an entry built up from key presses.
 * Every key goes to onClick, which maps the view id to a one-character string and passes it to
 * setText. Only strings that pass isNumber, which here means digits and the dot, are appended and
 * reported through OnSelectListener.onSelect. The clean key drops the last character and reports
 * delete, and both the confirm key and the none key close the dialog, which reports dismiss.
 * addText seeds the displayed text and may be called before or after onCreate.
 */
package com.norlanix.commonlib.widget.commonEdit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norlanix.commonlib.R;

/**
 * Implements View.OnClickListener itself, so one handler serves every key registered in initVeiw.
 */
public class CommonIpDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private DialogInterface.OnClickListener onClickListener;
    private TextView mTvSelect;
    private Button mBtnSure;

    private Button mBtn0;
    private Button mBtn1;
    private Button mBtn2;
    private Button mBtn3;
    private Button mBtn4;
    private Button mBtn5;
    private Button mBtn6;
    private Button mBtn7;
    private Button mBtn8;
    private Button mBtn9;

    private Button mBtnq;
    private Button mBtnw;
    private Button mBtne;
    private Button mBtnr;
    private Button mBtnt;
    private Button mBtny;
    private Button mBtnu;
    private Button mBtni;
    private Button mBtno;
    private Button mBtnp;

    private Button mBtna;
    private Button mBtns;
    private Button mBtnd;
    private Button mBtnf;
    private Button mBtng;
    private Button mBtnh;
    private Button mBtnj;
    private Button mBtnk;
    private Button mBtnl;


    private Button mBtnz;
    private Button mBtnx;
    private Button mBtnc;
    private Button mBtnv;
    private Button mBtnb;
    private Button mBtnn;
    private Button mBtnm;

    private Button mBtnDian;

    private Button mBtnClean;
    private Button mBtnNone;

    /**
     * Text given through addText; initVeiw copies it into mTvSelect, so a value set before the
     * dialog is created still appears once it is.
     */
    private String selectText;
    /**
     * Scratch copy of the displayed text, re-read from mTvSelect on every append or delete rather
     * than kept in step on its own.
     */
    private String text;

    public CommonIpDialog(Context context) {
        super(context);
    }

    public CommonIpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout_chinese_dialog);
        local();
        // initVeiw must run after setContentView, because its findViewById calls only find views
        // once the layout is inflated.
        initVeiw();
    }

    private void initVeiw() {
        mTvSelect = (TextView) findViewById(R.id.tv_select);
        mBtnSure = (Button) findViewById(R.id.dialog_btn_sure);
        mBtn0 = (Button) findViewById(R.id.btn_0);
        mBtn1 = (Button) findViewById(R.id.btn_1);
        mBtn2 = (Button) findViewById(R.id.btn_2);
        mBtn3 = (Button) findViewById(R.id.btn_3);
        mBtn4 = (Button) findViewById(R.id.btn_4);
        mBtn5 = (Button) findViewById(R.id.btn_5);
        mBtn6 = (Button) findViewById(R.id.btn_6);
        mBtn7 = (Button) findViewById(R.id.btn_7);
        mBtn8 = (Button) findViewById(R.id.btn_8);
        mBtn9 = (Button) findViewById(R.id.btn_9);

        mBtnq = (Button) findViewById(R.id.btn_q);
        mBtnw = (Button) findViewById(R.id.btn_w);
        mBtne = (Button) findViewById(R.id.btn_e);
        mBtnr = (Button) findViewById(R.id.btn_r);
        mBtnt = (Button) findViewById(R.id.btn_t);
        mBtny = (Button) findViewById(R.id.btn_y);
        mBtnu = (Button) findViewById(R.id.btn_u);
        mBtni = (Button) findViewById(R.id.btn_i);
        mBtno = (Button) findViewById(R.id.btn_o);
        mBtnp = (Button) findViewById(R.id.btn_p);

        mBtna = (Button) findViewById(R.id.btn_a);
        mBtns = (Button) findViewById(R.id.btn_s);
        mBtnd = (Button) findViewById(R.id.btn_d);
        mBtnf = (Button) findViewById(R.id.btn_f);
        mBtng = (Button) findViewById(R.id.btn_g);
        mBtnh = (Button) findViewById(R.id.btn_h);
        mBtnj = (Button) findViewById(R.id.btn_j);
        mBtnk = (Button) findViewById(R.id.btn_k);
        mBtnl = (Button) findViewById(R.id.btn_l);

        mBtnz = (Button) findViewById(R.id.btn_z);
        mBtnx = (Button) findViewById(R.id.btn_x);
        mBtnc = (Button) findViewById(R.id.btn_c);
        mBtnv = (Button) findViewById(R.id.btn_v);
        mBtnb = (Button) findViewById(R.id.btn_b);
        mBtnn = (Button) findViewById(R.id.btn_n);
        mBtnm = (Button) findViewById(R.id.btn_m);

        mBtnClean = (Button) findViewById(R.id.btn_clean);
        mBtnNone = (Button) findViewById(R.id.btn_none);
        mBtnDian = (Button) findViewById(R.id.btn_dian);

        mBtnSure.setOnClickListener(this);
        mBtn0.setOnClickListener(this);
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
        mBtn3.setOnClickListener(this);
        mBtn4.setOnClickListener(this);
        mBtn5.setOnClickListener(this);
        mBtn6.setOnClickListener(this);
        mBtn7.setOnClickListener(this);
        mBtn8.setOnClickListener(this);
        mBtn9.setOnClickListener(this);

        mBtnq.setOnClickListener(this);
        mBtnw.setOnClickListener(this);
        mBtne.setOnClickListener(this);
        mBtnr.setOnClickListener(this);
        mBtnt.setOnClickListener(this);
        mBtny.setOnClickListener(this);
        mBtnu.setOnClickListener(this);
        mBtni.setOnClickListener(this);
        mBtno.setOnClickListener(this);
        mBtnp.setOnClickListener(this);

        mBtna.setOnClickListener(this);
        mBtns.setOnClickListener(this);
        mBtnd.setOnClickListener(this);
        mBtnf.setOnClickListener(this);
        mBtng.setOnClickListener(this);
        mBtnh.setOnClickListener(this);
        mBtnj.setOnClickListener(this);
        mBtnk.setOnClickListener(this);
        mBtnl.setOnClickListener(this);

        mBtnz.setOnClickListener(this);
        mBtnx.setOnClickListener(this);
        mBtnc.setOnClickListener(this);
        mBtnv.setOnClickListener(this);
        mBtnb.setOnClickListener(this);
        mBtnn.setOnClickListener(this);
        mBtnm.setOnClickListener(this);

        mBtnClean.setOnClickListener(this);
        mBtnNone.setOnClickListener(this);
        mBtnDian.setOnClickListener(this);

        // Shows any text passed to addText before onCreate ran; a null value leaves the view
        // blank.
        mTvSelect.setText(selectText);
    }

    @Override
    public void onClick(View view) {
        // R.id values are not constant in a library module, so no switch here
        int id = view.getId();
        // The confirm key and the none key both end in dismiss, so both reach the listener's
        // dismiss callback.
        if (id == R.id.dialog_btn_sure) {
            dismiss();
        } else if (id == R.id.btn_0) {
            // Digits go through String.valueOf, so 7 becomes "7", which isInteger accepts; every
            // digit key is therefore appended.
            setText(String.valueOf(0));
        } else if (id == R.id.btn_1) {
            setText(String.valueOf(1));
        } else if (id == R.id.btn_2) {
            setText(String.valueOf(2));
        } else if (id == R.id.btn_3) {
            setText(String.valueOf(3));
        } else if (id == R.id.btn_4) {
            setText(String.valueOf(4));
        } else if (id == R.id.btn_5) {
            setText(String.valueOf(5));
        } else if (id == R.id.btn_6) {
            setText(String.valueOf(6));
        } else if (id == R.id.btn_7) {
            setText(String.valueOf(7));
        } else if (id == R.id.btn_8) {
            setText(String.valueOf(8));
        } else if (id == R.id.btn_9) {
            setText(String.valueOf(9));

        } else if (id == R.id.btn_q) {
            // Letter strings fail both isInteger and isDouble, so setText ignores them and neither
            // the display nor the listener changes.
            setText("q");

        } else if (id == R.id.btn_w) {
            setText("w");
        } else if (id == R.id.btn_e) {
            setText("e");
        } else if (id == R.id.btn_r) {
            setText("r");
        } else if (id == R.id.btn_t) {
            setText("t");
        } else if (id == R.id.btn_y) {
            setText("y");
        } else if (id == R.id.btn_u) {
            setText("u");
        } else if (id == R.id.btn_i) {
            setText("i");
        } else if (id == R.id.btn_o) {
            setText("o");
        } else if (id == R.id.btn_p) {
            setText("p");

        } else if (id == R.id.btn_a) {
            setText("a");
        } else if (id == R.id.btn_s) {
            setText("s");
        } else if (id == R.id.btn_d) {
            setText("d");
        } else if (id == R.id.btn_f) {
            setText("f");
        } else if (id == R.id.btn_g) {
            setText("g");
        } else if (id == R.id.btn_h) {
            setText("h");
        } else if (id == R.id.btn_j) {
            setText("j");
        } else if (id == R.id.btn_k) {
            setText("k");
        } else if (id == R.id.btn_l) {
            setText("l");

        } else if (id == R.id.btn_z) {
            setText("z");
        } else if (id == R.id.btn_x) {
            setText("x");
        } else if (id == R.id.btn_c) {
            setText("c");
        } else if (id == R.id.btn_v) {
            setText("v");
        } else if (id == R.id.btn_b) {
            setText("b");
        } else if (id == R.id.btn_n) {
            setText("n");
        } else if (id == R.id.btn_m) {
            setText("m");

        } else if (id == R.id.btn_dian) {
            // "." passes isDouble because it contains a dot, so it is appended like a digit.
            setText(".");

        } else if (id == R.id.btn_clean) {
            cleanText();

        } else if (id == R.id.btn_none) {
            dismiss();
        }
    }

    private OnSelectListener onSelectListener;

    /**
     * Callbacks that let the host mirror the dialog's edits: onSelect gets each accepted
     * character, delete follows each clean key press, and dismiss follows each call to this
     * dialog's dismiss.
     */
    public interface OnSelectListener {
        void onSelect(String select);

        void delete();

        void dismiss();
    }

    /**
     * Appends only when isNumber accepts the key string. The new text is the trimmed display plus
     * the key, so " 12" and "3" give "123". The listener receives only the key, not the whole
     * text.
     */
    private synchronized void setText(String selectText) {
        if (isNumber(selectText)) {
            text = mTvSelect.getText().toString().trim();
            text += selectText;
            mTvSelect.setText(text);
            if (onSelectListener != null) {
                onSelectListener.onSelect(selectText);
            }
        }
    }

    /**
     * Removes the last character of the trimmed display, so "10.2" becomes "10.". On an empty
     * display nothing changes, but delete is still reported to the listener.
     */
    private synchronized void cleanText() {
        text = mTvSelect.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            text = text.substring(0, text.length() - 1);
            mTvSelect.setText(text);
        }
        if (onSelectListener != null) {
            onSelectListener.delete();
        }
    }

    private void local() {
        Window window = getWindow();
        // Sizes the window to its content and anchors it to the bottom edge of the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Stores the value for initVeiw. If the text view already exists, it also shows the value at
     * once, so the call order relative to onCreate does not matter.
     */
    public void addText(String text) {
        this.selectText = text;
        if (mTvSelect != null) {
            mTvSelect.setText(selectText);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * The window is dismissed first, then the listener is told; both dialog keys close through
     * here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (onSelectListener != null) {
            onSelectListener.dismiss();
        }
    }

    /**
     * True for anything Integer.parseInt accepts or any string containing a dot; for this keypad
     * that means the digits and ".".
     */
    boolean isNumber(String str) {
        return isInteger(str) || isDouble(str);
    }

    /**
     * Accepts an optional sign and decimal digits within int range; a NumberFormatException,
     * including one for null, yields false.
     */
    boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Checks only for a dot, so "." and "1.2.3" both count as numbers.
     */
    boolean isDouble(String str) {
        if (str.contains(".")) return true;
        return false;
    }


}
