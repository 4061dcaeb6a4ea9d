/*
 * Runs a scratch-card reward screen: each completed scratch opens a dialog, and its collect button
 * starts a countdown while an interstitial ad plays; when the countdown ends, the prize is
 * credited and saved. Progress (currentScratch, point, takacount) lives in the shared
 * "IncomeMoney" preferences and is reloaded in onResume. The per-install bonus and the break
 * length come from a Firebase listener registered in onCreate and removed in onDestroy. The card
 * position picks the path: positions 0 to 10 award the random coin value from genarateRandom and
 * re-arm the card after 30 seconds, while position 11 awards the bonus after 120 seconds and
 * records the next allowed scratch time. Leaving by back or Up cancels a running countdown, so its
 * reward is not credited.
 */
package com.lanvevex.incomemoney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.iwgang.countdownview.CountdownView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;
import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the scratch listener in initSketch, so onScratchComplete drives the whole
 * reward flow.
 */
public class ScratchCard extends AppCompatActivity implements ScratchListener {

    Handler handler;
    Runnable Update;
    /**
     * Interstitial preloaded once in onCreate and passed to both AppLovin show paths; it stays
     * null if that load fails.
     */
    private AppLovinAd loadedAd;

    Timer swipeTimer;
    TimerTask task;

    /**
     * Last card position; currentScratch counts up to this value, and reaching it switches
     * onScratchComplete to the bonus dialog.
     */
    int totalCard = 11;

    TextView tvpoint, card_left,timer;

    /**
     * takacount is the saved bonus total; taka_for_install is the amount per bonus from Firebase,
     * and it is 0 until the first snapshot arrives.
     */
    float takacount;
    float taka_for_install;

    CountdownView mCountdownView;

    ScratchCardLayout scratchCardLayout;


    /**
     * setcardImage wraps sketch back to 0 when it reaches this array's length of 4.
     */
    private static final Integer[] SKETCH = {R.drawable.scratch_card, R.drawable.scratch_card, R.drawable.scratch_card, R.drawable.scratch_card};
    int sketch = 0;

    /**
     * Running coin total, loaded in onResume and increased by Scratch_point when a 30-second
     * countdown ends.
     */
    int point;

    int currentScratch;
    /**
     * Prize of the current card, drawn by genarateRandom; the same value is shown under the
     * scratch layer, shown in the dialog and added to point.
     */
    int Scratch_point = 0;

    /**
     * Hours to wait after the bonus, read from Firebase; waitforscratch converts it to
     * milliseconds.
     */
    long break_time;

    /**
     * True while a countdown is ticking; back and Up use it to decide whether countDownTimer must
     * be cancelled.
     */
    boolean isRunning = false;

    /**
     * Holds the most recent countdown, whichever of the two countdown methods started it.
     */
    CountDownTimer countDownTimer;

    /**
     * Kept so onDestroy can unregister this same listener instance.
     */
    ValueEventListener settingsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

        // Enable the Up button
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        // initViews must run first: initSketch writes card_left, and through genarateRandom also
        // tvpoint, and both views are only looked up in initViews.
        initViews();
        initSketch();

        // Preloads one interstitial for showaplovinads and showadsforclick; a failed load is
        // ignored, which leaves loadedAd null.
        AppLovinSdk.getInstance(ScratchCard.this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Requests a video ad before leaving; it loads asynchronously and plays only once
                // loaded.
                showAd();

                // Cancelling keeps onFinish from running, so the card count and prize of an
                // interrupted countdown are never saved.
                if (isRunning) {
                    startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
                    finish();
                    countDownTimer.cancel();
                } else {
                    startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
                    finish();
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {

        tvpoint = findViewById(R.id.tvpoint);
        card_left = findViewById(R.id.card_left);

        timer = findViewById(R.id.timer);

        // Listens on the database root, so any change anywhere in it re-runs onDataChange and
        // refreshes both settings.
        settingsListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Concatenating with an empty string turns whatever numeric type the database
                // returns into text, so parseFloat accepts stored whole numbers and decimals
                // alike; for example, 5 becomes 5.0f.
                String takaValue = "" + dataSnapshot.child("taka_for_install").getValue();

                taka_for_install = Float.parseFloat(takaValue);

                // The cast expects a whole number, which the database client returns as a Long;
                // the value is read as hours.
                break_time = (long) dataSnapshot.child("break_time").getValue();


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    private void initSketch() {
        scratchCardLayout = findViewById(R.id.scratchCard);
        scratchCardLayout.setScratchListener(this);
        setcardImage();

        // currentScratch is still 0 here; onResume runs after onCreate and replaces this label
        // with the saved count.
        card_left.setVisibility(View.VISIBLE);
        card_left.setText(currentScratch + "/" + totalCard);
    }


    @Override
    public void onScratchProgress(ScratchCardLayout scratchCardLayout, int intScratchProgress) {

    }

    @Override
    public void onScratchStarted() {

    }

    @Override
    public void onScratchComplete() {

        scratchCardLayout._$_clearFindViewByIdCache();

        // Disabled first so the card cannot report another completion while the dialog and
        // countdown are pending; setcardImage re-enables it.
        scratchCardLayout.setScratchEnabled(false);

        // The three position checks below do not overlap, so at most one dialog opens: 7 takes the
        // first, 8 the second and 11 the bonus, while anything past totalCard, such as 12, only
        // gets the toast.
        if (currentScratch >= 0 && currentScratch <= totalCard) {
            if (currentScratch >= 0 && currentScratch <= 7) {

                StartAppAd.showAd(getApplicationContext());

                final AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard.this);

                final ViewGroup contentParent = findViewById(android.R.id.content);
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point,contentParent, false);

                TextView wincointext = view.findViewById(R.id.wincointext);
                Button collectid = view.findViewById(R.id.collectid);

                // Shows the prize drawn for this card, which countdown adds to point after 30
                // seconds.
                wincointext.setText("Congratulation \n You Win " + String.valueOf(Scratch_point) + " point");

                builder.setView(view);

                final AlertDialog alertDialog = builder.create();

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialog.show();
                // Not cancellable, so the collect button is the only way onward, and that button
                // starts the countdown.
                alertDialog.setCancelable(false);

                collectid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Starts the 30-second countdown, then shows a StartApp ad.
                        showads();
                    }
                });

                alertDialog.show();


            }
            if (currentScratch >= 8 && currentScratch <= 10) {

                StartAppAd.showAd(getApplicationContext());

                final AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard.this);

                final ViewGroup contentParent = findViewById(android.R.id.content);
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point,contentParent, false);

                TextView wincointext = view.findViewById(R.id.wincointext);
                Button collectid = view.findViewById(R.id.collectid);

                wincointext.setText("Congratulation \n You Win " + String.valueOf(Scratch_point) + " point");

                builder.setView(view);

               final AlertDialog alertDialog = builder.create();

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                collectid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Same reward path as above, but it shows the preloaded AppLovin
                        // interstitial instead.
                        showaplovinads();
                    }
                });

                alertDialog.show();

            }
            if (currentScratch == totalCard) {

                StartAppAd.showAd(getApplicationContext());

                final AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard.this);

                final ViewGroup contentParent = findViewById(android.R.id.content);
                // The bonus uses a different layout and shows the Firebase amount instead of
                // coins.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar,contentParent, false);

                TextView wincointext = view.findViewById(R.id.wincointext);
                Button collectid = view.findViewById(R.id.collectid);

                wincointext.setText("Collect your \n $ "+String.valueOf(taka_for_install)+"  Bonus ! ");
                collectid.setText("Get Bonus");

                builder.setView(view);

               final AlertDialog alertDialog = builder.create();

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                collectid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Leads to the 120-second countdown, which credits the bonus and sets the
                        // next scratch time but does not reset the card.
                        showadsforclick();
                    }
                });

                alertDialog.show();

            }
        } else {
            // Scratching stays disabled on this path, because it was switched off above and
            // nothing here re-enables it.
            Toast.makeText(this, "No More Card Left....", Toast.LENGTH_SHORT).show();
        }
    }


    private void setcardImage() {
        // The card is covered again and scratching re-enabled before the new prize is drawn, so
        // the new prize text only ever appears under the cover.
        scratchCardLayout.resetScratch();
        // Wrapping at SKETCH.length, which is 4, keeps sketch a valid value for the switch below.
        if (sketch == SKETCH.length) {
            sketch = 0;
        }
        scratchCardLayout.setScratchEnabled(true);
        genarateRandom();

        switch (sketch) {
            case 0:
                scratchCardLayout.setScratchDrawable(this.getResources().getDrawable(R.drawable.scratch_card));
                break;
            case 1:
                scratchCardLayout.setScratchDrawable(this.getResources().getDrawable(R.drawable.scratch_card));
                break;
            case 2:
                scratchCardLayout.setScratchDrawable(this.getResources().getDrawable(R.drawable.scratch_card));
                break;
            case 3:
                scratchCardLayout.setScratchDrawable(this.getResources().getDrawable(R.drawable.scratch_card));
                break;
        }


        Log.i("123321", "current:" + sketch);

    }

    private void genarateRandom() {

        // Math.random() lies in [0, 1), so the prize is 10 to 29: 0.0 gives 10, and 0.999 gives 10
        // + 19.98, cast down to 29.
        Scratch_point = (int) (10 + Math.random() * 20);

        tvpoint.setText("  " + Scratch_point + "\nCoins!");
    }


    public void waitforscratch() {

        // Absolute deadline in epoch milliseconds: with break_time 2 it is now plus 2 × 3,600,000
        // = 7,200,000 ms.
        long scratchtime = System.currentTimeMillis() + break_time * 60 * 60 * 1000;

        SharedPreferences sp = getSharedPreferences("IncomeMoney", MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        // Saved as text rather than a long, so whoever reads it must parse it back.
        edt.putString("scratchtime", "" + scratchtime);
        edt.apply();
    }

    public void showads() {

        // The countdown starts before the ad, so the timer is already running while the ad covers
        // the screen.
        countdown();

        StartAppAd.showAd(getApplicationContext());
    }

    public void showaplovinads() {

        // Reuses the single ad preloaded in onCreate; nothing here loads a replacement.
        countdown();

        AppLovinInterstitialAdDialog theInterstitial = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(ScratchCard.this), ScratchCard.this);

        theInterstitial.showAndRender(loadedAd);

        theInterstitial.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {

            }

            @Override
            public void adHidden(AppLovinAd ad) {

            }
        });

        theInterstitial.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {

            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });
    }

    public void showadsforclick(){

        // Starts the 120-second bonus countdown ahead of the ad.
        countdownforclick();

        AppLovinInterstitialAdDialog theInterstitial = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(ScratchCard.this), ScratchCard.this);

        theInterstitial.showAndRender(loadedAd);

        theInterstitial.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {

            }

            @Override
            public void adHidden(AppLovinAd ad) {

            }
        });

        theInterstitial.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {

            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });
    }

    void countdown() {

        // Runs 30 seconds and ticks each second; isRunning is set inside the tick, so it turns
        // true only after the first tick.
        countDownTimer = new CountDownTimer(30000, 1000) { // adjust the milli seconds here
            public void onTick(long millisUntilFinished) {

                timer.setVisibility(View.VISIBLE);

                // Whole seconds left, rounded down: 29,999 ms shows 29.
                timer.setText(String.valueOf(millisUntilFinished / 1000));

                isRunning = true;

            }

            public void onFinish() {

                timer.setVisibility(View.GONE);

                isRunning = false;

                // Credit happens only here, when the countdown finishes, so cancelling it on
                // leaving forfeits this card.
                currentScratch++;
                card_left.setText(currentScratch + "/" + totalCard);
                // Must come before setcardImage below, which draws a new Scratch_point and would
                // overwrite the amount being credited.
                point += Scratch_point;

                SharedPreferences sp = getSharedPreferences("IncomeMoney", MODE_PRIVATE);
                SharedPreferences.Editor edt = sp.edit();
                // Both counters go to the same file that onResume reads, so they survive the
                // activity being recreated.
                edt.putInt("currentScratch", currentScratch);
                edt.apply();

                SharedPreferences sp2 = getSharedPreferences("IncomeMoney", MODE_PRIVATE);
                SharedPreferences.Editor edt2 = sp2.edit();
                edt2.putInt("point", point);
                edt2.apply();

                MDToast.makeText(ScratchCard.this, "Congratulation \n You Win " + String.valueOf(Scratch_point) + " point", Toast.LENGTH_LONG).show();

                // Prepares the next card with a fresh prize and re-enables scratching.
                setcardImage();

            }
        }.start();
    }

    void countdownforclick () {


        // The 120-second variant, used only for the bonus at the last card position.
        countDownTimer = new CountDownTimer(120000, 1000) { // adjust the milli seconds here
            public void onTick(long millisUntilFinished) {


                timer.setVisibility(View.VISIBLE);

                timer.setText(String.valueOf(millisUntilFinished / 1000));

                isRunning = true;

            }

            public void onFinish() {

                // Records when scratching may resume, break_time hours from now.
                waitforscratch();

                timer.setVisibility(View.GONE);
                isRunning = false;

                // This moves past totalCard, for example from 11 to 12, so a later completion
                // falls into the no-cards branch; neither the label nor the card is updated here.
                currentScratch++;

                SharedPreferences sp = getSharedPreferences("IncomeMoney", MODE_PRIVATE);
                SharedPreferences.Editor edt = sp.edit();
                edt.putInt("currentScratch", currentScratch);
                edt.apply();

                // Adds one Firebase bonus amount to the saved total, which payrefferer in SignUp
                // also adds to.
                takacount += taka_for_install;

                SharedPreferences sp2 = getSharedPreferences("IncomeMoney", MODE_PRIVATE);
                SharedPreferences.Editor edt2 = sp2.edit();
                edt2.putFloat("takacount", takacount);
                edt2.apply();

                MDToast.makeText(ScratchCard.this, "Congratulation \n You Win "+String.valueOf(taka_for_install)+" TK as Bonus", Toast.LENGTH_LONG).show();

            }
        }.start();
    }

    @Override
    public void onBackPressed() {

        showAd();

        // Mirrors the Up button path; super is not called, since finish() already closes the
        // screen.
        if (isRunning) {
            startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
            finish();
            countDownTimer.cancel();
        } else {
            startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
            finish();
        }

    }


    @Override
    protected void onResume() {

        // Reloads the saved counters each time the screen returns, replacing the 0 label set
        // during onCreate and picking up values saved by the countdowns or by SignUp.
        currentScratch = getSharedPreferences("IncomeMoney", MODE_PRIVATE).getInt("currentScratch", 0);
        card_left.setText(currentScratch + "/" + totalCard);

        point = getSharedPreferences("IncomeMoney", MODE_PRIVATE).getInt("point", 0);

        takacount = getSharedPreferences("IncomeMoney", MODE_PRIVATE).getFloat("takacount", 0);


        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the root listener so no settings callbacks reach a destroyed activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(settingsListener);
        super.onDestroy();
    }

    public void showAd(){
        // Loads a video ad asynchronously and plays it only if it is ready when loading finishes;
        // load errors are ignored.
        Vungle.loadAd("YOUR_VUNGLE_PLACEMENT_ID", new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                if (Vungle.canPlayAd("YOUR_VUNGLE_PLACEMENT_ID")) {
                    Vungle.playAd("YOUR_VUNGLE_PLACEMENT_ID", null, null);
                }
            }

            @Override
            public void onError(String id, VungleException exception) {

            }
        });
    }
}
