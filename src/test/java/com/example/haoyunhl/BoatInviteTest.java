/*
 * Tests of the two invite-code screens against the test server. @Before gives each test a new user
 * and ship, and code() reads the ship's current code back from the server so the tests can check
 * what a screen stored. InviteCodeActivity takes the new code twice and checks it locally, showing
 * toasts, before sending. UpdateInvitecodeTwoActivity takes one prefilled field and opens the ship
 * page on success.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.haoyunhl.controller.BoatManageActivity;
import com.example.haoyunhl.controller.InviteCodeActivity;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.UpdateInvitecodeTwoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoatInviteTest {
    private String id;

    @Before
    public void ship() throws Exception {
        TestServer.init();
        TestServer.logInNewUser(BoatHelp.app());
        id = BoatHelp.addShip("邀请号");
    }

    private String code() throws Exception {
        return TestServer.post("Monitor/get_invite_code", "access_token", BoatHelp.token(), "ship_id", id)
                .getJSONObject("result").getString("data");
    }

    private static EditText field(android.app.Activity a, int id) {
        // Each password view wraps its EditText as passwordContent.
        return a.findViewById(id).findViewById(R.id.passwordContent);
    }

    private static void submit(InviteCodeActivity a, String first, String second, String message) {
        field(a, R.id.passwordContentFirst).setText(first);
        field(a, R.id.confirmpasswordContent).setText(second);
        BoatHelp.click(a, R.id.updateInvitecode);
        // Fills both fields, taps update, and compares the latest toast, which is where the local
        // checks report.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    // The code is shown; the 8-digit and match rules give their messages; a good code is stored
    @Test
    public void codeShownCheckedAndChanged() throws Exception {
        String old = code();
        // A new ship's code has 8 characters, the same length the screen requires.
        assertEquals(8, old.length());
        InviteCodeActivity a = Robolectric.buildActivity(InviteCodeActivity.class, new Intent()
                .putExtra("boatId", id).putExtra("invitecode", old)).setup().get();
        assertEquals(old, ((TextView) a.findViewById(R.id.oldpassword)).getText().toString());
        field(a, R.id.passwordContentFirst).setText("123456789");
        // The field keeps at most 8 characters, so the ninth digit typed is dropped.
        assertEquals("12345678", field(a, R.id.passwordContentFirst).getText().toString());
        // The cases follow the screen's check order. First field empty, then first field not 8
        // digits, then second field empty, then second field too short ("1234" gives the same
        // length message), then a mismatch.
        submit(a, "", "", "请设置邀请码");
        submit(a, "1234567", "", "邀请码必须为8位数字");
        submit(a, "12345678", "", "请输入确认邀请码");
        submit(a, "12345678", "1234", "邀请码必须为8位数字");
        submit(a, "12345678", "87654321", "两次邀请码输入不一致！");
        field(a, R.id.confirmpasswordContent).setText("12345678");
        BoatHelp.click(a, R.id.updateInvitecode);
        // successView only appears after the server accepts the change, and the stored code is
        // then read back from the server.
        TestServer.waitFor(() -> a.findViewById(R.id.successView).getVisibility() == View.VISIBLE);
        assertEquals("12345678", code());
        BoatHelp.click(a, R.id.successConfirmBoat);
        assertEquals(true, a.isFinishing());
    }

    // A refused change shows the server's reason; confirming clears both fields
    @Test
    public void refusedChangeShowsTheReason() throws Exception {
        InviteCodeActivity a = Robolectric.buildActivity(InviteCodeActivity.class, new Intent()
                .putExtra("boatId", id).putExtra("invitecode", "00000000")).setup().get();
        field(a, R.id.passwordContentFirst).setText("22223333");
        field(a, R.id.confirmpasswordContent).setText("22223333");
        BoatHelp.click(a, R.id.updateInvitecode);
        View fail = a.findViewById(R.id.failView);
        TestServer.waitFor(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals("原邀请码错误", ((TextView) a.findViewById(R.id.errorInvideText)).getText().toString());
        BoatHelp.click(a, R.id.failConfirmBt);
        // Confirming the failure hides the overlay and empties both fields for another try.
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals("", field(a, R.id.passwordContentFirst).getText().toString());
        assertEquals("", field(a, R.id.confirmpasswordContent).getText().toString());
    }

    // One field, prefilled with the current code; empty refused; a new code stored, then the ship page opens
    @Test
    public void resetWithOneField() throws Exception {
        String old = code();
        UpdateInvitecodeTwoActivity a = Robolectric.buildActivity(UpdateInvitecodeTwoActivity.class, new Intent()
                .putExtra("boatId", id).putExtra("invitecode", old)).setup().get();
        EditText code = field(a, R.id.passwordContentFirst);
        assertEquals(old, code.getText().toString());
        // Empty input is refused locally. This screen's message differs from the one the two-field
        // screen shows.
        code.setText("");
        BoatHelp.click(a, R.id.confirmandlogin);
        assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
        code.setText("55556666");
        BoatHelp.click(a, R.id.confirmandlogin);
        TestServer.waitFor(a::isFinishing);
        // On success the screen finishes and starts the ship page, passing the same id under
        // shipId.
        Intent page = BoatHelp.next();
        assertEquals(BoatManageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(id, page.getStringExtra("shipId"));
        assertEquals("55556666", code());
    }
}
