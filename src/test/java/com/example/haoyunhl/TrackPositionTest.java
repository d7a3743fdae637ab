/*
 * Robolectric tests of the ship position page: the map marker and zoom limits, opening the track
 * screen, and the paths behind the watch button, which are the owner's camera list, invitation
 * codes, the purchase panel and the offline notice. Every test registers and logs in a new user,
 * so ships and granted rights never carry over between tests. The helpers open the page with the
 * ship extras, add a ship owned by the current user, and tap watch again and again until the next
 * activity starts while the device login runs in the background. One test swaps the page's SDK
 * object by reflection to slow down the device check.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.example.haoyunhl.controller.BoatTrackActivity;
import com.example.haoyunhl.controller.BoatTrackTwoActivity;
import com.example.haoyunhl.controller.MonitorActivity;
import com.example.haoyunhl.controller.ShippingTracksActivity;
import com.example.haoyunhl.controller.VideoActivity;
import com.example.haoyunhl.utils.LocalData;
import com.dranelin.NetSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TrackPositionTest {
    /**
     * The access token of the user logged in for this test, used for direct server calls.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.init();
        TestServer.logInNewUser(RuntimeEnvironment.getApplication());
        token = new LocalData().GetStringData(RuntimeEnvironment.getApplication(), "accesstoken");
    }

    static BoatTrackActivity open(Class<? extends android.app.Activity> type, String shipId, String shipName) {
        // The mmsi extra is left empty, so the page has to get it from the server; the result is
        // cast to BoatTrackActivity, so `type` must be that class or a subclass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("shipId", shipId).putExtra("shipName", shipName).putExtra("mmsi", "");
        return (BoatTrackActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A ship of the logged-in user named 长江之星 (so it has the seeded cameras and reports); returns its id. */
    static String ownShip(String token) throws Exception {
        // Adds the ship through the server API with the test user's token and returns the new
        // ship_id from the result.
        return TestServer.post("Ship/add_ship", "access_token", token, "name", "长江之星", "mmsi", "", "type_id", "1",
                "deadweight", "100", "source", "2").getJSONObject("result").getString("ship_id");
    }

    /** Taps "watch" as a user does, again every half second, until the next screen opens (the device login runs meanwhile). */
    static Intent watch(android.app.Activity a) {
        // One-element arrays because the lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        long[] tap = {System.currentTimeMillis()};
        TestServer.waitFor(() -> {
            next[0] = shadowOf(a).getNextStartedActivity();
            // A tap made while the device login still runs may start nothing, so watch is tapped
            // again at most every 500 ms until an activity has started.
            if (next[0] == null && System.currentTimeMillis() - tap[0] > 500) {
                tap[0] = System.currentTimeMillis();
                a.findViewById(R.id.watchMonitor).performClick();
            }
            return next[0] != null;
        });
        return next[0];
    }

    // The marker stands at the newest report with the ship's course; zoom buttons step the map
    @Test
    public void positionPageShowsReportAndZooms() {
        BoatTrackActivity page = open(BoatTrackActivity.class, "1", "长江之星");
        // The TrackSearchTest helper finds the marker placed at these coordinates.
        MarkerOptions m = TrackSearchTest.markerAt(page, 31.2301, 121.4912);
        assertEquals(0.8f, m.getAnchorY(), 0);
        assertTrue(m.getIcon().getBitmap().getWidth() > 1);
        BaiduMap map = ((MapView) page.findViewById(R.id.bmapView)).getMap();
        page.findViewById(R.id.zoomin).performClick();
        // One zoom-in gives 13, so the page starts at level 12.
        assertEquals(13, map.getMapStatus().zoom, 0);
        for (int i = 0; i < 7; i++) page.findViewById(R.id.zoomin).performClick();
        // Taps past the top level show the maximum toast and disable the zoom-in button.
        assertEquals("已经放至最大！", ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.zoomin).isEnabled());
        for (int i = 0; i < 16; i++) page.findViewById(R.id.zoomout).performClick();
        // Sixteen zoom-out taps reach the bottom level of 4 and show the minimum toast.
        assertEquals(4, map.getMapStatus().zoom, 0);
        assertEquals("已经缩至最小！", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.watchtrack).performClick();
        Intent track = shadowOf(page).getNextStartedActivity();
        assertEquals(ShippingTracksActivity.class.getName(), track.getComponent().getClassName());
        // The track screen gets the mmsi, course and latitude from the ship's newest report.
        assertEquals("412329320", track.getStringExtra("mmsi"));
        assertEquals(123.5, track.getDoubleExtra("boatCourses", 0), 0);
        assertEquals(31.2301, track.getDoubleExtra("latitude", 0), 0);
    }

    // The owner reaches the camera list; a second visit reuses the stored device login
    @Test
    public void ownerWatchesCamerasAndLoginIsReused() throws Exception {
        String ship = ownShip(token);
        BoatTrackActivity page = open(BoatTrackActivity.class, ship, "长江之星");
        Intent next = watch(page);
        assertEquals(MonitorActivity.class.getName(), next.getComponent().getClassName());
        long login = next.getLongExtra("mloginidF", 0);
        // A non-zero device login id must be passed on and stored per ship in LocalData.
        assertTrue(login != 0);
        assertEquals(login, new LocalData().getmloginid(page, ship));
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class, next).setup().get();
        // The camera names are laid out across the text views, and the third slot is made visible.
        assertEquals("3-甲板", ((TextView) monitor.findViewById(R.id.oneText)).getText().toString());
        assertEquals("1-驾驶台", ((TextView) monitor.findViewById(R.id.threeText)).getText().toString());
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.threeLinearLayout).getVisibility());

        BoatTrackActivity again = open(BoatTrackActivity.class, ship, "长江之星");
        // A second page for the same ship must hand on the stored login id instead of logging in
        // again.
        assertEquals(login, watch(again).getLongExtra("mloginidF", 0));
    }

    // A wrong invitation code is refused, the right one grants the rights, closes the panel and opens
    // the cameras, here and on the host-started page
    @Test
    public void invitationCode() throws Exception {
        // Ship 2 is not owned by this user, so watch shows the invitation code panel.
        BoatTrackActivity page = open(BoatTrackActivity.class, "2", "东方红");
        View panel = page.findViewById(R.id.InvitationCodeRelativelayout);
        page.findViewById(R.id.watchMonitor).performClick();
        TestServer.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        ((EditText) page.findViewById(R.id.InvitationCode)).setText("12345678");
        page.findViewById(R.id.confirmInvitationCode).performClick();
        // A wrong code shows the error toast and leaves the panel open.
        TestServer.waitFor(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) page.findViewById(R.id.InvitationCode)).setText(" 31415926 ");
        page.findViewById(R.id.confirmInvitationCode).performClick();
        TestServer.waitFor(() -> panel.getVisibility() == View.GONE);
        // The server must now report camera rights for ship 2 to this user.
        assertTrue(TestServer.post("Monitor/check_monitor_rights", "ship_id", "2", "access_token", token)
                .getJSONObject("result").getBoolean("status"));
        TestServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(MonitorActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Intent host = new Intent(RuntimeEnvironment.getApplication(), BoatTrackTwoActivity.class)
                .putExtra("shipId", "1").putExtra("shipName", "长江之星").putExtra("mmsi", "412329320");
        // This page is built directly because open would cast it to BoatTrackActivity.
        BoatTrackTwoActivity two = Robolectric.buildActivity(BoatTrackTwoActivity.class, host).setup().get();
        two.findViewById(R.id.watchMonitor).performClick();
        TestServer.waitFor(() -> two.findViewById(R.id.InvitationCodeRelativelayout).getVisibility() == View.VISIBLE);
        ((EditText) two.findViewById(R.id.InvitationCode)).setText("20151225");
        two.findViewById(R.id.confirmInvitationCode).performClick();
        TestServer.waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
        // On this page an accepted code opens VideoActivity instead of the camera list.
        assertEquals(VideoActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
    }

    // A ship without cameras offers the purchase panel, whose confirm dials
    @Test
    public void purchasePanelForShipWithoutMonitor() {
        // Ship 3 has no cameras, so watch shows the purchase panel.
        BoatTrackActivity page = open(BoatTrackActivity.class, "3", "胜利号");
        View panel = page.findViewById(R.id.PurchaseRelativelayout);
        page.findViewById(R.id.watchMonitor).performClick();
        TestServer.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        page.findViewById(R.id.confirmPurchase).performClick();
        // Confirming hides the panel at once, before the dial intent is checked.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
    }

    // A camera that does not answer, watched while its login still runs (after a right invitation
    // code), or no camera SDK (no phone permission for the device id), gives the offline notice
    @Test
    public void unreachableCameraShowsOfflineNotice() throws Exception {
        BoatTrackActivity page = open(BoatTrackActivity.class, "2", "东方红");
        Field sdk = BoatTrackActivity.class.getDeclaredField("mNetSdk");
        sdk.setAccessible(true);
        // The replacement SDK holds each device check for 500 ms and then returns -1, so the login
        // is still running when watch is tapped again.
        sdk.set(page, new NetSdk() {
            @Override
            public int GetNatState(String sn) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return -1;
            }
        });
        page.findViewById(R.id.watchMonitor).performClick();
        TestServer.waitFor(() -> page.findViewById(R.id.InvitationCodeRelativelayout).getVisibility() == View.VISIBLE);
        ((EditText) page.findViewById(R.id.InvitationCode)).setText("31415926");
        page.findViewById(R.id.confirmInvitationCode).performClick();
        // Waits until the page reports that the login is loading, so the next tap lands while it
        // runs.
        BoatHelp.waitField(page, "isLoading", v -> (boolean) v);
        page.findViewById(R.id.watchMonitor).performClick();
        TestServer.waitFor(() -> page.findViewById(R.id.Loading).getVisibility() == View.VISIBLE);
        // The loading view must appear first and then be replaced by the offline notice.
        TestServer.waitFor(() -> page.findViewById(R.id.monitorIsNotOnLine).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.Loading).getVisibility() == View.GONE);

        // With the phone-state permission refused, the page has no camera SDK.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        BoatTrackActivity own = open(BoatTrackActivity.class, ownShip(token), "长江之星");
        // The camera list has to be loaded before the tap, or the tap would not reach the camera
        // path.
        BoatHelp.waitField(own, "MonitorModels", v -> v != null);
        own.findViewById(R.id.watchMonitor).performClick();
        TestServer.waitFor(() -> own.findViewById(R.id.monitorIsNotOnLine).getVisibility() == View.VISIBLE);
    }
}
