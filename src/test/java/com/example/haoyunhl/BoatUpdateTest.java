/*
 * Test of the ship edit screen, which loads a ship by its boatId extra into a form, lets the photo
 * be replaced and saves through the server. shipTypes runs first so the type spinner has its rows.
 * Real spinner selection is switched on in @Before and off in @After around each test.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.haoyunhl.controller.BoatUpdateActivity;
import com.example.haoyunhl.controller.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoatUpdateTest {
    @After
    public void restore() {
        BoatHelp.realSpinner(false);
    }

    @Before
    public void server() {
        TestServer.init();
        BoatHelp.realSpinner(true);
    }

    private static String value(BoatUpdateActivity a, int id) {
        // The form fields are NormalEditText views, each holding its EditText as normaledit.
        return ((TextView) a.findViewById(id).findViewById(R.id.normaledit)).getText().toString();
    }

    // The form is loaded, the photo replaced, a validation message shown, and the fixed form saved
    @Test
    public void loadedFixedAndSaved() throws Exception {
        TestServer.logInNewUser(BoatHelp.app());
        BoatHelp.shipTypes();
        String id = BoatHelp.addShip("编辑号");
        BoatUpdateActivity a = Robolectric.buildActivity(BoatUpdateActivity.class,
                new Intent().putExtra("boatId", id)).setup().get();
        EditText name = a.findViewById(R.id.nameText);
        // The name is filled from the reply, so a non-empty name means the form has loaded.
        TestServer.waitFor(() -> name.length() > 0);
        assertEquals("编辑号", name.getText().toString());
        assertEquals("1800", value(a, R.id.deadweightText));
        assertEquals("62", value(a, R.id.lengthText));
        assertEquals("11", value(a, R.id.widthText));
        // The type_id 3 sent by addShip is expected at spinner position 2.
        assertEquals(2, ((Spinner) a.findViewById(R.id.typeIdText)).getSelectedItemPosition());
        assertTrue(((CheckBox) a.findViewById(R.id.has_cover)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.has_crane)).isChecked());

        BoatHelp.click(a, R.id.boatImg);
        BoatHelp.pickPhoto(a);
        // ImagId becomes non-empty once the upload reply is handled; nothing on screen shows this.
        BoatHelp.waitField(a, "ImagId", v -> !"".equals(v));
        name.setText("");
        BoatHelp.press(a.findViewById(R.id.submit));
        TestServer.waitFor(() -> true);
        // An empty name is refused with a toast, and the screen stays open for the fix below.
        assertEquals("\"船名\"不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("改后号");
        BoatHelp.type(a.findViewById(R.id.deadweightText), "2600");
        BoatHelp.press(a.findViewById(R.id.submit));
        TestServer.waitFor(a::isFinishing);
        assertEquals("船舶修改成功！", ShadowToast.getTextOfLatestToast());
        JSONObject ship = BoatHelp.ship(id);
        assertEquals("改后号", ship.getString("name"));
        assertEquals("2600", ship.getString("deadweight"));
        // The type name is unchanged, so the save kept the spinner's type. A non-empty image_url
        // comes from the replaced photo.
        assertEquals("散货船", ship.getString("type_name"));
        assertNotEquals("", ship.getString("image_url"));
    }
}
