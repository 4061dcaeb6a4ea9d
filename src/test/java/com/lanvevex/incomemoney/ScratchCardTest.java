/*
 * Robolectric tests of the scratch card screen. Each test opens it from home, scratches the card
 * with a grid of move events and taps collect in the win dialog. It then moves the paused
 * main-looper clock forward to run the countdown. The tests check coins, the "n/11" counter, the
 * bonus card's taka, the 24-hour break and its end, and that back during the countdown cancels the
 * reward.
 */
package com.lanvevex.incomemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {

    /**
     * Going through home, not building ScratchCard directly, lets MainActivity's expired-break
     * reset run just as it does in the app.
     */
    private static Activity openCards() {
        Screens.prefs().edit().putBoolean("islogin", true).apply();
        Activity home = Screens.launch();
        Screens.click(home, R.id.btn_scratch);
        return Screens.next(home);
    }

    /** Drags a finger across the whole card, row by row. */
    private static void scratch(Activity cards) {
        View card = cards.findViewById(R.id.scratchCard);
        // Steps of a tenth of each side give about 10 by 10 touch points. For example, a 300 px
        // wide card gets moves at x = 0, 30, …, 270.
        for (int y = 0; y < card.getHeight(); y += card.getHeight() / 10) {
            for (int x = 0; x < card.getWidth(); x += card.getWidth() / 10) {
                card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // Runs whatever the card posted to the main thread, so the win dialog exists before
        // collect() reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int coins(Activity cards) {
        // A label such as "17 Coins!" becomes 17.
        return Integer.parseInt(Screens.text(cards, R.id.tvpoint).replace("Coins!", "").trim());
    }

    private static Dialog collect(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's views live in its own window, so the text is read from the dialog's decor
        // view, not the activity's.
        assertEquals(message, Screens.text(dialog.getWindow().getDecorView(), R.id.wincointext));
        dialog.findViewById(R.id.collectid).performClick();
        return dialog;
    }

    private static void wait(int seconds) {
        // idleFor advances Robolectric's main-looper clock, so delayed handler work and timers
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void scratchCollectAndCountdownAddThePointsAndBringANewCard() {
        Activity cards = openCards();
        assertEquals("0/11", Screens.text(cards, R.id.card_left));
        int coins = coins(cards);
        // A new card offers between 10 and 29 coins.
        assertTrue(coins >= 10 && coins <= 29);

        scratch(cards);
        collect("Congratulation \n You Win " + coins + " point");
        // At 10 s the timer shows "20", which fits a 30 s countdown. Waiting 21 s more, 31 s in
        // all, passes its end.
        wait(10);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.timer).getVisibility());
        assertEquals("20", Screens.text(cards, R.id.timer));
        wait(21);
        assertEquals(View.GONE, cards.findViewById(R.id.timer).getVisibility());
        // Points are credited only when the countdown ends. The balance started at 0, so it now
        // equals the card's coins.
        assertEquals(coins, Screens.prefs().getInt("point", 0));
        assertEquals(1, Screens.prefs().getInt("currentScratch", 0));
        assertEquals("1/11", Screens.text(cards, R.id.card_left));
        assertEquals("Congratulation \n You Win " + coins + " point", Screens.toast());

        int next = coins(cards);
        scratch(cards);
        collect("Congratulation \n You Win " + next + " point");
    }

    @Test
    public void appLovinCardsEarnPointsTheSameWay() {
        // The preferences are written before openCards, so the screen reads card 8 and a balance
        // of 100 when it is created.
        Screens.prefs().edit().putInt("currentScratch", 8).putInt("point", 100).apply();
        Activity cards = openCards();
        int coins = coins(cards);
        scratch(cards);
        collect("Congratulation \n You Win " + coins + " point");
        wait(31);
        assertEquals(100 + coins, Screens.prefs().getInt("point", 0));
        assertEquals(9, Screens.prefs().getInt("currentScratch", 0));
    }

    @Test
    public void bonusCardPaysTakaForInstallThenTheBreakEndsTheCardsUntilItPasses() {
        // With currentScratch at 11 the screen offers the bonus card, which pays taka instead of
        // coins. The taka balance starts at 5.
        Screens.prefs().edit().putInt("currentScratch", 11).putFloat("takacount", 5).apply();
        Activity cards = openCards();
        scratch(cards);
        Dialog dialog = collect("Collect your \n $ 10.0  Bonus ! ");
        assertEquals("Get Bonus", Screens.text(dialog.getWindow().getDecorView(), R.id.collectid));
        // The bonus is not yet paid at 119 s but is paid by 121 s: 5 + 10 = 15 taka.
        wait(119);
        assertEquals(5f, Screens.prefs().getFloat("takacount", 0), 0);
        // before is taken at 119 s. The 2000 ms tolerance covers the 2 s wait, so the break end
        // must be about 24 hours after it was set.
        long before = System.currentTimeMillis();
        wait(2);
        assertEquals(15f, Screens.prefs().getFloat("takacount", 0), 0);
        assertEquals(12, Screens.prefs().getInt("currentScratch", 0));
        long breakEnds = Long.parseLong(Screens.prefs().getString("scratchtime", ""));
        assertEquals(before + Duration.ofHours(24).toMillis(), breakEnds, 2000);

        // scratchtime still lies in the future, so MainActivity keeps currentScratch at 12 and the
        // card refuses to pay.
        cards = openCards();
        scratch(cards);
        assertEquals("No More Card Left....", Screens.toast());

        // A break that ended 1 ms ago makes MainActivity reset the count, so the counter starts at
        // "0/11" again.
        Screens.prefs().edit().putString("scratchtime", String.valueOf(System.currentTimeMillis() - 1)).apply();
        cards = openCards();
        assertEquals("0/11", Screens.text(cards, R.id.card_left));
    }

    @Test
    public void backDuringTheCountdownCancelsItAndBackOrUpReturnHome() {
        Activity cards = openCards();
        scratch(cards);
        // Whatever the dialog says is collected here; the amount does not matter to this test.
        collect(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.wincointext));
        wait(5);
        cards.onBackPressed();
        assertTrue(cards.isFinishing());
        assertEquals(MainActivity.class, Screens.next(cards).getClass());
        // Waiting past the full countdown proves back cancelled it: no points were added and no
        // card was used.
        wait(30);
        assertEquals(0, Screens.prefs().getInt("point", 0));
        assertEquals(0, Screens.prefs().getInt("currentScratch", 0));

        cards = openCards();
        shadowOf(cards).clickMenuItem(android.R.id.home);
        assertTrue(cards.isFinishing());
        assertEquals(MainActivity.class, Screens.next(cards).getClass());
    }
}
