package com.zalrania.nannytap.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens. Server dates are yyyy-MM-dd, screen dates dd-MM-yyyy.
 */
public class CommonMethod {

    private CommonMethod() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isInternetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static void showAlert(String message, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isValidEmaillId(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Server form yyyy-MM-dd to the screen form dd-MM-yyyy; "1990-03-05" gives "05-03-1990".
     */
    public static String DateFormatServer(String date) {
        return changeDateFormat("yyyy-MM-dd", "dd-MM-yyyy", date);
    }

    /**
     * Re-formats date from one pattern to another. Text that does not parse is returned as it is.
     */
    public static String changeDateFormat(String fromPattern, String toPattern, String date) {
        try {
            Date parsed = new SimpleDateFormat(fromPattern, Locale.US).parse(date);
            return new SimpleDateFormat(toPattern, Locale.US).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Takes Date.toString() text ("Tue Mar 05 00:00:00 GMT 1990") and gives yyyy-MM-dd.
     */
    public static String convertDate(String date) {
        return changeDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", "yyyy-MM-dd", date);
    }

    public static String convertDateToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * "d1, d2, " gives "d1, d2". Text without a trailing comma comes back only trimmed.
     */
    public static String removeLastCommaFromString(String str) {
        String s = str.trim();
        if (s.endsWith(",")) {
            s = s.substring(0, s.length() - 1).trim();
        }
        return s;
    }

    /**
     * Downloads url and returns its bytes, or null on any failure (also when called on the main
     * thread, where Android refuses network access).
     */
    public static byte[] URLtoByteArray(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            InputStream is = connection.getInputStream();
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, count);
                }
                return bos.toByteArray();
            } finally {
                is.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
