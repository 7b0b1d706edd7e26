/*
 * Keeps the app's settings as key-value pairs in one shared SPTool, behind the A10PreferenceIntf
 * methods. These cover room and staff ids and duties, display modes, download state, template
 * choices, network addresses and registration ids. Each setter writes one fixed key, and the
 * matching getter reads the same key back with its own fallback for a value that was never saved.
 * Lists are turned into JSON text with Gson before they are stored. The network getters prefer a
 * saved value and otherwise parse a dash-separated string from Utils.getStoreData.
 */
package com.norlanix.yanglaoscreen.sharedpref;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlanix.yarwardlib.toolkit.SPTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton wrapper over a shared SPTool. spTool is static and only set by register(), so
 * register() must run before any getter or setter, or every call throws NullPointerException.
 */
public class A10SharedPrefTool implements A10PreferenceIntf {
    /**
     * Package-visible and static, so other code in this package can reach the same store directly,
     * without going through the singleton.
     */
    static SPTool spTool ;
    /**
     * Holds the lone instance. The class has no instance fields, so every call works on the static
     * store whichever reference the caller holds.
     */
    private static volatile A10SharedPrefTool a10SharedPrefTool;

    /**
     * Private, so getA10SharedPrefTool() is the only way to obtain an instance.
     */
    private A10SharedPrefTool(){

    }

    /**
     * Double-checked locking. The volatile field makes sure a thread that skips the lock still
     * sees a fully built instance. Creating the instance does not register spTool.
     */
    public static A10SharedPrefTool getA10SharedPrefTool(){
        if (a10SharedPrefTool == null){
            synchronized (A10SharedPrefTool.class) {
                if (a10SharedPrefTool == null) {
                    a10SharedPrefTool = new A10SharedPrefTool();
                }
            }
        }
        return a10SharedPrefTool;
    }

    /**
     * Only the first call stores an SPTool; later calls with another Context are ignored.
     */
    public static void register(Context context){
        if(spTool == null){
            spTool = SPTool.init(context);
        }
    }

    @Override
    public void clearAllData() {
        // Goes through SPTool.clear. Once keys are gone, each getter falls back to its own
        // default, such as 2 for getTemplate and 30 for getBedCardTime.
        spTool.clear();
    }

    @Override
    public void savBedListMode(boolean isList) {
        // Each save and get pair must use identical key text. A typo in either one makes the
        // getter keep returning its default.
        spTool.put_a("KEY_HOST_BED_LIST_MODE", isList);
    }

    @Override
    public boolean getBedListMode() {
        return spTool.getBoolean("KEY_HOST_BED_LIST_MODE", false);
    }

    @Override
    public void saveCurrentRoomName(String s) {
        // Getters with a "" default cannot tell a stored empty string from a key that was never
        // saved, because both come back as "".
        spTool.put_a("KEY_ROOM_NAME", s);
    }

    @Override
    public String getCurrentRoomName() {
        return spTool.getString("KEY_ROOM_NAME", "");
    }

    @Override
    public void saveCurrentRoomEtnNo(String etnNo) {
        spTool.put_a("KEY_ROOM_ETN_NO", etnNo);
    }

    @Override
    public String getCurrentRoomEtnNo() {
        return spTool.getString("KEY_ROOM_ETN_NO", "");
    }

    @Override
    public void saveCurrentRoomDoctorId(String id) {
        // Each staff role (doctor, nurse, director, charge) keeps its id and duty under separate
        // keys. Saving a new id leaves the old duty in place until that is saved too.
        spTool.put_a("KEY_ROOM_DOCTOR_ID", id);

    }

    @Override
    public String getCurrentRoomDoctorId() {
        return spTool.getString("KEY_ROOM_DOCTOR_ID", "");
    }

    @Override
    public void saveCurrentRoomDoctorDuty(String duty) {

        spTool.put_a("KEY_ROOM_DOCTOR_DUTY", duty);
    }

    @Override
    public String getCurrentRoomDoctorDuty() {
        return spTool.getString("KEY_ROOM_DOCTOR_DUTY", "");
    }

    @Override
    public void saveCurrentRoomNurseId(String id) {
        spTool.put_a("KEY_ROOM_NURSE_ID",id);
    }

    @Override
    public String getCurrentRoomNurseId() {
        return spTool.getString("KEY_ROOM_NURSE_ID", "");
    }

    @Override
    public void saveCurrentRoomNurseDuty(String duty) {
        spTool.put_a("KEY_ROOM_NURSE_DUTY",duty);
    }

    @Override
    public String getCurrentRoomNurseDuty() {
        return spTool.getString("KEY_ROOM_NURSE_DUTY","");
    }

    @Override
    public void saveCurrentRoomDirectorId(String id) {
        spTool.put_a("KEY_ROOM_DIRECTOR_ID", id);
    }

    @Override
    public String getCurrentRoomDirectorId() {
        return spTool.getString("KEY_ROOM_DIRECTOR_ID", "");
    }

    @Override
    public void saveCurrentRoomDirectorDuty(String duty) {
        spTool.put_a("KEY_ROOM_DIRECTOR_DUTY",duty);
    }

    @Override
    public String getCurrentRoomDirectorDuty() {
        return spTool.getString("KEY_ROOM_DIRECTOR_DUTY","");
    }

    @Override
    public void saveCurrentRoomChargeId(String id) {
        // The Charge methods use keys spelled CHARGE_NURSE, so any new reader of this value must
        // use KEY_ROOM_CHARGE_NURSE_ID, not a key built from the method name.
        spTool.put_a("KEY_ROOM_CHARGE_NURSE_ID", id);
    }

    @Override
    public String getCurrentRoomChargeId() {
        return spTool.getString("KEY_ROOM_CHARGE_NURSE_ID","");
    }

    @Override
    public void saveCurrentRoomChargeDuty(String duty) {
        spTool.put_a("KEY_ROOM_CHARGE_NURSE_DUTY", duty);
    }

    @Override
    public String getCurrentRoomChargeDuty() {
        return spTool.getString("KEY_ROOM_CHARGE_NURSE_DUTY","");
    }

    @Override
    public boolean isMute() {
        // isMute reads the same KEY_IS_ETN_MUTE key that setEtnMute writes, even though the method
        // names differ.
        return spTool.getBoolean("KEY_IS_ETN_MUTE", false);
    }

    @Override
    public void setEtnMute(boolean mute) {
        spTool.put_a("KEY_IS_ETN_MUTE", mute);
    }

    @Override
    public void saveNurseLevelName(String s) {
        spTool.put_a("NURSE_LEVEL_NAME", s);
    }

    @Override
    public String getNurseLevelName() {
        return spTool.getString("NURSE_LEVEL_NAME", "");
    }

    @Override
    public void saveDownLoadMvUrl(String url) {
        spTool.put_a("DOWNLOAD_MV_URL", url);
    }

    @Override
    public String getDownLoadMvUrl() {
        return spTool.getString("DOWNLOAD_MV_URL","");
    }

    @Override
    public void saveIsDownLoadFinish(boolean isFinish) {
        // The download URL, finish flag and local path are three independent keys. Nothing here
        // updates them together, so callers must write each one.
        spTool.put_a("IS_DOWNLOAD_FINISH",isFinish);
    }

    @Override
    public boolean getIsDownLoadFinish() {
        return spTool.getBoolean("IS_DOWNLOAD_FINISH",false);
    }

    @Override
    public void saveDownLoadLocalPath(String localpath) {
        spTool.put_a("DOWNLOAD_LOCAL_PATH",localpath);
    }

    @Override
    public String getDownLoadLocalPath() {
        return spTool.getString("DOWNLOAD_LOCAL_PATH","");
    }

    @Override
    public void saveEduHasRead(String hasread) {
        // Read status is kept as a String rather than a boolean, so getEduHasRead returns ""
        // before anything is saved.
        spTool.put_a("EDUCATION_HAS_READ",hasread);
    }

    @Override
    public String getEduHasRead() {
        return spTool.getString("EDUCATION_HAS_READ","");
    }

    @Override
    public void saveIsWristBand(boolean isWristBand) {
        // WRISTNAME and WRISTFROMWHERE are separate keys beside this boolean, so saving one leaves
        // the others unchanged.
        spTool.put_a("ISWRISTBAND",isWristBand);
    }

    @Override
    public boolean getIsWristBand() {
        return spTool.getBoolean("ISWRISTBAND",false);
    }

    @Override
    public void saveWristName(String s) {
        spTool.put_a("WRISTNAME",s);
    }

    @Override
    public String getWristname() {
        return spTool.getString("WRISTNAME","");
    }

    @Override
    public void saveInflusion(String s) {
        // Written under INFLUSION. Its reader is getInFlusion further down, which uses the same
        // key.
        spTool.put_a("INFLUSION",s);
    }

    @Override
    public void saveTemplate(int template) {
        spTool.put_a("TEMPLATE",template);
    }

    @Override
    public int getTemplate() {
        // Defaults to 2 when no template was saved. getTemplateForBed uses the same default.
        return spTool.getInt("TEMPLATE",2);
    }

    @Override  //保存床头卡样式
    public void saveTemplateForBed(int template) {
        // Uses its own key, TEMPLATE_BED, so it is independent of the TEMPLATE value that
        // saveTemplate writes.
        spTool.put_a("TEMPLATE_BED",template);
    }

    @Override  //获取床头卡样式
    public int getTemplateForBed() {
        return spTool.getInt("TEMPLATE_BED",2);
    }

    @Override
    public String getInFlusion() {
        return spTool.getString("INFLUSION","");
    }

    @Override
    public void saveTelVideoPause(int isPause) {
        // Stored as an int rather than a boolean, so any int the caller passes is kept.
        spTool.put_a("TELVIDEOPAUSE",isPause);
    }

    @Override
    public int getTelVideoPause() {
        // Defaults to 1 when nothing was saved.
        return spTool.getInt("TELVIDEOPAUSE",1);
    }

    @Override
    public void saveWristFromWhere(String s) {
        spTool.put_a("WRISTFROMWHERE", s);
    }

    @Override
    public String getWristfromwhere() {
        return spTool.getString("WRISTFROMWHERE","");
    }

    @Override
    public void saveIsSnackBarShow(boolean show) {
        spTool.put_a("ISSNACKBARSHOW", show);
    }

    @Override
    public boolean getIsSnackBarShow() {
        return spTool.getBoolean("ISSNACKBARSHOW",false);
    }

    @Override
    public void saveIsCheckingRoom(boolean show) {
        // The key text is ISCHECKROOMING, which does not match the method name. getIsCheckingRoom
        // reads the same text.
        spTool.put_a("ISCHECKROOMING", show);
    }

    @Override
    public boolean getIsCheckingRoom() {
        return spTool.getBoolean("ISCHECKROOMING",false);
    }

    @Override
    public void saveLedScreenContent(String s) {
        // Read back by getLedscreencontent, several methods further down, under the same key.
        spTool.put_a("LEDSCREENCONTENT", s);
    }


    @Override
    public void setBedCardTime(int time) {
        // There is no range check, so 0 or a negative number is stored as given.
        spTool.put_a("BEDCARD_TIME", time);
    }

    @Override
    public int getBedCardTime() {
        // Defaults to 30 when nothing was saved.
        return spTool.getInt("BEDCARD_TIME",30);
    }

    @Override
    public void setFun(List<String> list) {
        // Stored as a JSON array string, e.g. ["a","b"]. getFun returns that raw string, or "" if
        // nothing was saved.
        Gson gson = new Gson();
        String listString = gson.toJson(list);
        spTool.put_a("OLDMAN_FUN", listString);
    }

    @Override
    public String getFun() {
        return spTool.getString("OLDMAN_FUN", "");
    }

    @Override
    public void setOldmanSA(Boolean value) {
        // Unboxing a null Boolean throws NullPointerException, so value must not be null.
        // setOldmanSB behaves the same way.
        spTool.put_a("OLDMAN_S_A", value.booleanValue());
    }

    @Override
    public boolean getOldmanSA() {
        return spTool.getBoolean("OLDMAN_S_A", false);
    }

    @Override
    public void setOldmanSB(Boolean value) {
        spTool.put_a("OLDMAN_S_B", value.booleanValue());
    }

    @Override
    public boolean getOldmanSB() {
        return spTool.getBoolean("OLDMAN_S_B", false);
    }

    @Override
    public void setTemp(String temp) {
        spTool.put_a("TEMP_PIMS", temp);
    }

    @Override
    public String getTemp() {
        return spTool.getString("TEMP_PIMS", "");
    }

    @Override
    public String getLedscreencontent() {
        // Falls back to a fixed non-empty display text, not "", when nothing was saved.
        return spTool.getString("LEDSCREENCONTENT", "此幕显示时间    " );
    }

    @Override
    public void saveBroadcastStatus(boolean s) {
        spTool.put_c("BROADCASTSTATUS", s);
    }

    @Override
    public boolean getBroadcastStatus() {
        // Unlike most getters here, this passes no default. The value for a missing key is
        // whatever SPTool's one-argument getBoolean returns. The value is written through put_c,
        // not put_a.
        return spTool.getBoolean("BROADCASTSTATUS");
    }

    @Override
    public void saveIsOneOrOrder(String s) {
        spTool.put_a("ISONEORORDER", s);
    }

    @Override
    public String getIsoneororder() {
        // Defaults to the string "0", not "". getAudioStatue and getEtnFinish do the same.
        return spTool.getString("ISONEORORDER", "0");
    }

    @Override
    public void saveAudioStatue(String s) {
        spTool.put_a("AUDIOSTATUE", s);
    }

    @Override
    public String getAudioStatue() {
        return spTool.getString("AUDIOSTATUE", "0");
    }

    @Override
    public void saveCurrentName(String s) {
        spTool.put_a("CURRENTNAME", s);
    }

    @Override
    public String getCurrentname() {
        // Passes no default, so callers should not assume "" when nothing was saved.
        return spTool.getString("CURRENTNAME");
    }

    @Override
    public void saveEtnFinish(String s) {
        spTool.put_a("ISETNFINISH", s);
    }

    @Override
    public String getEtnFinish() {
        return spTool.getString("ISETNFINISH", "0");
    }

    @Override
    public void savePlayListId(String id) {
        spTool.put_a("PLAYLISTID", id);
    }

    @Override
    public String getPlaylistid() {
        return spTool.getString("PLAYLISTID", "");
    }

    @Override
    public void saveIsHelp(boolean help) {
        spTool.put_a("ISHELP", help);
    }

    @Override
    public boolean getIsHelp() {
        return spTool.getBoolean("ISHELP", false);
    }

    @Override
    public void saveIsCostEnough(boolean enough) {
        spTool.put_a("ISCOSTENOUGH", enough);
    }

    @Override
    public boolean getIsCostEnough() {
        return spTool.getBoolean("ISCOSTENOUGH", false);
    }

    @Override
    public void saveIP(String ip) {
        // Only a value saved here takes precedence over the parsed store data in getIp. saveMask,
        // saveGateWay, saveDns1 and saveDns2 play the same role for their getters.
        spTool.put_a("IPADDRESS", ip);
    }

    @Override
    public String getIp() {
        if(Utils.notNull(spTool.getString("IPADDRESS"))){
            return spTool.getString("IPADDRESS");
        }else{
            String data = Utils.getStoreData();
            // split takes a regex, but "-" has no special meaning in one. Trailing empty segments
            // are dropped, and an empty segment never matches a prefix.
            String[] split = data.split("-");
            for (int i = 0; i < split.length; i++) {
                if(split[i].startsWith("o")){
                    // substring(1) strips the one-letter tag, so a segment that is just "o" yields
                    // "", the same as no match.
                    return split[i].substring(1);
                }
            }
        }
        // Reached only when no segment carries the "o" tag.
        return "";
    }

    @Override
    public void saveMask(String mask) {
        spTool.put_a("MASK", mask);
    }

    @Override
    public void saveGateWay(String gateway) {
        spTool.put_a("GATEWAY", gateway);
    }

    @Override
    public void saveDns1(String dns1) {
        spTool.put_a("DNS1", dns1);
    }

    @Override
    public void saveDns2(String dns2) {
        spTool.put_a("DNS2", dns2);
    }

    @Override
    public String getMask() {
        if(Utils.notNull(spTool.getString("MASK"))){
            return spTool.getString("MASK");
        }else{
            String data = Utils.getStoreData();
            String[] split = data.split("-");
            for (int i = 0; i < split.length; i++) {
                if(split[i].startsWith("p")){
                    return split[i].substring(1);
                }
            }
        }
        return "";
    }

    /**
     * Same fallback as getIp, reading the segment prefixed "q".
     */
    @Override
    public String getGateway() {
        if(Utils.notNull(spTool.getString("GATEWAY"))){
            return spTool.getString("GATEWAY");
        }else{
            String data = Utils.getStoreData();
            String[] split = data.split("-");
            for (int i = 0; i < split.length; i++) {
                if(split[i].startsWith("q")){
                    return split[i].substring(1);
                }
            }
        }
        return "";
    }

    /**
     * Same fallback as getIp, reading the segment prefixed "r".
     */
    @Override
    public String getDns1() {
        if(Utils.notNull(spTool.getString("DNS1"))){
            return spTool.getString("DNS1");
        }else{
            String data = Utils.getStoreData();
            String[] split = data.split("-");
            for (int i = 0; i < split.length; i++) {
                if (split[i].startsWith("r")) {
                    return split[i].substring(1);
                }
            }
        }
        return "";


    }

    /**
     * Same fallback as getIp, reading the segment prefixed "s".
     */
    @Override
    public String getDns2() {
        if(Utils.notNull(spTool.getString("DNS2"))) {
            return spTool.getString("DNS2");
        }else{
            String data = Utils.getStoreData();
            String[] split = data.split("-");
            for (int i = 0; i < split.length; i++) {
                if (split[i].startsWith("s")) {
                    return split[i].substring(1);
                }
            }
        }
        return "";


    }
    @Override
    public void setRecentSearch(List<String> list) {
        // A null or empty list is stored as "", not "[]", so getRecentSearch can tell "nothing
        // saved" apart from a list.
        if (list != null &&  list.size() >  0) {
            // A new Gson is built on each call and keeps no state between calls.
            Gson gson = new Gson();
            String listString = gson.toJson(list);
            spTool.put_a("KEY_RECENT_SEARCH", listString);
        } else {
            spTool.put_a("KEY_RECENT_SEARCH", "");
        }
    }

    @Override
    public List<String> getRecentSearch() {
        // Starts as an empty ArrayList. When the stored string fails Utils.notNull it is returned
        // as is, so callers get a list object rather than null for that case.
        List<String> recentSearch = new ArrayList<>();
        if (Utils.notNull(spTool.getString("KEY_RECENT_SEARCH"))) {
            Gson gson = new Gson();
            // Gson builds the list from the stored JSON array, replacing the empty default.
            recentSearch = gson.fromJson(spTool.getString("KEY_RECENT_SEARCH"), new TypeToken<List<String>>() {}.getType());
        }
        return recentSearch;
    }

    @Override
    public void setKeyRegisterToken(String token) {
        spTool.put_a("KEY_REGISTER_TOKEN", token);

    }

    @Override
    public String getKeyRegisterToken() {
        return spTool.getString("KEY_REGISTER_TOKEN", "");

    }

    @Override
    public void setKeyRegisterDeviceid(String deviceId) {
        spTool.put_a("KEY_REGISTER_DEVICEID", deviceId);

    }

    @Override
    public String getKeyRegisterDeviceid() {
        // No default is given here, unlike getKeyRegisterToken, which falls back to "".
        return spTool.getString("KEY_REGISTER_DEVICEID");
    }

    @Override
    public void setOrgId(String orgId) {
        // ORGID, BEDID and ROOMID have no KEY_ prefix, unlike most keys here, and their getters
        // must match that exact text.
        spTool.put_a("ORGID", orgId);

    }

    @Override
    public String getOrgid() {
        return spTool.getString("ORGID", "");
    }

    @Override
    public void setBedId(String bedId) {
        spTool.put_a("BEDID", bedId);

    }

    @Override
    public String getBedId() {
        return spTool.getString("BEDID", "");
    }

    @Override
    public void setRoomId(String roomId) {
        spTool.put_a("ROOMID", roomId);

    }

    @Override
    public String getRoomId() {
        return spTool.getString("ROOMID", "");
    }

    @Override
    public void setRoomBedName(String name) {
        // KEY_ROOM_BED_NAME is separate from KEY_ROOM_NAME, so setRoomBedName does not change what
        // getCurrentRoomName returns.
        spTool.put_a("KEY_ROOM_BED_NAME", name);
    }

    @Override
    public String getRoomBedName() {
        return spTool.getString("KEY_ROOM_BED_NAME", "");
    }
}
