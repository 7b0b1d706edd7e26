/*
 * Stand-in for AndroidX's androidx.exifinterface.media.ExifInterface (library androidx.exifinterface:exifinterface,
 * which Glide 4.12 needs and which no registry here serves). Glide's ExifInterfaceImageHeaderParser, registered on
 * API 27 and up, reads a picture's orientation through it; without the class every Glide decode fails. Only the two
 * members Glide calls, on the framework's android.media.ExifInterface.
 */
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {
    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream in) throws IOException {
        exif = new android.media.ExifInterface(in);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
