/*
 * Robolectric tests that open the remaining screens and fragments and check what a user sees:
 * toasts after taps, the next activity started, list rows, widget values and drawing. Fragments
 * are hosted in a plain support activity, and the helpers wrap the steps the tests repeat: click a
 * view and wait for a toast with a given prefix, or read the next started activity. Taps that
 * reach the server finish on a thread pool, so the tests wait through TestServer.waitFor while the
 * main looper runs.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.controller.CargoActivity;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.ServiceActivity;
import com.example.haoyunhl.controller.TestApiActivity;
import com.example.haoyunhl.controller.VideobackActivity;
import com.example.haoyunhl.hangzhou.DemoMainActivity;
import com.example.haoyunhl.hangzhou.IanalysisActivity;
import com.example.haoyunhl.myfragment.MyFragmenttwo;
import com.example.haoyunhl.myview.DrawableEditText;
import com.example.haoyunhl.utils.Video.InternetAudioDemo;
import com.example.haoyunhl.widget.NumberPasswordEditTextR;
import com.example.haoyunhl.widget.PasswordEditTextOnlyRight;
import com.example.haoyunhl.widget.PasswordEditTextR;
import com.example.haoyunhl.widget.PictureEditText;
import com.example.haoyunhl.widget.RightPasswordEditText;
import com.example.haoyunhl.widget.SearchEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    @Before
    public void server() {
        TestServer.init();
    }

    /** Adds the fragment to a plain support FragmentActivity, as a host app would. */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction before returning, so the fragment's views can be found as
        // soon as the host comes back.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static String toastAfter(Activity a, int id, String prefix) {
        a.findViewById(id).performClick();
        // String.valueOf turns a missing toast into "null", so the check never throws while no
        // toast has been shown.
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private static String next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so repeated calls read the started
        // activities in order; with none started this throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    // the service fragment saves and reads "hello" and opens the API bench and the demo screen
    @Test
    public void serviceFragment() {
        FragmentActivity host = host(new ServiceActivity());
        // Before anything is saved the read returns an empty result; after the save reports true,
        // the read returns "world".
        assertEquals("结果:", toastAfter(host, R.id.getdata, "结果:"));
        assertEquals("结果:true", toastAfter(host, R.id.savedata, "结果:true"));
        assertEquals("结果:world", toastAfter(host, R.id.getdata, "结果:world"));
        host.findViewById(R.id.updateDate).performClick();
        assertEquals(TestApiActivity.class.getName(), next(host));
        host.findViewById(R.id.monitorTest).performClick();
        assertEquals(DemoMainActivity.class.getName(), next(host));
    }

    // the bench logs in, sends a token call and shows the server's reply or its error
    @Test
    public void apiBenchShowsReplies() throws Exception {
        // Registers the fixed mobile directly so the bench's login can succeed; the server's reply
        // is not checked.
        TestServer.post("Auth/register", "mobile", "13800000000", "password", "PASSWORD_PLACEHOLDER", "business_type", "1");
        Activity bench = Robolectric.buildActivity(TestApiActivity.class).setup().get();
        // Before login there is no token, so the token call must fail with the invalid-token
        // error.
        toastAfter(bench, R.id.CheckMonitorCodeMethod, "失败;");
        assertEquals("失败;无效的token", ShadowToast.getTextOfLatestToast());
        toastAfter(bench, R.id.LoginMethod, "登录成功;");
        // After login the user-info reply must include the registered mobile.
        assertTrue(toastAfter(bench, R.id.GetUserInfoMethod, "成功;").contains("13800000000"));
        // Upload is only checked for a click listener; it is never tapped.
        assertTrue(bench.findViewById(R.id.UploadMothod).hasOnClickListeners());
    }

    // the cargo fragment lists its two sample rows; MyFragmenttwo shows its background image
    @Test
    public void cargoAndImageFragments() {
        FragmentActivity host = host(new CargoActivity());
        ListView list = (ListView) host.findViewById(R.id.cargoList);
        assertEquals(2, list.getAdapter().getCount());
        // Row index 1 is the second sample row, built through the adapter without a recycled view.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("中少1198", ((TextView) row.findViewById(R.id.cargoName)).getText().toString());
        assertEquals("太仓、扬州", ((TextView) row.findViewById(R.id.cargoAddress)).getText().toString());
        // A positive height means the list got a fixed pixel height, since match_parent and
        // wrap_content are negative constants.
        assertTrue(list.getLayoutParams().height > 0);

        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // MyFragmenttwo is given a separate activity in its constructor and is shown in a
        // different host.
        host = host(new MyFragmenttwo(other));
        assertNotNull(host.findViewById(R.id.Fragment01Linear).getBackground());
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragmenttwo(other)).commitNow();
        // The fragment must still show its layout after the activity is recreated and the fragment
        // manager restores it.
        assertNotNull(c.recreate().get().findViewById(R.id.Fragment01Linear));
    }

    // widgets made in code (no attributes, or none for the hint) start empty
    @Test
    public void widgetsMadeInCode() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // An attribute set with no attributes, so the constructors that take attributes meet no
        // hint.
        AttributeSet noHint = Robolectric.buildAttributeSet().build();
        assertEquals("", new PictureEditText(a).GetValue());
        assertEquals("", new NumberPasswordEditTextR(a).GetValue());
        assertEquals("", new NumberPasswordEditTextR(a, noHint).GetValue());
        assertEquals("", new PasswordEditTextOnlyRight(a).GetValue());
        assertEquals("", new PasswordEditTextOnlyRight(a, noHint).GetValue());
        assertEquals("", new PasswordEditTextR(a).GetValue());
        assertEquals("", new RightPasswordEditText(a).GetValue());
        assertEquals("", new SearchEditText(a).GetValue());
    }

    // the rule-area view draws the point image; the remaining plain screens open
    @Test
    public void plainScreensOpen() {
        View rule = Robolectric.buildActivity(IanalysisActivity.class).setup().get().findViewById(R.id.rulearea);
        // Robolectric's canvas records its draw calls as text; the description also serves as the
        // failure message.
        Canvas canvas = new Canvas();
        rule.draw(canvas);
        assertTrue(shadowOf(canvas).getDescription(), shadowOf(canvas).getDescription().contains("drawable/point"));
        // Each of these screens must complete setup without finishing itself.
        assertTrue(!Robolectric.buildActivity(DrawableEditText.class).setup().get().isFinishing());
        assertTrue(!Robolectric.buildActivity(VideobackActivity.class).setup().get().isFinishing());
        assertTrue(!Robolectric.buildActivity(InternetAudioDemo.class).setup().get().isFinishing());
        Activity demo = Robolectric.buildActivity(DemoMainActivity.class).setup().get();
        // The first child of the content view is expected to be the text view with the screen
        // title.
        assertEquals("监测测试", ((TextView) ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }
}
