/*
 * Runs the account flows end to end against the local API server: sign-up with an SMS code, login
 * checks and stored credentials, automatic login, password reset, the mine page with its guide
 * pictures, and ClickGuard's one-second window. Users persist on the server for the whole run, so
 * every sign-up takes a fresh number from newPhone. SMS codes are read back from the server with
 * codeSentTo instead of being guessed. Results are checked through toasts, started intents and the
 * "token" preferences.
 */
package com.valnerix.wj.qhlcptxin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnerix.wj.qhlcptxin.Activity.ForgotPDActivity;
import com.valnerix.wj.qhlcptxin.Activity.LoginActivity;
import com.valnerix.wj.qhlcptxin.Activity.MainActivity;
import com.valnerix.wj.qhlcptxin.Activity.PhotoActivity;
import com.valnerix.wj.qhlcptxin.Activity.RegisteredActivity;
import com.valnerix.wj.qhlcptxin.Activity.WoDeActivity;
import com.valnerix.wj.qhlcptxin.util.ClickGuard;
import com.vvybao.wj.qhlcptxin.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
    /**
     * Static, so numbers keep increasing across every test in the class and are never handed out
     * twice.
     */
    private static int phones;

    /** A phone number that no user of this server has. */
    private static String newPhone() {
        // The first call gives 13800000001. Four padded digits keep the number at 11 digits up to
        // the 9999th call.
        return String.format("1380000%04d", ++phones);
    }

    /**
     * The same preferences file that LoginActivity fills and WoDeActivity reads and clears.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    /** Asks for a code on the sign-up or reset screen, then types the code that the phone got. */
    private void getCode(android.app.Activity screen, int codeButton, String phone) throws Exception {
        type(screen, R.id.edt_phone, phone);
        tap(screen.findViewById(codeButton));
        // The code exists on the server only after the send succeeds, so the test waits for the
        // success toast before asking for it.
        waitFor(() -> toast().equals("发送成功"));
        type(screen, R.id.edt_code, server.codeSentTo(MyApp.getAppType(), phone));
    }

    private void signUp(String phone, String password) throws Exception {
        RegisteredActivity screen = launch(RegisteredActivity.class, null);
        getCode(screen, R.id.bt_code, phone);
        type(screen, R.id.edt_password, password);
        tap(screen.findViewById(R.id.bt_registered));
        waitFor(() -> toast().equals("注册成功，请登录"));
        // Takes the started LoginActivity intent off the queue without following it; each caller
        // launches its own screen afterwards.
        shadowOf(screen).getNextStartedActivity();
    }

    /** Types phone and password on the login screen and taps 登录. */
    private void logIn(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_password, password);
        tap(login.findViewById(R.id.bt_login));
    }

    @Test
    public void launchLogsInByItselfWithAStoredAccount() throws Exception {
        // First half: a registered account with nothing stored, where the login screen must start
        // nothing. Second half: the same account stored, where it must move on by itself.
        String phone = newPhone();
        signUp(phone, "secret");
        LoginActivity waiting = launch(LoginActivity.class, null);
        settle();
        assertNull(shadowOf(waiting).getNextStartedActivity());

        prefs().edit().putString("phone", phone).putString("password", "secret").commit();
        LoginActivity login = launch(LoginActivity.class, null);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksItsFieldsAndStoresTheAccount() throws Exception {
        String phone = newPhone();
        signUp(phone, "secret");
        LoginActivity login = launch(LoginActivity.class, null);
        // Empty fields are refused before any request is sent, so settle is enough; the wrong
        // password needs the server's reply, so waitFor is used there.
        logIn(login, "", "secret");
        settle();
        assertEquals("请输入手机号", toast());
        logIn(login, phone, "");
        settle();
        assertEquals("请输入密码", toast());
        logIn(login, phone, "wrong");
        waitFor(() -> toast().equals("密码错误"));

        logIn(login, phone, "secret");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, MainActivity.class);
        SharedPreferences prefs = prefs();
        assertEquals(phone, prefs.getString("phone", ""));
        assertEquals("secret", prefs.getString("password", ""));
        // The token is expected to be 32 characters long. The generated name is "用户" plus the last
        // four digits: 13800000001 gives substring(7) = "0001", so "用户0001".
        assertEquals(32, prefs.getString("token", "").length());
        assertFalse(prefs.getString("user_id", "").isEmpty());
        assertEquals("用户" + phone.substring(7), prefs.getString("user_user", ""));
        assertEquals(phone, prefs.getString("user_phone", ""));

        // The login screen stays open after MainActivity is started, so its other buttons can
        // still be tested on the same instance.
        tap(login.findViewById(R.id.bt_registered));
        follow(login, RegisteredActivity.class);
        tap(login.findViewById(R.id.bt_wangjimima));
        follow(login, ForgotPDActivity.class);
        tap(login.findViewById(R.id.bt_finish));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signUpChecksThePhoneAndTheSmsCode() throws Exception {
        RegisteredActivity screen = launch(RegisteredActivity.class, null);
        TextView codeButton = screen.findViewById(R.id.bt_code);
        // The three taps cover an empty phone, a 7-digit phone and an 11-digit number that begins
        // with 12, and each must be refused with a toast.
        tap(codeButton);
        assertEquals("请输入您的手机号", toast());
        type(screen, R.id.edt_phone, "1380000");
        tap(codeButton);
        assertEquals("请输入您的正确格式手机号", toast());
        // Malformed: the server's own refusal would replace the toast.
        type(screen, R.id.edt_phone, "12345678901");
        tap(codeButton);
        settle();
        assertEquals("请输入您的正确格式手机号", toast());

        String phone = newPhone();
        getCode(screen, R.id.bt_code, phone);
        // During the countdown the button reads, for example, 重新发送59s.
        assertTrue(codeButton.getText().toString().matches("重新发送\\d+s"));
        // The real code is saved before "000000" overwrites the field, so it can be typed back
        // after the refusal.
        String code = ((TextView) screen.findViewById(R.id.edt_code)).getText().toString();
        type(screen, R.id.edt_password, "secret");
        type(screen, R.id.edt_code, "000000");
        tap(screen.findViewById(R.id.bt_registered));
        waitFor(() -> toast().equals("验证码错误"));
        type(screen, R.id.edt_code, code);
        tap(screen.findViewById(R.id.bt_registered));
        waitFor(() -> toast().equals("注册成功，请登录"));
        follow(screen, LoginActivity.class);
    }

    @Test
    public void passwordResetReplacesThePassword() throws Exception {
        String phone = newPhone();
        signUp(phone, "old");
        ForgotPDActivity screen = launch(ForgotPDActivity.class, null);
        getCode(screen, R.id.tv_yanzhengma, phone);
        type(screen, R.id.edt_password, "new");
        tap(screen.findViewById(R.id.bt_zhuce));
        waitFor(() -> toast().equals("修改成功，请登录"));
        // A successful reset finishes the screen, so the user returns to wherever it was opened
        // from.
        assertTrue(screen.isFinishing());

        LoginActivity login = launch(LoginActivity.class, null);
        logIn(login, phone, "old");
        waitFor(() -> toast().equals("密码错误"));
        logIn(login, phone, "new");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, MainActivity.class);
    }

    @Test
    public void minePageShowsTheUserOpensGuidesAndLogsOut() throws Exception {
        // A stored token and user stand in for a logged-in state. MainActivity is launched first
        // so that logout has a main screen to finish.
        prefs().edit().putString("token", "t").putString("user_user", "用户1234")
                .putString("user_phone", "13800001234").commit();
        MainActivity main = launch(MainActivity.class, null);
        WoDeActivity mine = launch(WoDeActivity.class, null);
        assertEquals("用户1234", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800001234", ((TextView) mine.findViewById(R.id.tv_phone)).getText().toString());
        int[] guides = {R.id.tv_guide_0, R.id.tv_guide_1, R.id.tv_guide_2, R.id.tv_guide_3};
        for (int position = 0; position < guides.length; position++) {
            tap(mine.findViewById(guides[position]));
            // getNextStartedActivity consumes each intent, so every pass checks only the
            // PhotoActivity that its own tap started, with position equal to the loop index.
            Intent photo = shadowOf(mine).getNextStartedActivity();
            assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
            assertEquals(position, photo.getIntExtra("position", -1));
        }

        tap(mine.findViewById(R.id.bt_logout));
        // Logout must remove every key, including token, not only the user fields.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(main.isFinishing());
        follow(mine, LoginActivity.class);
        assertTrue(mine.isFinishing());

        // After logout the mine page still opens with empty preferences, showing "" for name and
        // phone, and its close button still works.
        WoDeActivity again = launch(WoDeActivity.class, null);
        tap(again.findViewById(R.id.bt_finish));
        assertTrue(again.isFinishing());
    }

    @Test
    public void guidePicturesShowTheChosenSet() throws Exception {
        // position 3 must give nine pictures and position 1 two, so the chosen set is visible in
        // the adapter's count.
        PhotoActivity photos = launch(PhotoActivity.class, new Intent().putExtra("position", 3));
        ViewPager pager = photos.findViewById(R.id.viewpager);
        assertEquals(9, pager.getAdapter().getCount());
        ImageView firstPage = (ImageView) pager.getChildAt(0);
        // Picasso hands finished pictures over in batches, once the looper's clock has moved on.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return firstPage.getDrawable() != null;
        });
        photos = launch(PhotoActivity.class, new Intent().putExtra("position", 1));
        assertEquals(2, ((ViewPager) photos.findViewById(R.id.viewpager)).getAdapter().getCount());
        photos.findViewById(R.id.bt_finish).performClick();
        assertTrue(photos.isFinishing());
    }

    @Test
    public void clickGuardDropsACallWithinASecondOfTheLast() throws Exception {
        // Waits first so that a tap from an earlier test does not make this first call count as
        // fast.
        awaitClickInterval();
        assertFalse(ClickGuard.isFastClick());
        Thread.sleep(500);
        // 500 ms after the previous call is under the 1000 ms limit, so the call is fast. It also
        // resets the timestamp, so the next gap is measured from here.
        assertTrue(ClickGuard.isFastClick());
        Thread.sleep(1010);
        awaitClickInterval(); // keeps the later taps a second after this call
        assertFalse(ClickGuard.isFastClick());
    }
}
