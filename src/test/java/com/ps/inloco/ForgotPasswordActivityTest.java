/*
 * Opens the forgot-password screen by the real route, from the login screen's link and its started
 * intent. `submit` fills the number and company code, taps submit, and waits for the toast that
 * ends every attempt, whether the server answers or the input is refused. A registered number
 * returns to the login, while an unknown or empty one only gets its message.
 */
package com.ps.inloco;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The forgot-password screen, opened from the login screen's link, and its country code field. */
public class ForgotPasswordActivityTest extends AppTest {

    private ForgotPasswordActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This link opens this screen; the started intent's class is checked before the screen is
        // built from it.
        login.findViewById(R.id.textView2).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class, shadowOf(next).getIntentClass());
        return Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
    }

    private void submit(ForgotPasswordActivity screen, String mobile) throws Exception {
        // Clears earlier toasts, so the wait below ends on this submit's toast and not on the
        // previous one's.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.edy_mob_no)).setText(mobile);
        ((EditText) screen.findViewById(R.id.companyCode_Edittext)).setText("INLOCO");
        screen.findViewById(R.id.submit).performClick();
        // Any toast ends the wait: a server reply for a filled-in number, or the screen's own
        // refusal for an empty one.
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void credentialsAreSentAndLoginReturns() throws Exception {
        ForgotPasswordActivity screen = open();
        submit(screen, "7700900123");
        assertEquals("Your login credentials sent to your email id.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, shadowOf(shadowOf(screen).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void anUnknownOrEmptyNumberIsRefused() throws Exception {
        ForgotPasswordActivity screen = open();
        submit(screen, "7000000000");
        assertEquals("Mobile number not registered.", ShadowToast.getTextOfLatestToast());

        submit(screen, "");
        assertEquals("Enter valid mob. No.", ShadowToast.getTextOfLatestToast());
        // Checked once after both refusals, so neither the unknown number nor the empty one may
        // have started an activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void pickACountryCode() throws Exception {
        ForgotPasswordActivity screen = open();
        TextView field = screen.findViewById(R.id.edt_country_code);
        // Entry 1 of the server's country list gives "+91".
        LoginActivityTest.pickCode(this, field, 1);
        assertEquals("+91", field.getText().toString());
    }
}
