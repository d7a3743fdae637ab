/*
 * Robolectric tests that drive the account screen and its child editors against a live test
 * server. Each change is checked three ways: the toast shown, the local UserInfo row, and what the
 * server returns for the same user. Every test starts from signIn, which logs in a fresh user and
 * seeds the UserInfo row from the server's own copy and the two business types, so the screens
 * read the data the server holds. Helpers tap views, find items in the latest action-sheet dialog
 * by their text, and feed a camera bitmap through PhotoHelper back to the calling activity. Steps
 * that wait on network work poll with TestServer.waitFor instead of asserting at once.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoyunhl.controller.AccountActivity;
import com.example.haoyunhl.controller.IdentityAuthActivity;
import com.example.haoyunhl.controller.LoginActivity;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.UpdatePasswordTwoActivity;
import com.example.haoyunhl.controller.UpdateUserNameActivity;
import com.example.haoyunhl.controller.UpdateUserUnitAddressActivity;
import com.example.haoyunhl.controller.UpdateUserUnitFaxActivity;
import com.example.haoyunhl.controller.UpdateUserUnitNameActivity;
import com.example.haoyunhl.database.BusinessTypeDatabase;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.PhotoHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account settings, avatar, sex, the four text edits, log out, identity verification. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
    /**
     * The Robolectric application context is shared by LocalData, the databases and TestServer, so
     * they all read the same preferences and database files.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private UserInfoDatabase users;
    private String id;
    private String token;

    /** A new user logged in as LoginActivity leaves it (UserInfo row), with InitService's business types. */
    @Before
    public void signIn() throws Exception {
        // The server is reset before logging in, so each test gets its own new user.
        TestServer.init();
        TestServer.logInNewUser(ctx);
        // id and token are read back from LocalData, where logInNewUser left them; serverUser and
        // every users.update call key on them.
        id = new LocalData().GetStringData(ctx, "id");
        token = new LocalData().GetStringData(ctx, "accesstoken");
        users = new UserInfoDatabase(ctx);
        // The local row is built from the server's JSON, so the screen starts from exactly the
        // server's values and tests can compare against both.
        users.Insert(JsonHelper.fromJsonToJava(serverUser(), UserInfoModel.class));
        // Business type ids map to the names AccountActivity shows: the new user displays 船主, and
        // changeSex later picks 货主, whose id "2" is then stored.
        new BusinessTypeDatabase(ctx).Insert("1", "船主");
        new BusinessTypeDatabase(ctx).Insert("2", "货主");
    }

    /**
     * Fetches the user object from the server on every call, so assertions see what was saved
     * rather than an earlier copy.
     */
    private JSONObject serverUser() throws Exception {
        return TestServer.post("User/get_user_info", "access_token", token).getJSONObject("result").getJSONObject("user");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so icons can be compared
     * with R.drawable constants.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void toastAfter(Activity a, int id, String expected) {
        // Resetting first keeps an earlier toast with the same text from satisfying the wait; the
        // click may start a network call, so the helper polls until the expected text is the
        // latest toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        TestServer.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the item of the latest action sheet that shows this text. */
    private static boolean sheet(View v, String item) {
        // Depth-first search: the first TextView whose text equals the item is clicked and its
        // click result returned; otherwise each child of a ViewGroup is searched in order.
        if (v instanceof TextView && item.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        // The instanceof test in the loop condition ends the search at once for a plain View,
        // which then returns false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (sheet(((ViewGroup) v).getChildAt(i), item)) {
                return true;
            }
        }
        return false;
    }

    private static void sheet(String item) {
        // Fails the test when no view with that text exists; the latest dialog must be the sheet
        // opened by the click just before.
        assertTrue(sheet(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    /** The picture comes from the camera through PhotoHelper, handed back the way Android does. */
    private static void takePhoto(Activity host, int color) {
        // The host must have just asked PhotoHelper for a result, with its "type" extra set to 0.
        Intent photo = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PhotoHelper.class.getName(), photo.getComponent().getClassName());
        assertEquals(0, photo.getIntExtra("type", -1));
        // PhotoHelper is built as a real activity from that intent, so its own camera request can
        // be caught and answered.
        PhotoHelper helper = Robolectric.buildActivity(PhotoHelper.class, photo).setup().get();
        Intent camera = shadowOf(helper).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An 800×600 bitmap filled with one colour is returned in the "data" extra as the camera's
        // picture.
        Bitmap shot = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        shot.eraseColor(color);
        shadowOf(helper).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // PhotoHelper must finish with RESULT_OK; its result intent is then handed to the host as
        // the answer to the first request, closing the two-hop chain.
        assertEquals(Activity.RESULT_OK, shadowOf(helper).getResultCode());
        shadowOf(host).receiveResult(photo, Activity.RESULT_OK, shadowOf(helper).getResultIntent());
    }

    // The profile comes from the local row; each review state has its icon, text and clickability
    @Test
    public void profileShown() throws Exception {
        // A long company name is set before the screen opens, so the display can be checked: its
        // first ten characters, 上海长江航运有限公司, followed by "...".
        users.update("unit_name", "上海长江航运有限公司第一分公司", id);
        ActivityController<AccountActivity> c = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity a = c.get();
        // The phone row shows the mobile that login saved in LocalData.
        assertEquals(new LocalData().GetStringData(ctx, "mobile"), text(a, R.id.myphone));
        assertEquals("男", text(a, R.id.mysex));
        assertEquals("船主", text(a, R.id.myidenty));
        assertEquals("上海长江航运有限公司...", text(a, R.id.mycompony));
        // Each pair holds a review value and the text expected beside the icon, and icons holds
        // the drawable for the same index; for example review "3" expects personauthfail and 再次认证.
        String[][] states = {{"0", "去认证"}, {"1", ""}, {"2", ""}, {"3", "再次认证"}};
        int[] icons = {R.drawable.personauthun, R.drawable.personauthing, R.drawable.personauthed, R.drawable.personauthfail};
        for (int i = 0; i < states.length; i++) {
            users.update("review", states[i][0], id);
            // The row is updated after setup, so the screen is paused and resumed after each
            // change to read the state again on resume.
            c.pause().resume();
            assertEquals(icons[i], icon(a, R.id.myIdentity));
            assertEquals(states[i][1], text(a, R.id.myIdentityContent));
            // Only states "0" and "3" leave the verification row clickable with its arrow visible;
            // "1" and "2" disable the tap and set the arrow to GONE.
            boolean open = i == 0 || i == 3;
            assertEquals(open, a.findViewById(R.id.userauth).isClickable());
            assertEquals(open ? View.VISIBLE : View.GONE, a.findViewById(R.id.nextPageImageView).getVisibility());
        }
        // The change-password entry passes the displayed phone number on as the "telphone" extra.
        a.findViewById(R.id.updatepassword).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UpdatePasswordTwoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(text(a, R.id.myphone), next.getStringExtra("telphone"));
    }

    // A photo from the camera is shown, uploaded, and written back as the user's avatar
    @Test
    public void changeAvatar() throws Exception {
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        a.findViewById(R.id.userImage).performClick();
        // The avatar tap opens an action sheet; choosing 拍照 starts the camera route that takePhoto
        // completes.
        sheet("拍照");
        takePhoto(a, Color.RED);
        // The 800-pixel-wide photo is displayed 400 pixels wide, so the screen holds a scaled
        // copy, not the bitmap returned by the camera.
        assertEquals(400, ((android.graphics.drawable.BitmapDrawable) ((ImageView) a.findViewById(R.id.userimg))
                .getDrawable()).getBitmap().getWidth());
        // The upload ends with this toast, and only then are the local row and the server
        // compared.
        TestServer.waitFor(() -> "修改头像成功！".equals(ShadowToast.getTextOfLatestToast()));
        String url = users.Get(id).getImage_url();
        // The stored URL must begin with the test server's base address with "index.php/" removed;
        // the URL itself is the assertion message.
        assertTrue(url, url.startsWith(TestServer.BASE.replace("index.php/", "")));
        assertEquals(url, serverUser().getString("image_url"));
    }

    // The sex sheet saves 女, the business type sheet 货主, on the server, in UserInfo and on screen
    @Test
    public void changeSex() throws Exception {
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        a.findViewById(R.id.usersex).performClick();
        // The toast is reset after the sheet opens and before the choice, so only the save's own
        // toast ends the wait.
        ShadowToast.reset();
        sheet("女");
        TestServer.waitFor(() -> "修改性别成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("女", text(a, R.id.mysex));
        // The sheet's 女 is stored as "2", both locally and on the server.
        assertEquals("2", users.Get(id).getSex());
        assertEquals("2", serverUser().getString("sex"));
        a.findViewById(R.id.useridentity).performClick();
        sheet("货主");
        TestServer.waitFor(() -> "修改业务类型成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("货主", text(a, R.id.myidenty));
        assertEquals("2", users.Get(id).getBussiness_type());
        assertEquals("2", serverUser().getString("bussiness_type"));
        // Changing the business type must leave the sex saved above untouched in the local row.
        assertEquals("2", users.Get(id).getSex());
    }

    // With a login the server refuses: "没有登录！" and the login screen, from the sex sheet and each editor
    @Test
    public void tokenRefused() {
        // An id that no user has replaces the stored one while the token stays in place, and every
        // save is then expected to come back with 没有登录！.
        new LocalData().SaveData(ctx, "id", "99999999");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.usersex).performClick();
        ShadowToast.reset();
        sheet("女");
        TestServer.waitFor(() -> "没有登录！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        // Each editor is built directly, with no intent from the account screen, and must react
        // the same way: the refusal toast, then LoginActivity started.
        for (Object[] e : EDITORS) {
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) e[1]).setup().get();
            ((EditText) a.findViewById((Integer) e[3]).findViewById(R.id.editContent)).setText("新" + e[4]);
            toastAfter(a, R.id.saveData, "没有登录！");
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Row layout: [0] the account row that opens the editor, [1] the editor class, [2] the intent
     * extra it must receive, [3] the container holding its editContent field, [4] the label used
     * in toasts and test values, [5] the server field it writes. For example, the fax row expects
     * 修改公司传真成功！ and 新公司传真 in unit_fax.
     */
    private static final Object[][] EDITORS = {
            {R.id.username, UpdateUserNameActivity.class, "username", R.id.userNameText, "姓名", "username"},
            {R.id.userunit, UpdateUserUnitNameActivity.class, "userUnitName", R.id.userUnitNameText, "公司名称", "unit_name"},
            {R.id.userFax, UpdateUserUnitFaxActivity.class, "userUnitFax", R.id.userUnitFaxText, "公司传真", "unit_fax"},
            {R.id.userUnitAddress, UpdateUserUnitAddressActivity.class, "userUnitAddress", R.id.userUnitAddressText,
                    "公司地址", "unit_address"}};

    private Activity openEditor(AccountActivity account, Object[] e) {
        // Clicks the account row and checks that the started intent names the editor and carries
        // its extra, then builds the editor from that same intent so it starts with what the
        // account passed.
        account.findViewById((Integer) e[0]).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra((String) e[2]));
        return Robolectric.buildActivity((Class<? extends Activity>) e[1], next).setup().get();
    }

    // Name, company, fax and address are opened from the account, saved on the server and in UserInfo
    @Test
    public void editTexts() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // All four editors are opened from one account activity; openEditor consumes each started
        // intent, so the next lookup sees only the next one.
        for (Object[] e : EDITORS) {
            Activity a = openEditor(account, e);
            String value = "新" + e[4];
            ((EditText) a.findViewById((Integer) e[3]).findViewById(R.id.editContent)).setText(value);
            toastAfter(a, R.id.saveData, "修改" + e[4] + "成功！");
            // A successful save finishes the editor.
            assertTrue(a.isFinishing());
            assertEquals(value, serverUser().getString((String) e[5]));
        }
        // The local row is read once after all four saves, which checks that each editor wrote its
        // own column and none overwrote another.
        UserInfoModel row = users.Get(id);
        assertEquals("新姓名", row.getUsername());
        assertEquals("新公司名称", row.getUnit_name());
        assertEquals("新公司传真", row.getUnit_fax());
        assertEquals("新公司地址", row.getUnit_address());
    }

    // An empty value is refused by each editor and nothing is sent
    @Test
    public void emptyTextRefused() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        for (Object[] e : EDITORS) {
            Activity a = openEditor(account, e);
            ((EditText) a.findViewById((Integer) e[3]).findViewById(R.id.editContent)).setText("  ");
            // Two spaces count as empty, so the text is judged after trimming, and the editor
            // stays open.
            toastAfter(a, R.id.saveData, e[4] + "不能为空！");
            assertFalse(a.isFinishing());
        }
        // The new user's unit_name is still empty on the server, so the refused company edit was
        // never sent.
        assertEquals("", serverUser().getString("unit_name"));
    }

    // Log out clears every stored key and opens login
    @Test
    public void logOut() {
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        a.findViewById(R.id.userexit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Every login key must read back as the empty string; the key is the assertion message, so
        // a failure names it.
        for (String key : new String[]{"id", "username", "password", "mobile", "accesstoken"}) {
            assertEquals(key, "", new LocalData().GetStringData(ctx, key));
        }
    }

    private void pickSide(IdentityAuthActivity a, int side, int color) {
        // Picks one ID side through the sheet and the camera, then requires the loading view to
        // show and waits until it is GONE, so the two uploads never overlap.
        a.findViewById(side).performClick();
        sheet("拍照");
        takePhoto(a, color);
        assertEquals(View.VISIBLE, a.findViewById(R.id.Loading).getVisibility());
        TestServer.waitFor(() -> a.findViewById(R.id.Loading).getVisibility() == View.GONE);
    }

    // Both ID sides uploaded, name and number typed, submitted; review "1" shows on the account; reopened prefilled
    @Test
    public void identityVerification() throws Exception {
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class).setup();
        // For a new user the verification row is clickable, and its intent carries the user's id.
        account.get().findViewById(R.id.userauth).performClick();
        Intent open = shadowOf(account.get()).getNextStartedActivity();
        assertEquals(IdentityAuthActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("id"));
        IdentityAuthActivity a = Robolectric.buildActivity(IdentityAuthActivity.class, open).setup().get();
        // Submitting an untouched form gives one combined message that lists all four missing
        // items.
        toastAfter(a, R.id.submit_btn, "姓名、身份证、身份证正面、身份证反面不能为空");
        EditText name = a.findViewById(R.id.text_realname);
        EditText idNo = a.findViewById(R.id.text_idcard);
        name.setText("张三");
        idNo.setText("11010119900101123X");
        View submit = a.findViewById(R.id.submit_btn);
        // A typed name and number alone leave submit disabled; it becomes clickable only once both
        // sides are uploaded.
        assertFalse(submit.isClickable());
        pickSide(a, R.id.upload_front, Color.BLUE);
        assertFalse(submit.isClickable());
        pickSide(a, R.id.upload_back, Color.GREEN);
        assertTrue(submit.isClickable());
        toastAfter(a, R.id.submit_btn, "身份认证资料上传成功！");
        TestServer.waitFor(a::isFinishing);
        // After the success toast the activity finishes and the local review is "1", so the
        // resumed account shows personauthing.
        assertEquals("1", users.Get(id).getReview());
        account.pause().resume();
        assertEquals(R.drawable.personauthing, icon(account.get(), R.id.myIdentity));

        // Reopening with the same intent fills the form with the saved submission after a delay,
        // which the wait covers; submit is clickable at once, since both sides are already on
        // file.
        IdentityAuthActivity again = Robolectric.buildActivity(IdentityAuthActivity.class, open).setup().get();
        TestServer.waitFor(() -> text(again, R.id.text_realname).equals("张三"));
        assertTrue(again.findViewById(R.id.submit_btn).isClickable());
        assertEquals("11010119900101123X", text(again, R.id.text_idcard));
    }

    // Submit starts greyed out, the ID number keeps only a valid prefix, an incomplete one is reported on
    // leaving the field, a name is cut to 20 characters
    @Test
    public void identityFieldsChecked() {
        IdentityAuthActivity a = Robolectric.buildActivity(IdentityAuthActivity.class).setup().get();
        assertFalse(a.findViewById(R.id.submit_btn).isClickable());
        EditText name = a.findViewById(R.id.text_realname);
        EditText idNo = a.findViewById(R.id.text_idcard);
        // The letter and everything after it are dropped, leaving "1101": the field keeps only the
        // part that fits an ID number.
        idNo.setText("1101a");
        assertEquals("1101", idNo.getText().toString());
        // Moving focus from the ID field to the name field runs the format check on the incomplete
        // number.
        idNo.requestFocus();
        name.requestFocus();
        assertEquals("你输入的身份证格式不正确！", ShadowToast.getTextOfLatestToast());
        // Twenty-one characters are typed and twenty are kept.
        name.setText("一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(20, name.getText().length());
    }
}
