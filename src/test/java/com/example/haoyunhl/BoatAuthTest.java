/*
 * Robolectric tests of the ship authentication screen, run against the test server. Each test logs
 * in a new user, adds a ship, reaches the screen by tapping the ship page's authentication entry,
 * and waits for the stored record before touching the form. fromPage and open are separate steps
 * so a test can keep the Intent and start the screen again later. canSubmit reads the enabled
 * state of the submit button's inner view, the same view that BoatHelp.press checks.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.BoatAuthActivity;
import com.example.haoyunhl.controller.BoatAuthSampleActivity;
import com.example.haoyunhl.controller.BoatManageActivity;
import com.example.haoyunhl.controller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoatAuthTest {
    @Before
    public void server() {
        TestServer.init();
    }

    /** Opens authentication from the ship page. */
    private static Intent fromPage(String id) {
        // Opens a fresh ship page and clicks its authentication entry.
        BoatHelp.click(BoatManageTest.open(id), R.id.boatAuth);
        // Returns the Intent that click started without starting the screen, so the caller can
        // start it once or several times.
        return BoatHelp.next();
    }

    /** Starts authentication and waits for the stored record. */
    private static BoatAuthActivity open(Intent intent) throws Exception {
        BoatAuthActivity a = Robolectric.buildActivity(BoatAuthActivity.class, intent).setup().get();
        // owner_file_id has no visible sign on screen. Waiting until it is non-null means the
        // record reply has been handled before the test reads or edits the form.
        BoatHelp.waitField(a, "owner_file_id", v -> v != null);
        return a;
    }

    private static boolean canSubmit(BoatAuthActivity a) {
        // The submit view is a compound button, and its enabled state lives on the inner
        // normalButton.
        return a.findViewById(R.id.submit_btn).findViewById(R.id.normalButton).isEnabled();
    }

    // Opened by review "0"; owner photo uploaded; submit enabled only when complete; submitted; then "under review" and the record loads again
    @Test
    public void submittedThenUnderReview() throws Exception {
        TestServer.logInNewUser(BoatHelp.app());
        String id = BoatHelp.addShip("认证号");
        Intent intent = fromPage(id);
        BoatAuthActivity a = open(intent);
        assertEquals("认证号", ((EditText) a.findViewById(R.id.boatname)).getText().toString());
        assertFalse(canSubmit(a));
        ((EditText) a.findViewById(R.id.shipownerName)).setText("张三");
        ((EditText) a.findViewById(R.id.shipownerIdentity)).setText("11010119900101123X");
        // A name and an ID number are not enough: submit also needs the owner photo.
        assertFalse(canSubmit(a));
        BoatHelp.click(a, R.id.upload_img);
        BoatHelp.pickPhoto(a);
        // Loading shows while the photo upload is under way, and submit only turns enabled after
        // it hides.
        assertEquals(View.VISIBLE, a.findViewById(R.id.Loading).getVisibility());
        TestServer.waitFor(() -> a.findViewById(R.id.Loading).getVisibility() == View.GONE);
        assertTrue(canSubmit(a));
        String auths = APIAdress.ShipAuthClass;
        // Pointing ShipAuthClass at a loopback port makes this first submit fail. The finally
        // block restores the address so the second press, and later tests, reach the server again.
        APIAdress.ShipAuthClass = "http://127.0.0.1:1/index.php/ShipAuth";
        try {
            BoatHelp.press(a.findViewById(R.id.submit_btn));
            // Both conditions must hold: the failed request has to re-enable submit as well as
            // show the timeout toast.
            TestServer.waitFor(() -> canSubmit(a) && "网络请求超时，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            APIAdress.ShipAuthClass = auths;
        }
        BoatHelp.press(a.findViewById(R.id.submit_btn));
        TestServer.waitFor(a::isFinishing);
        assertEquals("船舶认证上传成功！", ShadowToast.getTextOfLatestToast());
        // A review value of "1" is the under-review state. In this state the page shows
        // renzheng_02 and the entry refuses to open the screen.
        assertEquals("1", BoatHelp.ship(id).getString("review"));

        BoatManageActivity page = BoatManageTest.open(id);
        assertEquals(R.drawable.renzheng_02, BoatManageTest.icon(page));
        BoatHelp.click(page, R.id.boatAuth);
        assertEquals("船舶正在认证中！", ShadowToast.getTextOfLatestToast());
        // Reusing the first Intent shows that the form loads the submitted owner name and ID back
        // from the server, with submit already enabled.
        BoatAuthActivity again = open(intent);
        assertEquals("张三", ((EditText) again.findViewById(R.id.shipownerName)).getText().toString());
        assertEquals("11010119900101123X", ((EditText) again.findViewById(R.id.shipownerIdentity)).getText().toString());
        assertTrue(canSubmit(again));
    }

    // A bad ID number is reported on leaving the field and blocks submit; the sample opens
    @Test
    public void idCheckedAndSampleShown() throws Exception {
        TestServer.logInNewUser(BoatHelp.app());
        String id = BoatHelp.addShip("载入号");
        BoatAuthActivity a = open(fromPage(id));
        EditText number = a.findViewById(R.id.shipownerIdentity);
        number.setText("1234567a");
        assertEquals("1234567", number.getText().toString());
        number.requestFocus();
        a.findViewById(R.id.shipownerName).requestFocus();
        assertEquals("你输入的身份证格式不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(canSubmit(a));

        BoatHelp.click(a, R.id.showSample);
        Intent sample = BoatHelp.next();
        assertEquals(BoatAuthSampleActivity.class.getName(), sample.getComponent().getClassName());
        Robolectric.buildActivity(BoatAuthSampleActivity.class, sample).setup();
    }
}
