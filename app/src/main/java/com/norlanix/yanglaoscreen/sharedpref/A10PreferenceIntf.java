/*
 * Declares the contract for a store of named device settings: a flat set of String key constants,
 * default addresses and ports, and get/save method pairs, with nested interfaces grouping the
 * server, nurse unit, system, ETN, bedside and info board settings. No method here has a body, so
 * callers depend only on the signatures, and a getter's type sometimes differs from what its
 * setter takes. The outer interface does not extend its nested interfaces, so a class that
 * implements only A10PreferenceIntf gains none of their methods and must implement each nested
 * interface separately. Every constant is built from a literal, so it is a compile-time constant
 * copied into the classes that use it.
 */
package com.norlanix.yanglaoscreen.sharedpref;

import java.util.Date;
import java.util.List;

/**
 * SharePreference接口
 */
public interface A10PreferenceIntf {
    // security 模块
    String KEY_REGISTER_DEVICEID = "KEY_REGISTER_DEVICEID";
    /**
     * Interface fields are implicitly public static final, so these two keys are the same kind of
     * constant as the ones marked explicitly below. Because they are compile-time constants,
     * editing a value here only reaches callers when those callers are recompiled.
     */
    String KEY_REGISTER_TOKEN = "KEY_REGISTER_TOKEN";

    /**
     * The register token and device id are plain Strings both ways, so nothing in the types checks
     * their format.
     */
    String getKeyRegisterToken();

    void setKeyRegisterToken(String token);

    String getKeyRegisterDeviceid();

    void setKeyRegisterDeviceid(String deviceid);

    /**
     * Each key's value spells the constant's own name; two constants must never share a value, or
     * lookups by either key would address the same entry.
     */
    public final static String TEMP_PIMS = "TEMP_PIMS";
    public final static String ISWRISTBAND = "ISWRISTBAND";
    public final static String BROADCASTSTATUS = "BROADCASTSTATUS";
    public final static String AUDIOSTATUE = "AUDIOSTATUE";

    /**
     * The audio state is read and written as a String, unlike the broadcast and wristband flags
     * beside it, which are booleans, so callers compare it as text.
     */
    public abstract String getAudioStatue();

    public abstract boolean getBroadcastStatus();

    public abstract boolean getIsWristBand();

    public abstract void saveBroadcastStatus(boolean broadcastStatus);

    public abstract void saveAudioStatue(String audiostatue);

    public abstract void saveIsWristBand(boolean iswristband);

    /**
     * The accessors for these two keys, saveWristName and getWristname, are declared near the end
     * of the outer interface, not here.
     */
    public final static String WRISTNAME = "WRISTNAME";
    public final static String CURRENTNAME = "CURRENTNAME";

    /**
     * The address accessors further down carry IP, gateway, DNS and mask values as plain Strings,
     * so nothing in their types enforces a dotted-address form.
     */
    public final static String IPADDRESS = "IPADDRESS";
    public final static String GATEWAY = "GATEWAY";
    public final static String DNS1 = "DNS1";
    public final static String DNS2 = "DNS2";
    public final static String MASK = "MASK";
    public final static String ORGID = "ORGID";
    public final static String BEDID = "BEDID";
    public final static String ROOMID = "ROOMID";
    public final static String PLAYLISTID = "PLAYLISTID";
    public final static String ISONEORORDER = "ISONEORORDER";
    public final static String ISETNFINISH = "ISETNFINISH";
    public final static String INFLUSION = "INFLUSION";
    public final static String OLDMAN_FUN = "OLDMAN_FUN";
    public final static String OLDMAN_S_A = "OLDMAN_S_A";
    public final static String OLDMAN_S_B = "OLDMAN_S_B";
    public final static String SOCKET_IP = "SOCKET_IP";
    public final static String SOCKET_PORT = "SOCKET_PORT";

    public abstract String getIp();

    public abstract void saveIP(String ip);

    public abstract String getGateway();

    public abstract void saveGateWay(String gateway);

    public abstract String getDns1();

    public abstract void saveDns1(String dns1);

    public abstract String getDns2();

    public abstract void saveDns2(String dns2);

    public abstract String getMask();

    public abstract void saveMask(String mask);

    public abstract String getOrgid();

    public abstract void setOrgId(String orgid);

    public abstract String getBedId();

    public abstract void setBedId(String bedId);

    /**
     * The bed list mode is a single boolean, so only two modes can be expressed. The setter is
     * spelled savBedListMode and its parameter is named isroom.
     */
    public abstract boolean getBedListMode();

    public abstract void savBedListMode(boolean isroom);

    public abstract String getRoomId();

    public abstract void setRoomId(String roomid);

    public abstract String getPlaylistid();

    public abstract void savePlayListId(String playlistid);

    /**
     * This value is kept as a String rather than a boolean, so callers must agree on the exact
     * text they write and compare.
     */
    public abstract String getIsoneororder();

    public abstract void saveIsOneOrOrder(String isoneororder);

    public abstract String getEtnFinish();

    public abstract void saveEtnFinish(String etnFinish);

    /**
     * getFun returns a single String while setFun takes a List<String>, so a caller that needs the
     * items again must split the returned text itself. The signatures fix no join format.
     */
    public abstract String getFun();

    public abstract void setFun(List<String> fun);

    public final static String LEDSCREENCONTENT = "LEDSCREENCONTENT";

    public abstract String getLedscreencontent();

    public abstract void saveLedScreenContent(String content);

    // 点击护士展示相关
    public final static String ISCHECKROOMING = "ISCHECKROOMING";

    /**
     * The checking-room flag is a boolean read with getIsCheckingRoom and written with
     * saveIsCheckingRoom.
     */
    public abstract boolean getIsCheckingRoom();

    public abstract void saveIsCheckingRoom(boolean ischeckingroom);

    public final static String NURSE_LEVEL_NAME = "NURSE_LEVEL_NAME";

    public abstract String getNurseLevelName();

    public abstract void saveNurseLevelName(String pname);

    public final static String WRISTFROMWHERE = "WRISTFROMWHERE";

    public abstract String getWristfromwhere();

    public abstract void saveWristFromWhere(String pwhere);

    public final static String ISCOSTENOUGH = "ISCOSTENOUGH";

    public abstract boolean getIsCostEnough();

    public abstract void saveIsCostEnough(boolean iscostenough);

    public final static String TELVIDEOPAUSE = "TELVIDEOPAUSE";

    /**
     * The pause value is an int, not a boolean, so more than two states can be stored.
     */
    public abstract int getTelVideoPause();

    public abstract void saveTelVideoPause(int ppause);

    public final static String ISHELP = "ISHELP";

    public abstract boolean getIsHelp();

    public abstract void saveIsHelp(boolean ishelp);

    public final static String BEDCARD_TIME = "BEDCARD_TIME";

    /**
     * The bed card time is an int; the setter's parameter is named oldcardtime.
     */
    public abstract int getBedCardTime();

    public abstract void setBedCardTime(int oldcardtime);

    public final static String TEMPLATE = "TEMPLATE";
    public final static String TEMPLATE_BED = "TEMPLATE_BED";

    /**
     * Two separate int templates exist, one read by getTemplate and one by getTemplateForBed.
     * Saving one does not change the other.
     */
    public abstract int getTemplate();

    public abstract void saveTemplate(int atemplate);

    public abstract int getTemplateForBed();

    public abstract void saveTemplateForBed(int atemplate);

    public final static String ISSNACKBARSHOW = "ISSNACKBARSHOW";

    public abstract boolean getIsSnackBarShow();

    public abstract void saveIsSnackBarShow(boolean issnackbarshow);

    public final static String IS_DOWNLOAD_FINISH = "IS_DOWNLOAD_FINISH";

    public abstract boolean getIsDownLoadFinish();

    public abstract void saveIsDownLoadFinish(boolean isdownloadfinish);

    /**
     * Server keys and their defaults are declared at the outer level so that ServerConfigIntf,
     * nested below, can name them without qualification.
     */
    public final static String KEY_SERVER_WEB_IP = "KEY_SERVER_WEB_IP";

    public final static String KEY_SERVER_CENTREX_IP = "KEY_SERVER_CENTREX_IP";
    public final static String KEY_SERVER_CENTREX_PORT = "KEY_SERVER_CENTREX_PORT";

    /**
     * default_centrexIP, default_webApiIP and default_webIP hold the same literal. Changing one
     * does not move the others; each must be edited on its own.
     */
    public final static String default_centrexIP = "10.1.1.181";
    public final static String default_centrexPort = "8001";

    public final static String KEY_SERVER_WEB_PORT = "KEY_SERVER_WEB_PORT";
    public final static String KEY_SERVER_IPTV_IP = "KEY_SERVER_IPTV_IP";
    public final static String KEY_SERVER_IPTV_PORT = "KEY_SERVER_IPTV_PORT";
    public final static String KEY_SERVER_WEBAPI_IP = "KEY_SERVER_WEBAPI_IP";
    public final static String KEY_SERVER_WEBAPI_PORT = "KEY_SERVER_WEBAPI_PORT";
    public final static String KEY_SERVER_INFOBOARD_IP = "KEY_SERVER_INFOBOARD_IP";
    public final static String KEY_SERVER_INFOBOARD_PORT = "KEY_SERVER_INFOBOARD_PORT";
    public final static String KEY_ISSETNUMBER_2_SERVER = "KEY_ISSETNUMBER_2_SERVER";



    /**
     * The default ports are Strings, matching the String parameter of each port setter in
     * ServerConfigIntf, while the matching getters return int.
     */
    public static final String default_iptvIP = "192.168.18.253";
    public static final String default_webApiPort = "8602";
    public static final String default_webPort = "803";
    public static final String default_iptvPort = "80";
    public static final String default_webApiIP = "10.1.1.181";
    public static final String default_infoBoardIp = "";
    public static final String default_infoBoardPort = "28084";
    public static final String default_boardIP = "10.1.1.20";
    public static final String default_webIP = "10.1.1.181";
    public final static String KEY_SERVER_AV_IP = "KEY_SERVER_AV_IP";
    public static final String default_avIP = "192.168.30.163";
    public final static String KEY_SERVER_AV_PORT = "KEY_SERVER_AV_PORT";
    public static final String default_avPort = "28057";


    /**
     * A nested interface is implicitly static, so ServerConfigIntf can be implemented on its own.
     * The outer constants are in scope by simple name inside its body.
     */
    public interface ServerConfigIntf {
        String getServerWebIP();

        void setServerWebIP(String serverWebIP);

        /**
         * All six port setters here take a String and their getters return int. A port written as
         * text such as default_webPort "803" can only come back as the int 803 if the text is
         * decimal digits.
         */
        int getServerWebPort();

        void setServerWebPort(String serverWebprt);

        String getServerIPTVIP();

        void setServerIPTVIP(String serverIPTVIP);

        String getServerWebAPIIP();

        void setServerWebAPIIP(String serverWebAPIIP);

        int getServerWebAPIPort();

        void setServerWebAPIPort(String serverWebAPIPort);

        /**
         * The IPTV port setter is spelled setServerIPTVPort and its getter getServeriptvPort;
         * callers must use each exact spelling.
         */
        void setServerIPTVPort(String serverIPTVPort);

        int getServeriptvPort();

        String getInfoBoardIp();

        void setInfoBoardIp(String infoBoardIp);

        int getInfoBoardPort();

        void setInfoBoardPort(String infoBoardPort);

        String getServerAVIP();

        void setServerAVIP(String serverav);

        int getServerAVPort();

        void setServerAVPort(String serverAVPort);

        /**
         * The set-number flag is a boolean read by isSetNo2Server and written by
         * setIsSetNo2Server.
         */
        boolean isSetNo2Server();

        void setIsSetNo2Server(boolean is);

        String getServerCentrexIP();

        void setServerCentrexIP(String serverCentrexIP);

        int getServerCentrexPort();

        void setServerCentrexPort(String serverCentrexPort);

        /**
         * Each nested group declares its own clear method, and the outer type has clearAllData.
         * Nothing in these signatures ties clearing to the default_* constants, so callers should
         * not assume a cleared value reads back as a default.
         */
        void clearServerConfigs();

    }

    /**
     * These keys sit at the outer level beside the nested interfaces, so any of those interfaces
     * can refer to them unqualified.
     */
    public final static String KEY_CONFIG_PARA = "KEY_CONFIG_PARA";
    public final static String KEY_LOCAL_ETN_IP = "KEY_LOCAL_ETN_IP";
    public final static String KEY_HOST_ETN_IP = "KEY_HOST_ETN_IP";
    public final static String KEY_IS_NEED_UPLOAD_VERSION = "KEY_IS_NEED_UPLOAD_VERSION";
    public final static String KEY_IS_ETN_MUTE = "KEY_IS_ETN_MUTE";

    public final static String KEY_REBOOT_CONFIG = "KEY_REBOOT_CONFIG";
    public final static String KEY_IS_NEED_REMIND_REBOOT = "KEY_IS_NEED_REMIND_REBOOT";
    public final static String KEY_CLOCK_CONFIG = "KEY_CLOCK_CONFIG";

    public final static String KEY_CALL_APP_CONFIG = "KEY_CALL_APP_CONFIG";
    public final static String KEY_CALL_ETN_CONFIG = "KEY_CALL_ETN_CONFIG";
    public final static String KEY_LIGHT_CONFIG_NAME = "KEY_LIGHT_CONFIG_NAME";
    public final static String KEY_VOLUME_CONFIG_NAME = "KEY_VOLUME_CONFIG_NAME";
    public final static String KEY_LAST_REBOOT_TIME = "KEY_LAST_REBOOT_TIME";

    public final static String KEY_UPDATE_NAME = "KEY_UPDATE_NAME";
    public final static String KEY_TEMP_NAME = "KEY_TEMP_NAME";

    public final static String KEY_OTA_UPDATE_NAME = "KEY_OTA_UPDATE_NAME";
    public final static String KEY_OTA_UPDATE_NAME_TEMP = "KEY_OTA_UPDATE_NAME_TEMP";
    public final static String KEY_CLOCK_TYPE = "KEY_CLOCK_TYPE";

    public final static String KEY_SYS_CODE = "KEY_SYS_CODE";
    public final static String KEY_SYS_SETTING_VISIBLE_CONTROLLER = "KEY_SYS_SETTING_VISIBLE_CONTROLLER";
    public final static String KEY_AUTO_GETSIGN_TIME = "KEY_AUTO_GETSIGN_TIME";
    public final static String KEY_IS_AUTO_GET_SIGN = "KEY_IS_AUTO_GET_SIGN";

    public final static String KEY_HOST_BED_LIST_MODE = "KEY_HOST_BED_LIST_MODE";
    public final static String KEY_NURSE_UNIT_CODE = "KEY_NURSE_UNIT_CODE";
    public final static String KEY_NURSE_UNIT_NAME = "KEY_NURSE_UNIT_NAME";

    public final static String KEY_NURSE_UNIT_LOGO_SERVER_URL = "KEY_NURSE_UNIT_LOGO_SERVER_URL"; // 源地址（服务器）
    public final static String KEY_NURSE_UNIT_LOGO_LOCAL_URL = "KEY_NURSE_UNIT_LOGO_LOCAL_URL"; // 本地地址（本机下载）
    public final static String KEY_NURSE_UNIT_LOGO_NAME = "KEY_NURSE_UNIT_LOGO_NAME"; // 文件名（带后缀）

    public final static String KEY_IS_NURSE_INTO = "KEY_IS_NURSE_INTO";
    public final static String KEY_ETN_LOCATION = "KEY_ETN_LOCATION";
    public final static String KEY_ETN_TOTAL_AMOUNT = "KEY_ETN_TOTAL_AMOUNT";
    public final static String KEY_RECENT_SEARCH = "KEY_RECENT_SEARCH";
    public final static String KEY_IS_LOCATION_UPLOAD_2_SERVER = "KEY_IS_LOCATION_UPLOAD_2_SERVER";
    public final static String KEY_ETNLIST_RECEIVE_FROM_SERVER_TIME = "KEY_ETNLIST_RECEIVE_FROM_SERVER_TIME";
    public final static String KEY_TMP_ETNINFO = "KEY_TMP_ETNINFO";
    public final static String KEY_SERVER_ETNINFO = "KEY_SERVER_ETNINFO";
    public final static String KEY_SERVER_SETNUMBER_SUCCESS_TIME = "KEY_SERVER_SETNUMBER_SUCCESS_TIME";

    public final static String KEY_ROOM_COUNT = "KEY_ROOM_COUNT";
    public final static String KEY_BED_COUNT = "KEY_BED_COUNT";
    public final static String KEY_ROOM_BED_NAME = "KEY_ROOM_BED_NAME";
    public final static String KEY_ROOM_NAME = "KEY_ROOM_NAME";
    public final static String KEY_ROOM_ETN_NO = "KEY_ROOM_ETN_NO";
    public final static String KEY_ROOM_DOCTOR_DUTY = "KEY_ROOM_DOCTOR_DUTY";
    public final static String KEY_ROOM_DOCTOR_ID = "KEY_ROOM_DOCTOR_ID";
    public final static String KEY_ROOM_NURSE_DUTY = "KEY_ROOM_NURSE_DUTY";
    public final static String KEY_ROOM_NURSE_ID = "KEY_ROOM_NURSE_ID";
    public final static String KEY_ROOM_CHARGE_NURSE_DUTY = "KEY_ROOM_CHARGE_NURSE_DUTY";
    public final static String KEY_ROOM_CHARGE_NURSE_ID = "KEY_ROOM_CHARGE_NURSE_ID";
    public final static String KEY_ROOM_DIRECTOR_DUTY = "KEY_ROOM_DIRECTOR_DUTY";
    public final static String KEY_ROOM_DIRECTOR_ID = "KEY_ROOM_DIRECTOR_ID";

    public final static String KEY_BED_NO = "KEY_BED_NO";
    public final static String KEY_BED_SIDE_NO = "KEY_BED_SIDE_NO";
    public final static String KEY_BED_SIDE_ROOM_NO = "KEY_BED_SIDE_ROOM_NO";
    public final static String KEY_BED_SIDE_ROOM_NAME = "KEY_BED_SIDE_ROOM_NAME";
    public final static String KEY_BED_SIDE_IPTV_CLASSIFY = "KEY_BED_SIDE_IPTV_CLASSIFY";
    public final static String KEY_BED_SIDE_IPTV_CHANNAL = "KEY_BED_SIDE_IPTV_CHANNAL";
    public final static String KEY_BED_SIDE_IPTV_TOKEN = "KEY_BED_SIDE_IPTV_TOKEN";
    public final static String KEY_BED_SIDE_FLOAT_VIEW_X = "KEY_BED_SIDE_FLOAT_VIEW_X";
    public final static String KEY_BED_SIDE_FLOAT_VIEW_Y = "KEY_BED_SIDE_FLOAT_VIEW_Y";
    public final static String KEY_BED_SIDE_HAS_UNPROCESS_CALL = "KEY_BED_SIDE_HAS_UNPROCESS_CALL";
    public final static String KEY_BED_SIDE_IS_CLEAR_BED_CARD_CHACHE = "KEY_BED_SIDE_IS_CLEAR_BED_CARD_CHACHE";
    public final static String KEY_BED_SIDE_HAS_PATIENT_LOGGED_IN = "KEY_BED_SIDE_HAS_PATIENT_LOGGED_IN";
    public final static String KEY_BED_SIDE_IS_SET_PATIENT_SIGN = "KEY_BED_SIDE_IS_SET_PATIENT_SIGN";
    public final static String KEY_CURRENT_BED_PATIENT_IN = "KEY_CURRENT_BED_PATIENT_IN";
    public final static String KEY_CURRENT_STAFF = "KEY_CURRENT_STAFF";
    public final static String KEY_IS_IPTV_LIVING_PLAYER = "KEY_IS_IPTV_LIVING_PLAYER";

    public final static String KEY_INFOBOARD_BOARD_IP = "KEY_INFOBOARD_BOARD_IP";
    public final static String KEY_INFOBOARD_BOARD_BACKGROUND = "KEY_INFOBOARD_BOARD_BACKGROUND";
    public final static String KEY_INFOBOARD_BOARD_TEXTCOLOR = "KEY_INFOBOARD_BOARD_TEXTCOLOR";

    /**
     * The code, the name and three logo strings are separate entries with separate setters. A
     * caller replacing the logo should update the server URL, local URL and file name together,
     * because no single call here keeps them consistent.
     */
    public interface NurseUnitCodeConfigIntf {
        public String getNurseUnitCode();

        public String getNurseUnitName();

        public String getNurseUnitLogoServerURL();

        public String getNurseUnitLogoLocalURL();

        public String getNurseUnitLogoName();

        public void setNurseUnitCode(String code);

        public void setNurseUnitName(String nurseUnitName);

        public void setNurseUnitLogoServerURL(String logoServerUrl);

        public void setNurseUnitLogoLocalURL(String logoLocalUrl);

        public void setNurseUnitLogoName(String logoName);

        public void clearNurseUnitConfigs();

    }

    // 系统相关
    public interface SystemConfigIntf {
        /**
         * 获取配置号
         */
        public String getConfigPara();

        /**
         * The configuration number is stored and returned as a String.
         */
        public void setConfigPara(String configParam);

        public boolean getIsNeedRemindReboot();

        public void setIsNeedRemindReboot(boolean isNeedRemindReboot);

        public String getClockType();

        public void saveClockType(String clockType);

        // 记录最后重启状态
        public String getLastRebootTime();

        /**
         * The last reboot time is held as a String, so its format is whatever the caller writes;
         * the getter returns that text as it is.
         */
        public void setLastRebootTime(String lastTime);

        public String getLightConfig();

        /**
         * The light, volume and clock configurations all go in and out as one String each, so the
         * caller both builds and parses their content.
         */
        public void saveLightConfig(String json);

        public String getVolumeConfig();

        public void saveVolumeConfig(String json);

        public String getClockConfig();

        public void setClockConfig(String jsonConfig);

        /**
         * Unlike the String configurations beside it, the reboot setting is passed as a
         * WRebootConfig object. That type has no import, so it resolves from this package.
         */
        public WRebootConfig getRebootConfig();

        public void setRebootConfig(WRebootConfig config);

        public String getCallConfigInfo();

        public void saveCallConfigInfo(String callEtnConfig);

        /**
         * @return if the call mustSend eTN
         */
        public boolean getCallEtnMode();

        /**
         * The mode is a boolean, so only whether a call must go to an eTN is recorded.
         */
        public void saveCallEtnMode(boolean mode);

        public boolean getIsNeedLoadVersion();

        public void saveIsNeedLoadVersion(boolean mode);

        /**
         * The auto get-sign setting is split into an int time and a separate boolean switch, set
         * independently by setAutoGetSignTime and setIsAutoGetSign.
         */
        public int getAutoGetSignTime();

        public boolean getIsAutoGetSign();

        public void setIsAutoGetSign(boolean is);

        public void setAutoGetSignTime(int autoGetSignTime);


        /**
         * 系统设置页面主机、分机改变
         */
        public String getSysCode();


        /**
         * The saved system code is a String; the Javadoc on getSysCode ties its change to the
         * host/extension switch on the system settings page.
         */
        public void saveSysCode(String syscode);

        /**
         * The server-connect flag's key, KEY_IS_SERVER_CONNECT, is declared near the end of the
         * outer interface, after the nested interfaces.
         */
        public boolean getIsServerConnect();

        public void setIsServerConnect(boolean isConnect);

        /**
         * Two name pairs exist, a normal one and a temporary one, plus a matching pair for OTA.
         * Each of the four is read and saved through its own method.
         */
        public String getUpDateName();

        public String getUpDateTempName();

        public void saveUpDateName(String updatename);

        public void saveUpDateTempName(String updatetempname);

        public String getOTAUpDateNameTemp();

        public String getOTAUpDateName();

        public void saveOTAUpDateNameTemp(String arg);

        public void saveOTAUpDateName(String arg);

        /**
         * The getter is isSysSettingVisibleController but the setter is
         * setSysSettingControllerViewVisible; the names differ, so search for both when changing
         * this flag.
         */
        public boolean isSysSettingVisibleController();

        public void setSysSettingControllerViewVisible(boolean isVisible);


        /**
         * 获得本机IP，主机分机IP
         */
        public String getLocalIp();

        /**
         * The local IP and host ETN IP are plain Strings, so the types place no check on the
         * address format.
         */
        public void setLocalIP(String arg);

        public String getHostEtnIp();

        public void setHostEtnIP(String arg);

        public void clearSystemConfigs();
    }

    /**
     * ETNConfigIntf groups the ETN location, list and number settings with its own
     * clearETNConfigs, separate from the outer clearAllData.
     */
    public interface ETNConfigIntf {
        public boolean isLocationInfoUpload2Server();

        public void saveIsLocationdUpload2Server(boolean mode);

        // 护士入室 云护士
        public boolean getNurseInto();

        public void saveNurseInto(boolean isin);

        public String getEtnLocationInfo();

        /**
         * The setter is spelled saveEtnLocaiontInfo while the getter is getEtnLocationInfo.
         */
        public void saveEtnLocaiontInfo(String arg);

        /**
         * The receive time is returned as a java.util.Date.
         */
        public Date getEtnlistReceiveFromServerTime();

        /**
         * The save takes no argument, so the caller cannot supply the time. Call it when the list
         * actually arrives, because a later call can only record a later moment.
         */
        public void saveEtnlistReceiveFromServerTime();

        public String getTmpEtnInfo();

        /**
         * The temporary and the server ETN info are stored as two independent Strings. Saving one
         * leaves the other unchanged.
         */
        public void saveTmpEtnInfo(String arg);

        public String getServerEtnInfo();

        public void saveServerEtnInfo(String arg);

        /**
         * The success time comes back as a Date, yet its save method below accepts only a boolean,
         * so no timestamp is passed in by the caller.
         */
        public Date getServerSetNumberSuccessTime();

        public void saveServerSetNumberSuccessTime(boolean is);

        public void clearETNConfigs();
    }

    /**
     * Interface methods are implicitly public and abstract, so the explicit public abstract on the
     * members here changes nothing.
     */
    public interface BedSideConfigIntf {

        public abstract String getBedSideRoomNo();

        public abstract void saveBedSideRoomNo(String arg);

        public abstract String getRoomName();

        public abstract void saveRoomName(String arg);

        public abstract String getBedNo();

        public abstract void saveBedNo(String arg);

        public abstract String getBedSideNo();

        public abstract void saveBedSideNo(String arg);

        public abstract String getIPTVClassify();

        public abstract void saveIPTVClassify(String arg);

        public abstract String getIPTVChannal();

        public abstract void saveIPTVChannal(String arg);

        /**
         * The float view's X and Y are separate floats with separate setters. A move should save
         * both, or a later read pairs a new X with an old Y.
         */
        public abstract float getFloatViewX();

        public abstract void saveFloatViewX(float arg);

        public abstract float getFloatViewY();

        public abstract void saveFloatViewY(float arg);

        public abstract boolean isBedSideHasUnProcessCall();

        public abstract void saveBedSideHasUnProcessCall(boolean arg);

        /**
         * The cache-clearing flag is a plain boolean read with getClearCache and written with
         * saveClearCache.
         */
        public abstract boolean getClearCache();

        public abstract void saveClearCache(boolean arg);

        public abstract String getIpTvToken();

        public abstract void saveIpTvToken(String arg);

        public abstract String getCurrentBedPatientIn();

        public abstract void saveCurrentBedPatientIn(String arg);

        /**
         * The patient login flag is a boolean; the current patient and the logged-in staff are
         * kept apart as Strings by the methods around it.
         */
        public abstract boolean hasPatientLoggedIn();

        public abstract void setPatientLoggedIn(boolean hasLoggedIn);

        public abstract String getCurrentLoginStaff();

        public abstract void saveCurrentLoginStaff(String arg);

        /**
         * saveIsSetPatientSign is declared before its getter getIsSetPatientSign; both carry a
         * plain boolean.
         */
        public abstract void saveIsSetPatientSign(boolean isset);

        public abstract boolean getIsSetPatientSign();


        // 视频相关
        public abstract boolean getIsIPTVLiving();

        /**
         * The IPTV living state is a boolean read with getIsIPTVLiving.
         */
        public abstract void saveIsIPTVLiving(boolean isTVLiving);
    }

    /**
     * The board IP, background and text colour are all plain Strings, so the types enforce no
     * colour or address format.
     */
    public interface InfoboardBoardConfig {
        public abstract String getInfoboardBoardIp();

        public abstract void setInfoboardBoardIp(String arg);

        public abstract String getInfoboardBoardBackground();

        public abstract void setInfoboardBoardBackground(String arg);

        public abstract String getInfoboardBoardTextColor();

        public abstract void setInfoboardBoardTextColor(String arg);
    }


    /**
     * Declaration order does not matter for these constants; the nested interfaces above can name
     * this key by its simple name.
     */
    public final static String KEY_IS_SERVER_CONNECT = "KEY_IS_SERVER_CONNECT";

    public final static String EDUCATION_HAS_READ = "EDUCATION_HAS_READ";
    public final static String DOWNLOAD_LOCAL_PATH = "DOWNLOAD_LOCAL_PATH";
    public final static String DOWNLOAD_MV_URL = "DOWNLOAD_MV_URL";

    /**
     * saveWristName pairs with getWristname, whose name differs in case, and saveCurrentName pairs
     * with getCurrentname.
     */
    public abstract void saveWristName(String name);

    public abstract String getWristname();

    public abstract void saveCurrentName(String name);

    public abstract String getCurrentname();

    /**
     * The setter takes a boxed Boolean, so null is allowed by type, but the getter returns a
     * primitive boolean and can only yield true or false.
     */
    public abstract void setOldmanSA(Boolean isChecked);

    public abstract boolean getOldmanSA();

    public abstract void setOldmanSB(Boolean isChecked);

    public abstract boolean getOldmanSB();

    public abstract String getInFlusion();

    public abstract void saveInflusion(String infl);

    /**
     * Recent searches keep their List<String> shape both ways, unlike setFun, whose value comes
     * back as a single String.
     */
    public abstract List<String> getRecentSearch();

    public abstract void setRecentSearch(List<String> hots);

    public abstract String getTemp();

    public abstract void setTemp(String tempuritime);

    public abstract String getRoomBedName();

    public abstract void setRoomBedName(String roombedname);

    /**
     * Declared on the outer type, clearAllData is the only clear method a class implementing just
     * A10PreferenceIntf must provide; the nested clear methods belong to their own interfaces.
     */
    public abstract void clearAllData();

    /**
     * The mute flag is read with isMute and written with setEtnMute.
     */
    public abstract boolean isMute();

    public abstract void setEtnMute(boolean flag);

    /**
     * Each room role's duty and id are separate Strings with separate setters, so updating a role
     * means saving both of them.
     */
    public abstract String getCurrentRoomName();

    public abstract void saveCurrentRoomName(String roomname);

    public abstract String getCurrentRoomEtnNo();

    public abstract void saveCurrentRoomEtnNo(String etnno);

    public abstract String getCurrentRoomDoctorDuty();

    public abstract void saveCurrentRoomDoctorDuty(String duty);

    public abstract String getCurrentRoomDoctorId();

    public abstract void saveCurrentRoomDoctorId(String id);

    public abstract String getCurrentRoomNurseDuty();

    public abstract void saveCurrentRoomNurseDuty(String duty);

    public abstract String getCurrentRoomNurseId();

    public abstract void saveCurrentRoomNurseId(String id);

    public abstract String getCurrentRoomChargeId();

    public abstract void saveCurrentRoomChargeId(String id);

    public abstract String getCurrentRoomChargeDuty();

    public abstract void saveCurrentRoomChargeDuty(String duty);

    public abstract String getCurrentRoomDirectorId();

    public abstract void saveCurrentRoomDirectorId(String id);

    public abstract String getCurrentRoomDirectorDuty();

    public abstract void saveCurrentRoomDirectorDuty(String duty);

    /**
     * The download local path and the MV URL are two independent Strings.
     */
    public abstract String getDownLoadLocalPath();

    public abstract void saveDownLoadLocalPath(String path);

    public abstract String getDownLoadMvUrl();

    public abstract void saveDownLoadMvUrl(String url);

    /**
     * The setter's parameter is named urls, yet the type is one String, so several values have to
     * be packed into that single text by the caller.
     */
    public abstract String getEduHasRead();

    public abstract void saveEduHasRead(String urls);

}
