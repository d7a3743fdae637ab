/*
 * Robolectric tests that drive non-screen helpers directly: the parser that turns JSON into users
 * and the database store behind it, the SDK callback dispatcher, the alarm queue and device
 * channel helpers, and small utilities for numbers, toasts, connectivity, picture paths and the
 * keyboard. Each test builds its own objects on the application context read in the set-up method.
 * Several assertions depend on the order of calls inside a test, such as rows written earlier or
 * the stop flag toggled between alarm callbacks.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dranelin.AlarmInfo;
import com.dranelin.AlarmInfoAll;
import com.dranelin.DevInfo;
import com.dranelin.NetSdk;
import com.dranelin.SDK_RECORDCONFIG;
import com.example.haoyunhl.data.UserDB;
import com.example.haoyunhl.info.UserInfo;
import com.example.haoyunhl.net.IsNet;
import com.example.haoyunhl.utils.InputHelper;
import com.example.haoyunhl.utils.ObjectToString;
import com.example.haoyunhl.utils.PictureHandle;
import com.example.haoyunhl.utils.ToastShow;
import com.example.haoyunhl.utils.UserJson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherRulesTest {
    /**
     * Read again before every test, because Robolectric gives each test a fresh application.
     */
    private Context ctx;

    @Before
    public void server() {
        // Loading TestServer starts the server and sets the system properties before any app code
        // can read them.
        TestServer.init();
        ctx = RuntimeEnvironment.getApplication();
    }

    // users parsed from JSON are saved, read, updated, listed and deleted in dbdemo.db (quotes kept)
    @Test
    public void legacyUserStoreRoundTrip() {
        List<UserInfo> called = new ArrayList<>();
        // A single JSON object, not an array, is parsed here, so the callback runs once; the
        // returned user is reused below for the store.
        UserInfo user = new UserJson().getUserList("{\"Id\":3,\"Name\":\"O'Neil\",\"Telphone\":\"13900000001\"}", called::add);
        assertEquals(1, called.size());
        // A non-numeric Id must make parsing fail without a callback, so the count stays at 1.
        new UserJson().getUserList("{\"Id\":\"x\"}", called::add);
        assertEquals(1, called.size());
        UserDB db = new UserDB(ctx);
        assertTrue(db.save(user));
        // Saving the same Id a second time is refused and returns false.
        assertFalse(db.save(user));
        assertEquals("O'Neil", db.get("3").getName());
        user.setTelphone("13900000002");
        assertTrue(db.Update(user));
        // Changing the id and saving again adds a second row with id 4, while row 3 keeps the
        // updated phone.
        user.setId(4);
        db.save(user);
        // A new UserDB on the same context shows that the rows reached the database file and were
        // not only held in the old object.
        db = new UserDB(ctx);
        assertEquals("13900000002", db.get("3").getTelphone());
        assertEquals(2, db.getAll().size());
        assertTrue(db.delete("3"));
        assertEquals(4, db.getAll().get(0).getId());
        assertEquals(1, db.getAll().size());
        // Asking for a deleted id yields an empty user whose id is 0, not null.
        assertEquals(0, db.get("3").getId());
        db.close();
    }

    // NetSdk hands each callback to its listener; alarms are dropped while stopped
    @Test
    public void netSdkForwardsCallbacks() {
        NetSdk sdk = new NetSdk();
        final List<String> got = new ArrayList<>();
        sdk.setOnDisConnectListener((cmd, id, ip, port) -> got.add("dis" + id + ":" + port));
        sdk.setOnAlarmListener((id, ch, event, status, ms) -> got.add("alarm" + id + ":" + ch + event + status));
        sdk.setOnAudioDataLisener((buf, size) -> got.add("audio" + size));
        sdk.setOnPushMsgListener((i, j, time, user) -> got.add("push" + i + j + user));
        sdk.setOnRPlayBackCompletedListener((h, total, done, user) -> got.add("back" + h + total + done));
        // Traced: id 5 and port 34567 give "dis5:34567".
        sdk.OnDisConnect(1, 5, new byte[4], 34567, 0);
        sdk.OnMessageDataInFromAlarm(6, 1, 2, 3, new int[6], 0);
        // Alarm 7 arrives while alarms are stopped and must be dropped; alarm 8 arrives after the
        // restart and is forwarded as "alarm8:123" (channel 1, event 2, status 3).
        sdk.onStopAlarmMsg(true);
        sdk.OnMessageDataInFromAlarm(7, 1, 2, 3, new int[6], 0);
        sdk.onStopAlarmMsg(false);
        sdk.OnMessageDataInFromAlarm(8, 1, 2, 3, new int[6], 0);
        sdk.OnAudioDataCallBack(1, new byte[4], 4);
        // Push with i=1, j=2, user 9 gives "push129"; the download position with handle 1, total
        // 10, done 3 gives "back1103".
        sdk.onPushMsgCallBack(1, 2, new int[6], 9);
        sdk.OnDownLoadPosCallBack(1, 10, 3, 0);
        assertEquals(Arrays.asList("dis5:34567", "alarm6:123", "alarm8:123", "audio4", "push129", "back1103"), got);
        // With the listener removed, a disconnect must not throw and must add nothing.
        sdk.setOnDisConnectListener(null);
        sdk.OnDisConnect(1, 5, new byte[4], 34567, 0);
        assertEquals(6, got.size());
    }

    // the alarm queue clears the oldest n or all; channel lists are rebuilt, also after clearData; record grids filled
    @Test
    public void vendorHelpers() {
        AlarmInfoAll alarms = new AlarmInfoAll();
        HashMap<Integer, AlarmInfo> newest = new HashMap<>();
        alarms.setAlarmInfoList(new HashMap<Integer, AlarmInfo>());
        alarms.setAlarmInfoList(null);
        alarms.setAlarmInfoList(new HashMap<Integer, AlarmInfo>());
        // Three maps are expected to be queued, because the null call adds none, so clearing the
        // oldest two leaves only `newest`.
        alarms.setAlarmInfoList(newest);
        alarms.onClearData(2);
        assertEquals(Arrays.asList(newest), alarms.getAlarmInfoList());
        // A count of 0 clears the whole queue.
        alarms.onClearData(0);
        assertTrue(alarms.getAlarmInfoList().isEmpty());

        DevInfo dev = new DevInfo();
        dev.ChanNum = 4;
        dev.DigChannel = 2;
        dev.DevId = 3;
        // Four analog plus two digital channels give six entries; the second call rebuilds the
        // list instead of appending to it.
        dev.inputChnData(1);
        dev.inputChnData(1);
        assertEquals(6, dev.ChnInfoList.size());
        assertEquals("通道51", dev.ChnInfoList.get(5).ChnName);
        // Every channel carries the DevId as its DeviceNo.
        assertEquals(3, dev.ChnInfoList.get(5).DeviceNo);
        dev.clearData();
        assertNull(dev.ChnInfoList);
        // After clearData sets the list to null, the list is built again, and the window number
        // passed in is stored on each channel.
        dev.inputChnData(2);
        assertEquals(6, dev.ChnInfoList.size());
        assertEquals(2, dev.ChnInfoList.get(0).WndNo);

        SDK_RECORDCONFIG record = new SDK_RECORDCONFIG();
        // The constructor must fill every cell of both grids; the cell at [6][7] shows they are at
        // least 7 by 8.
        assertTrue(record.tsSchedule[6][7] != null && record.typeMask[6][7] == 0);
    }

    // small utilities the screens call
    @Test
    public void smallUtilities() throws Exception {
        // Whole numbers lose their ".0", even when negative, and fractions are kept.
        assertEquals("5", ObjectToString.doubleToString(5.0));
        assertEquals("-3", ObjectToString.doubleToString(-3.0));
        assertEquals("8.25", ObjectToString.doubleToString(8.25));

        new ToastShow().shortshowThis(ctx, "short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Type 0 is disconnected and type 1 is connected, so one connected network is enough for
        // true; removing type 1 leaves only the disconnected one and gives false.
        shadowOf(cm).setNetworkInfo(0, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 0, 0, true,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(1, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true,
                NetworkInfo.State.CONNECTED));
        assertTrue(new IsNet(ctx).IsConnect());
        shadowOf(cm).setNetworkInfo(1, null);
        assertFalse(new IsNet(ctx).IsConnect());

        File own = PictureHandle.getOutputOwnFile(ctx);
        assertEquals(new File(ctx.getFilesDir(), "MyCameraApp"), own.getParentFile());
        // The subfolder must be created, and the name follows the IMG_ date_time pattern of 8 and
        // 6 digits.
        assertTrue(own.getParentFile().isDirectory() && own.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(PictureHandle.getOutputMediaFileUri().getPath().contains("/haoyunhl/IMG_"));
        File files = ctx.getFilesDir();
        // The subfolder has to be removed first because a directory that still has entries cannot
        // be deleted; a plain file is then put in place of the files directory, so no folder can
        // be made there.
        assertTrue(own.getParentFile().delete() && files.delete() && files.createNewFile());
        // When the folder cannot be created, the URI helper returns null instead of throwing.
        assertNull(PictureHandle.getOutputOwnUri(ctx));

        // Hiding the keyboard on a live activity must not throw.
        new InputHelper().hideInput(ctx, Robolectric.buildActivity(Activity.class).setup().get());
        // The long toast is requested from a worker thread, so it must be handed to the main
        // thread; the worker has to finish within 2 seconds, and the toast shows up only after the
        // main looper runs.
        Thread worker = new Thread(() -> new ToastShow().longshow(ctx, "from a worker"));
        worker.start();
        worker.join(2000);
        assertFalse(worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from a worker", ShadowToast.getTextOfLatestToast());
    }
}
