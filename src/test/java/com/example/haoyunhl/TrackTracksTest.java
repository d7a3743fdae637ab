/*
 * Checks the track screen's today, 2-day and 5-day buttons under Robolectric against the test
 * server. setUp logs in, asks the server for 长江之星's newest position to learn the time of that
 * report, and opens ShippingTracksActivity for ship "1" with a fixed starting position. drawnTrack
 * clicks a button, waits for the loading overlay to go, works out from REPORTS which points fall
 * on or after local midnight of the chosen day, and compares them in order with every polyline
 * point on the map.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.haoyunhl.controller.ShippingTracksActivity;
import com.example.haoyunhl.utils.LocalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackTracksTest {
    // 长江之星's seeded reports, oldest first: minutes before the server start, latitude, longitude
    private static final double[][] REPORTS = {{10000, 31.0655, 120.6120}, {6000, 31.1127, 120.9012},
            {5000, 31.1411, 121.0553}, {2600, 31.1750, 121.2608}, {2000, 31.1902, 121.3215},
            {4, 31.2275, 121.4830}, {2, 31.2288, 121.4871}, {0, 31.2301, 121.4912}};
    private ShippingTracksActivity page;
    private BaiduMap map;
    /**
     * Time of the newest (0-minute) report in ms; because the server seeds every ais report at one
     * start time minus its minutes, this anchors all the REPORTS offsets. It comes from postime in
     * seconds, so it is cut to the whole second.
     */
    private long serverStart;

    @Before
    public void setUp() throws Exception {
        TestServer.init();
        TestServer.logInNewUser(RuntimeEnvironment.getApplication());
        String token = new LocalData().GetStringData(RuntimeEnvironment.getApplication(), "accesstoken");
        serverStart = TestServer.post("Ship/get_ship_position", "name", "长江之星", "access_token", token)
                .getJSONObject("result").getLong("postime") * 1000;
        // Ship "1" with mmsi 412329320; the intent's start position equals 长江之星's newest report.
        page = open("1", "412329320");
        map = ((MapView) page.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Each call builds a new activity with its own MapView, and so its own BaiduMap, which lets a
     * test open a second ship.
     */
    private static ShippingTracksActivity open(String shipId, String mmsi) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingTracksActivity.class)
                .putExtra("shipId", shipId).putExtra("mmsi", mmsi).putExtra("shipName", "长江之星")
                .putExtra("latitude", 31.2301).putExtra("longitude", 121.4912).putExtra("boatCourses", 123.5);
        return Robolectric.buildActivity(ShippingTracksActivity.class, intent).setup().get();
    }

    private void drawnTrack(int button, int days) {
        page.findViewById(button).performClick();
        // Loading goes GONE when the request ends, with or without data, and only then are the
        // points read.
        TestServer.waitFor(() -> page.findViewById(R.id.Loading).getVisibility() == View.GONE);
        // The window starts at local midnight days back: for days = 2 that lies between 48 and 72
        // hours before now, depending on the hour.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -days);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        List<String> expected = new ArrayList<>(), line = new ArrayList<>();
        for (double[] r : REPORTS) {
            // Worked offsets: 2600 minutes is 43.3 h, inside the 2-day window; 5000 minutes (83.3
            // h) falls only in the 5-day window, which reaches 120 to 144 h back; 10000 minutes
            // (166.7 h) lies outside all three. Today's window holds the 4, 2 and 0 minute reports
            // once the server started after 00:04.
            if (serverStart - (long) r[0] * 60000 >= from.getTimeInMillis()) expected.add(r[1] + "," + r[2]);
        }
        // Points of all polylines are joined in overlay order; since drawnTrack runs three times
        // on one page, the equality holds only if each button clears the track drawn before.
        for (OverlayOptions o : map.getOverlays()) {
            if (o instanceof PolylineOptions) {
                for (LatLng p : ((PolylineOptions) o).getPoints()) line.add(p.latitude + "," + p.longitude);
            }
        }
        // Points compare as "lat,lng" strings built from the same doubles, so the line must carry
        // the server's values unrounded and in time order.
        assertEquals(expected, line);
    }

    // Today's, the 2-day and the 5-day track draw a line through the reports in range, in time order
    @Test
    public void tracksForTodayTwoAndFiveDays() {
        assertEquals(1, map.getOverlays().size());
        // On a run after 00:04 the expected point counts grow from 3 (today) to 5 (2 days) to 7 (5
        // days).
        drawnTrack(R.id.todayButton, 0);
        drawnTrack(R.id.lastTwoDaysButton, 2);
        drawnTrack(R.id.lastFiveDaysButton, 5);

        page = open("3", "412000003"); // 胜利号: one report today, the start marker stands on it
        // The new activity has its own MapView, so the map must be fetched again.
        map = ((MapView) page.findViewById(R.id.bmapView)).getMap();
        page.findViewById(R.id.todayButton).performClick();
        TestServer.waitFor(() -> page.findViewById(R.id.Loading).getVisibility() == View.GONE);
        // Exactly two overlays: index 1 is the start marker, and the single point adds no further
        // overlay.
        assertEquals(2, map.getOverlays().size());
        assertEquals(32.0603, ((MarkerOptions) map.getOverlays().get(1)).getPosition().latitude, 0);
    }

    // Error path: a ship with no reports in range says so and takes the loading overlay away
    @Test
    public void noReportsSaysNoData() {
        // No ship has id 999999, so ApiServer's Ship/query_ship_track matches reports by mmsi
        // 100000001 instead; an empty data list is what the screen must turn into 没有数据.
        page = open("999999", "100000001");
        page.findViewById(R.id.todayButton).performClick();
        TestServer.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
        // The loading overlay must also be hidden on the empty answer, not only after a track is
        // drawn.
        assertEquals(View.GONE, page.findViewById(R.id.Loading).getVisibility());
    }
}
