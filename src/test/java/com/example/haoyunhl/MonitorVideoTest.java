/*
 * Tests the camera screens MonitorActivity, VideoActivity and WifiActivity, reached through the
 * invitation-code flow of MonitorHomeTest. Device subclasses NetSdk with scripted answers.
 * device() installs it into NetSdk's private static instance field, so it has to be called before
 * the screen under test is built. sdkAgain sets that field back to null after every test.
 * MonitorActivity plays a camera through the SDK and VideoActivity plays a stream URL from the
 * server. Both share the camera tiles, the switch button, the invite-code and Wi-Fi controls, and
 * leaving with result code 2.
 */
package com.example.haoyunhl;

import static com.example.haoyunhl.MonitorHomeTest.addOwnShip;
import static com.example.haoyunhl.MonitorHomeTest.app;
import static com.example.haoyunhl.MonitorHomeTest.openCameras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dranelin.ChnInfo;
import com.dranelin.DevInfo;
import com.dranelin.NetSdk;
import com.example.haoyunhl.controller.BoatManageActivity;
import com.example.haoyunhl.controller.InviteCodeActivity;
import com.example.haoyunhl.controller.MonitorActivity;
import com.example.haoyunhl.controller.VideoActivity;
import com.example.haoyunhl.controller.WifiActivity;
import com.example.haoyunhl.model.MonitorModel;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.widget.PasswordEditTextR;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorVideoTest {
    @Before
    public void server() {
        TestServer.init();
    }

    /** The camera device with the answers a test gives: play handles in turn (the last repeats), login id, write result. */
    static class Device extends NetSdk {
        /**
         * Handles returned by successive onRealPlay calls; after the last index that value
         * repeats, so {-1, 0} gives -1, 0, 0 and so on.
         */
        long[] plays = {1};
        /**
         * played counts the onRealPlay calls; channel keeps the ChannelNo of the most recent one.
         */
        int played, channel;
        /**
         * Returned by every onLoginDev call; the refused-play test sets 0 for the round in which
         * logins fail.
         */
        long login = 7;
        /**
         * Result of every config write; false makes the Wi-Fi password change fail.
         */
        boolean takes = true;
        /**
         * Null until a config read happens, then whether that read ran on the main thread.
         */
        Boolean readOnMain;

        @Override public long onRealPlay(int s, long id, ChnInfo c) {
            channel = c.ChannelNo;
            // Math.min clamps the index, e.g. with one handle, calls 0, 1 and 2 all read index 0.
            return plays[Math.min(played++, plays.length - 1)];
        }
        @Override public long onLoginDev(int s, DevInfo d, Object c, int f) { return login; }
        @Override public boolean H264DVRSetDevConfig(long id, long cmd, int ch, Object b, int n) { return takes; }
        @Override public boolean H264DVRGetDevConfig(long id, long cmd, int ch, Object b, int n) {
            // Recorded before delegating, so the test can tell which thread performed the read.
            readOnMain = Looper.getMainLooper().isCurrentThread();
            return super.H264DVRGetDevConfig(id, cmd, ch, b, n);
        }
    }

    /**
     * Makes the private static singleton field writable, so tests can put a Device in it or clear
     * it.
     */
    private static Field sdk() throws Exception {
        Field f = NetSdk.class.getDeclaredField("instance");
        f.setAccessible(true);
        return f;
    }

    static Device device() throws Exception {
        Device d = new Device();
        sdk().set(null, d);
        return d;
    }

    @After
    public void sdkAgain() throws Exception {
        // Runs after every test, even a failing one, so a scripted Device from one test is never
        // seen by the next.
        sdk().set(null, null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** A new user owns a ship with the seeded cameras and opens them from the monitor search. */
    private static Intent ownCameras(String[] ship) throws Exception {
        TestServer.logInNewUser(app());
        String[] own = addOwnShip();
        System.arraycopy(own, 0, ship, 0, 2);
        return openCameras(own[0], own[1]);
    }

    /**
     * Pops the next started intent and fails the test if it targets another screen.
     */
    private static Intent next(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Back must finish the screen with result code 2; finishing can follow background work, so it
     * polls.
     */
    private static void leaves(Activity a) {
        a.findViewById(R.id.back).performClick();
        TestServer.waitFor(a::isFinishing);
        assertEquals(2, shadowOf(a).getResultCode());
    }

    // Cameras by name descending; a tile plays through the SDK; switching; leaving logs out
    @Test
    public void camerasPlaySwitchAndLeave() throws Exception {
        TestServer.logInNewUser(app());
        MonitorActivity a = Robolectric.buildActivity(MonitorActivity.class, openCameras("1", "20151225")).setup().get();
        // Tiles are filled by camera name in descending order: camera 3 is on tile one and camera
        // 1 on tile three; with only three cameras the fourth row is hidden.
        assertEquals("3-甲板", text(a, R.id.oneText));
        assertEquals("1-驾驶台", text(a, R.id.threeText));
        assertEquals(View.GONE, shown(a, R.id.fourLinearLayout));

        a.findViewById(R.id.oneLinearLayout).performClick();
        // The changeImageThis placeholder is hidden once playback has started.
        TestServer.waitFor(() -> shown(a, R.id.changeImageThis) == View.GONE);
        assertEquals("3-甲板", text(a, R.id.thisMonitorName));

        // The switch button brings back the placeholder and the camera list.
        a.findViewById(R.id.lookOtherMonitor).performClick();
        assertEquals(View.VISIBLE, shown(a, R.id.changeImageThis));
        assertEquals(View.VISIBLE, shown(a, R.id.showMonitorListRelativeLayout));
        a.findViewById(R.id.threeLinearLayout).performClick();
        TestServer.waitFor(() -> shown(a, R.id.changeImageThis) == View.GONE);
        assertEquals("1-驾驶台", text(a, R.id.thisMonitorName));

        leaves(a);
        // The result intent carries the ship id back to the caller.
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("shipId"));
    }

    // A device that keeps refusing ends in the failure message and the list: a zero handle;
    // -1 after each good re-login; -1 while logins fail, then zero handles after the fresh login
    @Test
    public void refusedPlayEndsInFailure() throws Exception {
        TestServer.logInNewUser(app());
        Intent cameras = openCameras("1", "20151225");
        // One play script per round: a zero handle at once; -1 on every play; -1 once and then
        // zero handles.
        long[][] plays = {{0}, {-1}, {-1, 0}};
        int[] toasts = {1, 1, 3}; // the last: "播放失败！" (start again), then the list, then the fresh login's failure
        for (int i = 0; i < 3; i++) {
            Device d = device();
            d.plays = plays[i];
            // Rounds 0 and 1 log in again with id 7; in round 2 every login returns 0.
            d.login = i < 2 ? 7 : 0;
            MonitorActivity a = Robolectric.buildActivity(MonitorActivity.class, cameras).setup().get();
            // The expected toast count is fixed before the click, so toasts from earlier rounds
            // are not counted.
            int shown = ShadowToast.shownToastCount() + toasts[i];
            a.findViewById(R.id.oneLinearLayout).performClick();
            TestServer.waitFor(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("播放失败，请选择其他监控点！！", ShadowToast.getTextOfLatestToast());
            // After the failure the placeholder is shown again.
            assertEquals(View.VISIBLE, shown(a, R.id.changeImageThis));
        }
    }

    // The keep-alive refresh goes on after the Wi-Fi screen, once a minute, and ends with the screen
    @Test
    public void refreshAfterWifiAndNotAfterTheScreen() throws Exception {
        TestServer.logInNewUser(app());
        ActivityController<MonitorActivity> c = Robolectric.buildActivity(MonitorActivity.class, openCameras("1", "20151225")).setup();
        MonitorActivity a = c.get();
        a.findViewById(R.id.oneLinearLayout).performClick();
        TestServer.waitFor(() -> shown(a, R.id.changeImageThis) == View.GONE);
        // Opens the Wi-Fi screen; the pause and resume that follow act as the return from it.
        a.findViewById(R.id.updatewifipassword).performClick();
        c.pause().resume();
        a.findViewById(R.id.twoLinearLayout).performClick();
        TestServer.waitFor(() -> shown(a, R.id.changeImageThis) == View.GONE);
        // Each 60 seconds of main-looper time adds exactly one log entry under the refresh tag:
        // one after the first minute, two after the second.
        for (int minute = 1; minute <= 2; minute++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertEquals(minute, ShadowLog.getLogsForTag("执行刷新").size());
        }
        // After destroy, another 120 seconds add no entries, so the repeating refresh ends with
        // the screen.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(2, ShadowLog.getLogsForTag("执行刷新").size());
    }

    // A camera without "#n" plays channel 0, also after one with a channel
    @Test
    public void cameraWithoutChannelPlaysChannelZero() throws Exception {
        Intent cameras = ownCameras(new String[2]);
        List<MonitorModel> list = new ArrayList<>();
        for (String url : new String[]{"DVR0001#3", "DVR0001"}) {
            MonitorModel m = new MonitorModel();
            m.setName(url);
            m.setUrl(url);
            list.add(m);
        }
        // Replaces the stored camera list with one camera that has channel #3 and one with no
        // channel suffix.
        new LocalData().SaveData(app(), "monitorlist", list); // sorted: "DVR0001#3", then "DVR0001"
        Device d = device();
        MonitorActivity a = Robolectric.buildActivity(MonitorActivity.class, cameras).setup().get();
        a.findViewById(R.id.oneLinearLayout).performClick();
        // Tile one is "DVR0001#3", so the SDK is asked for channel 3.
        TestServer.waitFor(() -> d.channel == 3);
        a.findViewById(R.id.lookOtherMonitor).performClick();
        a.findViewById(R.id.twoLinearLayout).performClick();
        // The second play, after switching; its channel must fall back to 0 instead of keeping 3.
        TestServer.waitFor(() -> d.played == 2);
        assertEquals(0, d.channel);

        // VideoActivity gets the same extras and the same stored list, but its second tile is
        // looked up through the server.
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class, new Intent(app(), VideoActivity.class).putExtras(cameras)).setup().get();
        v.findViewById(R.id.oneLinearLayout).performClick();
        TestServer.waitFor(() -> shown(v, R.id.changeImageThis) == View.GONE);
        v.findViewById(R.id.lookOtherMonitor).performClick();
        v.findViewById(R.id.twoLinearLayout).performClick();
        TestServer.waitFor(() -> "未找到该监控设备".equals(ShadowToast.getTextOfLatestToast())); // the seed has no channel 0
    }

    // Without the phone-state permission the screens still open
    @Test
    public void screensOpenWithoutPhoneStatePermission() throws Exception {
        // Read-phone-state is denied before any screen is opened.
        shadowOf(app().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Intent cameras = ownCameras(new String[2]);
        MonitorActivity a = Robolectric.buildActivity(MonitorActivity.class, cameras).setup().get();
        a.findViewById(R.id.updatewifipassword).performClick();
        WifiActivity w = Robolectric.buildActivity(WifiActivity.class, next(a, WifiActivity.class)).setup().get();
        // The Wi-Fi screen stays open despite the denied permission.
        assertFalse(w.isFinishing());
    }

    // The owner opens the invite code and the camera Wi-Fi from the video screen
    @Test
    public void inviteCodeAndWifiFromTheVideoScreen() throws Exception {
        String[] ship = new String[2];
        Intent cameras = ownCameras(ship);
        MonitorActivity a = Robolectric.buildActivity(MonitorActivity.class, cameras).setup().get();
        // For the owner, the server returns the code and then InviteCodeActivity is started.
        a.findViewById(R.id.watchInvide).performClick();
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent invite = next(a, InviteCodeActivity.class);
        assertEquals(ship[0], invite.getStringExtra("boatId"));
        assertEquals(ship[1], invite.getStringExtra("invitecode"));

        a.findViewById(R.id.updatewifipassword).performClick();
        Intent wifi = next(a, WifiActivity.class);
        assertEquals(ship[0], wifi.getStringExtra("shipid"));
        // The device login id moves from extra mloginidF to extra mloginid.
        assertEquals(cameras.getLongExtra("mloginidF", 0), wifi.getLongExtra("mloginid", 0));
    }

    // A viewer who does not own the ship gets the refusal overlay and the server refuses the Wi-Fi change
    @Test
    public void viewerIsRefusedInviteCodeAndWifi() throws Exception {
        TestServer.logInNewUser(app());
        MonitorActivity a = Robolectric.buildActivity(MonitorActivity.class, openCameras("1", "20151225")).setup().get();
        a.findViewById(R.id.watchInvide).performClick();
        // A non-owner gets the failure overlay, and its button hides it again.
        TestServer.waitFor(() -> shown(a, R.id.invitecodefailView) == View.VISIBLE);
        a.findViewById(R.id.failinviteBt).performClick();
        assertEquals(View.GONE, shown(a, R.id.invitecodefailView));

        a.findViewById(R.id.updatewifipassword).performClick();
        WifiActivity w = Robolectric.buildActivity(WifiActivity.class, next(a, WifiActivity.class)).setup().get();
        // The password passes the screen's own checks, so the failure toast comes from the
        // server's refusal and the screen stays open.
        type(w, "password8", "password8");
        TestServer.waitFor(() -> "更新密码失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(w.isFinishing());
    }

    // The device's drop closes the video screen
    @Test
    public void deviceDropClosesTheScreen() throws Exception {
        TestServer.logInNewUser(app());
        MonitorActivity a = Robolectric.buildActivity(MonitorActivity.class, openCameras("1", "20151225")).setup().get();
        app().sendBroadcast(new Intent("device.state.action.broadcast").putExtra("state", 1)); // not offline
        // A condition that is already true, so pending work gets its chance to run before the
        // assert.
        TestServer.waitFor(() -> true);
        assertFalse(a.isFinishing());
        // A disconnect callback on the SDK instance closes the screen with a toast and result code
        // 2.
        NetSdk.getInstance().OnDisConnect(0, 1, new byte[0], 23456, 0);
        TestServer.waitFor(a::isFinishing);
        assertEquals("设备掉线", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(a).getResultCode());
    }

    // The server's stream URL plays; switch; invite code; Wi-Fi; leave
    @Test
    public void videoScreenPlaysTheServerStream() throws Exception {
        String[] ship = new String[2];
        Intent cameras = ownCameras(ship);
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class,
                new Intent(app(), VideoActivity.class).putExtras(cameras)).setup().get();
        VideoView video = v.findViewById(R.id.thisVideo);
        assertEquals("3-甲板", text(v, R.id.oneText));

        v.findViewById(R.id.oneLinearLayout).performClick();
        TestServer.waitFor(() -> shown(v, R.id.changeImageThis) == View.GONE);
        // The stream path uses the camera url with '#' turned into '_', e.g. DVR0001#3 gives
        // /stream/DVR0001_3.mp4.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/stream/DVR0001_3.mp4"));
        v.findViewById(R.id.lookOtherMonitor).performClick();
        v.findViewById(R.id.threeLinearLayout).performClick();
        TestServer.waitFor(() -> shadowOf(video).getVideoURIString().endsWith("/DVR0001_1.mp4"));
        assertEquals("1-驾驶台", text(v, R.id.thisMonitorName));

        v.findViewById(R.id.watchInvide).performClick();
        TestServer.waitFor(() -> shadowOf(v).peekNextStartedActivity() != null);
        assertEquals(ship[1], next(v, InviteCodeActivity.class).getStringExtra("invitecode"));
        v.findViewById(R.id.updatewifipassword).performClick();
        assertEquals(ship[0], next(v, WifiActivity.class).getStringExtra("shipid"));
        leaves(v);
    }

    /**
     * Fills both custom password fields through their inner passwordContent and submits; every
     * outcome is reported as a toast.
     */
    private static void type(WifiActivity w, String first, String second) {
        ((PasswordEditTextR) w.findViewById(R.id.passwordContentFirst)).passwordContent.setText(first);
        ((PasswordEditTextR) w.findViewById(R.id.confirmpasswordContent)).passwordContent.setText(second);
        w.findViewById(R.id.confirmandlogin).performClick();
    }

    // Each length/match message; the new password goes to device and server; the device shows it
    @Test
    public void wifiPasswordChangedOnDeviceAndServer() throws Exception {
        String[] ship = new String[2];
        Intent cameras = ownCameras(ship);
        MonitorActivity a = Robolectric.buildActivity(MonitorActivity.class, cameras).setup().get();
        a.findViewById(R.id.updatewifipassword).performClick();
        Intent wifi = next(a, WifiActivity.class);
        WifiActivity w = Robolectric.buildActivity(WifiActivity.class, wifi).setup().get();
        // The old-password field is empty on the first open.
        assertEquals("", text(w, R.id.oldpassword));

        // The checks run in this order: empty, shorter than 8 characters (7 given), no
        // confirmation, mismatch; 12345678 shows that 8 characters are enough.
        String[][] cases = {{"", "", "请设置wifi密码!"}, {"1234567", "", "wifi密码长度必须大于8位！"},
                {"12345678", "", "请输入wifi确认密码！"}, {"12345678", "12345679", "两次密码输入不一致！"}};
        for (String[] c : cases) {
            type(w, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Nine matching characters pass; the screen finishes and opens BoatManageActivity with the
        // ship id.
        type(w, "newpass88", "newpass88");
        TestServer.waitFor(w::isFinishing);
        assertEquals("更新密码成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(ship[0], next(w, BoatManageActivity.class).getStringExtra("shipId"));

        Device d = device(); // read off the main thread; a password the device refuses stays off the server
        d.takes = false;
        WifiActivity again = Robolectric.buildActivity(WifiActivity.class, wifi).setup().get();
        // Reopening reads the saved password back from the device, off the main thread.
        TestServer.waitFor(() -> "newpass88".equals(text(again, R.id.oldpassword)));
        assertFalse(d.readOnMain);
        type(again, "other888", "other888");
        // With the device write refused, the change fails and the screen stays open.
        TestServer.waitFor(() -> "更新密码失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
