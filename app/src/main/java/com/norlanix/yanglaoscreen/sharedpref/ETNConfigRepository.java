/*
 * Keeps nurse-call configuration on the device through a shared SPTool store: the latest server
 * configuration text, an unsubmitted local edit, two minute-precision timestamps, a location
 * string and two flags. Callers first invoke register with a Context to create the store, then
 * obtain the single instance and read or write through it; any accessor used before register meets
 * a null spTool. Timestamps are written as "yyyy-MM-dd HH:mm" strings and parsed back into Date on
 * read. clearETNConfigs resets only the configuration text and timestamp entries.
 */
package com.norlanix.yanglaoscreen.sharedpref;

import android.content.Context;

import com.norlanix.yarwardlib.toolkit.SPTool;
import com.norlanix.yarwardlib.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;

/*
 @description 护士呼叫配配置项仓库类
 @功能 获取服务器下发下来的配置项，并使用SharedPreference保存到本地，
 @使用 整个系统都可以使用本类的配置项
 */

public class ETNConfigRepository implements A10PreferenceIntf.ETNConfigIntf {

    /**
     * One shared instance, published through a volatile field so the double-checked lock in
     * getEtnConfigRepository never hands out a half-built object.
     */
    private static volatile ETNConfigRepository etnConfigRepository;
    /**
     * Static and set once by register; every instance method reads and writes through it, so it
     * must be non-null before any save or get call.
     */
    static SPTool spTool;

    private ETNConfigRepository() {
    }

    public static ETNConfigRepository getEtnConfigRepository() {
        if (etnConfigRepository == null) {
            synchronized (ETNConfigRepository.class) {
                if (etnConfigRepository == null) {
                    etnConfigRepository = new ETNConfigRepository();
                }
            }
        }
        return etnConfigRepository;
    }

    /**
     * Later calls keep the store made from the first Context, because init runs only while spTool
     * is still null.
     */
    public static void register(Context context) {
        if (spTool == null)
            spTool = SPTool.init(context);
    }

    /*保存服务器最新的ETN配置表的收到的时间*/
    @Override
    public void saveEtnlistReceiveFromServerTime() {
        // Seconds are dropped by the pattern, so two saves within the same minute store identical
        // text.
        String etnlistReceiveFromServer = DateUtils.getCurrentDateTimeStr("yyyy-MM-dd HH:mm");
        spTool.put_c("KEY_ETNLIST_RECEIVE_FROM_SERVER_TIME", etnlistReceiveFromServer);
    }

    /*获取服务器最新的ETN配置表的收到的时间*/
    @Override
    public Date getEtnlistReceiveFromServerTime() {
        String etnlistReceiveFromServer = spTool.getString("KEY_ETNLIST_RECEIVE_FROM_SERVER_TIME");
        Date date = null;
        try {
            // The text is parsed with the same pattern it was written with; a ParseException is
            // printed and the method returns null.
            date = DateUtils.strToDate(etnlistReceiveFromServer, "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /*保存服务器最新的所有护士减呼叫配置项成功设置时间*/
    @Override
    public void saveServerSetNumberSuccessTime(boolean isClear) {
        // With isClear true the entry is overwritten with an empty string instead of being
        // removed; otherwise the current time is stored in the same pattern as the other
        // timestamp.
        if (isClear)
            spTool.put_c("KEY_SERVER_SETNUMBER_SUCCESS_TIME", "");
        else {
            String setNumberSuccessTime = DateUtils.getCurrentDateTimeStr("yyyy-MM-dd HH:mm");
            spTool.put_c("KEY_SERVER_SETNUMBER_SUCCESS_TIME", setNumberSuccessTime);
        }
    }

    /*获取服务器最新的所有护士减呼叫配置项成功设置时间*/
    @Override
    public Date getServerSetNumberSuccessTime() {
        String setNumberSuccessTime = spTool.getString("KEY_SERVER_SETNUMBER_SUCCESS_TIME");
        Date date = null;
        try {
            date = DateUtils.strToDate(setNumberSuccessTime, "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /*保存用户临时修改尚未提交到服务器最新的配置项*/
    @Override
    public void saveTmpEtnInfo(String tmpEtnInfo) {
        spTool.put_a("KEY_TMP_ETNINFO", tmpEtnInfo);
    }

    /*获取本地临时修改最新保存的最新的护呼配置项*/
    @Override
    public String getTmpEtnInfo() {
        // An unset key yields the empty string, not null; the server copy and location getters
        // behave the same way.
        return spTool.getString("KEY_TMP_ETNINFO", "");
    }

    /*保存从服务器获取到的最新的护呼配置项*/
    @Override
    public void saveServerEtnInfo(String serverEtnInfo) {
        spTool.put_a("KEY_SERVER_ETNINFO", serverEtnInfo);
    }

    /*获取本地临服务器获取到的最新的护呼配置项*/
    @Override
    public String getServerEtnInfo() {
        return spTool.getString("KEY_SERVER_ETNINFO", "");
    }


    /*保存是否进入过护士呼叫界面*/
    @Override
    public void saveNurseInto(boolean nurseInto) {
        spTool.put_a("KEY_IS_NURSE_INTO", nurseInto);
    }

    /*获取是否进入过护士呼叫界面*/
    @Override
    public boolean getNurseInto() {
        // Reports false until saveNurseInto has stored a value.
        return spTool.getBoolean("KEY_IS_NURSE_INTO", false);
    }

    /*保存定位信息*/
    @Override
    public void saveEtnLocaiontInfo(String locationInfo) {
        spTool.put_a("KEY_ETN_LOCATION", locationInfo);
    }

    /*获取定位信息*/
    @Override
    public String getEtnLocationInfo() {
        return spTool.getString("KEY_ETN_LOCATION", "");
    }

    /*保存定位信息是否上传到服务器成功
    * */
    @Override
    public void saveIsLocationdUpload2Server(boolean isUpload2Server) {
        spTool.put_a("KEY_IS_LOCATION_UPLOAD_2_SERVER", isUpload2Server);
    }

    /*获取定位信息是否上传到服务器成功*/
    @Override
    public boolean isLocationInfoUpload2Server() {
        return spTool.getBoolean("KEY_IS_LOCATION_UPLOAD_2_SERVER");
    }

    /**
     * Removes the server and temporary configuration text and both timestamps; the nurse-into flag
     * and the two location entries are left in place.
     */
    @Override
    public void clearETNConfigs() {
        spTool.remove("KEY_SERVER_ETNINFO");
        spTool.remove("KEY_SERVER_SETNUMBER_SUCCESS_TIME");
        spTool.remove("KEY_TMP_ETNINFO");
        spTool.remove("KEY_ETNLIST_RECEIVE_FROM_SERVER_TIME");
    }

}
