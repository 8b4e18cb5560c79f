/*
 * Drives the login screen against the test server. `fillIn` builds a fresh LoginActivity on each
 * call, fills in the form and taps sign-in. The token service must run first; without a token, the
 * screen refuses before anything reaches the server. A good login starts MainActivity and stores
 * the driver's id, company id, name and the keep-login choice. `pickCode` checks the country
 * dialog against the server's list and is shared with ForgotPasswordActivityTest.
 */
package com.ps.inloco;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ps.inloco.Fragments.DashboardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login (and a missing device token), and the country code picker. */
public class LoginActivityTest extends AppTest {

    /** Taps the code field, waits for the server's list, checks it and taps the entry at position. */
    static void pickCode(AppTest test, TextView field, int position) throws Exception {
        // The tap opens the code dialog, which becomes the latest dialog.
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView list = dialog.findViewById(R.id.city_listview);
        // The adapter count comes from the server reply, and the rows only exist once laid out;
        // getChildAt below needs both, so the test waits for all three of each.
        test.waitFor(() -> list.getCount() == 3 && list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.id_citycode);
            // Rows must follow the server's country order, position for position.
            assertEquals(test.server.countries.get(i).get("Code"), code.getText().toString());
        }
        shadowOf(list).performItemClick(position);
        // Picking an entry closes the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * Each call builds a new activity, so a caller that keeps the first one inspects that login's
     * started intents only.
     */
    private LoginActivity fillIn(String mobile, String password, boolean keepLoggedIn) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CompoundButton) login.findViewById(R.id.cb_keep_login)).setChecked(keepLoggedIn);
        ((EditText) login.findViewById(R.id.edt_mobileNumber)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_company_id)).setText("INLOCO");
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return login;
    }

    @Test
    public void pickACountryCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView field = login.findViewById(R.id.edt_country_code);
        pickCode(this, field, 2);
        assertEquals("+353", field.getText().toString());
    }

    @Test
    public void logInOpensTheDashboard() throws Exception {
        shadowOf(app).grantPermissions(SplashScreenActivityTest.PERMISSIONS);
        MainApplicationTest.runTokenService(app);
        final LoginActivity login = fillIn("7700900123", "pass123", true);
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still gets it; the driver also becomes online on the server as part of the login.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && server.drivers.get("12").online);

        // MainActivity is started by the InvoiceStatus reply (RId 0: no pending invoice).
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class, shadowOf(next).getIntentClass());
        // Built from the started intent, then idled so the dashboard's fragment transaction has
        // run before the frame is checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DashboardFragment);
        assertEquals("12", prefs().getString("ID", null));
        // The company id "3" is the server's answer for code "INLOCO", not the text typed in.
        assertEquals("3", prefs().getString("COMPANY_ID", null));
        assertEquals("John Smith", prefs().getString("NAME", null));
        assertTrue(prefs().getBoolean("LOGED_IN", false));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
        MainApplicationTest.runTokenService(app);
        LoginActivity login = fillIn("7700900123", "wrong", true);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid mobile number, company code or password.", ShadowToast.getTextOfLatestToast());

        fillIn("7700900123", "", true);
        // An empty password is refused at once with a toast, with no server round trip to wait
        // for.
        assertEquals("Please enter Mob.no or Password", ShadowToast.getTextOfLatestToast());
        // This is the first, wrong-password login: it started nothing and stored no id.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs().getString("ID", null));
    }

    @Test
    public void withoutATokenNothingIsSent() {
        // No token service has run here, so the screen stops at the missing token.
        fillIn("7700900123", "pass123", true);
        assertEquals("TokenId not Found.", ShadowToast.getTextOfLatestToast());
        // The driver stays offline because no login reached the server.
        assertFalse(server.drivers.get("12").online);
    }

    /** Without "Keep me logged in" the next start asks for the login again. */
    @Test
    public void anUntickedKeepLoginIsNotKept() throws Exception {
        MainApplicationTest.runTokenService(app);
        LoginActivity login = fillIn("7700900123", "pass123", false);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The id is stored even without keep-login.
        assertEquals("12", prefs().getString("ID", null));
        // The default of true makes this pass only if false was actually written.
        assertFalse(prefs().getBoolean("LOGED_IN", true));
    }
}
