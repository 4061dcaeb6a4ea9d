/*
 * Home screen of the app. On create it checks the "IncomeMoney" preferences: without "islogin" set
 * to true it starts SignIn and finishes at once. Otherwise it shows the layout, warns by toast
 * when offline, and wires three buttons; each opens the scratch cards, Invite or Withdraw and then
 * finishes home. The scratch button first clears an expired card break, so the cards screen opens
 * with a fresh count.
 */
package com.lanvevex.incomemoney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    private Button btn_scratch,btn_invite,btn_withdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "islogin" key reads as false, so a first start goes to SignIn. The return
        // keeps the layout and buttons from being set up on an activity that is already finishing.
        if (!getSharedPreferences("IncomeMoney",MODE_PRIVATE).getBoolean("islogin",false)){
            startActivity(new Intent(getApplicationContext(),SignIn.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        // The toast only warns; the screen still loads and its buttons still work offline.
        if (!new InternetCheck().isInternetOn(this)){
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        btn_scratch = findViewById(R.id.btn_scratch);
        btn_invite = findViewById(R.id.btn_invite);
        btn_withdraw = findViewById(R.id.btn_withdraw);

        btn_scratch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the break that the last card stores, the cards start again.
                SharedPreferences sp = getSharedPreferences("IncomeMoney",MODE_PRIVATE);
                String scratchtime = sp.getString("scratchtime","");
                // An empty string means no break is stored. Example: scratchtime "1000" and now
                // 1500 resets currentScratch to 0; now 900 leaves both keys alone. A stored value
                // that is not a number makes parseLong throw NumberFormatException.
                if (!scratchtime.isEmpty() && System.currentTimeMillis() >= Long.parseLong(scratchtime)){
                    sp.edit().putInt("currentScratch",0).remove("scratchtime").apply();
                }
                startActivity(new Intent(getApplicationContext(),ScratchCard.class));
                // Home finishes as each screen opens. The tests show Invite, ScratchCard and
                // Withdraw start a new MainActivity on back or up.
                finish();
            }
        });

        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),Invite.class));
                finish();
            }
        });

        btn_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),Withdraw.class));
                finish();
            }
        });
    }
}
