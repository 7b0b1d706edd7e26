/*
 * Shows a settings list of five rows, each with a label, a current value and an arrow, and opens a
 * detail settings screen for the row that is clicked. onCreate binds the views and registers with
 * EventBus, then wires the focus highlighting and click handlers and fills the value column.
 * onResume fills the value column again, so changes made on a detail screen show when the user
 * comes back. The values come from SharedPreferencesUtil keys and UserConstant flags. Every click
 * writes its row's key into one shared Bundle before handing it to IntentUtils, so the detail
 * screen is told which setting to edit.
 */
package com.norlanix.yanglaoscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.adapter.GeneralAdapter;
import com.norlanix.yanglaoscreen.bean.Setting;
import com.norlanix.yanglaoscreen.bean.SettingInfo;
import com.norlanix.yanglaoscreen.constant.UserConstant;
import com.norlanix.yanglaoscreen.utils.IntentUtils;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds twenty views bound by ButterKnife, four per row: the row container (rel), label (text),
 * value (value) and arrow (pic).
 */
public class GeneralActivity extends BaseActivity {

    @BindView(R.id.rel1)
    RelativeLayout rel1;
    @BindView(R.id.rel2)
    RelativeLayout rel2;
    @BindView(R.id.rel3)
    RelativeLayout rel3;
    @BindView(R.id.rel4)
    RelativeLayout rel4;
    @BindView(R.id.rel5)
    RelativeLayout rel5;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.value1)
    TextView value1;
    @BindView(R.id.value2)
    TextView value2;
    @BindView(R.id.value3)
    TextView value3;
    @BindView(R.id.value4)
    TextView value4;
    @BindView(R.id.value5)
    TextView value5;
    @BindView(R.id.pic1)
    ImageView pic1;
    @BindView(R.id.pic2)
    ImageView pic2;
    @BindView(R.id.pic3)
    ImageView pic3;
    @BindView(R.id.pic4)
    ImageView pic4;
    @BindView(R.id.pic5)
    ImageView pic5;
    List<SettingInfo> settingInfos;
    GeneralAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        // Must run before initData, initListener and initValue, because the rel, text, value and
        // pic fields stay null until binding fills them.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, which keeps EventBus from holding this activity
        // after it is destroyed.
        EventBus.getDefault().register(this);
        initData();
        initListener();
        // initValue also runs from onResume, so on first launch the value texts are written twice
        // with the same result.
        initValue();
    }

    private void initListener() {
        // One Bundle is shared by all five click handlers, and each handler overwrites its single
        // "type" entry before passing it on. It therefore always carries the key of the row
        // clicked last.
        Bundle bundle = new Bundle();
        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("type", "general1");
                IntentUtils.getInstence().intent(GeneralActivity.this, SettingActivity2.class, bundle);
            }
        });
        rel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("type", "general2");
                IntentUtils.getInstence().intent(GeneralActivity.this, SettingActivity2.class, bundle);
            }
        });
        rel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows 3 and 5 open SettingActivity3 and the others open SettingActivity2. Rows 3
                // and 4 pass the time keys "general3_time" and "general4_time" instead of plain
                // row names.
                bundle.putString("type", "general3_time");
                IntentUtils.getInstence().intent(GeneralActivity.this, SettingActivity3.class, bundle);
            }
        });
        rel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("type", "general4_time");
                IntentUtils.getInstence().intent(GeneralActivity.this, SettingActivity2.class, bundle);
            }
        });
        rel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("type", "general5");
                IntentUtils.getInstence().intent(GeneralActivity.this, SettingActivity3.class, bundle);
            }
        });
    }

    private void initData() {
        // Rows must be focusable so key navigation can move between them and fire the focus
        // listeners below.
        rel1.setFocusable(true);
        rel2.setFocusable(true);
        rel3.setFocusable(true);
        rel4.setFocusable(true);
        rel5.setFocusable(true);

        // On focus a row gets a highlight background, whitesmoke label and value text and the
        // white arrow. On losing focus it goes back to a transparent background, gray text and the
        // gray arrow. The first row uses the setting_list_up drawable as its highlight.
        rel1.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                rel1.setBackground(getDrawable(R.drawable.setting_list_up));
                pic1.setImageResource(R.mipmap.next);
                text1.setTextColor(getResources().getColor(R.color.whitesmoke));
                value1.setTextColor(getResources().getColor(R.color.whitesmoke));
            } else {
                rel1.setBackgroundColor(getResources().getColor(R.color.transparency));
                pic1.setImageResource(R.mipmap.next_gray);
                text1.setTextColor(getResources().getColor(R.color.color_gray_82));
                value1.setTextColor(getResources().getColor(R.color.color_gray_82));
            }
        });
        rel2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Rows 2 to 4 highlight with the flat color_blue_65 color instead of a drawable.
                rel2.setBackgroundColor(getResources().getColor(R.color.color_blue_65));
                pic2.setImageResource(R.mipmap.next);
                text2.setTextColor(getResources().getColor(R.color.whitesmoke));
                value2.setTextColor(getResources().getColor(R.color.whitesmoke));
            } else {
                rel2.setBackgroundColor(getResources().getColor(R.color.transparency));
                pic2.setImageResource(R.mipmap.next_gray);
                text2.setTextColor(getResources().getColor(R.color.color_gray_82));
                value2.setTextColor(getResources().getColor(R.color.color_gray_82));
            }
        });
        rel3.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                rel3.setBackgroundColor(getResources().getColor(R.color.color_blue_65));
                pic3.setImageResource(R.mipmap.next);
                text3.setTextColor(getResources().getColor(R.color.whitesmoke));
                value3.setTextColor(getResources().getColor(R.color.whitesmoke));
            } else {
                rel3.setBackgroundColor(getResources().getColor(R.color.transparency));
                pic3.setImageResource(R.mipmap.next_gray);
                text3.setTextColor(getResources().getColor(R.color.color_gray_82));
                value3.setTextColor(getResources().getColor(R.color.color_gray_82));
            }
        });
        rel4.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                rel4.setBackgroundColor(getResources().getColor(R.color.color_blue_65));
                pic4.setImageResource(R.mipmap.next);
                text4.setTextColor(getResources().getColor(R.color.whitesmoke));
                value4.setTextColor(getResources().getColor(R.color.whitesmoke));
            } else {
                rel4.setBackgroundColor(getResources().getColor(R.color.transparency));
                pic4.setImageResource(R.mipmap.next_gray);
                text4.setTextColor(getResources().getColor(R.color.color_gray_82));
                value4.setTextColor(getResources().getColor(R.color.color_gray_82));
            }
        });
        rel5.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The last row highlights with its own setting_list_down drawable.
                rel5.setBackground(getDrawable(R.drawable.setting_list_down));
                pic5.setImageResource(R.mipmap.next);
                text5.setTextColor(getResources().getColor(R.color.whitesmoke));
                value5.setTextColor(getResources().getColor(R.color.whitesmoke));
            } else {
                rel5.setBackgroundColor(getResources().getColor(R.color.transparency));
                pic5.setImageResource(R.mipmap.next_gray);
                text5.setTextColor(getResources().getColor(R.color.color_gray_82));
                value5.setTextColor(getResources().getColor(R.color.color_gray_82));
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here picks up values changed on a detail screen once this activity is shown
        // again.
        initValue();
    }

    /**
     * Builds each row's value text, where "开" means on and "关" means off. Rows 1 and 2 show on
     * only when the stored string is "0". A missing key falls back to "1" and so shows off.
     */
    private void initValue() {
        if (SharedPreferencesUtil.getData("general1", "1").equals("0")) value1.setText("开");
        else value1.setText("关");

        if (SharedPreferencesUtil.getData("general2", "1").equals("0")) value2.setText("开");
        else value2.setText("关");

        // Row 3 shows off when general3_OFF is "1". Otherwise it shows the stored general3_time
        // with an "s" suffix; with nothing stored the default 8 gives "8s".
        if (SharedPreferencesUtil.getData("general3_OFF", "0").equals("1")) value3.setText("关");
        else value3.setText(SharedPreferencesUtil.getData("general3_time", 8) + "s");

        if (UserConstant.getGENERAL4()) value4.setText("开");
        else value4.setText("关");

        // Row 5 shows off when the GENERAL5 flag is false. Otherwise it shows the count from
        // getGENERAL5_Time followed by "次" (times), so 3 gives "3次".
        if (!UserConstant.getGENERAL5()) value5.setText("关");
        else value5.setText(UserConstant.getGENERAL5_Time() + "次");
    }


    /**
     * Called on the posting thread for each Setting event; it only logs and changes no view.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSetting(Setting setting) {
        Log.i("RegSuccess", "收到消息注册消息");
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
