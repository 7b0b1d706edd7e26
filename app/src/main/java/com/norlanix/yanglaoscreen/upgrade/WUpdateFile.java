/*
 * Serializable holder for an update file's name and URL, filled by Gson from the JSON keys
 * fileName and url.
 */
package com.norlanix.yanglaoscreen.upgrade;

import com.google.gson.annotations.SerializedName;
import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 更新文件
 * </pre>
 */
public class WUpdateFile  implements Serializable {
    @SerializedName("fileName")
    String mUpdateFileName;
    @SerializedName("url")
    String mUpdateFileUrl;


    public WUpdateFile(String updateFileName, String updateFileUrl) {
        mUpdateFileName = updateFileName;
        mUpdateFileUrl = updateFileUrl;
    }

    public String getUpdateFileName() {
        return mUpdateFileName;
    }

    public void setUpdateFileName(String mUpdateFileName) {
        this.mUpdateFileName = mUpdateFileName;
    }

    public String getUpdateFileUrl() {
        return mUpdateFileUrl;
    }

    /**
     * The constructor and Gson store the URL as given; this setter also prefixes the server
     * address.
     */
    public void setUpdateFileUrl(String updateFileUrl) {
        mUpdateFileUrl = updateFileUrl;
        updateUrl();
    }

    public void updateUrl() {
        this.mUpdateFileUrl = "http://" +  A10ConfigManger.serverConfigIntf.getServerWebIP() + this.mUpdateFileUrl ;
    }


    @Override
    public String toString() {
        return "WUpdateFile{" +
                "mUpdateFileName='" + mUpdateFileName + '\'' +
                ", mUpdateFileUrl='" + mUpdateFileUrl + '\'' +
                '}';
    }
}
