/*
 * Robolectric tests of login, the three registration screens and the two password-reset screens,
 * run against a test server that is reset before each test. Accounts needed in advance are created
 * directly through the server API, and loginOk checks outcomes the same way, so a result does not
 * depend on the screen under test. SMS codes travel through the LocalData keys validatecode,
 * validatecodetelphone and validatecodetime. Tests either read these keys after a real request or
 * write them directly to force a wrong or expired code. Helpers type into nested EditTexts, click
 * and wait, and read the next activity that was started.
 */
package com.example.haoyunhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.example.haoyunhl.controller.AgreementActivity;
import com.example.haoyunhl.controller.FrameActivity;
import com.example.haoyunhl.controller.LoginActivity;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.RegistOneActivity;
import com.example.haoyunhl.controller.RegistThreeActivity;
import com.example.haoyunhl.controller.RegistTwoActivity;
import com.example.haoyunhl.controller.UpdatePasswordOneActivity;
import com.example.haoyunhl.controller.UpdatePasswordTwoActivity;
import com.example.haoyunhl.database.BusinessTypeDatabase;
import com.example.haoyunhl.database.UserInfoDatabase;
import com.example.haoyunhl.utils.LocalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Log in, register in three steps, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        TestServer.init();
    }

    /**
     * Form widgets wrap their EditText: field is the inner view's id inside widget, and 0 means
     * the widget is itself the EditText.
     */
    private static void type(Activity a, int widget, int field, String text) {
        View v = a.findViewById(widget);
        ((EditText) (field == 0 ? v : v.findViewById(field))).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestServer.waitFor(() -> true);
    }

    private static void toastAfter(Activity a, int id, String expected) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        TestServer.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns null when nothing was started, so a test can assert that no screen opened; each call
     * consumes one started intent.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Registers through the API with password secret1 and business type "2", bypassing the
     * screens; each call uses a fresh mobile, so accounts never collide.
     */
    private static String register() throws Exception {
        String mobile = TestServer.newMobile();
        TestServer.post("Auth/register", "mobile", mobile, "password", "secret1", "business_type", "2");
        return mobile;
    }

    /**
     * Reads the status flag from the API login result; tests use it to prove a password works
     * after registration or a reset.
     */
    private static boolean loginOk(String mobile, String password) throws Exception {
        return TestServer.post("Auth/login", "username", mobile, "password", password)
                .getJSONObject("result").getBoolean("status");
    }

    // A registered user logs in; the login (not the typed password) and the user row are stored, the screen closes
    @Test
    public void logIn() throws Exception {
        String mobile = register();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.Login_userT, R.id.Login_user, mobile);
        type(a, R.id.Login_password, R.id.passwordContent, "secret1");
        a.findViewById(R.id.Login_OK).performClick();
        // The login screen finishes once the response has been handled, which ends the wait.
        TestServer.waitFor(a::isFinishing);
        LocalData data = new LocalData();
        String id = data.GetStringData(ctx, "id");
        assertEquals(mobile, data.GetStringData(ctx, "username"));
        assertEquals(mobile, data.GetStringData(ctx, "mobile"));
        assertNotEquals("secret1", data.GetStringData(ctx, "password"));
        assertTrue(data.GetStringData(ctx, "accesstoken").length() > 0);
        // The user row from the login is written to UserInfo under the stored id.
        assertEquals(mobile, new UserInfoDatabase(ctx).Get(id).getMobile());
    }

    // Each empty field has its message; a wrong password shows the server's message and stores nothing
    @Test
    public void loginRefused() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checks run in this order: both fields empty, then only the password, then only the
        // mobile, each with its own message.
        toastAfter(a, R.id.Login_OK, "手机号和密码不能为空");
        type(a, R.id.Login_userT, R.id.Login_user, "13900000000");
        toastAfter(a, R.id.Login_OK, "密码不能为空");
        type(a, R.id.Login_userT, R.id.Login_user, "");
        type(a, R.id.Login_password, R.id.passwordContent, "secret1");
        toastAfter(a, R.id.Login_OK, "手机号不能为空");
        type(a, R.id.Login_userT, R.id.Login_user, register());
        type(a, R.id.Login_password, R.id.passwordContent, "wrong12");
        toastAfter(a, R.id.Login_OK, "用户名或密码错误");
        // A refused login leaves "id" unset, and the button still reads 登  录 with two spaces.
        assertEquals("", new LocalData().GetStringData(ctx, "id"));
        assertEquals("登  录", ((android.widget.TextView) a.findViewById(R.id.Login_OK)).getText().toString());
    }

    // Leave for the home tab, open registration and the forgotten password
    @Test
    public void loginLinks() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each link's intent is read before the next click, so the three are checked in order;
        // after back, the login screen is finishing.
        click(a, R.id.Login_reg);
        assertEquals(RegistOneActivity.class.getName(), next(a));
        click(a, R.id.Login_zhaohuimima);
        assertEquals(UpdatePasswordOneActivity.class.getName(), next(a));
        click(a, R.id.Login_back);
        assertEquals(FrameActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    // An SMS code is fetched for a new number, typed, checked (not for another number); step 2 opens with the
    // number; the agreement opens
    @Test
    public void registerStepOne() throws Exception {
        String mobile = TestServer.newMobile();
        RegistOneActivity a = Robolectric.buildActivity(RegistOneActivity.class).setup().get();
        type(a, R.id.telphoneOne, 0, mobile);
        toastAfter(a, R.id.GetReCode, "验证码已经发送，请稍等！");
        // The code is read from LocalData, where the screen stored it, so no SMS is needed.
        type(a, R.id.passwordContentOne, 0, new LocalData().GetStringData(ctx, "validatecode"));
        // The right code with another number is refused, because the code is held together with
        // the number it was sent to.
        type(a, R.id.telphoneOne, 0, TestServer.newMobile());
        toastAfter(a, R.id.registNext, "验证码不正确");
        type(a, R.id.telphoneOne, 0, mobile);
        click(a, R.id.registNext);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RegistTwoActivity.class.getName(), i.getComponent().getClassName());
        // Step two receives the number as "telphone".
        assertEquals(mobile, i.getStringExtra("telphone"));
        click(a, R.id.showAgreement);
        assertEquals(AgreementActivity.class.getName(), next(a));
    }

    // Empty fields, a wrong code, an expired code (one may start with 0), and a number already registered
    @Test
    public void registerCodeRefused() throws Exception {
        RegistOneActivity a = Robolectric.buildActivity(RegistOneActivity.class).setup().get();
        // Both buttons check for a number before anything else.
        toastAfter(a, R.id.GetReCode, "请填写手机号！");
        toastAfter(a, R.id.registNext, "请填写手机号！");
        String mobile = register();
        type(a, R.id.telphoneOne, 0, mobile);
        toastAfter(a, R.id.registNext, "请填写验证码！");
        // A code request for a number that is already registered is refused.
        toastAfter(a, R.id.GetReCode, "该手机号已注册");
        LocalData data = new LocalData();
        // A fresh code that begins with 0 is planted for this number with the current time, so the
        // wrong code 654321 fails on its value alone.
        data.SaveData(ctx, "validatecode", "012345");
        data.SaveData(ctx, "validatecodetelphone", mobile);
        data.SaveData(ctx, "validatecodetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        type(a, R.id.passwordContentOne, 0, "654321");
        toastAfter(a, R.id.registNext, "验证码不正确");
        // Writing a time six minutes ago (6 * 60000 ms) in the same pattern makes the correct code
        // 012345 fail as expired.
        data.SaveData(ctx, "validatecodetime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 6 * 60000)));
        type(a, R.id.passwordContentOne, 0, "012345");
        toastAfter(a, R.id.registNext, "验证码时间过期了，请重新获取");
        // None of the refused attempts started step two.
        assertEquals(null, next(a));
    }

    // The password must have 6 characters and be typed twice alike; then step 3 gets number and password
    @Test
    public void registerStepTwo() {
        Intent in = new Intent(ctx, RegistTwoActivity.class).putExtra("telphone", "13900009999");
        RegistTwoActivity a = Robolectric.buildActivity(RegistTwoActivity.class, in).setup().get();
        // "12345" has five characters, one short of six; the messages come from string resources,
        // so they are read from the activity.
        type(a, R.id.passwordContentFirst, R.id.passwordContent, "12345");
        toastAfter(a, R.id.registNext, a.getString(R.string.leastPasswordLength));
        type(a, R.id.passwordContentFirst, R.id.passwordContent, "secret1");
        type(a, R.id.confirmpasswordContent, R.id.passwordContent, "secret2");
        toastAfter(a, R.id.registNext, a.getString(R.string.differentPassword));
        type(a, R.id.confirmpasswordContent, R.id.passwordContent, "secret1");
        // On success, step three receives both the number and the password.
        click(a, R.id.registNext);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RegistThreeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13900009999", i.getStringExtra("telphone"));
        assertEquals("secret1", i.getStringExtra("password"));
    }

    private RegistThreeActivity stepThree(String mobile) {
        // Builds step three with the extras step two would send, then waits until the screen has
        // stored business types "1" and "2" before any choice is tapped.
        Intent in = new Intent(ctx, RegistThreeActivity.class).putExtra("telphone", mobile).putExtra("password", "secret1");
        RegistThreeActivity a = Robolectric.buildActivity(RegistThreeActivity.class, in).setup().get();
        BusinessTypeDatabase types = new BusinessTypeDatabase(ctx);
        TestServer.waitFor(() -> types.Exist("1") && types.Exist("2"));
        return a;
    }

    // The business types are stored; none chosen is refused; 船主 creates the account and the screens close
    @Test
    public void registerStepThree() throws Exception {
        String mobile = TestServer.newMobile();
        RegistThreeActivity a = stepThree(mobile);
        assertEquals("船主", new BusinessTypeDatabase(ctx).Get("1").getName());
        // Confirming with no identity chosen is refused before anything is sent.
        toastAfter(a, R.id.confirmAndLogin, "请选择身份");
        click(a, R.id.chuanzhu);
        toastAfter(a, R.id.confirmAndLogin, "注册成功！");
        assertTrue(a.isFinishing());
        // The API login proves the account exists with the password passed in from step two.
        assertTrue(loginOk(mobile, "secret1"));
    }

    // A number already registered is refused with "注册失败！"
    @Test
    public void registerRefused() throws Exception {
        RegistThreeActivity a = stepThree(register());
        // The number was already registered through the API, so the server rejects this
        // registration and the screen stays open.
        click(a, R.id.huozhu);
        toastAfter(a, R.id.confirmAndLogin, "注册失败！");
        assertTrue(!a.isFinishing());
    }

    // A code for a registered number, checked (not for another number), then the new password is set by mobile
    @Test
    public void resetPassword() throws Exception {
        String mobile = register();
        UpdatePasswordOneActivity a = Robolectric.buildActivity(UpdatePasswordOneActivity.class).setup().get();
        type(a, R.id.telphoneOne, 0, mobile);
        toastAfter(a, R.id.GetReCode, "验证码已经发送，请稍等！");
        type(a, R.id.passwordContentOne, 0, new LocalData().GetStringData(ctx, "validatecode"));
        // register() supplies a second number that is also registered, so the refusal comes from
        // the code belonging to the first number, not from an unknown number.
        type(a, R.id.telphoneOne, 0, register());
        toastAfter(a, R.id.registNext, "验证码不正确");
        type(a, R.id.telphoneOne, 0, mobile);
        click(a, R.id.registNext);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(UpdatePasswordTwoActivity.class.getName(), i.getComponent().getClassName());
        // Step two is built from the exact intent step one started, so it carries the number being
        // reset.
        UpdatePasswordTwoActivity b = Robolectric.buildActivity(UpdatePasswordTwoActivity.class, i).setup().get();
        type(b, R.id.passwordContentFirst, R.id.passwordContent, "newpass1");
        type(b, R.id.confirmpasswordContent, R.id.passwordContent, "newpass1");
        toastAfter(b, R.id.confirmandlogin, "重置密码成功！");
        // A successful reset closes both screens.
        assertTrue(b.isFinishing() && a.isFinishing());
        assertTrue(loginOk(mobile, "newpass1"));
    }

    // An unknown number gets no code; wrong and expired codes; empty, short and unlike new passwords
    @Test
    public void resetRefused() throws Exception {
        UpdatePasswordOneActivity a = Robolectric.buildActivity(UpdatePasswordOneActivity.class).setup().get();
        toastAfter(a, R.id.GetReCode, "请输入手机号");
        String mobile = TestServer.newMobile();
        type(a, R.id.telphoneOne, 0, mobile);
        // A reset needs a registered number, the reverse of the registration rule.
        toastAfter(a, R.id.GetReCode, "该手机号未注册");
        toastAfter(a, R.id.registNext, "请输入验证码");
        LocalData data = new LocalData();
        // An expired code is planted: the wrong value is reported as incorrect first, and only the
        // right value reaches the expiry message, so the value is checked before the time.
        data.SaveData(ctx, "validatecode", "123456");
        data.SaveData(ctx, "validatecodetelphone", mobile);
        data.SaveData(ctx, "validatecodetime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 6 * 60000)));
        type(a, R.id.passwordContentOne, 0, "654321");
        toastAfter(a, R.id.registNext, "验证码不正确");
        type(a, R.id.passwordContentOne, 0, "123456");
        toastAfter(a, R.id.registNext, "验证码时间过期了，请重新获取");
        assertEquals(null, next(a));

        // A number that was never registered is passed straight to step two; every local check
        // passes in order (empty, short, empty confirmation, unlike), and only then does the
        // server refuse the reset.
        Intent in = new Intent(ctx, UpdatePasswordTwoActivity.class).putExtra("telphone", TestServer.newMobile());
        UpdatePasswordTwoActivity b = Robolectric.buildActivity(UpdatePasswordTwoActivity.class, in).setup().get();
        toastAfter(b, R.id.confirmandlogin, b.getString(R.string.warnpasswordone));
        type(b, R.id.passwordContentFirst, R.id.passwordContent, "short");
        toastAfter(b, R.id.confirmandlogin, b.getString(R.string.leastPasswordLength));
        type(b, R.id.passwordContentFirst, R.id.passwordContent, "newpass1");
        toastAfter(b, R.id.confirmandlogin, b.getString(R.string.warnpasswordtwo));
        type(b, R.id.confirmpasswordContent, R.id.passwordContent, "newpass2");
        toastAfter(b, R.id.confirmandlogin, b.getString(R.string.differentPassword));
        type(b, R.id.confirmpasswordContent, R.id.passwordContent, "newpass1");
        toastAfter(b, R.id.confirmandlogin, "重置密码失败！");
    }
}
