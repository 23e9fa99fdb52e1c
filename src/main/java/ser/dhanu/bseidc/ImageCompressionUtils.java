package ser.dhanu.bseidc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageCompressionUtils {
    private static final int MAX_SIDE = 1280;

    /** Decodes the image at path, scaled down by powers of two until its longer side fits MAX_SIDE. */
    public static Bitmap compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
