/*
 * Builds multipart form-data request bodies for uploading one or several files, wrapping each file
 * in an UploadRequestBody so every part reports its written bytes to the same observer. The
 * several-file body also carries a "params" JSON part listing the file names.
 */
package com.norlanix.commonlib.http.upload;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class MultipartBuilder {

    /**
     * Sends one part named "file", as form-data like the several-file body.
     */
    public static MultipartBody fileToMultipartBody(File file, MediaType mediaType, FileUploadObserver<ResponseBody> responseBodyFileUploadObserver) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        UploadRequestBody uploadFileRequestBody = new UploadRequestBody(file, mediaType, responseBodyFileUploadObserver);
        builder.addFormDataPart("file", file.getName(), uploadFileRequestBody);
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
    /**
     * Every file becomes its own part under the repeated name "file", in list order; an empty list
     * yields a body holding only "params" with the text [].
     */
    public static MultipartBody filesToMultipartBody(List<File> files, MediaType mediaType, FileUploadObserver<ResponseBody> responseBodyFileUploadObserver) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        JsonArray jsonArray = new JsonArray();
        Gson gson = new Gson();
        for (File file : files) {
            UploadRequestBody uploadFileRequestBody = new UploadRequestBody(file, mediaType, responseBodyFileUploadObserver);
            JsonObject fileJson = new JsonObject();
            fileJson.addProperty("fileName", file.getName());
            jsonArray.add(fileJson);
            builder.addFormDataPart("file", file.getName(), uploadFileRequestBody);
        }
        // The JSON text looks like [{"fileName":"a.jpg"},{"fileName":"b.png"}], built in the same
        // order as the file parts.
        builder.addFormDataPart("params",gson.toJson(jsonArray));
        Log.d("文件上传", gson.toJson(jsonArray));
        // Form type, as the single-file body.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
}
