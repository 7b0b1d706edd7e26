/*
 * Shows the entries of UserConstant.getOnlyAlarmList one at a time; D-pad up and down move between
 * them. D-pad center asks AlarmPresenter to close the alarmRemind ids stored under "alarmnum".
 * When the presenter reports success through AlarmSuccess, only "call" entries are kept in
 * storage, AlarmListEvent and AlarmBackEvent are posted, and the screen closes. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy. While registered, each
 * AlarmListEvent resets the view to the first entry.
 */
package com.norlanix.yanglaoscreen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.bean.Alarm;
import com.norlanix.yanglaoscreen.callback.AlarmCallBack;
import com.norlanix.yanglaoscreen.constant.UserConstant;
import com.norlanix.yanglaoscreen.event.AlarmBackEvent;
import com.norlanix.yanglaoscreen.event.AlarmListEvent;
import com.norlanix.yanglaoscreen.presenter.AlarmPresenter;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmActivity extends BaseActivity implements AlarmCallBack {
    @BindView(R.id.content)
    TextView content;

    private AlarmPresenter presenter;
    /**
     * Index into getOnlyAlarmList. changePosition keeps it between 0 and size-1, and a new alarm
     * list resets it to 0.
     */
    private int alarmPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        try {
            // If the presenter constructor or the list check throws, the exception is swallowed,
            // presenter may stay null and the text keeps its layout value. The text is filled only
            // when getAlarmCallList is non-empty.
            presenter = new AlarmPresenter(this, this);
            //设置报警显示信息
            if (UserConstant.getAlarmCallList().size() > 0) {
                // setText itself checks getOnlyAlarmList and closes the screen if that list is
                // null or empty.
                setText();
            }
        } catch (Exception e) {

        }
    }

    private void setText() {
        if (UserConstant.getOnlyAlarmList() != null && UserConstant.getOnlyAlarmList().size() > 0) {
            // The alarm name and content are joined with no separator between them.
            content.setText(UserConstant.getOnlyAlarmList().get(alarmPosition).getMsgContent().getAlarmName() + UserConstant.getOnlyAlarmList().get(alarmPosition).getMsgContent().getAlarmContent());
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up moves toward index 0 and down moves toward the end. The key is still passed to super
        // in every case.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            changePosition(true);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            changePosition(false);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            try {
                // Any failure here, including a null presenter, is ignored and the screen stays as
                // it is.
                presenter.close(getIds());
            } catch (Exception e) {

            }
        }
        // Passing the key on lets BaseActivity record the touch time and apply its Home and Menu
        // handling.
        return super.onKeyDown(keyCode, event);
    }


    private String getIds() {
        try {
            // Reads the stored list, not UserConstant, so the ids come from what was saved under
            // "alarmnum".
            List<Alarm> listData = SharedPreferencesUtil.getListData("alarmnum", Alarm.class);
            Log.e("onMessage", "----" + listData);
            StringBuffer stringBuffer = new StringBuffer();
            // Only alarmRemind entries contribute ids, each followed by a comma. For example,
            // entries alarmRemind 7, call 9 and alarmRemind 12 give "7,12,", and a list with no
            // reminders gives "".
            if (listData.size() > 0) {
                for (Alarm alarm : listData){
                    if(alarm.getMsgType().equals("alarmRemind")){
                        stringBuffer.append(alarm.getMsgContent().getAlarmId()+ ",");
                    }
                }
            }
            return stringBuffer.toString();//生成的格式是3,5,15,
        } catch (Exception e) {
            // Any exception, such as a missing list or a null message type, makes the ids string
            // empty.
            return "";
        }
    }

    @Override
    public void AlarmSuccess(Object response) {
        // The stored list is rewritten before the events are posted, so any subscriber that reads
        // "alarmnum" sees only call entries.
        cleanRemindList();
        EventBus.getDefault().post(new AlarmListEvent());
        EventBus.getDefault().post(new AlarmBackEvent());

        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收新的报警信息,刷新页面
     *
     * @param alarmListEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAlarmInfo(AlarmListEvent alarmListEvent) {
        // The new list may be shorter than the old one, so the index is reset to 0 to stay in
        // range before redrawing.
        alarmPosition = 0;
        setText();
    }


    /**
     * position 移动
     *
     * @param addOrSum true 递减
     */
    private void changePosition(boolean addOrSum) {
        // With a list of 3 and position 1, 3-1=2 is greater than 1, so down moves to 2. At
        // position 2, 3-2=1 is not, so the position stays. Up at 0 does nothing.
        try {
            if (addOrSum) {
                if (alarmPosition > 0) {
                    alarmPosition = alarmPosition - 1;
                    setText();
                }
            } else {
                if (UserConstant.getOnlyAlarmList().size() - alarmPosition > 1) {
                    alarmPosition = alarmPosition + 1;
                    setText();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 清除报警信息中的提醒(非logout)
     */
    private void cleanRemindList() {
        try {
            List<Alarm> listData = SharedPreferencesUtil.getListData("alarmnum", Alarm.class);
            List<Alarm> value = new ArrayList<>();
            // Keeps only "call" entries. If any entry has a null type, equals throws, the catch
            // logs it and the stored list is left unchanged.
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getMsgType().equals("call")) {
                    value.add(listData.get(i));
                }
            }
            // The key is removed before the filtered list is written back under the same name.
            SharedPreferencesUtil.cleanValue("alarmnum");//清除报警信息
            SharedPreferencesUtil.putListData("alarmnum", value);
        } catch (Exception e) {
            Log.e("Alarm","清除报警出错");
        }
    }

    @Override
    public void AlarmError(String message) {
    }
}
