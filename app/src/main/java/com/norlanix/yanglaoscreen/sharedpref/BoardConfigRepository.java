/*
 * Stores three info-board display settings (board IP, text colour and background) as strings
 * through SPTool, behind a lazily created singleton. Its static SPTool handle is separate from the
 * bed-side repository's, so this class needs its own register(Context) call before any accessor
 * runs.
 */
package com.norlanix.yanglaoscreen.sharedpref;

import android.content.Context;

import com.norlanix.yarwardlib.toolkit.SPTool;

public class BoardConfigRepository implements A10PreferenceIntf.InfoboardBoardConfig {
    static SPTool spTool ;
    private static volatile BoardConfigRepository boardConfigRepository;

    private BoardConfigRepository(){

    }

    public static BoardConfigRepository getBoardConfigRepository(){
        if (boardConfigRepository == null){
            // Locks on A10SharedPrefTool's class object; the inner null test prevents a second
            // instance when two threads pass the outer test together.
            synchronized (A10SharedPrefTool.class) {
                if (boardConfigRepository == null) {
                    boardConfigRepository = new BoardConfigRepository();
                }
            }
        }
        return boardConfigRepository;
    }

    public static void register(Context context){
        if(spTool == null){
            spTool = SPTool.init(context);
        }
    }

    @Override
    public void setInfoboardBoardIp(String boardip) {
         spTool.put_a("KEY_INFOBOARD_BOARD_IP",boardip);
    }

    @Override
    public String getInfoboardBoardIp() {
        // Like the other two getters, this uses the one-argument getString, so a never-saved value
        // is SPTool's default.
        return spTool.getString("KEY_INFOBOARD_BOARD_IP");
    }

    @Override
    public void setInfoboardBoardTextColor(String model) {
        spTool.put_a("KEY_INFOBOARD_BOARD_TEXTCOLOR",model);
    }

    @Override
    public String getInfoboardBoardTextColor() {
        return spTool.getString("KEY_INFOBOARD_BOARD_TEXTCOLOR");
    }

    @Override
    public void setInfoboardBoardBackground(String model) {
        spTool.put_a("KEY_INFOBOARD_BOARD_BACKGROUND", model);
    }

    @Override
    public String getInfoboardBoardBackground() {
        return spTool.getString("KEY_INFOBOARD_BOARD_BACKGROUND");
    }
}
