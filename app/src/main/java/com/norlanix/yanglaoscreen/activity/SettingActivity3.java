/*
 * Edits one stored number chosen by the "type" extra: general3_time, shown with an "s" suffix,
 * range 3 to 10 and default 8, or general5, range 1 to 5 and default 3. initView shows the value
 * and title, marks the first row's circle blue when its off choice applies and wires focus and
 * click listeners. D-pad left and right in onKeyDown step the value by one inside its range, save
 * it, reset the off flag to "0" and gray the circle. Clicking the first row sets the off flag to
 * "1" and closes, and the button closes without changes.
 */
package com.norlanix.yanglaoscreen.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.constant.UserConstant;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

public class SettingActivity3 extends BaseActivity {
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.rel1)
    RelativeLayout rel1;
    @BindView(R.id.rel2)
    RelativeLayout rel2;
    @BindView(R.id.num)
    TextView numText;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.btn)
    Button btn;

    private Bundle bundle;
    /**
     * With no extras this stays empty, so no type branch matches and nothing is shown or stored,
     * though the rows still highlight and the first row and the button still close the screen.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting3);
        ButterKnife.bind(SettingActivity3.this);
        bundle = getIntent().getExtras();
        initView();
    }

    //初始化界面
    private void initView() {
        if (bundle != null) {
            type = bundle.getString("type");
        }

        if (type.equals("general3_time")) {
            // The stored value is cast to Integer, so the preference has to hold an int; 8 is used
            // when none is saved.
            Integer num = (Integer) SharedPreferencesUtil.getData("general3_time", 8);
            numText.setText(num + "s");
            text1.setText("体征轮播时间");
        } else if (type.equals("general5")) {
            Integer num = (Integer) SharedPreferencesUtil.getData("general5", 3);
            numText.setText(num + "次");
            text1.setText("语音报警提示");
        }

        if (type.equals("general3_time")) {
            // The general3_time off flag lives under general3_OFF with default "0"; only "1" marks
            // the circle blue here, otherwise the layout image stays.
            if (SharedPreferencesUtil.getData("general3_OFF", "0").equals("1"))
                image1.setImageResource(R.mipmap.cir_blue);
        } else if (type.equals("general5")) {
            // For general5 the blue mark follows UserConstant.getGENERAL5() being false rather
            // than a preference read here.
            if (!UserConstant.getGENERAL5())
                image1.setImageResource(R.mipmap.cir_blue);
        }

        rel1.setFocusable(true);
        rel2.setFocusable(true);
        btn.setFocusable(true);

        //按钮获得焦点时
        btn.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (hasFocus) {
                btn.setBackgroundResource(R.drawable.login_button);
                btn.setTextColor(getResources().getColor(R.color.whitesmoke));
            } else {
                btn.setBackgroundColor(getResources().getColor(R.color.transparency));
                btn.setTextColor(getResources().getColor(R.color.gray_text));
            }
        });

        //条目获的焦点的变化
        rel1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus paints the row blue with a white circle; losing it recomputes the circle
                // from the same state initView uses, blue when the off choice applies and gray
                // otherwise.
                if (hasFocus) {
                    rel1.setBackgroundColor(getResources().getColor(R.color.blue_ff));
                    image1.setImageResource(R.mipmap.cir_white);
                } else {
                    rel1.setBackgroundColor(getResources().getColor(R.color.transparency));

                    if (type.equals("general3_time")) {
                        if (SharedPreferencesUtil.getData("general3_OFF", "0").equals("1"))
                            image1.setImageResource(R.mipmap.cir_blue);
                        else
                            image1.setImageResource(R.mipmap.cir_gray);
                    } else if (type.equals("general5")) {
                        if (!UserConstant.getGENERAL5())
                            image1.setImageResource(R.mipmap.cir_blue);
                        else
                            image1.setImageResource(R.mipmap.cir_gray);
                    }
                }
            }
        });

        // The second row, holding the number, only changes background on focus and has no click
        // action; its value changes through onKeyDown.
        rel2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rel2.setBackgroundColor(getResources().getColor(R.color.blue_ff));
                } else {
                    rel2.setBackgroundColor(getResources().getColor(R.color.transparency));
                }
            }
        });

        btn.setOnClickListener((v) -> finish());

        // Stores "1" as the off flag for the current type and closes, leaving the number itself as
        // it was.
        rel1.setOnClickListener((v) -> {
            if (type.equals("general3_time")) {
                SharedPreferencesUtil.putData("general3_OFF", "1");
            } else if (type.equals("general5")) {
                SharedPreferencesUtil.putData("general5_OFF", "1");
            }
            finish();
        });
    }

    //实体按钮监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //改变数值
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // From 8 one press gives 7, saved under general3_time and shown as "7s"; at 3 the
            // press changes nothing. Any change also resets general3_OFF to "0" and grays the
            // circle.
            if (type.equals("general3_time")) {
                Integer num = (Integer) SharedPreferencesUtil.getData("general3_time", 8);
                if (num > 3) {
                    num--;
                    SharedPreferencesUtil.putData("general3_time", num);
                    numText.setText(num + "s");
                    SharedPreferencesUtil.putData("general3_OFF", "0");
                    image1.setImageResource(R.mipmap.cir_gray);
                }
            } else if (type.equals("general5")) {
                // general5 steps down to a floor of 1, for example 3 to 2, and resets
                // general5_OFF.
                Integer num = (Integer) SharedPreferencesUtil.getData("general5", 3);
                if (num > 1) {
                    num--;
                    SharedPreferencesUtil.putData("general5", num);
                    numText.setText(num + "次");
                    SharedPreferencesUtil.putData("general5_OFF", "0");
                    image1.setImageResource(R.mipmap.cir_gray);
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (type.equals("general3_time")) {
                Integer num = (Integer) SharedPreferencesUtil.getData("general3_time", 8);
                // Upper bounds are 10 here and 5 for general5, so from 10 a right press changes
                // nothing.
                if (num < 10) {
                    num++;
                    SharedPreferencesUtil.putData("general3_time", num);
                    numText.setText(num + "s");
                    SharedPreferencesUtil.putData("general3_OFF", "0");
                    image1.setImageResource(R.mipmap.cir_gray);
                }
            } else if (type.equals("general5")) {
                Integer num = (Integer) SharedPreferencesUtil.getData("general5", 3);
                if (num < 5) {
                    num++;
                    SharedPreferencesUtil.putData("general5", num);
                    numText.setText(num + "次");
                    SharedPreferencesUtil.putData("general5_OFF", "0");
                    image1.setImageResource(R.mipmap.cir_gray);
                }
            }
        }
        // The key is always passed on to the base class, so back and other keys keep their usual
        // handling after any change above.
        return super.onKeyDown(keyCode, event);
    }
}
