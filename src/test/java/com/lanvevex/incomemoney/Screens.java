/*
 * Test helpers that run the app through Robolectric as a user would. launch() resolves the
 * launcher activity from the manifest and builds it. next() builds whichever screen a given one
 * started, click() taps a view and drains the main looper, and text() and type() read and set
 * TextViews. prefs() opens the same "IncomeMoney" preferences file the app uses, so tests can seed
 * or inspect its state.
 */
package com.lanvevex.incomemoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Drives the screens as a user does: the app's own start, a tap, the screen that opens next. */
final class Screens {

    private Screens() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("IncomeMoney", Context.MODE_PRIVATE);
    }

    /** Starts the app from the launcher, as the phone does. */
    static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving through the package manager means launch follows whatever activity the
        // manifest marks as launcher, instead of naming one.
        launcher.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).getComponentInfo().getComponentName());
        return start(launcher);
    }

    /** Opens the screen that the given one started last. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue. When nothing was
        // started it gives null, so next() gives null too.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start and resume and makes the screen visible. Passing the
            // intent lets the new screen read what its starter put in it.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Draining the looper means toasts, dialogs and started screens caused by the tap are in
        // place before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Taking a View lets tests read dialog windows too. An id that is not a TextView throws
     * ClassCastException.
     */
    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Gives the text of the latest toast in this test, or null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
