/*
 * Downloads an image over HTTP and decodes it to a Bitmap. It returns null on any non-200 status,
 * failed decode, exception or malformed address. The String overload only parses the URL and
 * delegates.
 */
package com.zalrania.nannytap.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtils {
    public static Bitmap getImage(URL url2) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url2.openConnection();
            connection.connect();
            // Only status 200 is decoded, and decodeStream itself yields null for data it cannot
            // decode.
            if (connection.getResponseCode() == 200) {
                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                if (connection != null) {
                    connection.disconnect();
                }
                return bitmap;
            }
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        } catch (Throwable th) {
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
    }
    public static Bitmap getImage(String htmlUrl) {
        try {
            return getImage(new URL(htmlUrl));
        } catch (MalformedURLException e) {
            return null;
        }
    }

}
