/*
 * Robolectric tests of the Invite screen. The first test opens it from home as a signed-in user
 * and checks its title and the refer code "12345". It then taps Refer Now and inspects the share
 * intent that is sent. The second checks that both the up arrow and back finish the screen and
 * start MainActivity.
 */
package com.lanvevex.incomemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Test
    public void referNowSharesTheCodeAndStoreLinkAsPlainText() {
        // This must be set before launch; otherwise MainActivity sends the user to SignIn and
        // btn_invite is never shown.
        Screens.prefs().edit().putBoolean("islogin", true).apply();
        Activity home = Screens.launch();
        Screens.click(home, R.id.btn_invite);
        Activity invite = Screens.next(home);
        assertEquals("Invite Friends", ((AppCompatActivity) invite).getSupportActionBar().getTitle());

        assertEquals("12345", Screens.text(invite, R.id.tv_refercode));
        Screens.click(invite, R.id.btn_refernow);
        // Asserting ACTION_SEND means the app starts the send intent itself. An intent wrapped in
        // a chooser would carry ACTION_CHOOSER and fail here.
        Intent sent = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("Used My Refer Code:12345"));
        // The trailing "\n" also checks that a line break follows the store link inside the shared
        // text.
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=com.lanvevex.incomemoney\n"));
    }

    @Test
    public void upAndBackReturnToMainActivity() {
        // The screen is built directly, without going through home, because only finishing and the
        // next intent matter. A second instance is built for back because the first is already
        // finishing.
        Invite invite = Robolectric.buildActivity(Invite.class).setup().get();
        shadowOf(invite).clickMenuItem(android.R.id.home);
        assertTrue(invite.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

        invite = Robolectric.buildActivity(Invite.class).setup().get();
        invite.onBackPressed();
        assertTrue(invite.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }
}
