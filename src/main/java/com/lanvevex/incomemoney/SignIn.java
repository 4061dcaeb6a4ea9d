/*
 * Checks an email and password against the single account that SignUp stored in the shared
 * "IncomeMoney" preferences; on a match it marks the user logged in and opens MainActivity.
 * onResume reloads the stored email, password hash, salt and registered flag each time the screen
 * appears, so the click handler compares against the latest saved account.
 */
package com.lanvevex.incomemoney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

public class SignIn extends AppCompatActivity {

    private Button btn_login,btn_signup;

    private TextInputEditText  gmail,password;

    private String dgmail,dpassword,dsalt;

    private boolean islogin,isregistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        gmail = findViewById(R.id.gmail);
        password = findViewById(R.id.password);

        btn_login = findViewById(R.id.btn_login);
        btn_signup = findViewById(R.id.btn_signup);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s_gmail = gmail.getText().toString();
                String s_password = password.getText().toString();

                // Both-empty is tested before the single-field checks so that it gets its own
                // message.
                if (s_gmail.isEmpty() && s_password.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Gmail and Password", Toast.LENGTH_SHORT).show();
                }
                else if (s_gmail.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Gmail", Toast.LENGTH_SHORT).show();
                }
                else if (s_password.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Password", Toast.LENGTH_SHORT).show();
                }

                else {

                    if (isregistered){
                        // An account made before passwords were hashed has no salt: its plain password is hashed now.
                        if (dgmail.equals(s_gmail) && dpassword.equals(dsalt.isEmpty() ? s_password : SignUp.hash(s_password,dsalt))){

                            SharedPreferences sp = getSharedPreferences("IncomeMoney",MODE_PRIVATE);
                            SharedPreferences.Editor edt = sp.edit();
                            // Replaces the stored plain password with a salted hash under a new
                            // salt, so the next login takes the hash branch.
                            if (dsalt.isEmpty()) SignUp.putPassword(edt,s_password);
                            // SignUp leaves islogin false; setting it here marks the session as
                            // signed in.
                            edt.putBoolean("islogin",true);
                            edt.apply();
                            startActivity(new Intent(getApplicationContext(),MainActivity.class));
                            finish();
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "Gmail and Password Not Matched", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Please SignUp First", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SignUp.class));
                finish();
            }
        });

    }

    @Override
    protected void onResume() {

        // Missing keys default to empty strings and false, so with no account saved the click
        // handler asks the user to sign up.
        dgmail = getSharedPreferences("IncomeMoney",MODE_PRIVATE).getString("gmail","");
        dpassword = getSharedPreferences("IncomeMoney",MODE_PRIVATE).getString("password","");
        dsalt = getSharedPreferences("IncomeMoney",MODE_PRIVATE).getString("salt","");
        isregistered = getSharedPreferences("IncomeMoney",MODE_PRIVATE).getBoolean("isregistered",false);

        super.onResume();
    }
}
