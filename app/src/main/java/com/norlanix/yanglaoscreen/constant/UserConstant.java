/*
 * Holds preference key names and numeric settings, plus static readers that fetch on/off flags, a
 * list timing value, the login state and stored alarms through SharedPreferencesUtil.
 */
package com.norlanix.yanglaoscreen.constant;

import com.norlanix.yanglaoscreen.bean.Alarm;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class UserConstant {

    public static final String USERNAME = "userName";
    public static final String USERID = "userId";
    public static final String ORGID = "orgId";
    public static final String EMPNAME = "empName";
    public static final String ORGNAME = "orgName";
    public static final String DEPTIDS = "deptIds";
    public static final String DEPTLIST = "deptList";
    public static final String ORGPIC = "orgPic";
    public static final String AlARM_CALL = "call";
    public static final String AlARM_REMIND = "alarmRemind";
    public static final String ALARMNUM = "alarmnum";
    public static final String GENERAL1 = "general1";
    public static final String GENERAL2 = "general2";
    public static final String GENERAL3 = "general3_time";

    public static final String GENERAL3_OFF = "general3_OFF";

    public static final String GENERAL4 = "general4_time";

    public static final String GENERAL5 = "general5";
    public static final String GENERAL5_OFF = "general5_OFF";

    public static final String COUNTLIST = "countListnew";

    public static final int LUNBOTIME = 8;
    /**
     * 60*5 evaluates to 300.
     */
    public static final int TURNOFFTIME = 60*5;
    public static final int BACKTIME = 30;

    public static final int COUNT = 20;

    public static final int LISTTIME = 3;

    /**
     * True when the string stored under GENERAL4 is "0" or unset (the default is "0"); any other
     * string gives false. The stored value must be a String for the cast.
     */
    public static boolean getGENERAL4() {
        String value = (String) SharedPreferencesUtil.getData(GENERAL4, "0");
        return value.equals("0") ? true : false;
    }

    /**
     * Reads the GENERAL5_OFF key, not GENERAL5; "0" or unset gives true.
     */
    public static boolean getGENERAL5() {
        String value = (String) SharedPreferencesUtil.getData(GENERAL5_OFF, "0");
        return value.equals("0") ? true : false;
    }

    /**
     * Reads GENERAL5 as an int, falling back to LISTTIME, so an unset value gives 3; a stored
     * String there would fail the cast.
     */
    public static int getGENERAL5_Time() {
        return (int) SharedPreferencesUtil.getData(GENERAL5, LISTTIME);
    }

    /**
     * 判断当前用户是否登录
     */
    public static boolean isUserLogin() {
        // An unset name defaults to the empty string, which counts as logged out.
        String userName = (String) SharedPreferencesUtil.getData(USERNAME, "");
        return !userName.equals("");
    }

    public static List<Alarm> getAlarmCallList(){
        return SharedPreferencesUtil.getListData(ALARMNUM, Alarm.class);
    }

    /**
     * Keeps only the stored alarms whose msgType equals AlARM_REMIND, in stored order, in a new
     * list that is empty when none match. getMsgType must not return null for any stored alarm.
     */
    public static List<Alarm> getOnlyAlarmList(){
        List<Alarm> calls = SharedPreferencesUtil.getListData(ALARMNUM, Alarm.class);
        List<Alarm> call = new ArrayList<>();
        for (int i =0;i<calls.size();i++){
            if (calls.get(i).getMsgType().equals(AlARM_REMIND)){
                call.add(calls.get(i));
            }
        }
        return call;
    }
}
