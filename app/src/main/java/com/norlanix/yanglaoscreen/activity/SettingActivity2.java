/*
 * Presents a two-row choice for one setting, picked by the "type" extra (general1, general2 or
 * general4_time), and closes once a row is clicked. initView reads the extra, then initMainBack
 * sets the title, marks the current choice with a blue circle and wires focus and click listeners
 * on both rows. The first row stores "1" and the second "0" under a preference key equal to type.
 * For general1 and general2 the markers are read back from that key with "1" as default, while for
 * general4_time they follow UserConstant.getGENERAL4().
 */
package com.norlanix.yanglaoscreen.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.constant.UserConstant;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

public class SettingActivity2 extends BaseActivity {
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.rel1)
    RelativeLayout rel1;
    @BindView(R.id.rel2)
    RelativeLayout rel2;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.btn)
    Button btn;

    private int position;
    private Bundle bundle;
    /**
     * Starts empty so the equals checks below match no branch, instead of failing, when the
     * activity opens without extras.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);
        ButterKnife.bind(SettingActivity2.this);
        initView();
    }

    private void initView() {
        rel1.setFocusable(true);
        rel2.setFocusable(true);
        btn.setFocusable(true);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            if (type.equals("general1")) {
                position = 0;
            } else {
                position = 2;
            }

            // initMainBack runs only when extras exist, so without them the rows keep their layout
            // look and get no focus or click listeners, while the button listener below is still
            // wired.
            initMainBack();
        }

        // The button shows a drawable background with light text while focused and a transparent
        // background with gray text otherwise.
        btn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                btn.setBackgroundResource(R.drawable.login_button);
                btn.setTextColor(getResources().getColor(R.color.whitesmoke));
            } else {
                btn.setBackgroundColor(getResources().getColor(R.color.transparency));
                btn.setTextColor(getResources().getColor(R.color.gray_text));
            }
        });
    }

    private void initMainBack() {
        if (type.equals("general1")) {
            text1.setText("自动返回首页");
            // Only the image of the current choice is set here; the other keeps its layout image
            // until a focus change redraws it. A missing general1 value counts as "1", so the
            // first row is marked.
            if (SharedPreferencesUtil.getData("general1", "1").equals("1")) {
                image1.setImageResource(R.mipmap.cir_blue);
            } else {
                image2.setImageResource(R.mipmap.cir_blue);
            }
        } else if (type.equals("general2")) {
            text1.setText("自动休眠");
            if (SharedPreferencesUtil.getData("general2", "1").equals("1")) {
                image1.setImageResource(R.mipmap.cir_blue);
            } else {
                image2.setImageResource(R.mipmap.cir_blue);
            }
        } else if (type.equals("general4_time")) {
            text1.setText("体征报警展示");
            // For this type the first row is marked when getGENERAL4() is false and the second
            // when it is true.
            if (!UserConstant.getGENERAL4()) {
                image1.setImageResource(R.mipmap.cir_blue);
            } else {
                image2.setImageResource(R.mipmap.cir_blue);
            }
        }

        // Focus shows a white circle; on focus loss the marker is recomputed from stored state
        // rather than remembered, blue when the first option is current and gray otherwise.
        rel1.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                rel1.setBackgroundColor(getResources().getColor(R.color.blue_ff));
                image1.setImageResource(R.mipmap.cir_white);
            } else {
                rel1.setBackgroundColor(getResources().getColor(R.color.transparency));

                if (type.equals("general1")) {
                    if (SharedPreferencesUtil.getData("general1", "1").equals("1")) {
                        image1.setImageResource(R.mipmap.cir_blue);
                    } else {
                        image1.setImageResource(R.mipmap.cir_gray);
                    }
                } else if (type.equals("general2")) {
                    if (SharedPreferencesUtil.getData("general2", "1").equals("1")) {
                        image1.setImageResource(R.mipmap.cir_blue);
                    } else {
                        image1.setImageResource(R.mipmap.cir_gray);
                    }
                } else if (type.equals("general4_time")) {
                    if (!UserConstant.getGENERAL4()) {
                        image1.setImageResource(R.mipmap.cir_blue);
                    } else {
                        image1.setImageResource(R.mipmap.cir_gray);
                    }
                }
            }
        });

        rel2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                rel2.setBackgroundColor(getResources().getColor(R.color.blue_ff));
                image2.setImageResource(R.mipmap.cir_white);
            } else {
                rel2.setBackgroundColor(getResources().getColor(R.color.transparency));

                // The second row counts as current when the stored value is "0" for general1 and
                // general2, or when getGENERAL4() is true.
                if (type.equals("general1")) {
                    if (SharedPreferencesUtil.getData("general1", "1").equals("0")) {
                        image2.setImageResource(R.mipmap.cir_blue);
                    } else {
                        image2.setImageResource(R.mipmap.cir_gray);
                    }
                } else if (type.equals("general2")) {

                    if (SharedPreferencesUtil.getData("general2", "1").equals("0")) {
                        image2.setImageResource(R.mipmap.cir_blue);
                    } else {
                        image2.setImageResource(R.mipmap.cir_gray);
                    }
                } else if (type.equals("general4_time")) {
                    if (UserConstant.getGENERAL4()) {
                        image2.setImageResource(R.mipmap.cir_blue);
                    } else {
                        image2.setImageResource(R.mipmap.cir_gray);
                    }
                }
            }
        });

        // Clicking writes "1" under the key named by type and closes; with an unknown type nothing
        // is written but the screen still closes.
        rel1.setOnClickListener((v) -> {
            if (type.equals("general1")) {
                SharedPreferencesUtil.putData("general1", "1");
            } else if (type.equals("general2")) {
                SharedPreferencesUtil.putData("general2", "1");
            } else if (type.equals("general4_time")) {
                SharedPreferencesUtil.putData("general4_time", "1");
            }
            onFinish();
        });

        rel2.setOnClickListener((v) -> {
            if (type.equals("general1")) {
                SharedPreferencesUtil.putData("general1", "0");
            } else if (type.equals("general2")) {
                SharedPreferencesUtil.putData("general2", "0");
            } else if (type.equals("general4_time")) {
                SharedPreferencesUtil.putData("general4_time", "0");
            }
            onFinish();
        });

        // The button closes without writing anything.
        btn.setOnClickListener((v) -> onFinish());
    }

    /**
     * Both row clicks and the button close through this method.
     */
    public void onFinish() {
        finish();
    }
}
