/*
 * Starts one local API server per test JVM on a free port and sends the app to it through system
 * properties that are set when this class loads. Tests call init in their set-up so the class is
 * loaded before app code reads those properties. waitFor polls a condition while running the main
 * looper, post sends form requests straight to the server for test set-up, and logInNewUser
 * combines newMobile, register and login to leave a fresh signed-in user in the app's local data.
 */
package com.example.haoyunhl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.haoyunhl.utils.LocalData;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Starts the API server stand-in once on 127.0.0.1, points the app at it, and helps tests wait for replies. */
public final class TestServer {
    /**
     * Port 0 lets the operating system choose a free port; being a static final field, the server
     * starts once when the class loads.
     */
    public static final ApiServer SERVER = ApiServer.start(0);
    /**
     * The same base URL is given to the app through a property and used by post below.
     */
    public static final String BASE = "http://127.0.0.1:" + SERVER.port() + "/index.php/";
    /**
     * Only changed inside synchronized newMobile, so concurrent callers never get the same number.
     */
    private static int mobiles;

    static {
        // Static blocks run in textual order, so SERVER and BASE are already set here.
        System.setProperty("haoyunhl.api", BASE);
        System.setProperty("haoyunhl.serverip", "127.0.0.1");
    }

    /** Call before the app's code runs (in @Before): loading this class starts the server. */
    public static void init() {
    }

    /** Runs the main looper until the condition holds; the app's requests run on its thread pool. */
    public static void waitFor(BooleanSupplier done) {
        // Gives each wait a 10 second limit, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Running posted main-thread work lets replies from pool threads reach the UI before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives the worker threads time between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A direct request to the server stand-in (test set-up); kv = key, value, key, value ... */
    public static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Only the values are URL-encoded and the keys go in raw; pairs are joined with "&",
            // e.g. a=1&b=x%20y.
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(BASE + path).openConnection();
        // Turning on output makes HttpURLConnection send the request as a POST.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes the whole body a single token; an error status makes
            // getInputStream throw instead of returning a body.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** A mobile number no test has used yet. */
    public static synchronized String newMobile() {
        // The first call gives "13900000001"; the counter is padded to four digits and widens past
        // 9999.
        return String.format("1390000%04d", ++mobiles);
    }

    /** Registers a new user and stores the login the way LoginActivity does; returns the mobile. */
    public static String logInNewUser(Context context) throws Exception {
        String mobile = newMobile();
        post("Auth/register", "mobile", mobile, "password", "secret1", "business_type", "1");
        // The login reply is expected to carry result.token.access_token and result.data.id.
        JSONObject result = post("Auth/login", "username", mobile, "password", "secret1").getJSONObject("result");
        LocalData data = new LocalData();
        // These are the keys the app itself reads for the logged-in user.
        data.SaveData(context, "accesstoken", result.getJSONObject("token").getString("access_token"));
        data.SaveData(context, "id", result.getJSONObject("data").getString("id"));
        data.SaveData(context, "mobile", mobile);
        data.SaveData(context, "username", mobile);
        data.SaveData(context, "password", "secret1");
        return mobile;
    }
}
