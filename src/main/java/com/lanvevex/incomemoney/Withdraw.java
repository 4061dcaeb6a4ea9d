/*
 * Lets the user request a cash withdrawal from a balance kept in the "IncomeMoney"
 * SharedPreferences file. onCreate shows the stored point and balance values and subscribes to the
 * database root to display a notice. Choosing the payment method in the spinner sets the method
 * fields that the Next button checks. A valid request goes through changeData, which deducts and
 * saves the balance, and then addData, which pushes a pending record to "withdraw" and returns to
 * MainActivity. Back and Up both trigger an ad load and return to MainActivity.
 */
package com.lanvevex.incomemoney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.text.DecimalFormat;

public class Withdraw extends AppCompatActivity {
    int number = 0;
    /**
     * Balance shown on screen and tested by the click handler; it is reloaded from preferences in
     * onCreate and onResume.
     */
    float takacount;
    int point;
    /**
     * Stays 0 until spinner position 1 is chosen, and the click handler treats 0 as no method
     * selected.
     */
    int selectedId;
    String paymentmethod, mnumber, referencenumber, name;
    /**
     * Serves both as the minimum balance required and as the exact amount deducted and pushed; it
     * is 0 until a method is chosen.
     */
    float withdrawAmount;
    ImageView backbtn;
    TextView textViewCoins , withdraw_notice;
    Spinner spinner;
    TextInputEditText paymentnumber;
    Button nextbtn;
    RadioGroup radioGroup;
    RadioButton radioButton;
    private TextView tv_point;
    private TextView tv_dollar;
    /**
     * Kept so onDestroy can detach this same listener object.
     */
    private ValueEventListener noticeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Withdraw");
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        spinner = findViewById(R.id.spinner);
        paymentnumber = findViewById(R.id.paymentnumber);
        nextbtn = findViewById(R.id.nextbtn);
        tv_point = findViewById(R.id.tv_point);
        tv_dollar = findViewById(R.id.tv_dollar);
        withdraw_notice = findViewById(R.id.withdraw_notice);


        FirebaseDatabase mydatabase = FirebaseDatabase.getInstance();
        DatabaseReference myref = mydatabase.getReference();
        // The listener sits on the root reference, so it receives the whole tree on every change
        // and reads only the withdraw_notice child. The string concatenation turns a missing child
        // into the text "null".
        noticeListener = myref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                withdraw_notice.setText(dataSnapshot.child("withdraw_notice").getValue() + "");

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Both keys default to 0 when they have never been written.
        point = getSharedPreferences("IncomeMoney", MODE_PRIVATE).getInt("point", 0);
        tv_point.setText(String.valueOf(point));
        takacount = getSharedPreferences("IncomeMoney", MODE_PRIVATE).getFloat("takacount", 0);
        // The "##.##" pattern keeps at most two decimals and drops trailing zeros, so 12.5 shows
        // as "12.5" and 7.0 shows as "7".
        tv_dollar.setText(new DecimalFormat("##.##").format(takacount) + " $");


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only position 1 changes any state, so picking another position afterwards keeps
                // the earlier method and amount.
                if (i == 1) {
                    selectedId = 1;
                    paymentmethod = "Bkash";
                    withdrawAmount = 100;
                    paymentnumber.setHint("Enter Bkash Number");
                    paymentnumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mnumber = paymentnumber.getText().toString();

                // The combined case is checked first so a user with both fields missing gets one
                // message instead of only the method message.
                if (TextUtils.isEmpty(mnumber) && selectedId == 0) {
                    MDToast.makeText(getApplicationContext(), "Please Enter your account Number and Select Payment Method", Toast.LENGTH_SHORT).show();
                } else if (selectedId == 0) {
                    MDToast.makeText(getApplicationContext(), "Please Select a Payment Method..", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mnumber)) {
                    MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", Toast.LENGTH_SHORT).show();
                } else if (takacount < withdrawAmount) {
                    MDToast.makeText(getApplicationContext(), "Minimum Amount is " + withdrawAmount + " Taka", Toast.LENGTH_SHORT).show();

                } else {
                    // Any exception thrown from changeData or addData is caught here and shown in
                    // a toast.
                    try {
                        changeData();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "This is very sad " + e, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    public void changeData() {
        // Rereads the stored balance rather than the takacount field, so the check uses the
        // current saved value.
        float temptakacount = getSharedPreferences("IncomeMoney", MODE_PRIVATE).getFloat("takacount", 0);


        if (temptakacount < withdrawAmount) {

            MDToast.makeText(getApplicationContext(), "  Not enough Taka found", Toast.LENGTH_SHORT).show();


        } else {
            Log.i("123321", temptakacount + "selected amount   " + withdrawAmount);

            // For example, a stored 150 minus 100 saves 50. apply updates the in-memory
            // preferences at once and writes to disk in the background.
            temptakacount -= withdrawAmount;
            SharedPreferences.Editor editor = getSharedPreferences("IncomeMoney", MODE_PRIVATE).edit();
            editor.putFloat("takacount", temptakacount);
            editor.apply();
            // The deduction is already saved before the database push starts.
            addData();
        }


    }

    public void addData() {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // push() creates a child with a new unique key under "withdraw", so each request gets its
        // own record.
        DatabaseReference myRef = database.getReference("withdraw").push();

        // The four setValue calls are separate writes and none is awaited. The amount is stored as
        // text, so 100 becomes "100.0".
        myRef.child("account").setValue(mnumber);
        myRef.child("amount").setValue(String.valueOf(withdrawAmount));
        myRef.child("method").setValue(paymentmethod);
        myRef.child("status").setValue("pending");

        MDToast.makeText(getApplicationContext(), "Success! Please Wait some moment", Toast.LENGTH_SHORT).show();

        // The activity leaves right after queuing the writes.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The ad loads asynchronously, so the activity finishes without waiting for it.
            showAd();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        showAd();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        // Refreshes both values when the activity returns to the foreground; this label ends in
        // "Taka" while onCreate uses " $".
        point = getSharedPreferences("IncomeMoney", MODE_PRIVATE).getInt("point", 0);
        tv_point.setText(String.valueOf(point));
        takacount = getSharedPreferences("IncomeMoney", MODE_PRIVATE).getFloat("takacount", 0);
        tv_dollar.setText(new DecimalFormat("##.##").format(takacount) + " Taka");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered on the same root reference in onCreate.
        FirebaseDatabase.getInstance().getReference().removeEventListener(noticeListener);
        super.onDestroy();
    }

    public void showAd() {
        // The ad plays only after the load callback fires and canPlayAd confirms it is ready. Load
        // errors are ignored.
        Vungle.loadAd("DEFAULT-0000000", new LoadAdCallback() {

            @Override
            public void onAdLoad(String id) {
                if (Vungle.canPlayAd("DEFAULT-0000000")) {
                    Vungle.playAd("DEFAULT-0000000", null, null);
                }
            }
            @Override
            public void onError(String id, VungleException e) {

            }
        });

    }

}
