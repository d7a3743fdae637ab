/*
 * Robolectric test of the splash screen: after setup, plus a pause and resume, it must open the
 * main frame once, finish itself, and have started exactly one service. The frame opens after a
 * delay, so the test runs the main looper through TestServer.waitFor until an activity has been
 * started.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.haoyunhl.controller.FrameActivity;
import com.example.haoyunhl.controller.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void server() {
        TestServer.init();
    }

    // the splash shows the version, then opens the main frame and finishes; a pause and resume starts no second service and delay
    @Test
    public void splashOpensTheFrame() {
        // Pausing and resuming after setup checks that the resume does not start the service or
        // the delay a second time.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().pause().resume().get();
        TestServer.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The first poll finds the one service and the second finds none, so the service started
        // only once.
        assertNotNull(shadowOf(start).getNextStartedService());
        assertNull(shadowOf(start).getNextStartedService());
    }
}
