/*
 * Robolectric tests of registration and login. The first runs the full flow: from the SignIn
 * screen reached at launch, a new user registers with refer code "12345", signs in, lands home and
 * sees the referral balance on Withdraw. The other two feed bad input to each form and check the
 * toast and that no screen opens. The tests also check the plain password never appears among the
 * stored preferences, including after an earlier plain-text password is signed in with.
 */
package com.lanvevex.incomemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpSignInTest {

    /**
     * The username is fixed; every field is typed before the tap, so an empty refer code is sent
     * as "".
     */
    private static void signUp(Activity signUp, String gmail, String password, String confirm, String refercode) {
        Screens.type(signUp, R.id.et_username, "rahim");
        Screens.type(signUp, R.id.et_gmail, gmail);
        Screens.type(signUp, R.id.et_password, password);
        Screens.type(signUp, R.id.et_cnfpassword, confirm);
        Screens.type(signUp, R.id.et_refercode, refercode);
        Screens.click(signUp, R.id.btn_signup);
    }

    private static void signIn(Activity signIn, String gmail, String password) {
        Screens.type(signIn, R.id.gmail, gmail);
        Screens.type(signIn, R.id.password, password);
        Screens.click(signIn, R.id.btn_login);
    }

    @Test
    public void signUpWithReferCodeThenSignInOpensHomeAndCreditsTheBalance() {
        // Fresh preferences make launch land on SignIn, which next() then builds.
        Activity signIn = Screens.next(Screens.launch());
        Screens.click(signIn, R.id.btn_signup);
        Activity signUp = Screens.next(signIn);
        assertEquals(SignUp.class, signUp.getClass());

        signUp(signUp, "rahim@gmail.com", "secret1", "secret1", "12345");
        assertTrue(Screens.prefs().getBoolean("isregistered", false));
        // The default true means this passes only if sign-up wrote "islogin" as false, not if the
        // key is missing.
        assertFalse(Screens.prefs().getBoolean("islogin", true));
        // Checking every stored value shows the password is kept, if at all, in some form other
        // than its plain text.
        assertFalse(Screens.prefs().getAll().containsValue("secret1"));

        signIn = Screens.next(signUp);
        assertEquals(SignIn.class, signIn.getClass());
        signIn(signIn, "rahim@gmail.com", "secret1");
        assertTrue(Screens.prefs().getBoolean("islogin", false));
        Activity home = Screens.next(signIn);
        assertEquals(MainActivity.class, home.getClass());

        Screens.click(home, R.id.btn_withdraw);
        // The new account's balance, shown on Withdraw, is 0.01 Taka after signing up with refer
        // code 12345.
        assertEquals("0.01 Taka", Screens.text(Screens.next(home), R.id.tv_dollar));
    }

    @Test
    public void signUpRejectsEmptyFieldsBadEmailMismatchAndShortPassword() {
        Activity signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        Screens.click(signUp, R.id.btn_signup);
        assertEquals("Please input all the fields", Screens.toast());

        // The cases are an address without "@", a confirm that differs, and a 5-character
        // password. "secret1", with 7 characters, passes in the other tests.
        String[][] bad = {{"rahim", "secret1", "secret1"}, {"rahim@gmail.com", "secret1", "secret2"},
                {"rahim@gmail.com", "short", "short"}};
        for (String[] fields : bad) {
            // The same screen is reused; each call overwrites all five fields before tapping.
            signUp(signUp, fields[0], fields[1], fields[2], "");
            assertEquals("Please Enter A Valid Email And Password", Screens.toast());
        }
        assertFalse(Screens.prefs().getBoolean("isregistered", false));
        // After all the refusals nothing is registered and no screen has been started.
        assertNull(shadowOf(signUp).getNextStartedActivity());

        Screens.click(signUp, R.id.btn_signin);
        assertEquals(SignIn.class, Screens.next(signUp).getClass());
    }

    @Test
    public void signInRejectsEmptyFieldsNoAccountAndWrongPasswordAndHashesAnEarlierPlainPassword() {
        Activity signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        // The message depends on which fields are empty. With both filled but no account
        // registered, it asks the user to sign up first.
        String[][] cases = {{"", "", "Please Enter your Login Gmail and Password"},
                {"", "secret1", "Please Enter your Login Gmail"},
                {"rahim@gmail.com", "", "Please Enter your Login Password"},
                {"rahim@gmail.com", "secret1", "Please SignUp First"}};
        for (String[] c : cases) {
            signIn(signIn, c[0], c[1]);
            assertEquals(c[2], Screens.toast());
        }

        // This seeds an account as if it had been saved with its password in plain text under
        // "password".
        Screens.prefs().edit().putString("gmail", "rahim@gmail.com").putString("password", "secret1")
                .putBoolean("isregistered", true).apply();
        // A fresh SignIn is built after the seeded preferences are written.
        signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        signIn(signIn, "rahim@gmail.com", "wrong12");
        assertEquals("Gmail and Password Not Matched", Screens.toast());
        // A wrong password leaves the user signed out and opens nothing.
        assertFalse(Screens.prefs().getBoolean("islogin", false));
        assertNull(shadowOf(signIn).getNextStartedActivity());

        signIn(signIn, "rahim@gmail.com", "secret1");
        assertEquals(MainActivity.class, Screens.next(signIn).getClass());
        // After the right password, the plain value no longer appears among the preferences:
        // sign-in replaced it.
        assertFalse(Screens.prefs().getAll().containsValue("secret1"));
    }
}
