/*
 * Checks three rules of the utility layer without UI. JsonHelper maps JSON keys onto model
 * properties and converts between types. RpcHttp splits "key:value" parameters at the first colon
 * and reports failures as "noNet" or "". LocalData and CacheData keep login ids in a "ship:login&"
 * list. The RpcHttp calls go to the server named by APIAdress after TestServer.init(); the failure
 * cases use a port that was freed just before the call.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.SearchBoatModel;
import com.example.haoyunhl.model.ShipPositionModel;
import com.example.haoyunhl.utils.CacheData;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.RpcHttp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private Context ctx;

    @Before
    public void server() {
        TestServer.init();
        ctx = RuntimeEnvironment.getApplication();
    }

    // JsonHelper: keys go to the property of the same name; numbers/booleans/strings are coerced to its type
    @Test
    public void jsonHelperMapsAndCoerces() throws Exception {
        // id is a JSON number but a String property, "true" is a string turned into a boolean, a
        // JSON null becomes the empty string, and "other" has no property and is skipped.
        BoatModel boat = JsonHelper.fromJsonToJava(
                new JSONObject("{\"id\":12,\"name\":\"长江之星\",\"can_op\":\"true\",\"deadweight\":null,\"other\":1}"), BoatModel.class);
        assertEquals("12", boat.getId());
        assertEquals("长江之星", boat.getName());
        assertTrue(boat.getCan_op());
        assertEquals("", boat.getDeadweight());
        // Here the conversion goes the other way: the number mmsi becomes a String, the string
        // postime a long, the string course a double and the int latitude 31.0.
        ShipPositionModel pos = JsonHelper.fromJsonToJava(
                new JSONObject("{\"mmsi\":412329320,\"postime\":\"1450000000\",\"course\":\"123.5\",\"latitude\":31}"),
                ShipPositionModel.class);
        assertEquals("412329320", pos.getMmsi());
        assertEquals(1450000000L, pos.getPostime());
        assertEquals(123.5, pos.getCourse(), 0);
        assertEquals(31.0, pos.getLatitude(), 0);
        List<SearchBoatModel> list = JsonHelper.fromJsonToJava(
                new JSONArray("[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"}]"), SearchBoatModel.class);
        assertEquals("b", list.get(1).getName());
        assertEquals("2", list.get(1).getId());
        // An empty array gives an empty list rather than null.
        assertTrue(JsonHelper.fromJsonToJava(new JSONArray(), SearchBoatModel.class).isEmpty());
    }

    // RpcHttp: each "key:value" splits at the first ':'; no server gives "noNet" (Post) and the literal "" (get)
    @Test
    public void rpcHttpSplitsAtFirstColonAndReportsFailures() throws Exception {
        String mobile = TestServer.newMobile();
        // The password holds two colons, so the login below succeeds only if "password:pa:ss:1" is
        // split at its first colon and keeps "pa:ss:1" whole.
        TestServer.post("Auth/register", "mobile", mobile, "password", "pa:ss:1", "business_type", "1");
        String reply = new RpcHttp().Post(APIAdress.AuthClass, APIAdress.LoginMethod,
                Arrays.asList("username:" + mobile, "password:pa:ss:1"));
        assertTrue(new JSONObject(reply).getJSONObject("result").getBoolean("status"));
        List<String> none = new ArrayList<>();
        assertTrue(new RpcHttp().get(APIAdress.DataClass, APIAdress.GetBusinessTypeListMethod, none).contains("货主"));

        // Binding port 0 and then closing the socket leaves a port with nothing listening, so
        // connections to it are refused.
        ServerSocket socket = new ServerSocket(0);
        String dead = "http://127.0.0.1:" + socket.getLocalPort() + "/index.php/Data";
        socket.close();
        assertEquals("noNet", new RpcHttp().Post(dead, "get_sex_list", none));
        // assertSame requires the very literal "", not just an equal string.
        assertSame("", new RpcHttp().get(dead, "get_sex_list", none));
    }

    // Login-id lists "ship:login&": every ship keeps its own entry; a re-save replaces only that ship's id
    @Test
    public void loginIdListsKeepEveryShip() {
        LocalData local = new LocalData();
        CacheData cache = new CacheData();
        // Ship 2 is saved twice, with 1 and then 4; the expected string shows that the later save
        // replaces its entry and moves it to the end.
        local.saveMloginId(ctx, "2", 1);
        local.saveMloginId(ctx, "12", 5);
        local.saveMloginId(ctx, "1", 2);
        local.saveMloginId(ctx, "2", 4);
        cache.saveMloginId(ctx, "2", 1);
        cache.saveMloginId(ctx, "12", 5);
        cache.saveMloginId(ctx, "1", 2);
        cache.saveMloginId(ctx, "2", 4);
        // Pairs of {ship, expected login id}; ship 3 was never saved and reads 0.
        for (long[] expect : new long[][] {{2, 4}, {12, 5}, {1, 2}, {3, 0}}) {
            assertEquals(expect[1], local.getmloginid(ctx, String.valueOf(expect[0])));
            assertEquals(expect[1], cache.getmloginid(ctx, String.valueOf(expect[0])));
        }
        // Ship 12's entry stays apart from ship 2's, although "2" also appears in "12".
        assertEquals("12:5&1:2&2:4&", local.GetStringData(ctx, LocalData.LOGINIDS));
        // Re-saving ship 1 drops "1:2&" and appends "1:3&"; the other entries keep their order.
        local.saveMloginId(ctx, "1", 3);
        cache.saveMloginId(ctx, "1", 3);
        assertEquals("12:5&2:4&1:3&", local.GetStringData(ctx, LocalData.LOGINIDS));
        // CacheData's list is kept the same way and ends up with the same string.
        assertEquals("12:5&2:4&1:3&", CacheData.getSavedLoginIds(ctx));
    }
}
