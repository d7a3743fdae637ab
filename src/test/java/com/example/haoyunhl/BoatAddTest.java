/*
 * Tests of the add-ship form, run as a freshly logged-in user whose ship list starts empty.
 * BoatHelp.realSpinner is set to true before each test and to false after it. Ship types are
 * seeded before the activity is built, so the type spinner has its entries when the form opens.
 * Each test submits through BoatHelp.press, waits for the form to finish, and reads the saved ship
 * back from the server's paged list. After a refused or failed send, the submit button's isFirst
 * flag must be true again before the next press.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.AddBoatActivity;
import com.example.haoyunhl.controller.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoatAddTest {
    /**
     * Built in open, after the login and the type seeding it depends on.
     */
    private AddBoatActivity a;

    @After
    public void restore() {
        BoatHelp.realSpinner(false);
    }

    @Before
    public void open() throws Exception {
        TestServer.init();
        BoatHelp.realSpinner(true);
        TestServer.logInNewUser(BoatHelp.app());
        BoatHelp.shipTypes();
        a = Robolectric.buildActivity(AddBoatActivity.class).setup().get();
    }

    private JSONObject myShip() throws Exception {
        // Asks for the first page of up to 10 ships and requires exactly one, since each test adds
        // a single ship for a new user.
        JSONArray list = TestServer.post("Ship/get_ship_list_with_page", "access_token", BoatHelp.token(), "max", "10",
                "page", "1").getJSONObject("result").getJSONArray("list");
        assertEquals(1, list.length());
        return list.getJSONObject(0);
    }

    // Photo uploaded, type chosen from ShipTypeMap, the ship saved and the form closed
    @Test
    public void addsShipWithPhotoAndType() throws Exception {
        BoatHelp.click(a, R.id.boatImg);
        BoatHelp.pickPhoto(a);
        // Waits until the activity's ImagId field is set, which shows the photo upload has
        // returned, before the rest is filled.
        BoatHelp.waitField(a, "ImagId", v -> v != null);
        ((EditText) a.findViewById(R.id.nameText)).setText("新增号");
        BoatHelp.type(a.findViewById(R.id.deadweightText), "2500");
        BoatHelp.type(a.findViewById(R.id.lengthText), "70");
        BoatHelp.type(a.findViewById(R.id.widthText), "12");
        Spinner types = a.findViewById(R.id.typeIdText);
        // The spinner holds nine types; selecting position 3 must reach selectTypeId, and the ship
        // is then saved with type_name 油船.
        assertEquals(9, types.getCount());
        types.setSelection(3);
        BoatHelp.waitField(a, "selectTypeId", v -> (int) v == 3);
        ((CheckBox) a.findViewById(R.id.has_crane)).setChecked(true);
        BoatHelp.press(a.findViewById(R.id.submit));
        TestServer.waitFor(a::isFinishing);

        JSONObject ship = myShip();
        assertEquals("新增号", ship.getString("name"));
        assertEquals("油船", ship.getString("type_name"));
        assertEquals("2500", ship.getString("deadweight"));
        // Cover left unchecked saves "0", and the checked crane saves "1".
        assertEquals("0", ship.getString("has_cover"));
        assertEquals("1", ship.getString("has_crane"));
        assertNotEquals("", ship.getString("image_url"));
    }

    // Validation messages re-arm the button; typing filters drop what does not fit; the fixed form is sent
    @Test
    public void validationThenFixedFormIsSent() throws Exception {
        EditText name = a.findViewById(R.id.nameText);
        BoatHelp.press(a.findViewById(R.id.submit));
        TestServer.waitFor(() -> true);
        assertEquals("\"船名\"不能为空", ShadowToast.getTextOfLatestToast());
        // The "!" is removed while typing, so only the allowed characters remain.
        name.setText("校验号!");
        assertEquals("校验号", name.getText().toString());
        // "0" is refused by the input filter and leaves the field empty, and submitting then gives
        // the positive-integer message.
        BoatHelp.type(a.findViewById(R.id.deadweightText), "0");
        assertEquals("", ((EditText) a.findViewById(R.id.deadweightText).findViewById(R.id.normaledit)).getText().toString());
        BoatHelp.press(a.findViewById(R.id.submit));
        TestServer.waitFor(() -> true);
        assertEquals("\"载货量\"为正整数！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        BoatHelp.type(a.findViewById(R.id.deadweightText), "900");
        BoatHelp.press(a.findViewById(R.id.submit));
        TestServer.waitFor(a::isFinishing);
        // With no type chosen the ship is saved as 干货船, and with no photo its image_url is empty.
        assertEquals("干货船", myShip().getString("type_name"));
        assertTrue(myShip().getString("image_url").isEmpty());
    }

    // A send that fails on the network re-arms the button, and the form is sent again
    @Test
    public void networkFailureLetsTheFormBeSentAgain() throws Exception {
        ((EditText) a.findViewById(R.id.nameText)).setText("重发号");
        BoatHelp.type(a.findViewById(R.id.deadweightText), "900");
        String ships = APIAdress.ShipClass;
        // The Ship API is pointed at an unreachable local address, so the send fails; finally
        // restores it so later requests reach the test server.
        APIAdress.ShipClass = "http://127.0.0.1:1/index.php/Ship";
        try {
            BoatHelp.press(a.findViewById(R.id.submit));
            TestServer.waitFor(() -> "网络请求超时，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            APIAdress.ShipClass = ships;
        }
        // The retry waits until the button's isFirst flag is true again, meaning it accepts
        // another press.
        BoatHelp.waitField(a.findViewById(R.id.submit), "isFirst", v -> (boolean) v);
        BoatHelp.press(a.findViewById(R.id.submit));
        TestServer.waitFor(a::isFinishing);
        assertEquals("重发号", myShip().getString("name"));
    }
}
