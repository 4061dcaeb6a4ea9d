package com.lanvevex.incomemoney;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does, from the launcher, and prints the screen it lands on: its texts and
 * buttons. Run it with the command in README.md; `-Dislogin=true` starts it signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Screens.prefs().edit().putBoolean("islogin", Boolean.getBoolean("islogin")).apply();
        Activity screen = Screens.launch();
        if (screen.isFinishing()) {
            screen = Screens.next(screen);
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (view instanceof Button || ((TextView) view).length() > 0
                || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            System.out.println((view instanceof Button ? "[button] " : "") + text.getText()
                    + (text.length() == 0 ? "(" + text.getHint() + ")" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
