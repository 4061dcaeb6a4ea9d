/*
 * Screen that shares a promotional message carrying the referral code shown on screen, and returns
 * to MainActivity on back or the toolbar up arrow. Both exit paths first call showAd, then start
 * MainActivity and finish this activity. The ad load therefore keeps running in the background
 * after the screen is gone.
 */
package com.lanvevex.incomemoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class Invite extends AppCompatActivity {

    TextView  tv_dollar, tv_point;
    TextView tv_refercode;
    Button backbtn;
    Button btn_refernow;
    /**
     * Set again on each share click from the TextView, not kept in sync with it otherwise.
     */
    String refercode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        // The toolbar must be installed as the support action bar before getSupportActionBar
        // returns it; enabling home-as-up makes the arrow arrive in onOptionsItemSelected as
        // android.R.id.home.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Invite Friends");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        tv_refercode = findViewById(R.id.tv_refercode);

        btn_refernow = findViewById(R.id.btn_refernow);
        btn_refernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than in onCreate, so whatever the TextView shows when
                // the button is pressed is what gets shared.
                refercode = tv_refercode.getText().toString();
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // The store link is built from getPackageName, so it follows the installed
                // application id, and the referral code is appended as the last line.
                i.putExtra(
                        Intent.EXTRA_TEXT ,
                        "\uD83D\uDD25\uD83D\uDD25The best mobile app for online income. " +
                                "\n" +
                                "\uD83D\uDD25\uD83D\uDD25Earn $100-$200 per month by play spin."+
                                "\n\n"+
                                "\uD83D\uDC49Every day payment every day."+"\n" +
                                "\uD83D\uDC49Earn money by play spin."+"\n" +
                                "\uD83D\uDC49Earn money by watching video"+"\n" +
                                "\uD83D\uDC49Refer and earn daily 10$"+"\n" +
                                "\uD83D\uDC49Daily payment "+"\n" +
                                "\uD83D\uDC49Payment Method Paypal,Paytm,BKash,Coinbase" +
                                "\n" +
                                "\n" +
                                "\uD83C\uDFAFDownload Now: https://play.google.com/store/apps/details?id="+getPackageName()+
                                "\n\n" +
                                "\uD83D\uDEA8Important Notice: Don\u2019t Break any rules. Give 5 star rating otherwise you will not get payment"+
                                "\n\n" +
                                "\nUsed My Refer Code:"+refercode);
                // The plain-text type lets any app that accepts shared text receive the intent; if
                // none exists, startActivity throws ActivityNotFoundException.
                i.setType("text/plain");
                startActivity(i);
            }
        });
    }

    /**
     * Same exit sequence as the toolbar up arrow: request an ad, reopen MainActivity, then finish.
     */
    @Override
    public void onBackPressed() {
        showAd();
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home ){
            showAd();
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
        }
        // Every item, home included, still reaches the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns at once, because loading is asynchronous; playback starts only from onAdLoad when
     * canPlayAd confirms the placement is ready, and a failed load is dropped by the empty
     * onError.
     */
    public void showAd() {
        final String placementId = "YOUR_VUNGLE_PLACEMENT_ID";
        Vungle.loadAd(placementId, new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                // Callback for ad successfully loading for placement reference id.
                if (Vungle.canPlayAd(placementId)) {
                    Vungle.playAd(placementId, null, null);
                }
            }
            @Override
            public void onError(String id, VungleException exception) {
                // Placement reference ID and exception that shows failure of the ad load.
            }
        });
    }


}
