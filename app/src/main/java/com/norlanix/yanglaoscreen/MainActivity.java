/*
 * Runs the device's home screen. It has four focusable tiles that lead to login, the bed screen or
 * settings, plus a network icon, the organization name and logo, an NTP-corrected clock and a
 * badge counting stored alarms and calls. Alarm state arrives through EventBus. Websocket messages
 * in getMessage add entries (announced by text-to-speech) or remove them, and a periodic
 * NetCallAlarmList event replaces the whole list from the server. Every change rewrites the
 * "alarmnum" list in SharedPreferences and posts AlarmListEvent and AlarmBackEvent, which makes
 * this screen recount its badge. Logo and upgrade results come back through the presenter
 * callbacks LogoSuccess and UpSuccess.
 */
package com.norlanix.yanglaoscreen;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norlanix.yanglaoscreen.activity.BaseActivity;
import com.norlanix.yanglaoscreen.activity.BedActivity;
import com.norlanix.yanglaoscreen.activity.LoginActivity;
import com.norlanix.yanglaoscreen.activity.SettingActivity;
import com.norlanix.yanglaoscreen.application.YangLaoApplication;
import com.norlanix.yanglaoscreen.bean.Alarm;
import com.norlanix.yanglaoscreen.bean.MsgContent;
import com.norlanix.yanglaoscreen.bean.NetCallAlarmBean;
import com.norlanix.yanglaoscreen.bean.ResponseData;
import com.norlanix.yanglaoscreen.callback.LogoCallBack;
import com.norlanix.yanglaoscreen.callback.UpgradeCallBack;
import com.norlanix.yanglaoscreen.constant.UserConstant;
import com.norlanix.yanglaoscreen.event.AlarmBackEvent;
import com.norlanix.yanglaoscreen.event.AlarmListEvent;
import com.norlanix.yanglaoscreen.event.LoginOut2;
import com.norlanix.yanglaoscreen.event.LoginSuccess;
import com.norlanix.yanglaoscreen.event.Message;
import com.norlanix.yanglaoscreen.event.NetCallAlarmList;
import com.norlanix.yanglaoscreen.event.NetWork;
import com.norlanix.yanglaoscreen.event.TimeEvent;
import com.norlanix.yanglaoscreen.http.RequestUtils;
import com.norlanix.yanglaoscreen.presenter.LogoPresenter;
import com.norlanix.yanglaoscreen.presenter.UpgradePresenter;
import com.norlanix.yanglaoscreen.rx.MyObserver;
import com.norlanix.yanglaoscreen.upgrade.DownLoadSuccessEvent;
import com.norlanix.yanglaoscreen.utils.CommonUtil;
import com.norlanix.yanglaoscreen.utils.ImageUtil;
import com.norlanix.yanglaoscreen.utils.IntentUtils;
import com.norlanix.yanglaoscreen.utils.JsonUtil;
import com.norlanix.yanglaoscreen.utils.PermissionUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;
import com.norlanix.yanglaoscreen.utils.SntpClient;
import com.norlanix.yanglaoscreen.utils.ToastUtil;
import com.norlanix.yanglaoscreen.utils.ZipProgressUtil;
import com.norlanix.yanglaoscreen.view.SpringScaleInterpolator;
import com.norlanix.yarwardlib.utils.SystemOperationUtil_Clean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MainActivity extends BaseActivity implements LogoCallBack, UpgradeCallBack {
    /**
     * Shake effect shared by rel1 and rel4 in onKeyDown. It is built in initView, so it stays null
     * if initView throws before reaching it, and it is rebuilt on every restart.
     */
    TranslateAnimation animation;
    @BindView(R.id.text_alarm)
    TextView text_alarm;
    @BindView(R.id.rel_alarm)
    RelativeLayout rel_alarm;
    @BindView(R.id.rel_1)
    RelativeLayout rel1;
    @BindView(R.id.rel_2)
    RelativeLayout rel2;
    @BindView(R.id.rel_3)
    RelativeLayout rel3;
    @BindView(R.id.rel_4)
    RelativeLayout rel4;
    @BindView(R.id.wifi)
    ImageView wifi;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.text_username)
    TextView textUsername;
    @BindView(R.id.wifi_setting)
    ImageView wifi_setting;
    @BindView(R.id.text_time)
    TextClock textTime;
    @BindView(R.id.wenzi)
    TextView wenzi;

    /**
     * One engine serves all alarm announcements; every stop request below flushes its whole queue.
     */
    private TextToSpeech textToSpeech;// TTS对象
    String TAG = "MainActivity";
    private LogoPresenter logoPresenter;
    private UpgradePresenter upgradePresenter;
    private Context context;
    /**
     * Last value read from the "userName" preference; onViewClicked routes rel_2 by whether it is
     * empty, so initView or setTextAndLogo must have set it first.
     */
    String username;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must happen before any view field is used, and registering right after lets the
        // handlers receive events posted while the later init steps run.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;
        // A 24-hour pattern is given as the 12-hour format, so the clock shows e.g. 14:05 even
        // when the system is set to 12-hour time.
        textTime.setFormat12Hour("HH:mm");
        logoPresenter = new LogoPresenter(this, this);
        upgradePresenter = new UpgradePresenter(this, this);
        wenzi.getPaint().setFakeBoldText(true);
        initClick();
        initView();
        initTTS();
        initNumView();
        // checkUpGrade and setTime only start background threads and return at once, so onCreate
        // never waits on the network.
        checkUpGrade();
        setTime();
        setTextAndLogo();
        cleanOldVersionHistory(); //删除旧版本历史报警未读消息
    }

    //删除旧版本历史报警未读消息
    private void cleanOldVersionHistory() {
        try {
            // Clears the stored alarm list only when the running version code is below 59 and not
            // 0; e.g. 58 clears it, while 59 or a returned 0 leaves it untouched.
            if (CommonUtil.getAppVersionCode(this) < 59 && CommonUtil.getAppVersionCode(this) != 0) {
                Log.i(TAG, "版本过低删除报警信息");
                SharedPreferencesUtil.cleanValue("alarmnum");
            }
        } catch (Exception e) {
            Log.e(TAG, "删除报警消息异常");
        }
    }

    private void setTextAndLogo() {
        try {
            // The empty default makes "" mean logged out; the cast assumes the preference was
            // stored as a String.
            username = ((String) SharedPreferencesUtil.getData("userName", ""));
            if (username.equals("")) {
                textUsername.setText("未登录");
                wenzi.setText("示例智慧屏");
                wenzi.setTextColor(getResources().getColor(R.color.yel_18));
                logo.setImageResource(R.mipmap.logo_s);
            } else {
                textUsername.setText(username);
                // In the logged-in branch only the name is set here; the organization text and
                // logo arrive later through LogoSuccess.
                logoPresenter.getLogo();
            }
        } catch (Exception e) {
            Log.e(TAG, "设置机构文字图片异常");
        }

    }

    private void setTime() {
        try {
            // The NTP request is network I/O, which Android forbids on the main thread, so it runs
            // on its own thread.
            new Thread() {
                @Override
                public void run() {
                    SntpClient sntpClient = new SntpClient();
                    if (sntpClient.requestTime("ntp1.aliyun.com", 300000)) {
                        // Current time is the NTP time at the reference instant plus the uptime
                        // elapsed since then; e.g. NTP time 1,000,000 ms taken at uptime 5,000 and
                        // read at uptime 5,200 gives 1,000,200 ms.
                        long mNtpTime = sntpClient.getNtpTime() + SystemClock.elapsedRealtime() - sntpClient.getNtpTimeReference();
                        Date date = new Date(mNtpTime);
                        // These formatters use the default time zone, so the six fields passed to
                        // setSysDateTime are local wall-clock values.
                        SimpleDateFormat formatter_year = new SimpleDateFormat("yyyy");
                        SimpleDateFormat formatter_month = new SimpleDateFormat("MM");
                        SimpleDateFormat formatter_day = new SimpleDateFormat("dd");
                        SimpleDateFormat formatter_hour = new SimpleDateFormat("HH");
                        SimpleDateFormat formatter_minutes = new SimpleDateFormat("mm");
                        SimpleDateFormat formatter_seconds = new SimpleDateFormat("ss");
                        int year = Integer.parseInt(formatter_year.format(date));
                        int month = Integer.parseInt(formatter_month.format(date));
                        int day = Integer.parseInt(formatter_day.format(date));
                        int hour = Integer.parseInt(formatter_hour.format(date));
                        int minutes = Integer.parseInt(formatter_minutes.format(date));
                        int seconds = Integer.parseInt(formatter_seconds.format(date));
                        SystemOperationUtil_Clean.setSysDateTime(context, year, month, day, hour, minutes, seconds);
                    }
                }
            }.start();
        } catch (Exception e) {
            Log.e(TAG, "设置时间异常");
        }
    }

    /**
     * Run on LoginSuccess so that, after login, the focus sits on rel2.
     */
    private void initFoucs() {
        rel2.setFocusable(true);
        rel2.requestFocus();
    }

    private void checkUpGrade() {
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // Waits five seconds before asking the presenter; the answer comes back
                        // through UpSuccess or UpError.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Called from the background thread, not the main thread.
                    upgradePresenter.getUpGrade(true);
                }
            }.start();
        } catch (Exception e) {
            Log.e(TAG, "检查版本更新异常");
        }

    }

    private void initTTS() {
        try {
            textToSpeech = new TextToSpeech(this, (status) -> {
                if (status == TextToSpeech.SUCCESS) {
                    // 设置朗读语言
                    int languageAvailable = textToSpeech.setLanguage(Locale.CHINA);
                    // Only LANG_COUNTRY_AVAILABLE and LANG_AVAILABLE are accepted; any other
                    // result only shows a toast, and the engine stays in place.
                    if (languageAvailable != TextToSpeech.LANG_COUNTRY_AVAILABLE
                            && languageAvailable != TextToSpeech.LANG_AVAILABLE) {
                        Toast.makeText(this, "TTS暂时不支持这种语音的朗读！", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                }

                @Override
                public void onDone(String utteranceId) {
                }

                @Override
                public void onError(String utteranceId) {

                }
            });
        } catch (Exception e) {
            Log.e(TAG, "TTS初始化异常");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(DownLoadSuccessEvent event) {
        ToastUtil.showLong(this, "升级完成正在解压即将重启应用完成升级");
        // Extracts the downloaded archive into Update_APK under external storage; installation
        // starts only from zipSuccess.
        ZipProgressUtil.UnZipFile(event.getPath(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/Update_APK/", new ZipProgressUtil.ZipListener() {
            @Override
            public void zipSuccess() {
                silentUpgrade(context); //静默安装
            }

            @Override
            public void zipProgress(int progress) {
                Log.i("DownloadUtil", "解压进度----" + progress);
            }

            @Override
            public void zipFail() {

            }

            @Override
            public void zipStart() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTime(TimeEvent event) {
        Log.i("SntpClient", "调用了");
        // Each TimeEvent repeats the whole NTP query and system-time update on a fresh thread.
        setTime();
    }

    //静默安装
    public static void silentUpgrade(Context context) {
        try {
            Bundle extras = new Bundle();
            // Asks the content provider at this URI to run its "OPT_SILENT_INSTALLATION" method
            // with a null argument and an empty Bundle. The method is static, so callers such as
            // the unzip listener only need a Context.
            context.getContentResolver().call(Uri.parse("content://com.norlanix.yarwardpermission.syssetting"), "OPT_SILENT_INSTALLATION", null, extras);
        } catch (Exception e) {
            // Any failure, including a missing provider, is logged with its full stack trace and
            // not rethrown.
            Log.e("silentUpgrade", "中台调用permission出错了，" + ExceptionUtils.getStackTrace(e));
        }
    }

    private void initNumView() {
        try {
            // Posted to the UI thread because doAlarm can reach this method from the background
            // thread started after waking the screen.
            runOnUiThread(() -> {
                int size = SharedPreferencesUtil.getListData("alarmnum", Alarm.class).size();
                // An empty stored list hides the badge completely instead of showing 0.
                if (size == 0) {
                    rel_alarm.setVisibility(View.GONE);
                } else {
                    rel_alarm.setVisibility(View.VISIBLE);
                    setAlarm(size);
                }

            });

        } catch (Exception e) {
            Log.e(TAG, "初始化NumView异常");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads login state and the badge on return, because another screen may have changed
        // "userName" or the alarm list meanwhile.
        initView();
        initNumView();
    }

    private void initView() {
        try {
            username = ((String) SharedPreferencesUtil.getData("userName", ""));
            if (username.equals("")) {
                textUsername.setText("未登录");
                wenzi.setText("示例智慧屏");
                wenzi.setTextColor(getResources().getColor(R.color.yel_18));
                logo.setImageResource(R.mipmap.logo_s);
            } else {
                wenzi.setTextColor(getResources().getColor(R.color.whitesmoke));
                ImageUtil imageUtil = new ImageUtil();
                imageUtil.loadImage(this, logo, SharedPreferencesUtil.getData("orgPic", "").toString());
                wenzi.setText(SharedPreferencesUtil.getData("orgName", "").toString());
                textUsername.setText(username);
                logoPresenter.getLogo();
            }
            // Moves the view 7 px left over 100 ms, repeated twice in reverse: 0 to -7, back to 0,
            // then to -7 again. The overshoot interpolator makes it bounce, and the view snaps
            // back when the animation ends.
            animation = new TranslateAnimation(
                    0,
                    -7.0f,
                    0.0f,
                    0.0f);
            //插补器
            animation.setInterpolator(new OvershootInterpolator());
            //时长
            animation.setDuration(100);
            //循环
            animation.setRepeatCount(2);
            //循环模式
            animation.setRepeatMode(Animation.REVERSE);
        } catch (Exception e) {
            Log.e(TAG, "初始化异常");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers the case where construction in initTTS threw.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the current network state directly on every resume instead of waiting for the next
        // NetWork event.
        netInfo();
    }

    private void animate(boolean hasFocus, View v) {
        if (hasFocus) {
            // Grows the focused tile by 5% over two seconds with a springy curve; e.g. a 200 px
            // wide tile ends at 210 px.
            ViewCompat.animate(v)
                    .setDuration(2000)        //动画持续2000毫秒
                    .setInterpolator(new SpringScaleInterpolator(0.3f))
                    .scaleX(1.05f)
                    .scaleY(1.05f)
                    .translationY(1)
                    .start();
        } else {
            // On focus loss the tile returns to scale 1.0 with the default duration.
            ViewCompat.animate(v)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setInterpolator(new SpringScaleInterpolator(1.0f))
                    .translationY(1)
                    .start();
        }
    }

    private void initClick() {
        //设置焦点
        wifi.setFocusable(false);
        wifi.setOnClickListener(v -> {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            startActivity(intent);
        });
        // All four tiles share the same grow-on-focus and shrink-on-blur behaviour.
        rel1.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                animate(true, v);
            } else {
                animate(false, v);
            }
        });
        rel2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                animate(true, v);
            } else {
                animate(false, v);
            }
        });
        rel3.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                animate(true, v);
            } else {
                animate(false, v);
            }
        });
        rel4.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                animate(true, v);
            } else {
                animate(false, v);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNetWork(NetWork netWork) {
        // Uses the state carried in the event, not a fresh query as in the no-argument netInfo.
        netInfo(netWork.isConnect(), netWork.getType());
    }

    @OnClick({R.id.text_username, R.id.text_time, R.id.rel_1, R.id.rel_2, R.id.rel_3, R.id.rel_4})
    public void onViewClicked(View view) {
        // text_username and text_time are bound here but have no case, so clicking them does
        // nothing.
        switch (view.getId()) {
            case R.id.rel_1:
                ToastUtil.showShort(this, "暂未开放");
                break;
            case R.id.rel_2:
                // Depends on username as last read by initView or setTextAndLogo.
                if (username.equals("")) {
                    //进入登录页面
                    IntentUtils.getInstence().intent(this, LoginActivity.class);
                } else {
                    //进入床头屏画面
                    IntentUtils.getInstence().intent(this, BedActivity.class);
                }
                break;
            case R.id.rel_3:
                ToastUtil.showShort(this, "暂未开放");
                break;
            case R.id.rel_4:
                //跳转至设置页面
                IntentUtils.getInstence().intent(this, SettingActivity.class);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Pressing left while rel1 already has focus, or right while rel4 has focus, plays the
        // shake.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (rel1.isFocused()) {
                rel1.startAnimation(animation);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (rel4.isFocused()) {
                Log.i("okGo2", "rel1.isFocused()");
                rel4.startAnimation(animation);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is reported unhandled and never reaches super, so the Activity's default
            // back-key processing does not start from this press.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void netInfo(boolean connect, int type) {
        if (connect) {
            Log.i("okGo2", "----MAIN----当前网络可用-");
            // Any connected network other than WIFI, for example Ethernet or mobile, gets the
            // wired icon.
            if (type == ConnectivityManager.TYPE_WIFI) {
                wifi.setImageResource(R.mipmap.wifi);
            } else {
                wifi.setImageResource(R.mipmap.line);
            }
        } else {
            // 不可链接
            Log.i("okGo2", "----MAIN----当前网络不可用-");
            wifi.setImageResource(R.drawable.no_line);
        }
    }

    public void netInfo() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null with no active network, which falls through to the
            // no_line icon.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                Log.i("okGo", "----MAIN当前网络可用-");
                //网络可用的情况处理
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifi.setImageResource(R.mipmap.wifi);
                } else {
                    wifi.setImageResource(R.mipmap.line);
                }
            } else {
                // 不可链接
                Log.i("okGo", "----当前网络不可用-");
                wifi.setImageResource(R.drawable.no_line);
            }
        } catch (Exception e) {
            Log.e(TAG, "网络图标显示异常");
        }
    }

    @Override
    public void LogoSuccess(Object response) {
        try {
            String orgImage = JsonUtil.getNewInstance().getValue(response, "orgImage");
            String orgName = JsonUtil.getNewInstance().getValue(response, "orgName");
            ImageUtil imageUtil = new ImageUtil();
            wenzi.setTextColor(getResources().getColor(R.color.whitesmoke));
            // Caching the name and picture lets initView show them right away on a later restart,
            // before a new getLogo answer arrives.
            SharedPreferencesUtil.putData("orgName", orgName);
            SharedPreferencesUtil.putData("orgPic", orgImage);
            // The empty catch below means a malformed response leaves the previous text and logo
            // as they were.
            imageUtil.loadImage(this, logo, orgImage);
            wenzi.setText(orgName);
        } catch (Exception e) {
        }
    }

    private void setAlarm(int size) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Caps the badge text; e.g. 1000 entries show "999+" and 42 show "42". The shorter
                // branch re-reads the list size instead of using size.
                if (size > 999) {
                    text_alarm.setText("999+");
                } else {
                    text_alarm.setText(SharedPreferencesUtil.getListData("alarmnum", Alarm.class).size() + "");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginSuccess(LoginSuccess success) {
        Log.i("RegSuccess", "登录成功");
        initFoucs();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginOut(LoginOut2 out) {
        Log.i("RegSuccess", "退出登录");
        // Speaking an empty string with QUEUE_FLUSH drops every queued repeat, so pending alarm
        // announcements stop at logout.
        textToSpeech.speak("", TextToSpeech.QUEUE_FLUSH, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(Message event) {
        try {
            String message = event.getMsg();
            List<Alarm> alarmList = null;
            Log.i("onMessage", "websocket收到消息---" + message);
            // A message without msgType makes messageType null, and the equals call below then
            // throws into the catch at the end, so the message is only logged.
            Alarm mAlarm = new Gson().fromJson(message, Alarm.class);
            String messageType = mAlarm.getMsgType();
            if (messageType.equals("alarmRemind")
                    || messageType.equals("call")) {
                //判断isClosed是1还是2
                if (new Gson().fromJson(message, Alarm.class).getMsgContent().getIsClosed() == 1) {
                    // When the screen is off, the touch time is refreshed and the screen woken,
                    // and the alarm is handled two seconds later so it is processed once the
                    // screen is on.
                    if (!isScreenOn(this)) {
                        //如果屏幕熄灭则先亮屏，2S后再处理报警
                        YangLaoApplication.mLastTouchScreenTime = System.currentTimeMillis();
                        PermissionUtil.wakeUpNow(this);
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Runs on the background thread; doAlarm's badge update still
                                // reaches the UI through initNumView's runOnUiThread.
                                doAlarm(message, messageType);
                            }
                        }.start();
                    } else {
                        doAlarm(message, messageType);
                    }
                } else {
                    if (new Gson().fromJson(message, Alarm.class).getMsgContent().getIsClosed() == 2) {
                        //先获取缓存信息
                        alarmList = UserConstant.getAlarmCallList();
                        // With no cached list nothing is removed, the speech is not stopped and no
                        // events are posted.
                        if (alarmList != null) {
                            if (mAlarm.getMsgType().equals("alarmRemind")) {
                                //获取服务器传入的当前报警的ID
                                String nowAlarmId = mAlarm.getMsgContent().getAlarmId();
                                for (int i = 0; i < alarmList.size(); i++) {
                                    //判断当前取消的对象是否与服务器id匹配
                                    String alarmId = alarmList.get(i).getMsgContent().getAlarmId();
                                    if (nowAlarmId.equals(alarmId)) {
                                        //删除此条数据
                                        alarmList.remove(i);
                                        break;
                                    }
                                }
                            }
                            if (mAlarm.getMsgType().equals("call")) {
                                //获取服务器传入的当前呼叫的ID
                                String nowAlarmId = mAlarm.getMsgContent().getId();
                                for (int i = 0; i < alarmList.size(); i++) {
                                    //判断当前取消的对象是否与服务器id匹配
                                    String alarmId = alarmList.get(i).getMsgContent().getId();
                                    if (nowAlarmId.equals(alarmId)) {
                                        //删除此条数据
                                        alarmList.remove(i);
                                        break;
                                    }
                                }
                            }
                            //添加缓存并发送EVENTBUS
                            SharedPreferencesUtil.cleanValue("alarmnum");
                            if (alarmList != null && alarmList.size() > 0) {
                                SharedPreferencesUtil.putListData("alarmnum", alarmList);
                            }
                            //消息关闭，停止播报
                            textToSpeech.speak("", TextToSpeech.QUEUE_FLUSH, null);
                            // AlarmBackEvent makes alarmBack here recount the badge;
                            // AlarmListEvent tells other subscribers that the list changed.
                            EventBus.getDefault().post(new AlarmBackEvent());
                            EventBus.getDefault().post(new AlarmListEvent());
                        }
                    }
                }
            }

            //此处为云端关闭报警
            if (messageType.equals("alarmClose")) {
                if (mAlarm.getMsgContent().getIsClosed() == 2) {
                    //获取服务器传送的ID列表
                    String[] alarmIds = mAlarm.getMsgContent().getAlarmIds().split(",");
                    List<String> alarmIdList = Arrays.asList(alarmIds);
                    //先获取缓存信息
                    alarmList = UserConstant.getAlarmCallList();
                    //判断缓存为空和不为空
                    if (alarmList != null) {
                        for (int i = 0; i < alarmIdList.size(); i++) {
                            // The inner loop stops after the first hit, so each id removes at most
                            // one cached entry.
                            for (int k = 0; k < alarmList.size(); k++) {
                                //判断当前取消的对象是否与服务器id匹配
                                if (alarmIdList.get(i).equals(alarmList.get(k).getMsgContent().getAlarmId())) {
                                    //删除此条数据
                                    alarmList.remove(k);
                                    break;
                                }
                            }
                        }
                        //添加缓存并发送EVENTBUS
                        SharedPreferencesUtil.cleanValue("alarmnum");
                        if (alarmList != null && alarmList.size() > 0) {
                            SharedPreferencesUtil.putListData("alarmnum", alarmList);
                        }
                        //消息关闭，停止播报
                        textToSpeech.speak("", TextToSpeech.QUEUE_FLUSH, null);
                        EventBus.getDefault().post(new AlarmBackEvent());
                        EventBus.getDefault().post(new AlarmListEvent());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "接收服务器数据异常");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alarmBack(AlarmBackEvent backEvent) {
        //回来刷新数量
        initNumView();
    }

    //定时任务去获取报警数和通话
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNetCallAlarm(NetCallAlarmList netCallAlarm) {
        Log.i(TAG, "定时任务获取服务器呼叫和报警列表请求开始");
        RequestUtils.getNetCallAlarm(context, new MyObserver<ResponseData>(context, false) {
            @Override
            public void onSuccess(Object response) {
                try {
                    Log.i(TAG, "定时任务获取服务器呼叫和报警列表请求返回结果--" + response);
                    //解析Data数据
                    List<NetCallAlarmBean> netCallAlarmBeans = JsonUtil.getNewInstance().parseNoListJson(response, NetCallAlarmBean.class);
                    List<Alarm> alarmList = new ArrayList<>();
                    //清除掉以前的历史数据因为既然同步服务器就把本地以前的给清空
                    SharedPreferencesUtil.cleanValue("alarmnum");
                    if (netCallAlarmBeans != null && netCallAlarmBeans.size() > 0) {
                        //遍历解析出来的集合
                        for (int i = 0; i < netCallAlarmBeans.size(); i++) {
                            NetCallAlarmBean netCallAlarmBean = netCallAlarmBeans.get(i);
                            //如果下发类型为call，即服务器呼叫消息
                            if (netCallAlarmBean.getType().equals("call")) {
                                //创建Alarm 对象
                                Alarm alarmCall = new Alarm();
                                alarmCall.setMsgType("call");
                                MsgContent msgContent = new MsgContent();
                                // Calls fill the plain id, name, content and start-time fields,
                                // while alarms below fill the alarm-prefixed ones, matching how
                                // getMessage and doAlarm read each type.
                                msgContent.setId(netCallAlarmBean.getId());
                                msgContent.setName(netCallAlarmBean.getName());
                                msgContent.setContent(netCallAlarmBean.getContent());
                                msgContent.setStartTime(netCallAlarmBean.getStartTime());
                                // Marked as open (1), like a fresh websocket alarm, so later close
                                // messages can remove it by id.
                                msgContent.setIsClosed(1);
                                alarmCall.setMsgContent(msgContent);
                                alarmList.add(alarmCall);
                            }
                            //如果下发类型为alarmRemind，即服务器报警消息
                            if (netCallAlarmBean.getType().equals("alarmRemind")) {
                                //创建Alarm 对象
                                Alarm alarmCall = new Alarm();
                                alarmCall.setMsgType("alarmRemind");
                                MsgContent msgContent = new MsgContent();
                                msgContent.setAlarmId(netCallAlarmBean.getId());
                                msgContent.setAlarmName(netCallAlarmBean.getName());
                                msgContent.setAlarmContent(netCallAlarmBean.getContent());
                                msgContent.setAlarmStartTime(netCallAlarmBean.getStartTime());
                                msgContent.setIsClosed(1);
                                alarmCall.setMsgContent(msgContent);
                                alarmList.add(alarmCall);
                            }
                        }
                        //最终保存
                        SharedPreferencesUtil.putListData("alarmnum", alarmList);
                    }
                    // Events are posted even when the server list is empty, so the badge and other
                    // screens drop stale entries.
                    EventBus.getDefault().post(new AlarmBackEvent());
                    //发送报警
                    EventBus.getDefault().post(new AlarmListEvent());
                } catch (Exception e) {
                    Log.e(TAG, "异常---" + e);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    private void doAlarm(String message, String messageType) {
        //将解析的实体对象刷到内存
        Alarm mAlarm = new Gson().fromJson(message, Alarm.class);
        //拿出内存的实体对象
        List<Alarm> alarmList = UserConstant.getAlarmCallList();
        if (alarmList != null) {
            // The newest entry goes to index 0, so the list is ordered newest first.
            alarmList.add(0, mAlarm);
        } else {
            alarmList = new ArrayList<>();
            alarmList.add(mAlarm);
        }
        //保存list进内存
        SharedPreferencesUtil.putListData("alarmnum", alarmList);
        EventBus.getDefault().post(new AlarmListEvent());
        // Storage and the list event come first, so the badge shows the new count before the
        // announcement is queued.
        initNumView();
        String mMsgContent = "";//报警内容
        String mMsgName = "";//报警名字
        // Exactly one of these two branches runs, because getMessage only passes these two types.
        if (messageType.equals("alarmRemind")) {
            mMsgContent = new Gson().fromJson(message, Alarm.class).getMsgContent().getAlarmContent();
            mMsgName = new Gson().fromJson(message, Alarm.class).getMsgContent().getAlarmName();
        }
        if (messageType.equals("call")) {
            mMsgContent = new Gson().fromJson(message, Alarm.class).getMsgContent().getContent();
            mMsgName = new Gson().fromJson(message, Alarm.class).getMsgContent().getName();
        }
        //判断如果总开关
        if (UserConstant.getGENERAL5()) {
            //按设置的次数重复播报
            for (int i = 0; i < UserConstant.getGENERAL5_Time(); i++) {
                textToSpeech.speak(mMsgName + mMsgContent, TextToSpeech.QUEUE_ADD, null);
            }
        }
    }

    private boolean isScreenOn(Context context) {
        //判断亮屏
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Reports whether the display is interactive; getMessage uses it to decide whether to wake
        // the screen first.
        return pm.isScreenOn();
    }

    @Override
    public void UpSuccess(Object response) {
        try {
            JsonUtil.getNewInstance().getValue(response, "versionName");
            JsonUtil.getNewInstance().getValue(response, "packageUrl");
            JsonUtil.getNewInstance().getintValue(response, "versionNum");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void UpError(String message) {

    }

}
