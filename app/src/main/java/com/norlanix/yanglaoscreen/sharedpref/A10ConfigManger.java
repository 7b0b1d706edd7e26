/*
 * Static holder for the app's preference repositories. init registers each repository with a
 * Context and then caches the instances in static fields, which the getters return unchanged. init
 * must run before any getter is used, because until then the getters return null.
 */
package com.norlanix.yanglaoscreen.sharedpref;

import android.content.Context;

public class A10ConfigManger {
    /**
     * init assigns neither this field nor nurseUnitCodeConfigIntf. Their getters return null
     * unless the public field is set directly.
     */
    public static A10PreferenceIntf.SystemConfigIntf systemConfigIntf;

    public static A10PreferenceIntf.NurseUnitCodeConfigIntf nurseUnitCodeConfigIntf;
    public static A10PreferenceIntf.ServerConfigIntf serverConfigIntf;
    /**
     * The only private repository field, reachable solely through getBedSideConfigReposity.
     */
    private static A10PreferenceIntf.BedSideConfigIntf bedSideConfigIntf;
    public static A10PreferenceIntf.ETNConfigIntf etnConfigIntf;
    public static A10SharedPrefTool a10SharedPrefTool;
    public static A10PreferenceIntf.InfoboardBoardConfig infoboardBoardConfig;



    /**
     * registers the preference repositories and keeps their instances
     * @param context context
     */
    public static void init(Context context) {
        // All five registrations run before any instance is read back below.
        A10SharedPrefTool.register(context);
        ETNConfigRepository.register(context);
        ServerConfigRepository.register(context);
        BedSideConfigRepository.register(context);
        BoardConfigRepository.register(context);


        a10SharedPrefTool = A10SharedPrefTool.getA10SharedPrefTool();
        etnConfigIntf = ETNConfigRepository.getEtnConfigRepository();
        infoboardBoardConfig = BoardConfigRepository.getBoardConfigRepository();
        serverConfigIntf = ServerConfigRepository.getServerConfigRepository();
        bedSideConfigIntf = BedSideConfigRepository.getBedSideConfigRepository();
    }

    public static A10PreferenceIntf.SystemConfigIntf getSystemConfigReposity() {
        return systemConfigIntf;
    }

    public static A10PreferenceIntf.BedSideConfigIntf getBedSideConfigReposity(){
        return bedSideConfigIntf;
    }

    /**
     * 获取公共参数
     * @return
     */
    public static A10SharedPrefTool getCommonSharePRepository(){
        return a10SharedPrefTool;
    }

    /**
     * 护士单元code配置仓库
     * @return
     */
    public static A10PreferenceIntf.NurseUnitCodeConfigIntf getNurseUnitCodeConfigReposity(){
        return nurseUnitCodeConfigIntf;
    }

    public static A10PreferenceIntf.ServerConfigIntf getServerConfigReposity(){return serverConfigIntf;}
    public static A10PreferenceIntf.ETNConfigIntf getEtnConfigRepository(){return etnConfigIntf;}
    public static A10PreferenceIntf.InfoboardBoardConfig getBoardConfigRepository(){return infoboardBoardConfig;}
}
