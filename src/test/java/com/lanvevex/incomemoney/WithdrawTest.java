/*
 * Robolectric tests of the Withdraw screen against FirebaseDatabase, which here keeps its data in
 * memory after loading firebase-data.json. A valid request with 150 taka pushes a pending 100 Taka
 * Bkash request under "withdraw", lowers the balance and returns home. Missing fields and a
 * balance below 100 each give their own toast and change nothing. Back and up both return to
 * MainActivity.
 */
package com.lanvevex.incomemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    private static Activity withdraw(float takacount) {
        // Balance and points are seeded before launch, so the screen shows them when it is
        // created.
        Screens.prefs().edit().putBoolean("islogin", true).putFloat("takacount", takacount).putInt("point", 40).apply();
        Activity home = Screens.launch();
        Screens.click(home, R.id.btn_withdraw);
        return Screens.next(home);
    }

    private static void choose(Activity withdraw, int method, String number) {
        ((Spinner) withdraw.findViewById(R.id.spinner)).setSelection(method);
        // Idling lets the spinner's selection callback run before the number is typed and Next is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.type(withdraw, R.id.paymentnumber, number);
        Screens.click(withdraw, R.id.nextbtn);
    }

    @Test
    public void withdrawPushesAPendingRequestAndLowersTheBalance() {
        Activity withdraw = withdraw(150);
        assertEquals("40", Screens.text(withdraw, R.id.tv_point));
        assertEquals("150 Taka", Screens.text(withdraw, R.id.tv_dollar));
        assertEquals("Withdraw requests are paid within 24 hours.", Screens.text(withdraw, R.id.withdraw_notice));

        choose(withdraw, 1, "01712345678");
        assertEquals("Success! Please Wait some moment", Screens.toast());
        // The request is for 100.0 with 150 available, so 150 - 100 = 50 remains.
        assertEquals(50f, Screens.prefs().getFloat("takacount", 0), 0);
        assertEquals(MainActivity.class, Screens.next(withdraw).getClass());

        // A one-slot array lets the anonymous listener hand its result out, because captured
        // locals must be effectively final.
        final Map<?, ?>[] requests = new Map<?, ?>[1];
        FirebaseDatabase.getInstance().getReference("withdraw").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                requests[0] = (Map<?, ?>) dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // FirebaseDatabase posts each onDataChange to the main looper, so idling delivers the
        // first snapshot before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> request = null;
        // Push keys are random and the loaded data may hold other requests, so the new one is
        // found by its account number.
        for (Object r : requests[0].values()) {
            if ("01712345678".equals(((Map<?, ?>) r).get("account"))) {
                request = (Map<?, ?>) r;
            }
        }
        // The amount is stored as the string "100.0", not as a number.
        assertEquals("100.0", request.get("amount"));
        assertEquals("Bkash", request.get("method"));
        assertEquals("pending", request.get("status"));
    }

    @Test
    public void missingFieldsAndLowBalanceAreRefused() {
        Activity withdraw = withdraw(99);
        // Each row gives a spinner position, a number and the expected toast. With a number and
        // Bkash chosen, 99 taka is below the 100 minimum.
        String[][] cases = {{"0", "", "Please Enter your account Number and Select Payment Method"},
                {"0", "01712345678", "Please Select a Payment Method.."},
                {"1", "", "Please Enter your account Number Where you want to receve money.."},
                {"1", "01712345678", "Minimum Amount is 100.0 Taka"}};
        for (String[] c : cases) {
            choose(withdraw, Integer.parseInt(c[0]), c[1]);
            assertEquals(c[2], Screens.toast());
        }
        // None of the refused requests touched the balance.
        assertEquals(99f, Screens.prefs().getFloat("takacount", 0), 0);
        assertNull(shadowOf(withdraw).getNextStartedActivity());

        withdraw.onBackPressed();
        assertTrue(withdraw.isFinishing());
        assertEquals(MainActivity.class, Screens.next(withdraw).getClass());
        // Up is tried on a fresh screen, since the previous one is already finishing.
        withdraw = Robolectric.buildActivity(Withdraw.class).setup().get();
        shadowOf(withdraw).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class, Screens.next(withdraw).getClass());
    }
}
