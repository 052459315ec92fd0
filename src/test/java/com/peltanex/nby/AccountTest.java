/*
 * Robolectric tests of account flows, driven through the app's screens. They cover SMS-code
 * registration, refused registrations, logout and password login, password reset, the third-party
 * login buttons and the about screen. Helpers type into fields by view id and click buttons, then
 * read the server's log and its API through Screens to learn SMS codes and confirm server state.
 * Login state is read from the "funplay_user" preferences and from the nickname on the user tab.
 * Random phone numbers keep runs from colliding with earlier registrations.
 */
package com.peltanex.nby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltanex.nby.Activity.AboutUsActivity;
import com.peltanex.nby.Activity.LoginActivity;
import com.peltanex.nby.Activity.LostPasswordActivity;
import com.peltanex.nby.Activity.MainTabActivity;
import com.peltanex.nby.Activity.RegisterActivity;
import com.peltanex.nby.Util.SharedDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * These are the preferences the tests read the logged-in uid from and seed a user into. Mode 0
     * is MODE_PRIVATE.
     */
    static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("funplay_user", 0);
    }

    static String newPhone() {
        // The number is 137 plus eight zero-padded random digits, so it always has 11 digits;
        // nextInt giving 4521 yields "13700004521".
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** The last SMS code the server printed for the phone (CI logs to target/server.log). */
    static String lastCode(String phone) throws Exception {
        // The result stays empty when no log line mentions the phone. The loop overwrites on every
        // match, so the last matching line wins.
        String code = "";
        for (String line : Screens.serverLog().split("\n")) {
            // The code is whatever follows the last full-width colon on the matching line, trimmed
            // of spaces.
            if (line.contains("发送到 " + phone)) code = line.substring(line.lastIndexOf('：') + 1).trim();
        }
        return code;
    }

    /** Presses "get code" and answers the new code the server sent. */
    static String getCode(Activity screen, String phone) throws Exception {
        // Keeping the previous code lets the wait below tell a newly sent code from one sent
        // earlier to the same phone.
        String old = lastCode(phone);
        screen.findViewById(R.id.getCode).performClick();
        Screens.waitFor(() -> !lastCode(phone).equals(old));
        return lastCode(phone);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void fill(Activity r, String code, String password, String confirm) {
        // Fills the verification code, password and confirmation fields, in that order, without
        // pressing any button.
        type(r, R.id.verify_code, code);
        type(r, R.id.password, password);
        type(r, R.id.confirm_password, confirm);
    }

    /**
     * Precondition: the register screen is open. The step returns only after the screen finishes,
     * which the tests take as a completed registration.
     */
    static void register(final RegisterActivity r, String phone, String password) throws Exception {
        type(r, R.id.phonecode, phone);
        fill(r, getCode(r, phone), password, password);
        Screens.tap(r.findViewById(R.id.register));
        Screens.waitFor(r::isFinishing);
    }

    /** Logs in on a new login screen; answers whether it closed. */
    static boolean login(String name, String password) throws Exception {
        // Each call opens a fresh login screen, so earlier input or dialogs on another screen do
        // not carry over.
        final LoginActivity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        return login(a, name, password);
    }

    static boolean login(final LoginActivity a, String name, String password) throws Exception {
        type(a, R.id.username, name);
        type(a, R.id.password, password);
        // The dialog present before the click is kept so an old dialog is not mistaken for the
        // answer to this login.
        final android.app.Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.login).performClick();
        // Either the screen closes, or a new dialog with a non-empty message appears; either
        // outcome ends the wait.
        Screens.waitFor(() -> a.isFinishing() || (ShadowDialog.getLatestDialog() != before && message().length() > 0));
        // True only when the screen finished, so a refusal dialog yields false.
        return a.isFinishing();
    }

    static String message() {
        // Casts the latest dialog to AlertDialog, so a dialog must have been shown; a null message
        // reads as "".
        CharSequence m = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage();
        return m == null ? "" : m.toString();
    }

    /**
     * Builds the main tab screen fully set up, with the "path" extra "2" selecting the tab that
     * holds the login and nickname views.
     */
    static ActivityController<MainTabActivity> userTab() {
        return Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("path", "2")).setup();
    }

    static String nickname(Activity main) {
        TextView name = (TextView) main.findViewById(R.id.nickename);
        // A hidden nickname view counts as logged out and reads as "".
        return name.getVisibility() == View.VISIBLE ? name.getText().toString() : "";
    }

    @Test
    public void aNewPhoneGetsACodeRegistersAndIsLoggedIn() throws Exception {
        ActivityController<MainTabActivity> main = userTab();
        main.get().findViewById(R.id.reglogin).performClick();
        Activity login = Screens.next(main.get());
        login.findViewById(R.id.register).performClick();
        RegisterActivity r = Screens.next(login);
        String phone = newPhone();
        register(r, phone, "pass1234");
        // The server's IsPhone check now answers "有" for the phone. Both saved register fields
        // also read as empty, which the next line checks by concatenating them.
        assertEquals("有", Screens.api("Users/IsPhone?phone=" + phone).getString("Message"));
        assertEquals("", SharedDataUtil.getSharedData(r, "regpassword", "") + "" + SharedDataUtil.getSharedData(r, "regconfirm_password", ""));
        // The main screen goes through pause, stop, restart and resume before the nickname is read
        // again.
        main.pause().stop().restart().start().resume();
        // The expected nickname masks digits 4 to 7: 13700004521 becomes 137****4521.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), nickname(main.get()));
    }

    @Test
    public void aWrongCodeARegisteredPhoneAndAShortPasswordAreRefused() throws Exception {
        final RegisterActivity r = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        type(r, R.id.phonecode, "13800138000");
        // Typing an already registered phone alone raises a dialog, before any button is pressed.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("此手机号以被用户注册，您可以执行如下操作:", message());
        r.findViewById(R.id.getCode).performClick();
        Screens.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        String phone = newPhone();
        type(r, R.id.phonecode, phone);
        // Lets the screen handle the phone change for 500 ms before a code is requested.
        Screens.run(500);
        String code = getCode(r, phone);
        // Picks a code that is sure to differ from the real one: 000000, or 111111 when the real
        // code happens to be 000000.
        fill(r, code.equals("000000") ? "111111" : "000000", "pass1234", "pass1234");
        Screens.tap(r.findViewById(R.id.register));
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The right code with a 3-character password is refused by the 6 to 20 length check.
        fill(r, code, "123", "123");
        Screens.tap(r.findViewById(R.id.register));
        assertTrue(ShadowToast.showedToast("请输入密码(6-20位)"));
        Screens.run(1500);
        // After 1.5 s the screen is still open and the server still answers "无" for the phone, so
        // no registration went through.
        assertFalse(r.isFinishing());
        assertEquals("无", Screens.api("Users/IsPhone?phone=" + phone).getString("Message"));
    }

    @Test
    public void logoutThenLoginWithThePasswordWorksAndAWrongPasswordIsRefused() throws Exception {
        // Seeds a logged-in user directly in preferences, skipping the login screen; commit writes
        // before the screen is built.
        user().edit().putString("uid", "1").putString("u_name", "旅行者小王").putString("u_type", "normal").commit();
        ActivityController<MainTabActivity> main = userTab();
        assertEquals("旅行者小王", nickname(main.get()));
        // Logout must hide the nickname and clear the stored uid at once, with no screen restart.
        main.get().findViewById(R.id.logout).performClick();
        assertEquals("", nickname(main.get()));
        assertEquals("", user().getString("uid", ""));

        main.get().findViewById(R.id.reglogin).performClick();
        LoginActivity login = Screens.next(main.get());
        // A wrong password for the known account is refused with the required-field message and
        // leaves uid empty.
        assertFalse(login(login, "13800138000", "654321"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_field_required), message());
        assertEquals("", user().getString("uid", ""));
        assertTrue(login(login, "13800138000", "123456"));
        // A successful login leaves no saved password preference and stores uid "1", the seeded
        // account's id.
        assertEquals("", SharedDataUtil.getSharedData(login, "password", ""));
        assertEquals("1", user().getString("uid", ""));
        main.pause().stop().restart().start().resume();
        assertEquals("旅行者小王", nickname(main.get()));
    }

    @Test
    public void lostPasswordWithANewCodeChangesThePassword() throws Exception {
        String phone = newPhone();
        register(Screens.start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)), phone, "pass1234");
        // Clears the login that registration left, so the reset flow starts logged out.
        user().edit().clear().commit();

        Activity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.your_password).performClick();
        final LostPasswordActivity lost = Screens.next(login);
        type(lost, R.id.phonecode, phone);
        type(lost, R.id.password, "newpass99");
        Screens.run(500);
        String code = getCode(lost, phone);
        // Dropping the first digit leaves 10 digits, which trips the phone-format toast even
        // though the code is valid.
        type(lost, R.id.phonecode, phone.substring(1));
        type(lost, R.id.verify_code, code);
        Screens.tap(lost.findViewById(R.id.register));
        Screens.run(1000);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(lost, R.id.phonecode, phone);
        Screens.tap(lost.findViewById(R.id.register));
        // With the full phone restored, the same code and password complete the reset and close
        // the screen.
        Screens.waitFor(lost::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // Each login opens its own screen: the old password must fail and the new one must
        // succeed.
        assertFalse(login(phone, "pass1234"));
        assertTrue(login(phone, "newpass99"));
    }

    @Test
    public void theQqWeiboAndWechatButtonsEndInTheirNotInstalledPaths() throws Exception {
        LoginActivity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        a.findViewById(R.id.qqLinear).performClick();
        Screens.run(300);
        // No client is installed, so each button ends in its own error text, and none of them
        // closes the screen or stores a uid.
        assertEquals("errorMsg:未安装QQerrorDetail:QQ is not installed", message());
        a.findViewById(R.id.sinaLinear).performClick();
        Screens.run(300);
        assertEquals("Auth exception : 未安装微博客户端", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.weixinLinear).performClick();
        Screens.run(300);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("", user().getString("uid", ""));
    }

    @Test
    public void qqsSuccessAnswerIsBoundOnTheServerAndTheUserStored() throws Exception {
        // A random openid makes each run bind a new account on the server.
        final String openid = "QQ" + new Random().nextLong();
        final org.json.JSONObject answer = new org.json.JSONObject().put("ret", 0).put("openid", openid).put("access_token", "qq-token")
                .put("pay_token", "qq-pay").put("expires_in", 7776000).put("pf", "openmobile_android").put("pfkey", "qq-pfkey").put("msg", "");
        // Replacing the static Tencent client makes the QQ button get a success answer at once,
        // without the real SDK. The finally block restores null for later tests, even if the wait
        // fails.
        LoginActivity.tencent = new com.tencent.tauth.Tencent() {
            @Override
            public int login(Activity activity, String scope, com.tencent.tauth.IUiListener listener) {
                listener.onComplete(answer); // the SDK's success answer
                return 0;
            }
        };
        try {
            final LoginActivity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            a.findViewById(R.id.qqLinear).performClick();
            Screens.waitFor(a::isFinishing);
        } finally {
            LoginActivity.tencent = null;
        }
        // The openid is stored as key_uid, and uid must equal the UserID the server returns for
        // that QQ2 binding.
        assertEquals(openid, user().getString("key_uid", ""));
        assertEquals("" + Screens.api("Users/weibobind?OpenType=QQ2&OpenUID=" + openid).getJSONObject("User").getInt("UserID"),
                user().getString("uid", ""));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        ActivityController<MainTabActivity> main = userTab();
        main.get().findViewById(R.id.aboveRela).performClick();
        AboutUsActivity about = Screens.next(main.get());
        // The about screen shows version "1.0" in its version text.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.appversion)).getText().toString());
    }
}
