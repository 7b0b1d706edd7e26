/*
 * Finds the device's storage volumes and reports their sizes. Volume paths come from
 * StorageManager's hidden methods, reached through reflection and filtered by mount state and
 * optionally by removability, or from parsing the output of the "mount" shell command. The size
 * methods build a StatFs for a path and return one of three things: raw byte counts, strings
 * formatted by the platform Formatter or by formatResult in a unit chosen from the B..PB
 * constants, or percentages with two decimals. Per-path methods wrap any StatFs failure in
 * ExtStorageVolumnException. The getAll... methods sum over every path from
 * listMountedExtStorageVolumnPaths(context) and return "-1" when that list is empty.
 */
package com.norlanix.yarwardlib.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ExtStorageVolumesUtils {

    /**
     * Source-only marker for int parameters meant to hold one of the unit constants below; it
     * declares no value list, so the compiler does not restrict what is passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormatterType {
    }

    /**
     * Unit selectors read by formatResult, each one a further factor of 1024 above the previous;
     * MB also serves as the fallback for any value not listed here.
     */
    public static final int B = 0x0;
    public static final int KB = 0x1;
    public static final int MB = 0x2;
    public static final int GB = 0x3;
    public static final int TB = 0x4;
    public static final int PB = 0x5;

    private static final String TAG = "ExtStorageVolumesUtils";

    /**
     * Throws on every construction, including one reached through reflection, so the class is used
     * only through its static methods.
     */
    private ExtStorageVolumesUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 是否支持外部存储设备
     */
    public static boolean isStorageEnable( Context context ){
        // True once at least one volume reports MEDIA_MOUNTED, removable or not; a reflective
        // failure also yields an empty list, so it reads as false here.
        return !listMountedExtStorageVolumnPaths(context).isEmpty();
    }

    /**
     * 设备是否以及挂载外部存储设备
     * @param isremoveable 是否可以撤除
     * @return the paths of the mounted volumes whose removability matches isremoveable
     */
    public static List<String> listMountedExtStorageVolumnPaths(Context context , boolean isremoveable) {
        Method isRemoveable_Method;
        Method getVolumeList_Method;
        List<String> mountedvolumns = new ArrayList<>();
        Class<?> StorageVolumn = null;

        // The service is looked up from the application context rather than the context passed in.
        StorageManager storageManager = (StorageManager) context.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
        try {
            // StorageVolume and getVolumeList are reached through reflection; any lookup or invoke
            // failure jumps to a catch below, and the method returns whatever paths were collected
            // before it, often an empty list.
            StorageVolumn = Class.forName("android.os.storage.StorageVolume");
            getVolumeList_Method = StorageManager.class.getMethod("getVolumeList");
            Method getPath_Method = StorageVolumn.getMethod("getPath");
            isRemoveable_Method = StorageVolumn.getMethod("isRemovable");
            Method getMountedState_Method = StorageVolumn.getMethod("getState");

            Object result = getVolumeList_Method.invoke(storageManager);
            // getVolumeList returns an array whose component type is not known at compile time, so
            // java.lang.reflect.Array reads its length and elements without a cast.
            final int length = Array.getLength(result);
            for ( int i = 0; i < length; i++ ){
                    Object storageVolume = Array.get(result, i);
                    String path = (String) getPath_Method.invoke(storageVolume);
                    boolean removeable = ((boolean) isRemoveable_Method.invoke(storageVolume));
                    String state = (String) getMountedState_Method.invoke(storageVolume);
                    // A volume is kept only when its removability equals the flag and its state is
                    // MEDIA_MOUNTED; for example, with isremoveable false only mounted
                    // non-removable volumes come back, and TextUtils.equals treats a null state as
                    // no match.
                    if ( ( isremoveable == removeable )
                            && TextUtils.equals(state , Environment.MEDIA_MOUNTED) ){
                        mountedvolumns.add(path);
                    }
            }
        } catch (ClassNotFoundException e) {
            // Exceptions are logged only when DebugUtils reports a debuggable build; otherwise
            // they are silently swallowed.
            if (DebugUtils.isApkDebugable(context)) {
                Log.e(TAG, "Refection Exception ,when listing the mounted storge volumn", e);
            }
        } catch (InvocationTargetException e) {
            if (DebugUtils.isApkDebugable(context)) {
                Log.e(TAG, "Refection Exception ,when listing the mounted storge volumn", e);
            }
        } catch (NoSuchMethodException e) {
            if (DebugUtils.isApkDebugable(context)) {
                Log.e(TAG, "Refection Exception ,when listing the mounted storge volumn", e);
            }
        } catch (IllegalAccessException e) {
            if (DebugUtils.isApkDebugable(context)) {
                Log.e(TAG, "Refection Exception ,when listing the mounted storge volumn", e);
            }
        }
        return mountedvolumns;
    }

    /**
     * 获取所有已经挂载的存储设备
     */
    public static List<String> listMountedExtStorageVolumnPaths(Context context) {
        Class<?> StorageVolumn = null;
        String path;
        Method getVolumeList_Method;
        Object result;
        Object storageVolume;
        StorageManager storageManager = (StorageManager) context.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
        List<String> mountedvolumns = new ArrayList<>();
        try {
            // Same reflective lookup as the overload above, minus isRemovable; on failure the
            // partial or empty list is returned.
            StorageVolumn = Class.forName("android.os.storage.StorageVolume");
            getVolumeList_Method = StorageManager.class.getMethod("getVolumeList");
            Method getPath_Method = StorageVolumn.getMethod("getPath");
            Method getMountedState_Method = StorageVolumn.getMethod("getState");


            result = getVolumeList_Method.invoke(storageManager);
            final int length = Array.getLength(result);
            for ( int i = 0; i < length; i++ ){
                storageVolume = Array.get(result, i);
                path = (String) getPath_Method.invoke(storageVolume);
                String state = (String) getMountedState_Method.invoke(storageVolume);
                // No removability filter, so every volume whose state is MEDIA_MOUNTED is listed;
                // calling equals on the constant means a null state simply does not match.
                if ( Environment.MEDIA_MOUNTED.equals( state )
                     ){
                    mountedvolumns.add(path);
                }
            }
        } catch (NoSuchMethodException e) {
            // This overload gates logging on the DebugUtils.APP_DEBUG flag rather than on the
            // context-based check.
            if (DebugUtils.APP_DEBUG) {
                Log.e(TAG, "Refection Exception ,when listing the mounted storge volumn", e);
            }
        } catch (IllegalAccessException e) {
            if (DebugUtils.APP_DEBUG) {
                Log.e(TAG, "Refection Exception ,when listing the mounted storge volumn", e);
            }
        } catch (InvocationTargetException e) {
            if (DebugUtils.APP_DEBUG) {
                Log.e(TAG, "Refection Exception ,when listing the mounted storge volumn", e);
            }
        } catch (ClassNotFoundException e) {
            if (DebugUtils.APP_DEBUG) {
                Log.e(TAG, "Refection Exception ,when listing the mounted storge volumn", e);
            }
        }
        return mountedvolumns;
    }

    /**
     * this method is not good enough to list all Volumes ,just list the writable volumes
     * so you shouldn't depend on this method !!!
     *
     * Parses the output of the "mount" command for writable storage mount points.
     */
    public static List<String> listWriteableExtStorageVolumnPath(){
        List<String> mountedvolumns = new ArrayList<>();
        // The primary external storage is added first, but only when it is mounted, exists, is a
        // directory and is writable.
        String state = Environment.getExternalStorageState();
        String path;
        File sdCardFile;

        sdCardFile = Environment.getExternalStorageDirectory();
        if(state.equals(Environment.MEDIA_MOUNTED)
                && sdCardFile.exists()
                && sdCardFile.isDirectory()
                && sdCardFile.canWrite()){
            path = sdCardFile.getAbsolutePath();
            mountedvolumns.add(path);
        }
        Process p = null;
        try
        {
            Runtime runtime = Runtime.getRuntime();
            // Runs the "mount" shell command and reads its standard output line by line; each line
            // is one mount entry.
            p = runtime.exec("mount");
            InputStream is = p.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader buffr = new BufferedReader(isr);
            String line = null;
            while ((line = buffr.readLine()) != null)
            {
                // Only lines mentioning fat, fuse or storage are considered, and the checks below
                // drop any line containing secure, asec, firmware, shell, obb, legacy or data.
                if(!(line.contains("fat") || line.contains("fuse") || line.contains("storage"))) {
                    continue;
                }
                if(line.contains("secure")){
                    continue;
                }
                if(line.contains("asec")){
                    continue;
                }
                if(line.contains("firmware")){
                    continue;
                }
                if(line.contains("shell")){
                    continue;
                }
                if(line.contains("obb")){
                    continue;
                }
                if(line.contains("legacy")){
                    continue;
                }
                if(line.contains("data")){
                    continue;
                }
                // The second space-separated field is taken as the mount path; a line with fewer
                // than two fields is skipped.
                String columns[] = line.split(" ");
                if(columns != null && 1 < columns.length)
                {
                    path = columns[1];
                    // The candidate must contain a slash and neither "data" nor "Data", and it
                    // must then be an existing writable directory.
                    if(path.contains("/") && !path.contains("data") && !path.contains("Data")){
                        sdCardFile = new File(path);
                        if(sdCardFile.exists() && sdCardFile.isDirectory() && sdCardFile.canWrite()){
                            // The primary external storage, already added at the top, is skipped
                            // here so that it is not listed twice.
                            if(!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
                                mountedvolumns.add(path);
                            }
                        }
                    }
                }
            }
        }
        catch(IOException e)
        {
            if (DebugUtils.APP_DEBUG) {
                Log.e(TAG, "Refection Exception ,when listing the mounted storge volumn", e);
            }
        }
        finally
        {
            // Ends the process and closes its streams, also when reading failed.
            if (p != null) {
                p.destroy();
            }
        }
        return mountedvolumns;
    }

    /**
     * Returns every path from StorageManager.getVolumePaths, mounted or not. On success the list
     * comes from Arrays.asList and is fixed-size, so callers cannot add to it or remove from it;
     * on a reflective failure a new, modifiable empty ArrayList is returned.
     */
    public static List<String> listExtStorageVolumnPaths(Context context) {
        StorageManager sm = (StorageManager)context.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
        List<String> volumePaths = null;
        try {
            Method mMethodGetPaths = StorageManager.class.getMethod("getVolumePaths");
            mMethodGetPaths.setAccessible(true);
            String[] paths = (String[])mMethodGetPaths.invoke(sm);
            volumePaths = Arrays.asList(paths);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            volumePaths = new ArrayList<>();
        }

        return volumePaths;
    }

    /**
     * @param path the path of the volume mount on
     * @return the volume total storage bytes if init the statfs object successfully
     * @throws ExtStorageVolumnException if the path is invalid
     */
    public static long getTotalVolumnStorage(final String path ) throws ExtStorageVolumnException {
        // Null or empty paths are rejected before StatFs is built, with the message showing the
        // bad value.
        if (TextUtils.isEmpty(path)) {
            throw new ExtStorageVolumnException("the path of the volumn needed to calulate the size error.path = " + path);
        }
        long totalvolumnSize = -1;
        StatFs sdCardStatFs = null;
        // StatFs throws IllegalArgumentException for a path it cannot stat; that and any other
        // exception is wrapped together with the path.
        try {
            sdCardStatFs = new StatFs(path);
            totalvolumnSize = sdCardStatFs.getTotalBytes();
            return totalvolumnSize;
        } catch (Exception e) {
            throw new ExtStorageVolumnException("init StatFs error,please check the path value.  path = " + path , e);
        }

    }

    /**
     * Same checks and wrapping as getTotalVolumnStorage, but it reports getAvailableBytes, the
     * free bytes available to applications, which can be less than all free blocks.
     */
    public static long getAvailableVolumnStorage(final String path ) throws ExtStorageVolumnException {
        if (TextUtils.isEmpty(path)) {
            throw new ExtStorageVolumnException("the path of the volumn needed to calulate the size error.path = " + path);
        }
        long availableStorageSize = -1;
        StatFs sdCardStatFs = null;
        try {
            sdCardStatFs = new StatFs(path);
            availableStorageSize = sdCardStatFs.getAvailableBytes();
            return availableStorageSize;
        } catch (Exception e) {
            throw new ExtStorageVolumnException("init StatFs error,please check the path value.  path = " + path , e);
        }

    }

    /**
     * Formatted by the platform Formatter with the caller's context, so units and rounding follow
     * the platform and may differ from formatResult's fixed 1024 steps.
     */
    public static String getTotalSize(Context context,String path) throws ExtStorageVolumnException {
        return Formatter.formatFileSize(context,ExtStorageVolumesUtils.getTotalVolumnStorage(path));
    }

    public static String getAvailableSize(Context context,String path) throws ExtStorageVolumnException {
        return Formatter.formatFileSize(context,ExtStorageVolumesUtils.getAvailableVolumnStorage(path));
    }


    /**
     * Reads total and available from one StatFs and returns them as {total, available}, both
     * formatted by the platform Formatter.
     */
    public static String[] getSize(Context context, final String path) throws ExtStorageVolumnException {
        if (TextUtils.isEmpty(path)) {
            throw new ExtStorageVolumnException("the path of the volumn needed to calulate the size error.path = " + path);
        }
        StatFs sdCardStatFs = null;
        try {
            sdCardStatFs = new StatFs(path);
            Long totalsize = sdCardStatFs.getTotalBytes();
            Long availablesize = sdCardStatFs.getAvailableBytes();
            return new String[]{Formatter.formatFileSize(context,totalsize), Formatter.formatFileSize(context,availablesize)};
        } catch (Exception e) {
            throw new ExtStorageVolumnException("init StatFs error,please check the path value.  path = " + path , e);
        }
    }

    /**
     * Like getTotalSize(Context, String), but formatted in the chosen unit through formatResult.
     */
    public static String getTotalSize(String path, @FormatterType int type) throws ExtStorageVolumnException {
        return formatResult(type,ExtStorageVolumesUtils.getTotalVolumnStorage(path));
    }

    public static String getAvailableSize(String path, @FormatterType int type) throws ExtStorageVolumnException {
        return formatResult(type,ExtStorageVolumesUtils.getAvailableVolumnStorage(path));
    }

    /**
     * Same order as getSize(Context, String): index 0 holds the total size and index 1 the
     * available size, both in the chosen unit.
     */
    public static String[] getSize(final String path, @FormatterType int type) throws ExtStorageVolumnException {
        if (TextUtils.isEmpty(path)) {
            throw new ExtStorageVolumnException("the path of the volumn needed to calulate the size error.path = " + path);
        }
        StatFs sdCardStatFs = null;
        try {
            sdCardStatFs = new StatFs(path);
            Long totalsize = sdCardStatFs.getTotalBytes();
            Long availablesize = sdCardStatFs.getAvailableBytes();
            return new String[]{formatResult(type,totalsize), formatResult(type,availablesize)};
        } catch (Exception e) {
            throw new ExtStorageVolumnException("init StatFs error,please check the path value.  path = " + path , e);
        }
    }

    /**
     * Sums the total bytes of all mounted volumes; for example, volumes of 32 GiB and 64 GiB with
     * type GB give "96.00 GB". StatFs exceptions are not caught here and reach the caller
     * unchecked.
     */
    public static String getAllTotalSize(Context context, @FormatterType int type){
        List<String> volumns = listMountedExtStorageVolumnPaths(context);
        String totalstr;
        if(volumns != null && !volumns.isEmpty()) {
            Long totlasize = 0L;
            for (String volumn : volumns) {
                StatFs sdCardStatFs = new StatFs(volumn);
                totlasize = totlasize + sdCardStatFs.getTotalBytes();
            }
            totalstr = formatResult(type, totlasize);
        } else{
            // "-1" marks that no mounted volume was found, which includes the case where the
            // reflective listing failed.
            totalstr = "-1";
        }
        return totalstr;
    }

    /**
     * Same as getAllTotalSize but sums available bytes, and also returns "-1" when no volume is
     * listed.
     */
    public static String getAllAvailableSize(Context context, @FormatterType int type){
        List<String> volumns = listMountedExtStorageVolumnPaths(context);
        String availablestr;
        if(volumns != null && !volumns.isEmpty()) {
            Long avalablesize = 0L;
            for (String volumn : volumns) {
                StatFs sdCardStatFs = new StatFs(volumn);
                avalablesize = avalablesize + sdCardStatFs.getAvailableBytes();
            }
            availablestr = formatResult(type, avalablesize);
        } else{
            availablestr = "-1";
        }
        return availablestr;
    }

    /**
     * Divides the summed available bytes by the summed total bytes; for example, 25 GiB free of
     * 100 GiB gives "25.00%", printed with the default locale's decimal separator, so some locales
     * give "25,00%".
     */
    public static String getAllPercentageAvailable(Context context){
        List<String> volumns = listMountedExtStorageVolumnPaths(context);
        String percentage;
        if(volumns != null && !volumns.isEmpty()) {
            Long totlasize = 0L;
            Long avalablesize = 0L;
            for (String volumn : volumns) {
                StatFs sdCardStatFs = new StatFs(volumn);
                totlasize = totlasize + sdCardStatFs.getTotalBytes();
                avalablesize = avalablesize + sdCardStatFs.getAvailableBytes();
            }
            // The cast to double happens before the division; without it the long division 25/100
            // would give 0.
            double avalablepercentage = (double)avalablesize / totlasize * 100;
            percentage = String.format(Locale.getDefault(),"%.2f%%",avalablepercentage);
        } else{
            percentage = "-1";
        }
        return percentage;
    }

    /**
     * Used space is total minus available, so before rounding the used and available percentages
     * add up to exactly 100.
     */
    public static String getAllPercentageUsed(Context context){
        List<String> volumns = listMountedExtStorageVolumnPaths(context);
        String percentage;
        if(volumns != null && !volumns.isEmpty()) {
            Long totlasize = 0L;
            Long avalablesize = 0L;
            for (String volumn : volumns) {
                StatFs sdCardStatFs = new StatFs(volumn);
                totlasize = totlasize + sdCardStatFs.getTotalBytes();
                avalablesize = avalablesize + sdCardStatFs.getAvailableBytes();
            }
            double usedpercent = (double)(totlasize - avalablesize) / totlasize * 100;
            percentage = String.format(Locale.getDefault(),"%.2f%%",usedpercent);
        } else{
            percentage = "-1";
        }
        return percentage;
    }

    /**
     * Single-path form of getAllPercentageAvailable; bad paths and StatFs failures surface as
     * ExtStorageVolumnException.
     */
    public static String getPercentageAvailable(final String path) throws ExtStorageVolumnException {
        if (TextUtils.isEmpty(path)) {
            throw new ExtStorageVolumnException("the path of the volumn needed to calulate the size error.path = " + path);
        }
        StatFs sdCardStatFs = null;
        String percentage;
        try {
            sdCardStatFs = new StatFs(path);
            Long totalsize = sdCardStatFs.getTotalBytes();
            Long availablesize = sdCardStatFs.getAvailableBytes();
            double avalablepercentage = (double)availablesize / totalsize * 100;
            percentage = String.format(Locale.getDefault(),"%.2f%%",avalablepercentage);
            return percentage;
        } catch (Exception e) {
            throw new ExtStorageVolumnException("init StatFs error,please check the path value.  path = " + path , e);
        }
    }

    /**
     * Single-path form of getAllPercentageUsed, computed as (total - available) / total * 100.
     */
    public static String getPercentageUsed(final String path) throws ExtStorageVolumnException {
        if (TextUtils.isEmpty(path)) {
            throw new ExtStorageVolumnException("the path of the volumn needed to calulate the size error.path = " + path);
        }
        StatFs sdCardStatFs = null;
        String percentage;
        try {
            sdCardStatFs = new StatFs(path);
            Long totalsize = sdCardStatFs.getTotalBytes();
            Long availablesize = sdCardStatFs.getAvailableBytes();
            double usedpercentage = (double)(totalsize - availablesize) / totalsize * 100;
            percentage = String.format(Locale.getDefault(),"%.2f%%",usedpercentage);
            return percentage;
        } catch (Exception e) {
            throw new ExtStorageVolumnException("init StatFs error,please check the path value.  path = " + path , e);
        }
    }

    /**
     * Divides by 1024 once per unit step and prints two decimals, except for B, which prints the
     * integer byte count. For example, 1572864 bytes gives "1.50 MB" with MB and "1536.00 KB" with
     * KB. Any unrecognised type falls through to the MB branch.
     */
    public static String formatResult( @FormatterType int type ,long size){
        String result;
        switch ( type ){
            case B:
                result = String.format(Locale.getDefault(),"%d B",size);
                break;
            case KB :
               result = String.format(Locale.getDefault(),"%.2f KB",size / 1024.0);
                break;
            case GB:
                result = String.format(Locale.getDefault(),"%.2f GB",size / 1024.0 / 1024.0 / 1024.0);
                break;
            case TB:
                result = String.format(Locale.getDefault(),"%.2f TB",size / 1024.0 / 1024.0 / 1024.0 / 1024.0);
                break;
            case PB:
                result = String.format(Locale.getDefault(),"%.2f PB",size / 1024.0 / 1024.0 / 1024.0 / 1024.0 / 1024.0);
                break;
            case MB:
            default:
                result = String.format(Locale.getDefault(),"%.2f MB",size / 1024.0 / 1024.0);
        }
        return result;
    }

    /**
     * the exception happened when calculate the volumn's total or available storage or the percentage
     */
    public static class ExtStorageVolumnException extends Exception{

        public ExtStorageVolumnException(String message, Throwable cause) {
            super(message, cause);
        }

        public ExtStorageVolumnException(String message) {
            super(message);
        }
    }
}
