/*
 * Static helpers used across screens. They report screen views and events to the application's
 * shared analytics Tracker, read EXIF orientation to downsample and rotate bitmaps, and POST an
 * HttpEntity and read the text reply. Each analytics helper casts the application to SMApplication
 * to reach the Tracker, so the activity or context passed in must belong to that class.
 * rotateImage recycles its input, so callers keep only the bitmap it returns.
 */
package com.cytavia.simplymarry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

public class StaticMethods {
    /**
     * Sends an event in the Notification category, with the id as label and the description as
     * action.
     */
    public static void GANotification(Activity activity, String id, String description) {
        ReferralReceiver mSharedPreference = new ReferralReceiver();
        Tracker mTracker = ((SMApplication) activity.getApplication()).getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Notification")
                .setLabel(id)
                .setAction(description).build());
    }


    /**
     * Same event shape as GANotification, but it takes a plain Context and reaches the Tracker
     * through getApplicationContext, so it needs no Activity; the action text is fixed.
     */
    public static void GAOfflineNotification(Context context, String id) {
        ReferralReceiver mSharedPreference = new ReferralReceiver();
        Tracker mTracker = ((SMApplication) context.getApplicationContext()).getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Offline Notification")
                .setLabel(id)
                .setAction("Offline Notification").build());
    }

    public static void GASessionTracker(Activity activity, String tracker) {
        ReferralReceiver mSharedPreference = new ReferralReceiver();
        Tracker mTracker = ((SMApplication) activity.getApplication()).getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        // The screen name is the given name with "3.8" appended, e.g. "SubscriptionDetails"
        // becomes "SubscriptionDetails3.8"; setNewSession makes this screen view start a new
        // analytics session.
        mTracker.setScreenName(tracker + "3.8");
        mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession()
                .build());
    }

    public static void GAUpdate(Activity activity, String tracker) {
        // A pager tab is told it is visible before it is attached, while getActivity() is null.
        if (activity == null)
            return;
        ReferralReceiver mSharedPreference = new ReferralReceiver();
        Tracker mTracker = ((SMApplication) activity.getApplication()).getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        // Same suffixed screen name as GASessionTracker, but the hit stays within the current
        // session.
        mTracker.setScreenName(tracker + "3.8");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    public static void GAUri(Activity activity, String id, String data) {
        ReferralReceiver mSharedPreference = new ReferralReceiver();
        Tracker mTracker = ((SMApplication) activity.getApplication()).getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.send(new HitBuilders.EventBuilder().setCategory("URI")
                .setLabel(id)
                .setAction(data)
                .build());
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees; a missing tag defaults to 1 (normal),
     * and normal, mirrored or unknown values give 0, as does a file that cannot be read.
     */
    static int getExifRotation(File imgFile, String path) {
        ExifInterface exif;

        try {
            exif = new ExifInterface(imgFile.getPath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }

        catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Opens the URI twice. The first pass, with inJustDecodeBounds, reads only width and height,
     * and the second decodes the pixels, because the first pass has consumed its stream. A
     * FileNotFoundException from either open reaches the caller.
     */
    public static Bitmap decodeUri(Uri selectedImage, Context context) throws FileNotFoundException {
        // Decode image size
        //Read in the dimensions of the image on disk.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, options);
        int origWidth = options.outWidth;
        int origHeight = options.outHeight;
        //Figure out the size of sample.

        int sampleSize = 1;
        while (true) {
            origWidth /= 2;
            if (origWidth < 100) {
                break;
            }
            origHeight /= 2;
            if (origHeight < 100) {
                break;
            }
            sampleSize *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = sampleSize;
        o2.inPurgeable = true;
        o2.inInputShareable = true;

        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, o2);
    }

    /**
     * Writes the entity with its own length and content-type headers and returns the body only for
     * HTTP 200; any other status or any exception gives null.
     */
    public static String multipost(String urlString, HttpEntity reqEntity) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.addRequestProperty("Content-length", reqEntity.getContentLength() + "");
            conn.addRequestProperty(reqEntity.getContentType().getName(), reqEntity.getContentType().getValue());

            OutputStream os = conn.getOutputStream();
            reqEntity.writeTo(conn.getOutputStream());
            os.close();
            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return readStream(conn.getInputStream());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the lines with no separator, so "a\nb" comes back as "ab"; on a read error, the text
     * gathered so far is returned, and the finally block closes the reader.
     */
    public static String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Returns a new, filtered bitmap turned clockwise by degree, then recycles src. For example, a
     * 400x300 source turned by 90 becomes 300x400.
     */
    public static Bitmap rotateImage(Bitmap src, int degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        src.recycle();
        return rotated;
    }

    /**
     * Treats the URI's path as a file path for ExifInterface and rotates only for the 90, 180 and
     * 270 tags; any other tag returns the same bitmap, unrotated and not recycled. A read failure
     * throws IOException.
     */
    public static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = new ExifInterface(selectedImage.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotate;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            default:
                return img;
        }
        return rotateImage(img, rotate);

    }


    /**
     * Decodes the whole file at full size, with no sampling, then turns it by getExifRotation's
     * degrees; any failure, including a missing file, prints the trace and returns null.
     */
    public static Bitmap rotatedImageView(String selectedImgFilePath) {
        Bitmap bmp;
        try {

            File imgFile  = new File(selectedImgFilePath);
            bmp = BitmapFactory.decodeStream(new FileInputStream(imgFile));

            Matrix matrix = new Matrix();
            matrix.postRotate(getExifRotation(imgFile, selectedImgFilePath));

            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix,true);

            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
