/*
 * Turns the department IDs saved in shared preferences as a JSON string array into one
 * comma-joined string, e.g. ["3","7"] becomes "3,7," with a trailing comma.
 */
package com.norlanix.yanglaoscreen.utils;

import com.google.gson.Gson;

public class DeptUtils {

    public static String getDeptIds(){
        String deptIds = "";
        try {
            String data = (String) SharedPreferencesUtil.getData("deptIds", "");
            StringBuffer sb = new StringBuffer();
            // An empty array or the "" default gives "".
            if(data.length()>2){
                String[] deptIdsArr = new Gson().fromJson(data,String[].class );
                for(String id : deptIdsArr){
                    sb.append(id+",");
                }
            }
            deptIds = sb.toString();
        }catch (Exception e){}
        return deptIds;
    }
}
