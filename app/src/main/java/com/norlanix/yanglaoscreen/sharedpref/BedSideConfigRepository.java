/*
 * Persists bedside-terminal settings (bed and room numbers, room name, IPTV channel,
 * classification, token and live flag, floating view position, current staff, patient login and
 * unprocessed-call flags) as key/value entries through an SPTool. The class is a lazily created
 * singleton, but its storage handle is a static field filled only by register(Context). That means
 * register must run before any getter or setter, or the accessor dereferences a null spTool and
 * throws NullPointerException. Each getter/setter pair uses the same string key, and most getters
 * supply a fixed default when the key was never written.
 */
package com.norlanix.yanglaoscreen.sharedpref;

import android.content.Context;

import com.norlanix.yarwardlib.toolkit.SPTool;

public class BedSideConfigRepository implements A10PreferenceIntf.BedSideConfigIntf {
    /**
     * Volatile so the double-checked locking in getBedSideConfigRepository hands other threads a
     * fully constructed instance.
     */
    private static volatile BedSideConfigRepository mBedSideConfigRepository;
    /**
     * Static and shared by all callers. It stays null until register runs, and the first SPTool
     * created is then kept.
     */
    private static SPTool spTool;

    private BedSideConfigRepository() {
    }

    /**
     * The unlocked null test skips locking once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each creating one. The lock is
     * ETNConfigRepository's class object, not this class's. Getting the instance does not call
     * register.
     */
    public static BedSideConfigRepository getBedSideConfigRepository() {
        if (mBedSideConfigRepository == null) {
            synchronized (ETNConfigRepository.class) {
                if (mBedSideConfigRepository == null) {
                    mBedSideConfigRepository = new BedSideConfigRepository();
                }
            }
        }
        return mBedSideConfigRepository;
    }

    public static void register(Context context) {
        // Only the first call creates the SPTool; later calls, even with a different Context,
        // change nothing.
        if(spTool == null){
            spTool = SPTool.init(context);
        }
    }

    @Override
    public boolean getClearCache() {
        // Defaults to true when never saved, while every other boolean flag in this class defaults
        // to false.
        return spTool.getBoolean("KEY_BED_SIDE_IS_CLEAR_BED_CARD_CHACHE", true);
    }

    @Override
    public void saveClearCache(boolean isClearCache) {
        spTool.put_a("KEY_BED_SIDE_IS_CLEAR_BED_CARD_CHACHE", isClearCache);
    }

    @Override
    public String getBedSideNo() {
        return spTool.getString("KEY_BED_SIDE_NO", "");
    }

    @Override
    public void saveBedSideNo(String bedsideNo) {
        spTool.put_a("KEY_BED_SIDE_NO", bedsideNo);
    }

    @Override
    public String getBedSideRoomNo() {
        return spTool.getString("KEY_BED_SIDE_ROOM_NO", "");
    }

    @Override
    public void saveBedSideRoomNo(String roomNo) {
        spTool.put_a("KEY_BED_SIDE_ROOM_NO", roomNo);
    }

    @Override
    public boolean getIsSetPatientSign() {
        return spTool.getBoolean("KEY_BED_SIDE_IS_SET_PATIENT_SIGN", false);
    }

    @Override
    public void saveIsSetPatientSign(boolean isSetPatientSign) {
        spTool.put_a("KEY_BED_SIDE_IS_SET_PATIENT_SIGN", isSetPatientSign);
    }

    @Override
    public String getIPTVChannal() {
        return spTool.getString("KEY_BED_SIDE_IPTV_CHANNAL", "");
    }

    @Override
    public void saveIPTVChannal(String channal) {
        spTool.put_a("KEY_BED_SIDE_IPTV_CHANNAL", channal);
    }

    @Override
    public String getIPTVClassify() {
        return spTool.getString("KEY_BED_SIDE_IPTV_CLASSIFY", "");
    }

    @Override
    public void saveIPTVClassify(String classify) {
        spTool.put_a("KEY_BED_SIDE_IPTV_CLASSIFY", classify);
    }

    @Override
    public void saveIsIPTVLiving(boolean islive) {
        // The write uses a key without the KEY_BED_SIDE prefix, and getIsIPTVLiving reads that
        // same key with default false.
        spTool.put_a("KEY_IS_IPTV_LIVING_PLAYER", islive);
    }

    @Override
    public boolean getIsIPTVLiving() {
        return spTool.getBoolean("KEY_IS_IPTV_LIVING_PLAYER", false);
    }

    @Override
    public void saveFloatViewX(float x) {
        // X and Y are stored under separate keys, so saving one leaves the other as it was; each
        // reads back as 0 until saved.
        spTool.put_a("KEY_BED_SIDE_FLOAT_VIEW_X", x);
    }

    @Override
    public void saveFloatViewY(float y) {
        spTool.put_a("KEY_BED_SIDE_FLOAT_VIEW_Y", y);
    }

    @Override
    public float getFloatViewX() {
        return spTool.getFloat("KEY_BED_SIDE_FLOAT_VIEW_X", 0);
    }

    @Override
    public float getFloatViewY() {
        return spTool.getFloat("KEY_BED_SIDE_FLOAT_VIEW_Y", 0);
    }

    @Override
    public void saveRoomName(String roomName) {
        spTool.put_a("KEY_BED_SIDE_ROOM_NAME", roomName);
    }

    @Override
    public String getRoomName() {
        return spTool.getString("KEY_BED_SIDE_ROOM_NAME", "");
    }

    @Override
    public void saveCurrentBedPatientIn(String bedNo) {
        spTool.put_a("KEY_CURRENT_BED_PATIENT_IN", bedNo);
    }

    @Override
    public String getCurrentBedPatientIn() {
        return spTool.getString("KEY_CURRENT_BED_PATIENT_IN", "");
    }

    @Override
    public void saveCurrentLoginStaff(String name) {
        spTool.put_a("KEY_CURRENT_STAFF", name);
    }

    @Override
    public String getCurrentLoginStaff() {
        // Unlike the other string getters here, this uses the one-argument getString, so the value
        // for a never-saved key is whatever SPTool returns by default rather than an empty string.
        return spTool.getString("KEY_CURRENT_STAFF");
    }

    @Override
    public void saveBedNo(String bedNo) {
        spTool.put_a("KEY_BED_NO", bedNo);
    }

    @Override
    public String getBedNo() {
        return spTool.getString("KEY_BED_NO", "");
    }

    @Override  //判断是否有患者登陆
    public boolean hasPatientLoggedIn() {
        return spTool.getBoolean("KEY_BED_SIDE_HAS_PATIENT_LOGGED_IN", false);
    }

    @Override
    public void setPatientLoggedIn(boolean isPatientLogin) {
        spTool.put_a("KEY_BED_SIDE_HAS_PATIENT_LOGGED_IN", isPatientLogin);
    }

    @Override
    public void saveIpTvToken(String token) {
        spTool.put_a("KEY_BED_SIDE_IPTV_TOKEN", token);
    }

    @Override
    public String getIpTvToken() {
        return spTool.getString("KEY_BED_SIDE_IPTV_TOKEN", "");
    }

    @Override  //判断是否有未接听的呼叫
    public boolean isBedSideHasUnProcessCall() {
        return spTool.getBoolean("KEY_BED_SIDE_HAS_UNPROCESS_CALL", false);
    }

    @Override  //保存是否有未接听的呼叫
    public void saveBedSideHasUnProcessCall(boolean hasUnProcessCall) {
        spTool.put_a("KEY_BED_SIDE_HAS_UNPROCESS_CALL", hasUnProcessCall);
    }
}
