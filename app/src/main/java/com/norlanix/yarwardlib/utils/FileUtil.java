/*
 * Helpers for files and folders on primary external storage. VIDEO_DIR and IMAGE_DIR are mutable
 * static paths, set at class load from the external storage root and replaceable through the
 * setters; the video and image lookups, deletions and renameFile resolve names against whatever
 * values they hold when called. The recursive delete methods stop at the first failure. Video
 * thumbnails go through the shared BitmapCache singleton, keyed by path, plus size when scaled.
 */
package com.norlanix.yarwardlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.norlanix.yarwardlib.image.BitmapCache;

import java.io.File;

public class FileUtil {

    public final static String separator = File.separator;

    /**
     * Computed once when the class loads; setVideoDir replaces it for every later caller.
     */
    public static String VIDEO_DIR = getRootDir() + separator + "yhvideos" ;

    public static String IMAGE_DIR = getRootDir() + separator + "yhimages" ;

    public static final String EXTEND_JPEG = ".jpeg";
    public static final String EXTEND_JPEG_UPPER = ".JPEG";
    public static final String EXTEND_JPG = ".jpg";
    public static final String EXTEND_JPG_UPPER = ".JPG";
    public static final String EXTEND_PNG = ".png";
    public static final String EXTEND_PNG_UPPER = ".PNG";

    /**
     * Null whenever external storage is not in the MEDIA_MOUNTED state.
     */
    public static File getRootDir(){
        if(SDCardExist()){
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /**
     * Returns a File for the current VIDEO_DIR only while storage is mounted, and does not create
     * the directory.
     */
    public static File getVideoDir(){
        if(SDCardExist()){
            return new File(VIDEO_DIR);
        }
        return null;
    }

    public static void setVideoDir(String dir){
        VIDEO_DIR = dir;
    }

    public static void setImageDir(String dir) {
        IMAGE_DIR = dir;
    }

    /**
     * Uses the app-specific external cache when storage is mounted or not removable, and the
     * internal cache otherwise; for example, "thumbs" becomes <cache>/thumbs, which is not created
     * here.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public static File getImageDir(){
        if(SDCardExist()){
            return new File(IMAGE_DIR);
        }
        return null;
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only media are treated as absent.
     */
    public static boolean SDCardExist(){
        String flag = Environment.getExternalStorageState();
        if(flag.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }

    /**
     * Treats the path as a directory: true when something already exists there or mkdirs creates
     * it along with any missing parents, and false when storage is not mounted.
     */
    public static boolean createFile(String path){
        boolean isValid = false ;

        if(SDCardExist()){
            File file = new File(path);
            if(file.exists() ||file.mkdirs()){
                isValid = true;
            }else{
                isValid = false ;
            }
        }else{
            isValid =false;
        }

        return isValid;
    }

    /**
     * The filename is resolved against the current VIDEO_DIR, so a later setVideoDir changes where
     * it looks.
     */
    public static boolean videoExist(String filename){
        boolean isExist = false;
        File file = new File(VIDEO_DIR + separator + filename);
        if(file.exists()){
            isExist = true;
        }else{
            isExist = false;
        }

        return isExist;
    }

    public static boolean imageExist(String filename){
        boolean isExist = false;
        File file = new File(IMAGE_DIR + separator + filename);
        if(file.exists()){
            isExist = true;
        }else{
            isExist = false;
        }
        return isExist;
    }

    /**
     * Empties the video directory but keeps the directory itself; the result of the delete is
     * ignored.
     */
    public static void deleteVideo(){
        File file = new File(VIDEO_DIR);
        if(file.exists()){
            deleteDirectoryFiles(VIDEO_DIR);
        }
    }

    public static void deleteImage(){
        File file = new File(IMAGE_DIR);
        if(file.exists()){
            deleteDirectoryFiles(IMAGE_DIR);
        }
    }

    /**
     *
     * @return true表示文件已经存在，false表示文件不存在
     */
    public static boolean fileExist(String filePath){
        // Null or empty paths return false without touching the file system.
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * deleting all the files in a directory
     */
    public static boolean deleteDirectoryFiles(String path){
        // Empties the tree but keeps every directory in it: subfolders are emptied, not removed.
        // It returns false when the path is not an existing directory and true for an empty one,
        // and the first failed delete stops the loop and leaves the remaining entries in place.
        boolean isSuccess = false;
        if(!path.endsWith(separator)) path = path + separator;
        File dir = new File(path);
        if(dir != null && dir.exists() && dir.isDirectory()){
            isSuccess = true;
            for (File file :dir.listFiles()) {
                if(file.isFile()){
                    isSuccess = deleteFile(file.getAbsolutePath());
                    if(!isSuccess) break;
                }else{
                    isSuccess = deleteDirectoryFiles(file.getAbsolutePath());
                    if(!isSuccess){
                        break;
                    }
                }
            }
        }
        return isSuccess;
    }

    /**
     * delete the whole directory
     */
    public static boolean deleteDirectoryAndFiles(String path){
        // Deletes bottom-up, removing each directory only after all of its contents are gone; it
        // returns false when the path is not a directory or when any delete fails.
        if(!path.endsWith(separator)) path = path + separator;
        File dir = new File(path);
        boolean isSuccess = true;
        if(dir != null && dir.exists() && dir.isDirectory()){
            for (File file :dir.listFiles()) {
                if(file.isFile()){
                    isSuccess = deleteFile(file.getAbsolutePath());
                    if(!isSuccess) break;
                }else{
                    isSuccess = deleteDirectoryAndFiles(file.getAbsolutePath());
                    if(!isSuccess){
                        break;
                    }
                }
            }
            if(!isSuccess){
                return false;
            }else{
               return dir.delete();
            }
        }
        return false;
    }

    /**
     * Deletes only regular files; an empty name, a missing path or a directory all return false.
     */
    public static boolean deleteFile(String fileName){
        boolean isSuccess = false;
        if(TextUtils.isEmpty(fileName)){
            return isSuccess;
        }
        File file = new File(fileName);
        if(file.isFile() && file.exists()){
            isSuccess = file.delete();
        }
        return isSuccess;
    }

    /**
     * Both names are resolved inside VIDEO_DIR; renameTo returns false when the move fails and
     * does not throw.
     */
    public static boolean renameFile(String oldFileName, String newFileName){
        File oldFile = new File(VIDEO_DIR + separator + oldFileName);
        File newFile = new File(VIDEO_DIR + separator + newFileName);
        return oldFile.renameTo(newFile);
    }

    /**
     * Maps the name of each regular file directly inside the directory to its absolute path;
     * subfolders are not entered, and a path that is not a directory gives an empty map.
     */
    public static ArrayMap<String, String> getFileNames(String dirKey){
        ArrayMap<String, String> logs = new ArrayMap<>();
        File file = new File(dirKey);
        if(file.isDirectory()){
            for(File f : file.listFiles()){
                if(f.isFile()){
                    logs.put(f.getName(), f.getAbsolutePath());
                }
            }
        }
        return logs;
    }

    public static Bitmap getVideoThumbnail(String path, int width, int height){
        if(!fileExist(path)) return null;
        // The cache key holds the requested size, so each size is cached apart from the others
        // and from the unscaled thumbnail.
        String key = path + "#" + width + "x" + height;
        Bitmap bitmap = BitmapCache.getInstance().get(key);
        if(bitmap == null) {
            // A MINI_KIND frame is taken from the video and then scaled and centre-cropped to
            // width x height; the key looks like "/sdcard/a.mp4#200x100".
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            BitmapCache.getInstance().put(key, bitmap);
        }
        return bitmap;
    }

    public static Bitmap getVideoThumbnail(String path){
        if(!fileExist(path)) return null;
        // The unscaled thumbnail is cached under the bare path, so it never collides with the
        // sized keys.
        Bitmap bitmap = BitmapCache.getInstance().get(path);
        if(bitmap == null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            BitmapCache.getInstance().put(path, bitmap);
        }
        return bitmap;
    }

    /**
     * Case-sensitive suffix check against only the six listed forms, so a mixed-case ".Jpg"
     * returns false, as does a null or empty url.
     */
    public static boolean isPic(String url){
        if(!TextUtils.isEmpty(url)){
            return url.endsWith(FileUtil.EXTEND_JPG) ||
                    url.endsWith(FileUtil.EXTEND_JPG_UPPER) ||
                    url.endsWith(FileUtil.EXTEND_JPEG)||
                    url.endsWith(FileUtil.EXTEND_JPEG_UPPER)||
                    url.endsWith(FileUtil.EXTEND_PNG) ||
                    url.endsWith(FileUtil.EXTEND_PNG_UPPER);
        }
        return false;
    }
}
