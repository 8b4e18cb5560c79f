/*
 * Builds DisclaimerScreen with Robolectric and checks two outcomes of the accept button: the
 * "DisclaimerAccept" preference and the next started activity. Only a ticked box stores "1" and
 * starts the login. The last test builds the screen from the intent the login link starts, and
 * there both controls are hidden.
 */
package com.ps.inloco;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The terms are accepted with the box ticked; from the login link they are shown read-only. */
public class DisclaimerScreenTest extends AppTest {

    @Test
    public void acceptingStoresItAndOpensLogin() {
        DisclaimerScreen screen = Robolectric.buildActivity(DisclaimerScreen.class).setup().get();
        screen.findViewById(R.id.checkbox).performClick();
        screen.findViewById(R.id.btn_accept).performClick();

        // Acceptance is stored as the string "1".
        assertEquals("1", prefs().getString("DisclaimerAccept", null));
        assertEquals(LoginActivity.class, shadowOf(shadowOf(screen).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void anUntickedBoxIsRefused() {
        DisclaimerScreen screen = Robolectric.buildActivity(DisclaimerScreen.class).setup().get();
        screen.findViewById(R.id.btn_accept).performClick();

        assertEquals("Accept the conditions of use ", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the preference unset and starts nothing.
        assertNull(prefs().getString("DisclaimerAccept", null));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void fromTheLoginLinkItIsReadOnly() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.AcceptConditionLink).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DisclaimerScreen.class, shadowOf(next).getIntentClass());

        // The screen is built from the intent the login actually started, so it gets whatever the
        // link put in it; the first two tests build it with no intent and use both controls.
        DisclaimerScreen screen = Robolectric.buildActivity(DisclaimerScreen.class, next).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_accept).getVisibility());
    }
}
