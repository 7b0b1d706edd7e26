/*
 * Process-wide wrapper over one private SharedPreferences file named by SPContract.SP_NAME.
 * getDefault lazily creates the single instance. init stores the application context in a static
 * field and opens the file. Every other method reopens the file from that context if the handle is
 * still null, so init must have run once before any read or write. Writes go through typed save
 * overloads, each committing with apply; read picks the getter from the runtime type of a sample
 * value; remove and removeAll delete keys.
 */
package com.norlanix.commonlib.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class SPCommon {


    /**
     * Cached handle; it stays null until init or the first lazy reopen.
     */
    private SharedPreferences mSHaredPreferences;
    private static SPCommon INSTANCE;
    /**
     * Static so the lazy reopen in each method can reach a context; it holds the application
     * context rather than the caller's.
     */
    private static Context mContext;

    private SPCommon() {

    }

    ;

    public  static SPCommon getDefault() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from creating two instances.
        if (INSTANCE == null) {
            synchronized (SPCommon.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SPCommon();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context mContext) {
        SPCommon.mContext = mContext.getApplicationContext();
        // An already open handle is kept, so calling init again only refreshes the stored context.
        if (mSHaredPreferences == null) {
            mSHaredPreferences = mContext.getSharedPreferences(SPContract.SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     *保存数据
    * @param key	 String
     * @param value String
     * */
    public void save(String key,String value){
        if(mSHaredPreferences == null){
            mSHaredPreferences = mContext.getSharedPreferences(SPContract.SP_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor;
        editor = mSHaredPreferences.edit();
        editor.putString(key,value);
        // apply updates the in-memory values at once and writes the file in the background without
        // reporting failure.
        editor.apply();
    }
    /**
     *保存数据
     * @param key	 String
     * @param value int
     * */
    public void save(String key,int value){
        if(mSHaredPreferences == null){
            mSHaredPreferences = mContext.getSharedPreferences(SPContract.SP_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor;
        editor = mSHaredPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    /**
     *保存数据
     * @param key	 String
     * @param value boolean
     * */
    public void save(String key,boolean value){
        if(mSHaredPreferences == null){
            mSHaredPreferences = mContext.getSharedPreferences(SPContract.SP_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor;
        editor = mSHaredPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    /**
     *保存数据
     * @param key	 String
     * @param value float
     * */
    public void save(String key,float value){
        if(mSHaredPreferences == null){
            mSHaredPreferences = mContext.getSharedPreferences(SPContract.SP_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor;
        editor = mSHaredPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }
    /**
     *保存数据
     * @param key	 String
     * @param value long
     * */
    public void save(String key,long value){
        if(mSHaredPreferences == null){
            mSHaredPreferences = mContext.getSharedPreferences(SPContract.SP_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor;
        editor = mSHaredPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }
    /**
     *保存数据
     * @param key	 String
     * @param value Set<String>
     * */
    public void save(String key,Set<String> value){
        if(mSHaredPreferences == null){
            mSHaredPreferences = mContext.getSharedPreferences(SPContract.SP_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor;
        editor = mSHaredPreferences.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }
    /**
     * 读取数据
     * @param key String
     * @param typeSample Object
     * @return value Object
     * */
    public  Object read(String key, Object typeSample){

        if(mSHaredPreferences == null){
            mSHaredPreferences = mContext.getSharedPreferences(SPContract.SP_NAME, Context.MODE_PRIVATE);
        }
        // The branch is picked by the sample's runtime type, not its value. For example, read(key,
        // 0) takes the Integer branch and returns -1 when the key is absent, and read(key, "")
        // returns an empty string. A null sample, or an unlisted type such as Double, returns
        // null.
        if(typeSample instanceof String){
            return mSHaredPreferences.getString(key,"");
        }else if(typeSample instanceof Long){
            return mSHaredPreferences.getLong(key,SPContract.ValueType.TYPE_LONG);

        }else if(typeSample instanceof Integer){
            // 0xFFFFFFFF is the int -1, used as the default for a missing integer.
            return mSHaredPreferences.getInt(key,0xFFFFFFFF);
        } else if(typeSample instanceof Boolean){
            return mSHaredPreferences.getBoolean(key,false);
        }else if(typeSample instanceof Float){
            return mSHaredPreferences.getFloat(key,SPContract.ValueType.TYPE_FLOAT);
        }else if(typeSample instanceof Set){
            // A missing set yields a new empty HashSet rather than null.
            return mSHaredPreferences.getStringSet(key,new HashSet<>());
        }
        return null;
    }
    /**
     *删除数据
     * @param key
     */
    public void remove(String key){
        // A null or empty key is ignored without touching the file.
        if(TextUtils.isEmpty(key)){
            return;
        }
        if(mSHaredPreferences == null){
            mSHaredPreferences = mContext.getSharedPreferences(SPContract.SP_NAME, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor;
        editor = mSHaredPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
    /**
     *删除所有数据
     */
    public void removeAll(){
        if(mSHaredPreferences == null){
            mSHaredPreferences = mContext.getSharedPreferences(SPContract.SP_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor;
        editor = mSHaredPreferences.edit();
        // All keys are removed in one editor and applied once, leaving the file empty.
        for(String key :mSHaredPreferences.getAll().keySet()){
            editor.remove(key);
        }
        editor.apply();
    }
}
