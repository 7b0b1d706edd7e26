/*
 * Declares private string fields for server and rabbit addresses, user and password, org and
 * device ids; its cursor assembly method is empty, so a Cursor fills nothing.
 */
package com.norlanix.commonlib.database.databasebean;

import android.database.Cursor;

import com.norlanix.commonlib.database.base.BasePo;

public class ConfigBean implements BasePo {

    private String serverIp;
    private String serverPort;
    private String rabbitIp;
    private String rebbitePort;
    private String rabbitUser;
    private String babbitPassword;

    private String orgId;
    private String deviceId;

    @Override
    public void assemblePOFromCursor_SameFieldName(Cursor cursor) {
    }
}
