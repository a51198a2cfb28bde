/*
 * Drives the app's start under Robolectric with native graphics. It prepares the Host backend and
 * builds the launcher. It checks that the login button shows and saves a screenshot, then taps it.
 * It follows the intent that the tap records into the dashboard, where it checks the four
 * navigation tabs and the Havana card and saves a second screenshot.
 */
package com.selvivio.cubatravel;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.selvivio.cubatravel.ui.DashboardActivity;
import com.selvivio.cubatravel.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the backend stand-in, then the launcher (LoginActivity) as a user sees it,
 * "Login", and the dashboard. Each screen is written to target/screens/.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
        System.out.println("login screen: " + Host.screenshot(login, "1-login"));

        login.findViewById(R.id.btn_login).performClick();
        // Robolectric only records the intent that the tap starts and launches nothing, so the
        // dashboard is built by hand from that intent below and receives whatever extras the login
        // screen put on it.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        BottomNavigationView navigation = dashboard.findViewById(R.id.navigation);
        // The bottom navigation must hold exactly four tabs, and the Havana card must be visible
        // on the first one.
        assertEquals(4, navigation.getMenu().size());
        assertTrue(dashboard.findViewById(R.id.cv_habana).isShown());
        System.out.println("dashboard: " + Host.screenshot(dashboard, "2-dashboard"));
    }
}
