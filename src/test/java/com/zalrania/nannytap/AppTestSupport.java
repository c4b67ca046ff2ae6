package com.zalrania.nannytap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrania.nannytap.activities.Login;
import com.zalrania.nannytap.activities.Main;

import com.zalrania.nannytap.utils.LoginPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Server;

/**
 * What the tests share: one backend replacement per JVM on 127.0.0.1, named in the
 * nannytap.base_url property before APIUrl loads; waiting for the app's background requests; and
 * accounts made the way Register makes them.
 */
public abstract class AppTestSupport {

    private static final AtomicInteger accounts = new AtomicInteger();
    /** The app's AsyncTasks whose background part is still running. */
    private static final AtomicInteger running = new AtomicInteger();
    private ExecutorService serial;

    static {
        // Spinners report a selection as the platform does (on layout), not from inside
        // setSelection: the app's listeners call setSelection themselves.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        if (System.getProperty("nannytap.base_url") == null) {
            try {
                System.setProperty("nannytap.base_url", Server.start(0).baseUrl());
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    /**
     * Robolectric gives every test a fresh application, but the app's static singletons outlive
     * it: the preferences helper would keep the previous test's storage.
     */
    @Before
    public void forgetPreviousApplication() throws Exception {
        Field preferences = LoginPreferences.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // One at a time, in order, as AsyncTask.execute runs them on a device.
        serial = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            serial.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
    }

    /** A request still running would finish into the next test's screens: let each one end here. */
    @After
    public void finishRequests() throws Exception {
        waitUntil(() -> running.get() == 0);
        serial.shutdown();
    }

    /** Waits for the app's running requests and lets their results reach the screens. */
    public static void finishRunning() throws Exception {
        waitUntil(() -> running.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (the app's requests run on background threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The message of the latest dialog shown (CommonMethod.showAlert), or null. */
    public static String latestAlertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Posts a form to a script of the backend replacement and returns its JSON reply. */
    public static JSONObject post(String script, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("nannytap.base_url") + script).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    /**
     * Logs in through the launcher (Login) with an account the server holds and answers the Main
     * that Login opens, with its first screen shown.
     */
    public static Main logInAndOpenMain(String email, String password) throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Main main = Robolectric.buildActivity(Main.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Picks an entry of Main's drawer and answers the fragment it shows in fllContent. */
    public static Fragment openFromDrawer(Main main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    /** The fragment Main shows in fllContent. */
    public static Fragment shown(Main main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fllContent);
    }

    /** A fresh email address for an account of this run. */
    public static String newEmail(String who) {
        return who + accounts.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** Signs up as Register does (role "2" parent, "3" carer) and returns the reply's data. */
    public static JSONObject signUp(String email, String password, String role) throws Exception {
        JSONObject reply = post("signup.php", "firstname", "Ann", "lastname", "Lee", "email", email,
                "phone", "0123456789", "password", password, "cpassword", password, "dob", "1990-03-05",
                "country_code", "", "role", role, "device_type", "1", "status", role, "device_tokken", "");
        return reply.getJSONObject("data");
    }
}
