/*
 * Robolectric tests of app start and home. The first follows the launcher to SignIn while
 * "islogin" is unset, then to home once it is true. It then checks that each of the three buttons
 * opens its screen. The second fakes network states through the shadow ConnectivityManager. The
 * offline toast must appear only when mobile and Wi-Fi both report disconnected.
 */
package com.lanvevex.incomemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startGoesToSignInUntilSignedInThenHomeOpensEachScreen() {
        // Robolectric resets the app's preferences between tests, so "islogin" is absent here and
        // the start is treated as signed out.
        Activity start = Screens.launch();
        assertTrue(start.isFinishing());
        assertEquals(SignIn.class, Screens.next(start).getClass());

        Screens.prefs().edit().putBoolean("islogin", true).apply();
        Activity home = Screens.launch();
        assertEquals(MainActivity.class, home.getClass());
        // Null means no toast has been shown: Robolectric's default connectivity counts as online.
        assertNull(Screens.toast());

        // The same home is tapped three times. finish() only marks it as finishing, so its buttons
        // still respond, and next() builds the screen from the intent that each click started.
        Screens.click(home, R.id.btn_scratch);
        assertEquals(ScratchCard.class, Screens.next(home).getClass());
        Screens.click(home, R.id.btn_invite);
        assertEquals(Invite.class, Screens.next(home).getClass());
        Screens.click(home, R.id.btn_withdraw);
        assertEquals(Withdraw.class, Screens.next(home).getClass());
    }

    @Test
    public void homeSaysSoWhenThePhoneIsOfflineAndRunsOnAWifiOnlyTablet() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network info mimics a Wi-Fi-only tablet. With Wi-Fi connected, the home must
        // still load without the offline toast.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Screens.prefs().edit().putBoolean("islogin", true).apply();
        assertEquals(MainActivity.class, Screens.launch().getClass());
        assertNull(Screens.toast());

        // Only with both types disconnected does home show "No Internet Connection".
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertEquals(MainActivity.class, Screens.launch().getClass());
        assertEquals("No Internet Connection", Screens.toast());
    }
}
