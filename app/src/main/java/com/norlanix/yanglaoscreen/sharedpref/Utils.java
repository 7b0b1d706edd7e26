/*
 * Small helpers for the preference code: a presence test and the device config string.
 */
package com.norlanix.yanglaoscreen.sharedpref;

import java.lang.reflect.Array;

public class Utils {

    /**
     * false for null, for "" and "null" text and for an empty array.
     */
    public static boolean notNull(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof String) {
            // The text "null" counts as absent, so a value written from String.valueOf(null) reads
            // as missing.
            return !((String) object).isEmpty() && !object.equals("null");
        }
        if (object.getClass().isArray()) {
            // Array.getLength also covers primitive arrays. A collection or map is always true,
            // even when empty.
            return Array.getLength(object) > 0;
        }
        return true;
    }

    /**
     * The device's factory config string ("-"-separated segments, each a letter prefix and a
     * value). This device keeps none, so it is empty and the callers use their defaults.
     */
    public static String getStoreData() {
        return "";
    }
}
