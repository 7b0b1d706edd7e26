/*
 * Loads a server-relative image path into an ImageView by prefixing the Retrofit base URL,
 * cropping the image to a circle and showing the logo_s mipmap if loading fails.
 */
package com.norlanix.yanglaoscreen.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.http.RetrofitManager;

public class ImageUtil {
    public void loadImage(Context context, ImageView imageView, String image) {
        String url = new StringBuffer().append(RetrofitManager.getBaseUrl()).append(image).toString();
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(context).load(url).error(R.mipmap.logo_s).apply(requestOptions).into(imageView);
    }
}
