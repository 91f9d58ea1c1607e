/*
 * Tests the login screens against the stub server: phone checks and the countdown, wrong and right
 * codes, restoring the saved user at start, the redirect on a refused token, and logging out from
 * the user centre. `server.smsTo` returns the code the stub server recorded for a phone, or null.
 * Replies arrive asynchronously, so tests poll with `waitFor`, which idles the main looper.
 */
package com.fensavex.ynzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyberia.mongodroid.util.SharedPreferencesUtil;
import com.fensavex.ynzs.activity.UserCenterActivity;
import com.fensavex.ynzs.activity.WareInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestSupport {

    @Test
    public void sendCodeChecksThePhoneThenCountsDown() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        EditText phone = login.findViewById(R.id.login_mobiletext);
        final TextView send = login.findViewById(R.id.lg_send_code);
        // A number starting with 2 fails the phone check, so only a toast appears and the server
        // records no code.
        phone.setText("23800000003");
        send.performClick();
        assertEquals(login.getString(R.string.check_phone), ShadowToast.getTextOfLatestToast());
        assertNull(server.smsTo("23800000003"));

        phone.setText("13800000003");
        send.performClick();
        waitFor(() -> send.getText().toString().endsWith("秒后重新获取"));
        // The server's code is six characters; the countdown starts at 60 and the button stays
        // disabled while it runs.
        assertEquals(6, server.smsTo("13800000003").length());
        assertEquals("60秒后重新获取", send.getText().toString());
        assertFalse(send.isEnabled());
    }

    @Test
    public void theServersCodeLogsInAndTheUserIsRestoredAtStart() throws Exception {
        final LoginActivity login = start(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", 1));
        EditText phone = login.findViewById(R.id.login_mobiletext);
        EditText code = login.findViewById(R.id.login_vercode);
        View ok = login.findViewById(R.id.login_ok);
        phone.setText("13800000004");
        // The clear-phone button shows once the field has text.
        assertEquals(View.VISIBLE, login.findViewById(R.id.lg_clean_phone).getVisibility());
        login.findViewById(R.id.lg_send_code).performClick();
        waitFor(() -> server.smsTo("13800000004") != null);
        String sent = server.smsTo("13800000004");

        // A wrong code that keeps six digits: "123456" becomes "123457", and "999999" wraps to
        // "000000".
        code.setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000));
        assertTrue(ok.isEnabled());
        ok.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused code leaves the screen open and saves no user.
        assertEquals("", SharedPreferencesUtil.getSharedPreference(login, MyApplication.SAVE_USER_KEY, ""));

        // With five digits the OK button is disabled; six enable it.
        code.setText(sent.substring(1));
        assertFalse(ok.isEnabled());
        code.setText(sent);
        ok.performClick();
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        MyApplication app = MyApplication.getInstance();
        // Clearing the user and rerunning onCreate forces a reload from preferences. The stub
        // server's user id is "U" plus the phone, and the type is the one the screen was started
        // with.
        app.userEntity = null;
        app.onCreate();
        assertEquals("U13800000004", app.userEntity.userId);
        assertEquals(1, app.userEntity.type);
    }

    @Test
    public void aRefusedTokenOpensLoginWithItsToast() throws Exception {
        // Changes the token on the returned user so WareInActivity's request is refused.
        login("13800000005").token = "expired";
        start(WareInActivity.class, null);
        final MyApplication app = MyApplication.getInstance();
        // The redirect is started from the application context. `peekNextStartedActivity` leaves
        // the intent queued for the next line to take.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // LoginActivity, started with the redirect intent, shows the refusal message as a toast.
        start(LoginActivity.class, intent);
        assertEquals("用户状态异常，请重新登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCentreLogsOutThroughTheConfirmAndBackOpensMain() throws Exception {
        login("13800000006");
        UserCenterActivity centre = start(UserCenterActivity.class, null);
        centre.findViewById(R.id.uc_logout).performClick();
        // The logout only proceeds after the confirm dialog's positive button.
        confirmDialog();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertTrue(centre.isFinishing());
        // Starting the login screen with that intent leaves no user logged in.
        start(LoginActivity.class, intent);
        assertFalse(MyApplication.getInstance().checkLogin());
        start(MainActivity.class, null);

        login("13800000006");
        centre = start(UserCenterActivity.class, null);
        // Back from the user centre starts MainActivity and finishes the centre.
        centre.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());
    }
}
