/*
 * Helpers shared by the Boat* Robolectric tests. They cover server set-up through TestServer.post,
 * using the access token the app keeps in LocalData; user actions such as click, press, type and
 * pickPhoto; and waits. click and waitField both go through TestServer.waitFor. next takes one
 * Intent per call from the application's queue of started activities and returns null when nothing
 * was started.
 */
package com.example.haoyunhl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.haoyunhl.Service.InitService;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.database.ShipTypeDatabase;
import com.example.haoyunhl.utils.LocalData;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.Predicate;

/** Set-up and user actions shared by the Boat* tests. */
final class BoatHelp {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String token() {
        // The tests call TestServer.logInNewUser before any helper that sends this token.
        return new LocalData().GetStringData(app(), "accesstoken");
    }

    /** Adds a ship for the logged-in user through the server: type 3 (散货船), 1800 t, 62 x 11 m, cover, no crane. */
    static String addShip(String name) throws Exception {
        // Returns result.ship_id from the reply. The empty image_id gives a ship without a photo.
        return TestServer.post("Ship/add_ship", "access_token", token(), "name", name, "mmsi", "", "type_id", "3",
                "deadweight", "1800", "length", "62", "width", "11", "draught", "0", "image_id", "", "has_cover", "1",
                "has_crane", "0", "source", "2").getJSONObject("result").getString("ship_id");
    }

    static JSONObject ship(String id) throws Exception {
        // Reads the ship as the server stores it, so a test can check what a screen saved.
        return TestServer.post("Ship/get_ship", "access_token", token(), "ship_id", id).getJSONObject("result").getJSONObject("ship");
    }

    /** Fills the ShipTypeMap table the way the app does at launch (InitService). */
    static void shipTypes() {
        Robolectric.buildService(InitService.class).create();
        // Waiting for exactly 9 rows means InitService has finished filling the table, not just
        // started.
        TestServer.waitFor(() -> new ShipTypeDatabase(app()).GetCount() == 9);
    }

    /** Robolectric's stand-in spinner selection passes no row view to the listener, which the screens cast. */
    static void realSpinner(boolean on) {
        // Tests set this in @Before and reset it in @After, because a system property outlives the
        // test that set it.
        System.setProperty("robolectric.useRealSpinnerSelection", String.valueOf(on));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Every click passes through waitFor, here with a condition that already holds, before the
        // caller checks toasts or visibility.
        TestServer.waitFor(() -> true);
    }

    /** Taps a NormalButton's inner button; a disabled one cannot be tapped. */
    static void press(View normalButton) {
        View button = normalButton.findViewById(R.id.normalButton);
        // View.performClick does not check isEnabled and would still run the listener, so this
        // check makes a tap on a disabled button fail the test instead.
        if (!button.isEnabled()) {
            throw new AssertionError("button disabled");
        }
        button.performClick();
    }

    /**
     * The text is set directly on the inner normaledit EditText, with no key events.
     */
    static void type(View normalEditText, String text) {
        ((TextView) normalEditText.findViewById(R.id.normaledit)).setText(text);
    }

    /** Picks a photo in the open action sheet and returns it from PhotoHelper. */
    static void pickPhoto(Activity a) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's content holds a layout whose first child is a row group. Its second child is
        // the entry tapped here, and the type check below confirms it asked for the album.
        ViewGroup items = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) items.getChildAt(0)).getChildAt(1).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // type 1 marks the album request; any other value means the wrong sheet entry was tapped.
        if (pick.getIntExtra("type", -1) != 1) {
            throw new AssertionError("album not asked for");
        }
        // An 8 by 8 bitmap is returned under the "image" extra with RESULT_OK, as a picker result
        // would arrive.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image", photo));
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until a screen's private field (set by a reply with no visible sign) satisfies the test. */
    static void waitField(Object o, String name, Predicate<Object> test) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones, and throws NoSuchFieldException for a wrong name.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        TestServer.waitFor(() -> {
            try {
                return test.test(f.get(o));
            } catch (IllegalAccessException e) {
                // The lambda cannot throw checked exceptions, so an access failure is rethrown as
                // an AssertionError.
                throw new AssertionError(e);
            }
        });
    }
}
