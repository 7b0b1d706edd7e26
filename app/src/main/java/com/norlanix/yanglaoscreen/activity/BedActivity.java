/*
 * Shows one department's bed records as a paged grid and refreshes them from MattressPresenter,
 * whose callbacks are MattressSuccess and MattressError. onCreate binds the views and loads the
 * stored department list and the optional alarm list. It then starts a 3-second poll and, if
 * enabled, a carousel that advances pageNum every "general3_time" seconds. D-pad up/down changes
 * department, left/right changes page, and center pauses or resumes the carousel. Every path ends
 * in getMattress(deptId, pageNum), and MattressSuccess then overwrites pageNum and pages from the
 * response, so the last answer decides the current page. EventBus delivers alarm-list and network
 * updates.
 */
package com.norlanix.yanglaoscreen.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.adapter.BedAdapter;
import com.norlanix.yanglaoscreen.adapter.BedListAdapter;
import com.norlanix.yanglaoscreen.adapter.SimplePaddingDecoration;
import com.norlanix.yanglaoscreen.adapter.SimplePaddingDecoration2;
import com.norlanix.yanglaoscreen.application.YangLaoApplication;
import com.norlanix.yanglaoscreen.bean.Alarm;
import com.norlanix.yanglaoscreen.bean.BedInfo;
import com.norlanix.yanglaoscreen.bean.DataDeptInfoList;
import com.norlanix.yanglaoscreen.callback.MattressCallBack;
import com.norlanix.yanglaoscreen.constant.UserConstant;
import com.norlanix.yanglaoscreen.event.AlarmBackEvent;
import com.norlanix.yanglaoscreen.event.AlarmListEvent;
import com.norlanix.yanglaoscreen.event.NetWork;
import com.norlanix.yanglaoscreen.presenter.MattressPresenter;
import com.norlanix.yanglaoscreen.utils.JsonUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;
import com.norlanix.yanglaoscreen.utils.ToastUtil;
import com.norlanix.yanglaoscreen.view.BottonView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class BedActivity extends BaseActivity implements MattressCallBack {
    /**
     * Backing list handed to BedAdapter; MattressSuccess clears and refills it in place so the
     * adapter keeps pointing at the same list.
     */
    List<BedInfo> list = new ArrayList<>();
    @BindView(R.id.text_time)
    TextClock textTime;
    @BindView(R.id.image_net)
    ImageView imageNet;
    @BindView(R.id.text_location)
    TextView textLocation;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.recycle_list)
    RecyclerView recycle_list;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    @BindView(R.id.pic_down)
    ImageView pic_down;
    @BindView(R.id.pic_up)
    ImageView pic_up;
    @BindView(R.id.rel_empty)
    RelativeLayout rel_empty;
    @BindView(R.id.rel_new)
    RelativeLayout rel_new;
    @BindView(R.id.rel_net)
    RelativeLayout rel_net;
    @BindView(R.id.rel_baojinglist)
    LinearLayout rel_baojinglist;
    private BottonView bottonView;
    private BedAdapter adapter;
    private BedListAdapter bedListAdapter;
    /**
     * Index into dataDeptInfoLists of the department on screen; changeDept keeps it within
     * 0..size-1, and each change resets pageNum to 1.
     */
    private int deptPosition = 0;
    private MattressPresenter mattressPresenter;
    private List<DataDeptInfoList> dataDeptInfoLists;
    /**
     * 1-based page number sent with every request; keys and the carousel change it before a fetch,
     * and each success overwrites it with the server's value.
     */
    private int pageNum = 1;
    /**
     * Total page count from the last successful response; it stays 0 until then, so the carousel
     * and right-key paging do nothing before the first load.
     */
    private int pages;
    /**
     * Assigned only when the carousel is enabled; the center key disposes it to pause and checks
     * isDisposed before restarting.
     */
    private Disposable disposable; //记录订阅关系
    private boolean isLastPage = true;
    /**
     * True while the user has paused the carousel with the center key; each center press flips it.
     */
    private boolean lunboBool=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bed);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initView must run before initTime and changePic because it loads dataDeptInfoLists; any
        // throw in this block is swallowed, and the steps after it are skipped.
        try {
            mattressPresenter = new MattressPresenter(this, this);
            initView();
            initBottomView();
            initTime();
            changePic(dataDeptInfoLists.size(), deptPosition);
        } catch (Exception e) {

        }
    }

    private void initTime() {
        // The first interval tick comes only after 3 s, so onSubscribe below issues the initial
        // fetch as soon as the subscription starts.
        Observable.interval(3, TimeUnit.SECONDS)
                .compose(this.<Long>bindToLifecycle()) //交给RxLifecycle进行生命周期管理
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        try {
                            // Initial load of the current department at pageNum, which is still 1
                            // at this point.
                            mattressPresenter.getMattress(dataDeptInfoLists.get(deptPosition).getDeptId(), pageNum);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.i("Observable", "三秒刷新-----");
                        try {
                            // Without departments there is nothing to fetch, but the idle check below still runs.
                            if (deptPosition < dataDeptInfoLists.size()) {
                                mattressPresenter.getMattress(dataDeptInfoLists.get(deptPosition).getDeptId(), pageNum);
                            }
                            // Idle auto-close, active only when setting "general1" is "0". Integer
                            // division truncates the elapsed time: 30.9 s since the last touch
                            // gives 30 and keeps the screen, 31 s gives 31 and finishes it. With
                            // 3-second ticks, the close lands at most one tick later.
                            long time = System.currentTimeMillis();
                            if (SharedPreferencesUtil.getData("general1", "1").equals("0")) {
                                if (((time - YangLaoApplication.mLastTouchScreenTime) / 1000) > 30) {
                                    finish();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A single BottonView is reused; every successful response redraws the page indicator in
     * linBottom through it.
     */
    private void initBottomView() {
        bottonView = new BottonView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries connectivity directly each time the screen comes to the front, so the icon is
        // right even before any NetWork event arrives.
        netInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AlarmBackEvent is posted before unregistering, so other subscribers hear that this
        // screen is closing.
        EventBus.getDefault().post(new AlarmBackEvent());
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        // The 24-hour pattern is also set as the 12-hour format, so the clock shows 24-hour time
        // even when the device uses 12-hour mode.
        textTime.setFormat12Hour("HH:mm");
        adapter = new BedAdapter(this, list);
        GridLayoutManager gridLayoutManager = null;
        // GENERAL4 picks the layout. When true, the grid has 5 columns and the alarm side list is
        // shown. When false, the grid has 6 columns, the list is gone and rel_new is stretched to
        // MATCH_PARENT to fill the space.
        if (UserConstant.getGENERAL4()) {
            gridLayoutManager = new GridLayoutManager(this, 5);
            rel_baojinglist.setVisibility(View.VISIBLE);

        } else {
            gridLayoutManager = new GridLayoutManager(this, 6);
            rel_baojinglist.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rel_new.setLayoutParams(lp);
        }
        recycle.setLayoutManager(gridLayoutManager);
        recycle.setAdapter(adapter);
        recycle.addItemDecoration(new SimplePaddingDecoration(this));
        // The department list comes from preferences key "deptList". It must be loaded before
        // initLuBo and before any fetch reads dataDeptInfoLists.get(deptPosition).
        dataDeptInfoLists = SharedPreferencesUtil.getListData("deptList", DataDeptInfoList.class);
        initLuBo();
        // bedListAdapter is created only in this branch, and getAlarmInfo uses it, so alarm
        // refreshes depend on GENERAL4 being true.
        if (UserConstant.getGENERAL4()) {
            List<Alarm> listData = SharedPreferencesUtil.getListData("alarmnum", Alarm.class);
            bedListAdapter = new BedListAdapter(this, listData);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recycle_list.setLayoutManager(linearLayoutManager);
            recycle_list.setAdapter(bedListAdapter);
            recycle_list.addItemDecoration(new SimplePaddingDecoration2(this));
        }
    }

    private void initLuBo() {
        // The carousel runs only when "general3_OFF" is "0", which is also the default. Its period
        // is "general3_time" seconds and defaults to 8.
        if (SharedPreferencesUtil.getData("general3_OFF", "0").equals("0")) {
            disposable = Observable.interval(
                    (int)
                            SharedPreferencesUtil.getData("general3_time", 8), TimeUnit.SECONDS)
                    .compose(this.<Long>bindToLifecycle()) //交给RxLifecycle进行生命周期管理
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        Log.i("Observable", "8秒轮播-----");
                        // Pages only when there is more than one page. With pages = 3, ticks
                        // request 2, then 3, then 4 > 3, which wraps pageNum back to 1.
                        if (pages > 1) {
                            pageNum = ++pageNum;
                            if (pageNum <= pages) {
                                mattressPresenter.getMattress(dataDeptInfoLists.get(deptPosition).getDeptId(), pageNum);
                            } else {
                                pageNum = 1;
                                mattressPresenter.getMattress(dataDeptInfoLists.get(deptPosition).getDeptId(), pageNum);
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAlarmInfo(AlarmListEvent alarmListEvent) {
        // The event carries nothing used here; the alarm list is re-read from preferences key
        // "alarmnum" and handed to the adapter.
        List<Alarm> listData = SharedPreferencesUtil.getListData("alarmnum", Alarm.class);
        bedListAdapter.onRefresh(listData);
    }

    /**
     * POSTING delivers on the poster's thread, and netInfo changes views, so NetWork has to be
     * posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNetWork(NetWork netWork) {
        netInfo(netWork.isConnect(), netWork.getType());
    }

    /**
     * Applies a pushed network state. When connected it hides the rel_net overlay and shows the
     * wifi icon for TYPE_WIFI and the line icon for any other type; when disconnected it shows
     * no_line and the overlay.
     */
    public void netInfo(boolean connect, int type) {
        if (connect) {
            Log.i("okGo2", "----MAIN----当前网络可用-");
            rel_net.setVisibility(View.GONE);
            if (type == ConnectivityManager.TYPE_WIFI) {
                imageNet.setImageResource(R.mipmap.wifi);
            } else {
                imageNet.setImageResource(R.mipmap.line);
            }

        } else {
            Log.i("okGo2", "----MAIN----当前网络不可用-");
            imageNet.setImageResource(R.drawable.no_line);
            rel_net.setVisibility(View.VISIBLE);
        }
    }

    public void netInfo() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that is treated
        // the same as an unavailable one.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            Log.i("okGo", "----当前网络不可用-");
            imageNet.setImageResource(R.drawable.no_line);
            rel_net.setVisibility(View.VISIBLE);
        } else {
            Log.i("okGo", "----BED当前网络可用-");
            rel_net.setVisibility(View.GONE);
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {//判断当前网络是否是wifi网络
                imageNet.setImageResource(R.mipmap.wifi);
            } else {
                imageNet.setImageResource(R.mipmap.line);
            }
        }
    }

    /**
     * Both views have click bindings, but their cases do nothing.
     */
    @OnClick({R.id.text_time, R.id.image_net})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_time:
                break;
            case R.id.image_net:
                break;
        }
    }

    @Override
    public void MattressSuccess(Object object) {
        try {
            // A successful response hides the network overlay that MattressError shows.
            rel_net.setVisibility(View.GONE);
            List<BedInfo> bedInfos = JsonUtil.getNewInstance().parseJson(object, BedInfo.class);
            list.clear();
            list.addAll(bedInfos);
            adapter.notifyDataSetChanged();
            // The response's pageNum and pages replace the local values. For example, the carousel
            // asks for page 4, the server answers pageNum 4 and pages 4, and the next tick wraps
            // to 1.
            pageNum = JsonUtil.getNewInstance().getintValue(object, "pageNum");
            pages = JsonUtil.getNewInstance().getintValue(object, "pages");
            bottonView.initBottonView(linBottom, pages, pageNum, this);
            // deptPosition has already moved before the fetch, so the label and arrows show the
            // department whose data just arrived.
            textLocation.setText(dataDeptInfoLists.get(deptPosition).getDeptName());
            changePic(dataDeptInfoLists.size(), deptPosition);
            // An empty page hides the grid and shows the rel_empty placeholder in its place.
            if (list.size() <= 0) {
                rel_empty.setVisibility(View.VISIBLE);
                recycle.setVisibility(View.GONE);
            } else {
                rel_empty.setVisibility(View.GONE);
                recycle.setVisibility(View.VISIBLE);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MattressError(String msg) {
        Log.e("BedActivity", "----床垫数据错误----");
        // An error only shows the overlay; the grid keeps the last data, and the 3-second poll
        // keeps requesting.
        rel_net.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key is checked independently, and all keys still fall through to super.onKeyDown.
        // changaBed receives the current pageNum and pages as a snapshot.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            changeDept(true);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            changeDept(false);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            changaBed(true, pageNum, pages);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            changaBed(false, pageNum, pages);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // This unbraced if governs the whole if/else below, so center does nothing while the
            // carousel is disabled. disposable is touched only when initLuBo has created it.
            if (SharedPreferencesUtil.getData("general3_OFF", "0").equals("0"))
            if (!lunboBool) {
                ToastUtil.showShort(this, "轮播停止");
                lunboBool=true;
                // Pausing disposes the interval. Resuming builds a fresh one through initLuBo, so
                // timing restarts from zero, and the isDisposed check prevents a second carousel
                // from running alongside the first.
                disposable.dispose();
            } else {
                ToastUtil.showShort(this, "轮播开始");
                lunboBool=false;
                if(disposable.isDisposed())
                {
                    initLuBo();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换科室
     *
     * @param toPrevious true：上一个科室
     */
    private void changeDept(boolean toPrevious) {
        // Moves one department and restarts at page 1. Up stops at index 0; down stops at the last
        // index: with size 3 and deptPosition 2, 3 - 2 = 1 and nothing moves.
        try {
            if (toPrevious) {
                if (deptPosition > 0) {
                    deptPosition = deptPosition - 1;
                    pageNum = 1;
                    mattressPresenter.getMattress(dataDeptInfoLists.get(deptPosition).getDeptId(), pageNum);
                }
            } else {
                if (dataDeptInfoLists.size() - deptPosition > 1) {
                    deptPosition = deptPosition + 1;
                    pageNum = 1;
                    mattressPresenter.getMattress(dataDeptInfoLists.get(deptPosition).getDeptId(), pageNum);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Chooses _g or _s arrow icons from the department count and position. With size 3: position 0
     * gives up_g and down_s, 1 gives up_s and down_s, 2 gives up_s and down_g. A size of 0 or 1
     * gives _g for both.
     */
    private void changePic(int siza, int position) {
        try {
            if (siza <= 1) {
                pic_up.setImageResource(R.drawable.ic_up_g);
                pic_down.setImageResource(R.drawable.ic_down_g);
                return;
            }
            if (siza > 1) {
                if (position == 0) {
                    pic_up.setImageResource(R.drawable.ic_up_g);
                    pic_down.setImageResource(R.drawable.ic_down_s);
                } else {
                    if (siza - position == 1) {
                        pic_up.setImageResource(R.drawable.ic_up_s);
                        pic_down.setImageResource(R.drawable.ic_down_g);
                    } else {
                        pic_up.setImageResource(R.drawable.ic_up_s);
                        pic_down.setImageResource(R.drawable.ic_down_s);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 列表翻页
     *
     * @param toPrevious true：上一页
     */
    private void changaBed(boolean toPrevious, int pageNum, int pages) {
        // The parameters shadow the fields: the bounds use the passed snapshot, but the request
        // pre-increments or pre-decrements this.pageNum. With pageNum 2 and pages 3, right fetches
        // page 3; a second right sees 3 - 3 = 0 and does nothing.
        try {
            if (toPrevious) {
                if (pageNum > 1) {
                    mattressPresenter.getMattress(dataDeptInfoLists.get(deptPosition).getDeptId(), --this.pageNum);
                }
            } else {
                if (pages - pageNum > 0) {
                    mattressPresenter.getMattress(dataDeptInfoLists.get(deptPosition).getDeptId(), ++this.pageNum);
                }
            }

        } catch (Exception e) {
        }
    }

}
