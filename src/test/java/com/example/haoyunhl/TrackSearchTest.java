/*
 * Drives the ship-search home screen under Robolectric against the test server and its local
 * history table. setUp logs in a fresh user, writes three ship names into BoatPositionDatabase
 * with update times one, two and three days back, and only then builds the activity, so the screen
 * starts from that history. Each test types or taps, waits on the server with TestServer.waitFor,
 * and then checks the drawn marker, the three history labels and the stored rows. markerAt is
 * static so tests of other screens can reuse the same marker and camera checks.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.example.haoyunhl.controller.BoatTrackHomePageActivity;
import com.example.haoyunhl.database.BoatPositionDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class TrackSearchTest {
    private BoatTrackHomePageActivity page;
    private BoatPositionDatabase history;

    @Before
    public void setUp() throws Exception {
        TestServer.init();
        TestServer.logInNewUser(RuntimeEnvironment.getApplication());
        history = new BoatPositionDatabase(RuntimeEnvironment.getApplication());
        String[] older = {"东方红", "胜利号", "旧船"};
        for (int i = 0; i < older.length; i++) {
            history.Insert("old" + i, older[i], null);
            // Each name is aged (i + 1) days of 86400000 ms: 东方红 one day, 胜利号 two, 旧船 three, which
            // makes 旧船 the oldest and the first a fourth name must push out.
            history.Update("old" + i, new Date(System.currentTimeMillis() - (i + 1) * 86400000L));
        }
        // Must come after the seeding: the first test reads the history labels right after setup,
        // with no wait.
        page = Robolectric.buildActivity(BoatTrackHomePageActivity.class).setup().get();
    }

    /** The newest marker the screen drew, once it stands at the given position. */
    static MarkerOptions markerAt(Activity a, double lat, double lng) {
        BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        // The wait compares the newest overlay's latitude with exact ==, so the screen must pass
        // the server's value through unrounded, and an older marker at another latitude keeps the
        // wait going; the last overlay is cast, so it must be a MarkerOptions.
        TestServer.waitFor(() -> !map.getOverlays().isEmpty() && ((MarkerOptions) map.getOverlays()
                .get(map.getOverlays().size() - 1)).getPosition().latitude == lat);
        MarkerOptions m = (MarkerOptions) map.getOverlays().get(map.getOverlays().size() - 1);
        assertEquals(lng, m.getPosition().longitude, 0);
        // With the BaiduMap stub starting at zoom 12, and MapStatus.Builder turning an unset zoom
        // into NaN, which keeps the current zoom, the check for 12 passes whether the screen sets
        // zoom 12 or leaves the zoom alone.
        assertEquals(lat, map.getMapStatus().target.latitude, 0);
        assertEquals(12, map.getMapStatus().zoom, 0);
        return m;
    }

    private String label(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private HashSet<String> labels() {
        // A set, for checks on which three names show but not on their order.
        return new HashSet<>(Arrays.asList(label(R.id.historyOne), label(R.id.historyTwo), label(R.id.historyThree)));
    }

    // Type-ahead list, a picked row shows the ship's marker, history keeps the newest three names
    @Test
    public void pickedResultShowsMarkerAndKeepsLastThree() {
        // 东方红 carries the newest seeded time, one day back, so it heads the labels.
        assertEquals("东方红", label(R.id.historyOne));
        ((EditText) page.findViewById(R.id.searchContent)).setText("长江");
        ListView list = page.findViewById(R.id.searchboats);
        // The adapter is only filled once the server answers, so the wait needs at least one row
        // before row 0 is read.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("长江之星", list.getAdapter().getItem(0));
        // The row view is passed as null, so the screen's item listener must work from the
        // position alone.
        list.performItemClick(null, 0, 0);
        // 31.2301, 121.4912 is 长江之星's newest report, the one Ship/get_ship_position answers with.
        markerAt(page, 31.2301, 121.4912);
        TestServer.waitFor(() -> label(R.id.historyOne).equals("长江之星"));
        // The picked name goes first and the others shift down, keeping three, so 旧船 falls off the
        // labels.
        assertEquals(Arrays.asList("长江之星", "东方红", "胜利号"),
                Arrays.asList(label(R.id.historyOne), label(R.id.historyTwo), label(R.id.historyThree)));
        // 旧船 must also be gone from the table, so the history is trimmed in storage and not only
        // on screen.
        assertNull(history.GetByName("旧船"));
    }

    // The search button and a recent name record the name looked up, not a blank one
    @Test
    public void searchButtonAndRecentNameRecordTheirName() {
        ((EditText) page.findViewById(R.id.searchContent)).setText("长江之星");
        // The box holds the full name, since ApiServer's Ship/get_ship_position matches ship names
        // exactly, not by part.
        page.findViewById(R.id.searchButton).performClick();
        markerAt(page, 31.2301, 121.4912);
        TestServer.waitFor(() -> label(R.id.historyOne).equals("长江之星"));
        // After the first search the labels read 长江之星, 东方红, 胜利号, so the third label is 胜利号.
        page.findViewById(R.id.historyThree).performClick();
        // Tapping a recent name both fills the search box and looks the ship up, drawing 胜利号's
        // marker.
        markerAt(page, 32.0603, 118.7851);
        assertEquals("胜利号", ((EditText) page.findViewById(R.id.searchContent)).getText().toString());
        // 胜利号 was seeded two days back, so an update time within the last 60000 ms shows the tap
        // rewrote its row.
        TestServer.waitFor(() -> history.GetByName("胜利号").getUpdateTime().getTime() > System.currentTimeMillis() - 60000);
        assertEquals(new HashSet<>(Arrays.asList("长江之星", "东方红", "胜利号")), labels());
        // Three rows: 旧船 left at the first search, and the tapped name was updated in place rather
        // than added again.
        assertEquals(3, history.GetAll().size());
    }

    // Error path: a name without a position shows the server's message and stores nothing
    @Test
    public void unknownShipShowsMessage() {
        ((EditText) page.findViewById(R.id.searchContent)).setText("无此船");
        page.findViewById(R.id.searchButton).performClick();
        // This text is the failure message ApiServer's Ship/get_ship_position gives when no ship
        // has that exact name or no report exists for it.
        TestServer.waitFor(() -> "暂无该船舶位置信息".equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup must not enter the history.
        assertNull(history.GetByName("无此船"));
        // Only one overlay may remain after the failure, so no ship marker is drawn for a name
        // without a position.
        assertEquals(1, ((MapView) page.findViewById(R.id.bmapView)).getMap().getOverlays().size());
    }
}
