/*
 * Test of the operator screen, which lists a ship's operators in two columns and adds or deletes
 * them by mobile number through overlays. The field a holds the screen for the helpers. count
 * reads the total shown, add drives the add overlay and waits for its toast, and deleteFirst
 * removes row 0 of column one and waits for the total to drop. a must be assigned before any
 * helper runs.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.RunnerManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoatRunnerTest {
    private RunnerManageActivity a;

    @Before
    public void server() {
        TestServer.init();
    }

    private String count() {
        return ((TextView) a.findViewById(R.id.totalRunner)).getText().toString();
    }

    /**
     * Waits for the expected toast instead of checking at once, because the server's reply arrives
     * later.
     */
    private void add(String mobile, String toast) {
        BoatHelp.click(a, R.id.addrunner);
        assertEquals(View.VISIBLE, a.findViewById(R.id.addRunnerRelativelayout).getVisibility());
        ((EditText) a.findViewById(R.id.addRunnerMobile)).setText(mobile);
        BoatHelp.click(a, R.id.confirmAddRunner);
        TestServer.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void deleteFirst(String left) {
        ListView one = a.findViewById(R.id.runnerListOne);
        // The delete button is inside a row built by the adapter, so clicking it needs no laid-out
        // list.
        one.getAdapter().getView(0, null, one).findViewById(R.id.deleteRunner).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.deleteRunnerRelativelayout).getVisibility());
        BoatHelp.click(a, R.id.confirmDeleteRunner);
        // The count, not the toast, shows that the reply was handled, so the toast is checked only
        // after the count changes.
        TestServer.waitFor(() -> left.equals(count()));
        assertEquals("删除运营者成功！", ShadowToast.getTextOfLatestToast());
    }

    // Added by a registered number (an unknown one refused), listed in two columns, deleted down to none
    @Test
    public void operatorsAddedRefusedAndDeleted() throws Exception {
        // newMobile gives numbers not used before. These two are registered as accounts, and a
        // third, never registered number tests the refusal.
        String first = TestServer.newMobile(), second = TestServer.newMobile();
        TestServer.post("Auth/register", "mobile", first, "password", "secret1", "business_type", "1");
        TestServer.post("Auth/register", "mobile", second, "password", "secret1", "business_type", "1");
        TestServer.logInNewUser(BoatHelp.app());
        String id = BoatHelp.addShip("船员号");
        a = Robolectric.buildActivity(RunnerManageActivity.class, new Intent().putExtra("shipId", id)).setup().get();
        TestServer.waitFor(() -> ((ListView) a.findViewById(R.id.runnerListOne)).getAdapter() != null);
        // With no operators, norunner is visible once the empty adapter is set.
        assertEquals(View.VISIBLE, a.findViewById(R.id.norunner).getVisibility());

        add(TestServer.newMobile(), "该手机号未注册");
        // A refused number leaves the add overlay open.
        assertEquals(View.VISIBLE, a.findViewById(R.id.addRunnerRelativelayout).getVisibility());
        add(first, "添加运营者成功！");
        TestServer.waitFor(() -> "1".equals(count()));
        assertEquals(View.GONE, a.findViewById(R.id.addRunnerRelativelayout).getVisibility());
        // A successful add closes the overlay and clears the number field.
        assertEquals("", ((EditText) a.findViewById(R.id.addRunnerMobile)).getText().toString());
        add(second, "添加运营者成功！");
        TestServer.waitFor(() -> "2".equals(count()));
        ListView one = a.findViewById(R.id.runnerListOne), two = a.findViewById(R.id.runnerListTwo);
        // The two operators are split one per column: the first in runnerListOne, the second in
        // runnerListTwo.
        assertEquals(1, two.getAdapter().getCount());
        assertEquals(first, ((TextView) one.getAdapter().getView(0, null, one).findViewById(R.id.runnertelphone)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.runnerListLayout).getVisibility());

        deleteFirst("1");
        // After the first operator is deleted, the second moves into column one at row 0.
        assertEquals(second, ((TextView) one.getAdapter().getView(0, null, one).findViewById(R.id.runnertelphone)).getText().toString());
        deleteFirst("0");
        assertEquals(0, one.getAdapter().getCount());
        // At zero the list layout hides and norunner shows again.
        assertEquals(View.GONE, a.findViewById(R.id.runnerListLayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.norunner).getVisibility());
    }
}
