package com.lanvevex.incomemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startGoesToSignInUntilSignedInThenHomeOpensEachScreen() {
        Activity start = Screens.launch();
        assertTrue(start.isFinishing());
        assertEquals(SignIn.class, Screens.next(start).getClass());

        Screens.prefs().edit().putBoolean("islogin", true).apply();
        Activity home = Screens.launch();
        assertEquals(MainActivity.class, home.getClass());

        Screens.click(home, R.id.btn_scratch);
        assertEquals(ScratchCard.class, Screens.next(home).getClass());
        Screens.click(home, R.id.btn_invite);
        assertEquals(Invite.class, Screens.next(home).getClass());
        Screens.click(home, R.id.btn_withdraw);
        assertEquals(Withdraw.class, Screens.next(home).getClass());
    }
}
