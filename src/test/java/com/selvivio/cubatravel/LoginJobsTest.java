/*
 * Tests the login screen under Robolectric: its two links start their screens, a password-grant
 * sign-in through the login button stores a token in Utils's static state and opens the dashboard,
 * and a refused grant shows an error. setUp clears the stored token and builds a fresh
 * LoginActivity, so no token or screen from an earlier test can satisfy the checks. The sign-in
 * test then checks that a later request, the agency login, carries the token stored by Utils.
 */
package com.selvivio.cubatravel;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.selvivio.cubatravel.api.models.login.LoginRequest;
import com.selvivio.cubatravel.ui.DashboardActivity;
import com.selvivio.cubatravel.ui.LoginActivity;
import com.selvivio.cubatravel.ui.ResetPasswordActivity;
import com.selvivio.cubatravel.ui.SignUpActivity;
import com.selvivio.cubatravel.utils.Utils;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's links, and the password-grant sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {

    /**
     * Rebuilt by setUp before every test.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        Host.backend();
        // Utils keeps the token in static state that outlives a single test, so it is cleared
        // here.
        Utils.setAccess_token("");
        Utils.setToken_type(null);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** "Forgot password" and "create account" open their screens, which start. */
    @Test
    public void linksOpenResetPasswordAndSignUp() throws Exception {
        login.findViewById(R.id.tv_forgot_password).performClick();
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // Building the started screen with setup() shows that it starts from the intent the link
        // sent.
        Host.screenshot(Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get(), "login-reset");

        login.findViewById(R.id.tv_create_account).performClick();
        Intent signUp = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        Host.screenshot(Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get(), "login-signup");
    }

    /**
     * The Facebook button's password grant gets a token from the stand-in; Utils keeps it,
     * the dashboard opens, and a later request (the agency login) carries it.
     */
    @Test
    public void passwordGrantKeepsTokenAndOpensDashboard() throws Exception {
        login.findViewById(R.id.btn_login_with_facebook).performClick();
        // The grant answers asynchronously, so this waits until a screen is started before taking
        // its intent.
        assertTrue(Host.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bearer", Utils.getToken_type());
        // The token itself is the failure message, so a mismatch shows what was stored.
        assertTrue(Utils.getAccess_token(), Utils.getAccess_token().startsWith("tok"));

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // Cleared so that only a request made after this line can satisfy the wait below.
        Host.backend().lastAuthorization = null;
        dashboard.findViewById(R.id.nav_user).performClick();
        // The user button opens the agency login as a dialog, read back as the latest dialog
        // shown.
        Dialog agencyLogin = ShadowDialog.getLatestDialog();
        ((EditText) agencyLogin.findViewById(R.id.iet_username)).setText("nobody");
        ((EditText) agencyLogin.findViewById(R.id.iet_password)).setText("none");
        agencyLogin.findViewById(R.id.btn_b2b_login).performClick();
        assertTrue(Host.waitUntil(() -> Host.backend().lastAuthorization != null));
        // The header the backend received must equal the header Utils builds from the stored token
        // type and token.
        assertEquals(Utils.getAuthToken(), Host.backend().lastAuthorization);
    }

    /** A refused password grant shows "Error login" and opens nothing. */
    @Test
    public void refusedPasswordGrantShowsErrorLogin() throws Exception {
        LoginRequest request = new LoginRequest();
        request.setUsername("YOUR_CLIENT_ID");
        request.setPassword("wrong");
        // Calls the private callApiLogin by reflection, with credentials the backend refuses;
        // getDeclaredMethod needs the exact parameter type.
        Method callApiLogin = LoginActivity.class.getDeclaredMethod("callApiLogin", LoginRequest.class);
        callApiLogin.setAccessible(true);
        callApiLogin.invoke(login, request);
        // The error can appear anywhere in the window, so the whole decor view is searched for the
        // exact text.
        assertTrue(Host.waitUntil(() -> HotelSearchJobsTest.find(login.getWindow().getDecorView(), "Error login") != null));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
