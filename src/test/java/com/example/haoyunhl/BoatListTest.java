/*
 * Tests of the my-ships list. Rows are read by asking the adapter for views instead of from the
 * laid-out list. A set adapter is the sign that the server's list reply has been handled. A user
 * with ships sees the count and the rows, and a user without any sees the noboat view in place of
 * the list.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.controller.AddBoatActivity;
import com.example.haoyunhl.controller.BoatManageActivity;
import com.example.haoyunhl.controller.MyBoatActivity;
import com.example.haoyunhl.controller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoatListTest {
    @Before
    public void server() {
        TestServer.init();
    }

    // Count and rows; a row opens the ship page, "add" opens the form; a ship without photo shows defaultboat
    @Test
    public void listsMyShipsAndOpensThem() throws Exception {
        TestServer.logInNewUser(BoatHelp.app());
        BoatHelp.addShip("列表一号");
        String second = BoatHelp.addShip("列表二号");
        MyBoatActivity a = Robolectric.buildActivity(MyBoatActivity.class).setup().get();
        ListView list = a.findViewById(R.id.boatListView);
        // After the adapter is set, the count and the rows are ready to read.
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals("2", ((TextView) a.findViewById(R.id.totalBoat)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.noboat).getVisibility());
        // Position 1 is the second ship added, so the test relies on the list keeping the order in
        // which ships were added. A null convertView makes getView build a new row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("列表二号", ((TextView) row.findViewById(R.id.boatName)).getText().toString());
        // The type_id 3 sent by addShip is shown by its name.
        assertEquals("散货船", ((TextView) row.findViewById(R.id.boatType)).getText().toString());
        // No image was given for this ship, so any drawable here is the default one.
        assertNotNull(((ImageView) row.findViewById(R.id.boatImage)).getDrawable());

        // Position 1 with id 1 picks the second row, whose ship id must reach the page as shipId.
        list.performItemClick(row, 1, 1);
        Intent page = BoatHelp.next();
        assertEquals(BoatManageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(second, page.getStringExtra("shipId"));
        BoatHelp.click(a, R.id.addboat);
        assertEquals(AddBoatActivity.class.getName(), BoatHelp.next().getComponent().getClassName());
    }

    // A user without ships sees the empty view
    @Test
    public void noShipsShowsTheEmptyView() throws Exception {
        TestServer.logInNewUser(BoatHelp.app());
        MyBoatActivity a = Robolectric.buildActivity(MyBoatActivity.class).setup().get();
        // With no ships the count reads 0 and the list is hidden, not left empty on screen.
        TestServer.waitFor(() -> a.findViewById(R.id.noboat).getVisibility() == View.VISIBLE);
        assertEquals("0", ((TextView) a.findViewById(R.id.totalBoat)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.boatListView).getVisibility());
    }
}
