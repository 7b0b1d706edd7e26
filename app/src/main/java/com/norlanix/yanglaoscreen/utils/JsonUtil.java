/*
 * Converts Gson-serializable objects to JSON and pulls lists, strings and ints back out of them,
 * plus some string and date formatting helpers. Each extraction method builds its own Gson with
 * serializeNulls and serializes the input object. It then either reads a field with org.json or
 * deserializes the JSON into List<clazz> through ParameterizedTypeImpl. getNewInstance hands out
 * one shared instance, but the class keeps no state between calls.
 */
package com.norlanix.yanglaoscreen.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static JsonUtil jsonUtil;


    /**
     * 使用泛型解析json<br/>
     *
     * @param o     对象（json格式的字符串可以作为 Object对象，被gson转化）
     * @param clazz 需要转换为的类
     * @param <T>   泛型 T
     * @return 解析的内容
     * @throws JSONException json 错误
     */
    public <T> List<T> parseJson(Object o, Class clazz) throws JSONException {

        GsonBuilder gb = new GsonBuilder();
        gb.serializeNulls();
        Gson gson;
        gson = gb.create();
        String data = gson.toJson(o);

        JSONObject jsonObject = new JSONObject(data);
        // getString on an array value returns the array's JSON text, which Gson then parses; a
        // missing "list" key throws JSONException.
        String string = jsonObject.getString("list");
        // Gson reads the ParameterizedType as List<clazz>, so elements come back as clazz objects
        // rather than as maps.
        return gson.fromJson(string, new ParameterizedTypeImpl(clazz));


    }



    /**
     * 通过字符串过去list
     * eg：{"rows":[]}
     *
     * @param record
     * @param o
     * @param clazz 需要转换为的类
     * @param <T>   泛型 T
     * @return 解析的内容
     * @throws JSONException json 错误
     */
    public <T> List<T> parseJsonForStr(String record,Object o, Class clazz) throws JSONException {
        GsonBuilder gb = new GsonBuilder();
        gb.serializeNulls();
        Gson gson;
        gson = gb.create();
        String data = gson.toJson(o);
        JSONObject jsonObject = new JSONObject(data);
        // This works like parseJson, but the array is read from the field named by record, e.g.
        // "rows" for {"rows":[...]}.
        String string = jsonObject.getString(record);
        return gson.fromJson(string, new ParameterizedTypeImpl(clazz));
    }


    /**
     * 使用泛型解析Json字符串  非列表格式的json
     *
     * @param o
     * @param clazz
     * @param <T>
     * @return
     * @throws JSONException
     */
    public <T> List<T> parseNoListJson(Object o, Class clazz) throws JSONException {

        GsonBuilder gb = new GsonBuilder();
        gb.serializeNulls();
        Gson gson;
        gson = gb.create();
        String data = gson.toJson(o);

        // o itself must serialize to a JSON array; a JSON object makes Gson throw
        // JsonSyntaxException.
        return gson.fromJson(data, new ParameterizedTypeImpl(clazz));
    }


    /**
     * 针对 List指定字段
     *
     * @param o          每个人自己的类
     * @param str_params 每个人自己的list 字段
     * @return
     * @throws JSONException
     */
    public String getValue(Object o, String str_params) throws JSONException {
        GsonBuilder gb = new GsonBuilder();
        gb.serializeNulls();
        Gson gson;
        gson = gb.create();
        String json = gson.toJson(o);

        JSONObject obj1 = new JSONObject(json);
        return obj1.getString(str_params);

    }

    /**
     * 针对int字段
     *
     * @param o
     * @param str_params
     * @return
     * @throws JSONException
     */
    public int getintValue(Object o, String str_params) throws JSONException {
        GsonBuilder gb = new GsonBuilder();
        gb.serializeNulls();
        Gson gson;
        gson = gb.create();
        String json = gson.toJson(o);
        JSONObject obj1 = new JSONObject(json);
        // getInt accepts a number or a numeric string and throws JSONException for anything else
        // or when the key is absent.
        return obj1.getInt(str_params);

    }


    /**
     * 获取单例
     *
     * @return
     */
    public static JsonUtil getNewInstance() {
        if (jsonUtil == null) {
            jsonUtil = new JsonUtil();
        }
        return jsonUtil;
    }

    public String getValueDefault(JSONObject repObj, String str_params) throws JSONException {
        // optString gives "" for a missing key and "null" for a JSON null, so both cases become
        // the placeholder text.
        String str_data = repObj.optString(str_params);
        if (str_data.equals("null") || str_data.equals("")) {
            str_data = "暂无数据";
        }

        return str_data;
    }

    public String getData(JSONObject repObj, String str_params) throws JSONException {
        String str_data = repObj.optString(str_params);

        if (str_data.equals("null") || str_data.equals("")) {
            str_data = "暂无数据";
        } else {
            // Drops the last 8 characters, e.g. "abcdefghij" becomes "ab"; a value shorter than 8
            // characters throws StringIndexOutOfBoundsException.
            str_data = str_data.substring(0, str_data.length() - 8);
        }

        return str_data;
    }

    public String getTime(String str_data) throws JSONException {
        // Keeps everything from index 11, so a value shaped like "yyyy-MM-dd HH:mm:ss" yields
        // "HH:mm:ss"; shorter input throws.
        return str_data.substring(11);
    }

    /**
     * Describes List<clazz> with no owner type; as a non-static inner class, each instance is tied
     * to the JsonUtil that created it.
     */
    private class ParameterizedTypeImpl implements ParameterizedType {
        Class clazz;

        public ParameterizedTypeImpl(Class clz) {
            clazz = clz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    /**
     * list转为String 有逗号
     *
     * @param as
     * @return
     */
    public String listToString(List<String> as) {//把ArrayList转换成带“,”分隔的字符串的方法实现
        // Joins with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c"; null or empty
        // input gives "".
        StringBuilder result = new StringBuilder();
        if (as != null && as.size() > 0) {
            for (int i = 0; i < as.size(); i++) {
                if (i < as.size() - 1) {
                    result.append(as.get(i) + ",");

                } else
                    result.append(as.get(i));

            }

        }
        return result.toString();
    }


    /**
     * 获取时分秒
     *
     * @param date
     * @return
     */
    public  String getValidDateStr(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK);
        String validDateStr = "";
        try {
            // Formatting and reparsing with a pattern that stops at seconds drops the
            // milliseconds. The result is then formatted as HH:mm:ss in the default time zone, and
            // a ParseException leaves "".
            date = sdf.parse(sdf.format(date));
            validDateStr = new SimpleDateFormat("HH:mm:ss").format(date);
        } catch (ParseException e) {
        }
        return validDateStr;
    }
}
