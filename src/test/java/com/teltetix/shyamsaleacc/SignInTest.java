/*
 * Drives sign-in end to end through AppHost against the test's service, checking the dashboard the
 * app opens, the session SessionManager keeps, and the messages shown for empty fields, a wrong
 * password or an unreachable service. Each test starts from signIn or from a fresh LoginActivity.
 * text reads a TextView's current text. assertLoggedOut checks that a screen finished, the session
 * is gone and the next screen started is the login one.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.activity.DashBoardActivity;
import com.teltetix.shyamsaleacc.activity.DashboardNewActivity;
import com.teltetix.shyamsaleacc.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

public class SignInTest extends AppTest {

    @Test
    public void signInOpensTheDashboardWithTheUsersFigures() {
        // signIn returns the screen reached after signing in, and the rest of the test reads that
        // screen's figures.
        Activity dashboard = signIn("ravi", "ravi123");

        assertTrue(dashboard instanceof DashboardNewActivity);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        // The session keeps the user id as text, so it is compared with the string "1".
        assertEquals("1", new SessionManager(dashboard).getUserDetails().get("user_id"));
        // The branch name and the sale figures fill in only after later replies arrive. Reading
        // them at once could see empty text, so the test waits for both fields first.
        AppHost.waitFor(() -> text(dashboard, R.id.txt_fromname).length() > 0
                && text(dashboard, R.id.txt_shyamsale).length() > 0);
        assertEquals("Ravi Patil", text(dashboard, R.id.txt_namee));
        assertEquals("Main Branch", text(dashboard, R.id.txt_fromname));
        // Amounts are shown with two decimals, so 50596 appears as "50596.00".
        assertEquals("50596.00", text(dashboard, R.id.txt_shyamsale));
        assertEquals("1299.00", text(dashboard, R.id.txt_regularsale));
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() {
        Activity login = AppHost.launch(LoginActivity.class);
        // With both fields empty, only the username error is checked. The password error is
        // checked after a username is typed.
        AppHost.click(login, R.id.btn_login);
        assertEquals("Enter Username", ((EditText) login.findViewById(R.id.edt_username)).getError().toString());

        AppHost.type(login, R.id.edt_username, "ravi");
        AppHost.click(login, R.id.btn_login);
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.edt_pass)).getError().toString());

        AppHost.type(login, R.id.edt_pass, "wrong");
        AppHost.click(login, R.id.btn_login);
        // The wrong-password reply comes back asynchronously, so the test waits for the toast
        // before comparing its text.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Username Password Not Match", ShadowToast.getTextOfLatestToast());
        // A refused sign-in must keep the login screen open and store no session.
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void signInSaysWhyWhenTheServiceCannotBeReached() {
        Activity login = AppHost.launch(LoginActivity.class);
        // Stopping the service before the click makes the request fail. The toast must carry the
        // local address, which shows that the connection error reaches the user.
        service.stop();
        AppHost.type(login, R.id.edt_username, "ravi");
        AppHost.type(login, R.id.edt_pass, "ravi123");
        AppHost.click(login, R.id.btn_login);
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void aSignedInUserGoesStraightToTheDashboard() {
        signIn("ravi", "ravi123");

        // With a stored session, launching the login screen finishes it at once and forwards to
        // DashboardNewActivity.
        Activity login = AppHost.launch(LoginActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(AppHost.next(login) instanceof DashboardNewActivity);
    }

    @Test
    public void logOutFromEitherDashboardClearsTheSession() {
        Activity dashboard = signIn("ravi", "ravi123");
        // The new dashboard logs out through its user icon. The older DashBoardActivity logs out
        // through its settings menu item. Both must leave the same state.
        AppHost.click(dashboard, R.id.img_user);
        assertLoggedOut(dashboard);

        // Signing in again restores a session so that the second logout path has something to
        // clear.
        signIn("ravi", "ravi123");
        Activity old = AppHost.launch(DashBoardActivity.class);
        shadowOf(old).clickMenuItem(R.id.action_settings);
        assertLoggedOut(old);
    }

    private static void assertLoggedOut(Activity from) {
        assertTrue(from.isFinishing());
        assertFalse(new SessionManager(from).isLoggedIn());
        // getNextStartedActivity takes the intent off the queue, so it is read once here and then
        // opened with AppHost.open.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppHost.open(next) instanceof LoginActivity);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
