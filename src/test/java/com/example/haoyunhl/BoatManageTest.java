/*
 * Tests of the ship page, which loads one ship by its shipId extra and offers authentication,
 * edit, position, operators, invite code and delete. open and text are also used by BoatAuthTest.
 * icon reports which drawable resource the authentication badge was built from, and that badge
 * follows the review state. An owned ship shows the bottom actions and opens the other screens. A
 * seeded ship of another user refuses the actions with toasts, and a page whose lookup failed
 * ignores taps.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoyunhl.controller.BoatAuthActivity;
import com.example.haoyunhl.controller.BoatManageActivity;
import com.example.haoyunhl.controller.BoatTrackActivity;
import com.example.haoyunhl.controller.BoatUpdateActivity;
import com.example.haoyunhl.controller.InviteCodeActivity;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.RunnerManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoatManageTest {
    /**
     * Twelve characters, longer than the ten the page shows for a name.
     */
    private static final String LONG = "长江之星号运输船舶一二三";

    @Before
    public void server() {
        TestServer.init();
    }

    static BoatManageActivity open(String shipId) {
        BoatManageActivity a = Robolectric.buildActivity(BoatManageActivity.class,
                new Intent().putExtra("shipId", shipId)).setup().get();
        // The name is filled from the reply, so a non-empty name means the ship has loaded.
        TestServer.waitFor(() -> text(a, R.id.boatName).length() > 0);
        return a;
    }

    static String text(BoatManageActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(BoatManageActivity a) {
        // getCreatedFromResId gives the resource id the drawable came from, so callers can compare
        // it with R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(R.id.boatRenzheng)).getDrawable()).getCreatedFromResId();
    }

    private static Intent opened(BoatManageActivity a, int id, Class<?> screen) {
        BoatHelp.click(a, id);
        // peekNextStartedActivity leaves the Intent queued, and next() then takes it. This way
        // each call sees only the screen its own click started.
        TestServer.waitFor(() -> shadowOf(BoatHelp.app()).peekNextStartedActivity() != null);
        Intent next = BoatHelp.next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    // Details of my ship; authentication gets the full name; edit, position, operators and invite code open
    @Test
    public void pageShowsDetailsAndOpensItsParts() throws Exception {
        TestServer.logInNewUser(BoatHelp.app());
        String id = BoatHelp.addShip(LONG);
        BoatManageActivity a = open(id);
        // Names over ten characters are cut. The 12-character LONG shows its first 10 characters
        // followed by "...", while the intents below still carry the full name.
        assertEquals(LONG.substring(0, 10) + "...", text(a, R.id.boatName));
        assertEquals("散货船", text(a, R.id.boatType));
        assertEquals("1800吨", text(a, R.id.deadweight));
        assertEquals("长62米 宽11米", text(a, R.id.propertyTxt));
        assertEquals("封舱", text(a, R.id.boattype));
        // renzheng_03 shows for a ship never submitted, renzheng_02 after a submit (BoatAuthTest),
        // and renzheng_01 for the certified seeded ship.
        assertEquals(R.drawable.renzheng_03, icon(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.boatmanagebottom).getVisibility());

        Intent auth = opened(a, R.id.boatAuth, BoatAuthActivity.class);
        assertEquals(LONG, auth.getStringExtra("name"));
        assertEquals(id, auth.getStringExtra("shipId"));
        assertEquals(LONG, opened(a, R.id.locationMonitoring, BoatTrackActivity.class).getStringExtra("shipName"));
        assertEquals(id, opened(a, R.id.runners, RunnerManageActivity.class).getStringExtra("shipId"));
        assertEquals(id, opened(a, R.id.UpdateBoat, BoatUpdateActivity.class).getStringExtra("boatId"));
        Intent invite = opened(a, R.id.invitecodeLinearlayout, InviteCodeActivity.class);
        assertEquals(id, invite.getStringExtra("boatId"));
        // The invite screen gets the code the page loaded, and that code must equal what the
        // server reports now.
        assertEquals(TestServer.post("Monitor/get_invite_code", "access_token", BoatHelp.token(), "ship_id", id)
                .getJSONObject("result").getString("data"), invite.getStringExtra("invitecode"));
    }

    // The confirm overlay can be closed; confirming deletes the ship and leaves the page
    @Test
    public void deletesAfterConfirm() throws Exception {
        TestServer.logInNewUser(BoatHelp.app());
        String id = BoatHelp.addShip("待删号");
        BoatManageActivity a = open(id);
        View overlay = a.findViewById(R.id.deleteBoatRelativelayout);
        BoatHelp.click(a, R.id.deleteBoat);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay text is the confirm string with the ship name and "?" appended.
        assertEquals(a.getString(R.string.confirmdeleteBoat) + "待删号?", text(a, R.id.deleteBoattxt));
        BoatHelp.click(a, R.id.closeDeleteBoat);
        assertEquals(View.GONE, overlay.getVisibility());
        BoatHelp.click(a, R.id.deleteBoat);
        BoatHelp.click(a, R.id.confirmDeleteBoat);
        TestServer.waitFor(a::isFinishing);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // After the delete, a lookup of the ship reports result.status false.
        assertFalse(TestServer.post("Ship/get_ship", "access_token", BoatHelp.token(), "ship_id", id)
                .getJSONObject("result").getBoolean("status"));
    }

    // On a ship that is not mine (seeded, certified): no actions, refusals and the invite-code failure overlay
    @Test
    public void othersShipRefusesActions() throws Exception {
        TestServer.logInNewUser(BoatHelp.app());
        // Ship "1" comes from the server's seed data and belongs to another user, so the bottom
        // actions stay hidden.
        BoatManageActivity a = open("1");
        assertEquals(View.GONE, a.findViewById(R.id.boatmanagebottom).getVisibility());
        assertEquals(R.drawable.renzheng_01, icon(a));
        BoatHelp.click(a, R.id.deleteBoat);
        assertEquals("不能删除该船舶", ShadowToast.getTextOfLatestToast());
        BoatHelp.click(a, R.id.UpdateBoat);
        assertEquals("不能编辑该船舶", ShadowToast.getTextOfLatestToast());
        BoatHelp.click(a, R.id.boatAuth);
        assertEquals("船舶已认证成功！", ShadowToast.getTextOfLatestToast());
        View fail = a.findViewById(R.id.invitecodefailView);
        BoatHelp.click(a, R.id.invitecodeLinearlayout);
        // For a ship that is not the user's, the invite-code request ends in the failure overlay,
        // and failinviteBt closes it.
        TestServer.waitFor(() -> fail.getVisibility() == View.VISIBLE);
        BoatHelp.click(a, R.id.failinviteBt);
        assertEquals(View.GONE, fail.getVisibility());
        // None of the taps above started another screen.
        assertEquals(null, BoatHelp.next());
    }

    // Before the ship is loaded (here its lookup failed) authentication, delete, edit and position do nothing
    @Test
    public void tapsBeforeTheShipIsLoadedDoNothing() throws Exception {
        TestServer.logInNewUser(BoatHelp.app());
        // No ship has id 999999. The toast shows the failed lookup's reply has arrived, which
        // leaves the page with no ship data.
        BoatManageActivity a = Robolectric.buildActivity(BoatManageActivity.class,
                new Intent().putExtra("shipId", "999999")).setup().get();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        for (int id : new int[] {R.id.boatAuth, R.id.deleteBoat, R.id.UpdateBoat, R.id.locationMonitoring}) {
            BoatHelp.click(a, id);
        }
        // Delete did not even open its confirm overlay.
        assertEquals(View.GONE, a.findViewById(R.id.deleteBoatRelativelayout).getVisibility());
        assertEquals(null, BoatHelp.next());
    }
}
