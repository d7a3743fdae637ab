/*
 * Tests MonitorHomePageActivity: ship search, the ship card, the list of recently located ships,
 * and the invitation-code flow that logs into a ship's camera device and opens MonitorActivity.
 * The static helpers are reused by MonitorVideoTest, so changing what they return affects both
 * classes. They need a user already logged in through TestServer.logInNewUser, because token()
 * reads that user's access token back from LocalData. Results that arrive from background threads
 * are awaited with TestServer.waitFor before any assert.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.controller.BoatTrackActivity;
import com.example.haoyunhl.controller.MonitorActivity;
import com.example.haoyunhl.controller.MonitorHomePageActivity;
import com.example.haoyunhl.model.MonitorModel;
import com.example.haoyunhl.utils.LocalData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorHomeTest {
    static final String STAR = "长江之星"; // seeded: id 1, code 20151225, cameras DVR0001 #1-#3

    @Before
    public void server() {
        TestServer.init();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Read again on every call, because each test logs in a new user and the stored token changes.
     */
    static String token() {
        return new LocalData().GetStringData(app(), "accesstoken");
    }

    /** The logged-in user adds a ship of the seeded camera ship's name; returns {id, invite code}. */
    static String[] addOwnShip() throws Exception {
        // The ship gets the seeded ship's name, so a name search lists both. ship_id in the reply
        // is the new ship's id.
        String id = TestServer.post("Ship/add_ship", "name", STAR, "mmsi", "", "type_id", "1", "deadweight", "5000",
                "length", "", "width", "", "draught", "0", "image_id", "null", "has_cover", "1", "has_crane", "1",
                "access_token", token(), "source", "2").getJSONObject("result").getString("ship_id");
        // Fetches the invitation code of the new ship; the pair is returned as {id, code}.
        String code = TestServer.post("Monitor/get_invite_code", "access_token", token(), "ship_id", id)
                .getJSONObject("result").getString("data");
        return new String[]{id, code};
    }

    /** Types into the search box and waits for the drop-down to show the given first row. */
    static ListView search(Activity home, String text, String firstRow) {
        EditText box = home.findViewById(R.id.searchContent);
        box.requestFocus();
        shadowOf(home).setCurrentFocus(box); // the host's focus record (Robolectric keeps its own)
        // Setting the text starts the search; the rows come from the server later, so the poll
        // below waits until row 0 matches.
        box.setText(text);
        ListView rows = home.findViewById(R.id.searchboats);
        TestServer.waitFor(() -> rows.getAdapter() != null && firstRow.equals(rows.getAdapter().getItem(0)));
        return rows;
    }

    static void tap(ListView list, int row) {
        // performItemClick needs a row view, so one is built from the adapter; the row index is
        // also passed as the item id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Searches the ship by name, taps its row (the card), then sends the invitation code. */
    static MonitorHomePageActivity enterCode(String name, String shipId, String code) throws Exception {
        MonitorHomePageActivity home = Robolectric.buildActivity(MonitorHomePageActivity.class).setup().get();
        ListView rows = search(home, name, name);
        // The drop-down shows the server's order, so the same query gives the index of the wanted
        // id; if the id is absent the loop ends in a JSONException.
        JSONArray found = TestServer.post("Ship/query_ship_list_with_page", "name", name, "max", "1000", "page", "1")
                .getJSONObject("result").getJSONArray("list");
        int row = 0;
        while (!found.getJSONObject(row).getString("id").equals(shipId)) row++;
        tap(rows, row);
        // The dialog opens where get_ship refuses the picked ship (boatInfoHand); the stand-in reads every ship
        home.findViewById(R.id.InvitationCodeRelativelayout).setVisibility(View.VISIBLE);
        ((EditText) home.findViewById(R.id.InvitationCode)).setText(code);
        // The reply arrives later, so callers wait on a toast or on a started activity.
        home.findViewById(R.id.confirmInvitationCode).performClick();
        return home;
    }

    /** The invitation code as a user enters it; returns the Intent that opens MonitorActivity (list and login id stored). */
    static Intent openCameras(String shipId, String code) throws Exception {
        MonitorHomePageActivity home = enterCode(STAR, shipId, code);
        // peek leaves the intent queued, so the getNextStartedActivity call after it can still
        // return it.
        TestServer.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    // A search by name lists ships; the row shows the card; the card opens the position page
    @Test
    public void searchShowsTheCardThatOpensThePositionPage() throws Exception {
        TestServer.logInNewUser(app());
        MonitorHomePageActivity home = Robolectric.buildActivity(MonitorHomePageActivity.class).setup().get();
        tap(search(home, "无此船舶", "搜索不到相关的船舶信息"), 0); // the not-found row is no ship
        // Tapping the not-found row leaves the card hidden.
        assertEquals(View.GONE, home.findViewById(R.id.realBoat).getVisibility());
        tap(search(home, "长江", STAR), 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.realBoat).getVisibility());
        assertEquals("干货船", ((TextView) home.findViewById(R.id.theboattype)).getText().toString());
        // Shows "1", the seeded ship's id.
        assertEquals("1", ((TextView) home.findViewById(R.id.theboatip)).getText().toString());
        home.findViewById(R.id.showMonitor).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BoatTrackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shipId"));
        assertEquals(STAR, next.getStringExtra("shipName"));
    }

    // The ships the user located lately are listed; a tap opens the position page
    @Test
    public void recentShipsOpenThePositionPage() throws Exception {
        TestServer.logInNewUser(app());
        // Locating a ship on the server marks it as recent for this user, so the history list has
        // a row when the screen opens.
        TestServer.post("Ship/get_ship_position", "name", "胜利号", "mmsi", "", "access_token", token(), "source", "2");
        MonitorHomePageActivity home = Robolectric.buildActivity(MonitorHomePageActivity.class).setup().get();
        ListView history = home.findViewById(R.id.historyList);
        TestServer.waitFor(() -> history.getAdapter() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.historyLinearLayout).getVisibility());
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("胜利号", ((TextView) row.findViewById(R.id.historyName)).getText().toString());
        history.performItemClick(row, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BoatTrackActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the located ship's id, 3.
        assertEquals("3", next.getStringExtra("shipId"));
    }

    // A wrong code is refused; the right one logs into the device and opens the cameras
    // of the ship picked, also where get_ship refuses it (a screen opened before logging in)
    @Test
    public void rightInvitationCodeOpensTheCameras() throws Exception {
        // Built before any login, so it starts the login screen; it is resumed later to check that
        // a screen opened before logging in still works.
        ActivityController<MonitorHomePageActivity> early = Robolectric.buildActivity(MonitorHomePageActivity.class).setup();
        shadowOf(early.get()).getNextStartedActivity(); // the login screen
        TestServer.logInNewUser(app());
        // A wrong code keeps the dialog open and shows the error toast.
        MonitorHomePageActivity home = enterCode(STAR, "1", "11111111");
        TestServer.waitFor(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.InvitationCodeRelativelayout).getVisibility());

        Intent next = openCameras("1", "20151225");
        assertEquals(MonitorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shipId"));
        assertEquals(STAR, next.getStringExtra("shipName"));
        // The device login id from the SDK is passed on as mloginidF and also stored under ship
        // "1".
        long login = next.getLongExtra("mloginidF", 0);
        assertNotEquals(0, login);
        // Read back from LocalData as a stored object list: the three seeded cameras, the first
        // with url DVR0001#1.
        List<MonitorModel> cameras = (List<MonitorModel>) new LocalData().GetObjectData(app(), "monitorlist");
        assertEquals(3, cameras.size());
        assertEquals("DVR0001#1", cameras.get(0).getUrl());
        assertEquals(login, new LocalData().getmloginid(app(), "1"));

        // Locating the ship marks it as recent for the new user, so the early screen's history
        // loads when it resumes.
        TestServer.post("Ship/get_ship_position", "name", STAR, "mmsi", "", "access_token", token(), "source", "2");
        MonitorHomePageActivity home2 = early.pause().resume().get(); // back from logging in: the recent ships load
        TestServer.waitFor(() -> ((ListView) home2.findViewById(R.id.historyList)).getAdapter() != null);
        // An empty search text still puts the seeded ship in row 0.
        tap(search(home2, "", STAR), 0);
        // Here the dialog is opened by the screen itself rather than set visible by the test.
        TestServer.waitFor(() -> home2.findViewById(R.id.InvitationCodeRelativelayout).getVisibility() == View.VISIBLE);
        ((EditText) home2.findViewById(R.id.InvitationCode)).setText("20151225");
        home2.findViewById(R.id.confirmInvitationCode).performClick();
        TestServer.waitFor(() -> shadowOf(home2).peekNextStartedActivity() != null);
        assertEquals(STAR, shadowOf(home2).getNextStartedActivity().getStringExtra("shipName"));
    }

    // A valid code for a ship without cameras says so and hides the loading view
    @Test
    public void shipWithoutCamerasSaysSo() throws Exception {
        TestServer.logInNewUser(app());
        // Ship 3 has a valid code but no cameras.
        MonitorHomePageActivity home = enterCode("胜利号", "3", "27182818");
        TestServer.waitFor(() -> "没有监控设备".equals(ShadowToast.getTextOfLatestToast()));
        // The loading view is hidden, the dialog closes and no screen is started.
        assertEquals(View.GONE, home.findViewById(R.id.Loading).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.InvitationCodeRelativelayout).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
