/*
 * Checks the ship-position screen opened with an intent that carries ship id, name and mmsi,
 * against the test server. It waits for the marker at 长江之星's newest report, compares the upload
 * time, status, speed and name texts with what the server returns, then follows the video intent
 * and checks the camera list stored in LocalData.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.example.haoyunhl.controller.BoatTrackTwoActivity;
import com.example.haoyunhl.controller.VideoActivity;
import com.example.haoyunhl.utils.LocalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackTwoTest {
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.init();
        TestServer.logInNewUser(RuntimeEnvironment.getApplication());
        // Read back from LocalData after the login, so the test can call the server as the same
        // user.
        token = new LocalData().GetStringData(RuntimeEnvironment.getApplication(), "accesstoken");
    }

    // The host-started page shows the newest report as text and marker; with rights it opens the video
    @Test
    public void showsPositionAndOpensVideo() throws Exception {
        String ship = TrackPositionTest.ownShip(token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoatTrackTwoActivity.class)
                .putExtra("shipId", ship).putExtra("shipName", "长江之星").putExtra("mmsi", "412329320");
        BoatTrackTwoActivity page = Robolectric.buildActivity(BoatTrackTwoActivity.class, intent).setup().get();
        // Reuses TrackSearchTest's check: marker and map centre at 31.2301, 121.4912, zoom 12.
        TrackSearchTest.markerAt(page, 31.2301, 121.4912);
        // Asked of the server again, because the seed stamps each report relative to the server's
        // start time; postime is in seconds.
        long postime = TestServer.post("Ship/get_ship_position", "name", "长江之星", "access_token", token)
                .getJSONObject("result").getLong("postime");
        // The test and the screen share the JVM's default time zone, so the texts match only if
        // the screen formats postime × 1000 with this same yyyy-MM-dd HH:mm:ss pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(postime * 1000)), text(page, R.id.uploadTime));
        assertEquals("在航", text(page, R.id.theboatguijixiang));
        assertEquals("8.2节", text(page, R.id.boatSpeed));
        assertEquals("长江之星", text(page, R.id.theboatname));

        Intent video = TrackPositionTest.watch(page);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(ship, video.getStringExtra("shipId"));
        assertEquals(3, ((List<?>) new LocalData().GetObjectData(page, "monitorlist")).size());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
