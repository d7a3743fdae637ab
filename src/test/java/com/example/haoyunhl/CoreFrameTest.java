/*
 * Tests the app's main frame, its base-data service, the login gate and the background HTTP
 * threads under Robolectric, after TestServer.init() has run for each test. Screens are built with
 * Robolectric.buildActivity and driven by clicks. The helpers next and click pop the last started
 * Intent and drain the main looper, so work posted by a click runs before the asserts. The exit
 * test swaps NetSdk's static instance field by reflection and restores it in finally, because that
 * field is shared by every later test in the JVM. Each test writes its own LocalData and database
 * values before building a screen, since the screens read them while being created.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dranelin.NetSdk;
import com.example.haoyunhl.Service.InitService;
import com.example.haoyunhl.controller.AccountActivity;
import com.example.haoyunhl.controller.AgreementActivity;
import com.example.haoyunhl.controller.BoatAuthSampleActivity;
import com.example.haoyunhl.controller.BoatTrackHomePageActivity;
import com.example.haoyunhl.controller.FrameActivity;
import com.example.haoyunhl.controller.LoginActivity;
import com.example.haoyunhl.controller.MonitorHomePageActivity;
import com.example.haoyunhl.controller.MyBoatActivity;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.database.BusinessTypeDatabase;
import com.example.haoyunhl.database.SexDatabase;
import com.example.haoyunhl.database.ShipTypeDatabase;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.thread.HttpGetThread;
import com.example.haoyunhl.thread.HttpPostValuesThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.GlobalSession;
import com.example.haoyunhl.utils.LocalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreFrameTest {
    /**
     * The application context, refetched before each test because Robolectric builds a fresh
     * application per test; LocalData and the database classes use it to read what the app code
     * wrote.
     */
    private Context ctx;

    /**
     * Runs before every test: TestServer.init() comes first, then the new test's application is
     * read into ctx.
     */
    @Before
    public void server() {
        TestServer.init();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Pops the next started Intent and returns null when none was started, the target class name
     * for an explicit intent, or otherwise "action data", e.g. "android.intent.action.DIAL
     * tel:000-00000000". Because the intent is consumed, repeated calls return the started intents
     * in order.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() == null ? i.getAction() + " " + i.getData() : i.getComponent().getClassName();
    }

    /**
     * Idles the main looper after the click so that handlers and fragment transactions posted by
     * the click run before the caller asserts; an id missing from the layout throws a
     * NullPointerException here.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the three base tables are filled from the server (a stale row is updated), then the service stops
    @Test
    public void initServiceFillsTheBaseTables() {
        // A row with id 1 exists before the service runs, so afterwards a count of 2 and a server
        // name in row 0 show the row was updated in place, not duplicated.
        new SexDatabase(ctx).Insert("1", "old");
        InitService service = Robolectric.buildService(InitService.class).create().get();
        // The asserts rely on the service stopping itself only after its loads end, so the test
        // polls for stopSelf instead of a fixed delay.
        TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("男", new SexDatabase(ctx).GetAll().get(0).getName());
        assertEquals(2, new SexDatabase(ctx).GetCount());
        assertEquals("货主", new BusinessTypeDatabase(ctx).Get("2").getName());
        assertEquals(9, new ShipTypeDatabase(ctx).GetCount());
    }

    // the bottom bar switches tabs, the tab is kept over a resume; "my" without login opens login
    @Test
    public void tabsSwitchAndAreRestored() {
        // setup() runs create, start and resume, so the home tab is already shown and its
        // boatTrackEntry view exists.
        ActivityController<FrameActivity> c = Robolectric.buildActivity(FrameActivity.class).setup();
        FrameActivity frame = c.get();
        assertNotNull(frame.findViewById(R.id.boatTrackEntry));
        // Kept so the test can check later that switching tabs removes this fragment:
        // getFragmentManager() returns null once it is detached.
        Fragment home = frame.getSupportFragmentManager().getFragments().get(0);
        click(frame, R.id.my_layout);
        assertNull(frame.findViewById(R.id.boatTrackEntry));
        assertNull(home.getFragmentManager());
        assertNotNull(frame.findViewById(R.id.myName));
        // With no login stored, opening "my" records tab index 1 in GlobalSession and also starts
        // LoginActivity, which next pops below.
        assertEquals(1, ((GlobalSession) frame.getApplication()).getNowpage());
        assertEquals(LoginActivity.class.getName(), next(frame));
        // A full pause, stop, restart, start and resume cycle followed by an idle; the "my" tab
        // must still be the one shown afterwards.
        c.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(frame.findViewById(R.id.myName));
        click(frame, R.id.HomePage_layout);
        assertNotNull(frame.findViewById(R.id.boatTrackEntry));
        assertNull(frame.findViewById(R.id.myName));
    }

    // back shows the exit overlay, cancel hides it, confirm logs out both stored camera logins and ends the process
    @Test
    public void exitLogsOutEveryCameraLogin() throws Exception {
        // Filled in call order, so the assert can check that both stored login ids were logged
        // out, 5 first and then 7.
        final List<Long> loggedOut = new ArrayList<>();
        // A one-element array, because the anonymous subclass cannot assign to a captured local
        // boolean.
        final boolean[] cleaned = {false};
        // NetSdk keeps its singleton in this private static field; the old value is saved so
        // finally can put it back even when an assert fails.
        Field field = NetSdk.class.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        // Each override records the call and still delegates to super, so the SDK's own behaviour
        // is unchanged.
        field.set(null, new NetSdk() {
            @Override
            public long onDevLogout(long id) {
                loggedOut.add(id);
                return super.onDevLogout(id);
            }

            @Override
            public boolean Cleanup() {
                cleaned[0] = true;
                return super.Cleanup();
            }
        });
        try {
            LocalData data = new LocalData();
            // Two ships with login ids 5 and 7. appVersion is stored so that the exit can be seen
            // clearing stored data.
            data.saveMloginId(ctx, "11", 5);
            data.saveMloginId(ctx, "12", 7);
            data.SaveData(ctx, "appVersion", "2");
            FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
            View overlay = frame.findViewById(R.id.closethisapp);
            // A back key-down alone shows the overlay; no ACTION_UP is dispatched.
            frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(View.VISIBLE, overlay.getVisibility());
            click(frame, R.id.closeDeleteBoat);
            assertEquals(View.GONE, overlay.getVisibility());
            // Cancelling must not log out any camera login.
            assertTrue(loggedOut.isEmpty());
            frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            click(frame, R.id.confirmDeleteBoat);
            // Logout order follows the stored list: ship 11's id 5 comes before ship 12's id 7.
            assertEquals(Arrays.asList(5L, 7L), loggedOut);
            assertTrue(cleaned[0]);
            assertEquals("", data.GetStringData(ctx, "appVersion"));
            // ShadowProcess only records the kill, so the JVM lives on and finally can still
            // restore the SDK field.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            field.set(null, old);
        }
    }

    // the home tab opens ship positions and video monitoring
    @Test
    public void homeTabOpensItsTwoFeatures() {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // Each click pops its own intent, so the second assert sees only the monitor screen.
        click(frame, R.id.boatTrackEntry);
        assertEquals(BoatTrackHomePageActivity.class.getName(), next(frame));
        click(frame, R.id.monitorEntry);
        assertEquals(MonitorHomePageActivity.class.getName(), next(frame));
    }

    // logged in, the "my" tab refreshes the user row, shows the mobile and opens its rows
    @Test
    public void myTabForALoggedInUser() throws Exception {
        // logInNewUser returns the new user's mobile; the stored id then keys the UserInfoDatabase
        // row that the "my" tab fetches.
        String mobile = TestServer.logInNewUser(ctx);
        String id = new LocalData().GetStringData(ctx, "id");
        ActivityController<FrameActivity> c = Robolectric.buildActivity(FrameActivity.class).setup();
        FrameActivity frame = c.get();
        click(frame, R.id.my_layout);
        // The user row is stored by background work after the tab opens, so the test polls until
        // it exists.
        TestServer.waitFor(() -> new UserInfoDatabase(ctx).Get(id) != null);
        assertEquals(mobile, new UserInfoDatabase(ctx).Get(id).getMobile());
        // A pause and resume makes the tab read the stored row again, so myName shows the mobile.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mobile, ((TextView) frame.findViewById(R.id.myName)).getText().toString());
        // A logged-in user must not be sent to LoginActivity.
        assertNull(next(frame));
        click(frame, R.id.myBoatControl);
        assertEquals(MyBoatActivity.class.getName(), next(frame));
        click(frame, R.id.mySettingControl);
        assertEquals(AccountActivity.class.getName(), next(frame));
        click(frame, R.id.showtelphone);
        // The phone row starts a dial intent with no component, so next returns its action and
        // tel: data.
        assertEquals(Intent.ACTION_DIAL + " tel:000-00000000", next(frame));
    }

    // a screen that needs login opens login only when no username is stored
    @Test
    public void loginGate() {
        // AgreementActivity has no gate, so it starts nothing.
        Activity open = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertNull(next(open));
        Activity gated = Robolectric.buildActivity(BoatAuthSampleActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next(gated));
        // A stored username alone is enough to pass the gate; no token or id is saved here.
        new LocalData().SaveData(ctx, "username", TestServer.newMobile());
        gated = Robolectric.buildActivity(BoatAuthSampleActivity.class).setup().get();
        assertNull(next(gated));
    }

    /**
     * Runs the body on its own thread and joins it, so each request ends and posts its message
     * before the next starts; the messages then queue on the main looper in that order.
     */
    private static void runAside(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }

    // the network threads: a reply reaches the handler on its own thread; an empty reply or a failure comes as 600
    @Test
    public void networkThreadsReport() throws Exception {
        final List<String> got = new ArrayList<>();
        // Bound to the main looper, so messages from the worker threads wait until the looper is
        // idled; the suffix would show any delivery on another thread.
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
            }
        };
        // Port 0 picks a free port. The handler answers 200 with a response length of -1, meaning
        // no body, which is the empty-reply case.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        String url = "http://127.0.0.1:" + empty.getAddress().getPort();
        // A real request to the test server's Data endpoint; it yields 200.
        runAside(new HttpGetThread(h, TestServer.BASE + "Data", "get_business_type_list", new ArrayList<String>()));
        // The empty body gives 600.
        runAside(new HttpGetThread(h, url, "x", new ArrayList<String>()));
        // After stop, nothing listens on the port, so the three requests below fail to connect and
        // each gives 600.
        empty.stop(0);
        runAside(new HttpGetThread(h, url, "x", new ArrayList<String>()));
        runAside(new HttpUploadThread(h, url, "x", new HashMap<String, String>(), new ByteArrayInputStream(new byte[1])));
        runAside(new HttpPostValuesThread(h, url + "/x", new ArrayList<String>(), new ArrayList<String>()));
        // Only now are the five queued messages delivered, in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("200", "600", "600", "600", "600"), got);
    }
}
