/*
 * Collects a new account's details, validates them and saves them as the one account in the shared
 * "IncomeMoney" preferences, replacing any earlier one, then sends the user to SignIn. The
 * password is kept only as a salted PBKDF2 hash made by putPassword and hash. SignIn also calls
 * these two methods to verify logins and to upgrade stored passwords that have no salt. A matching
 * referral code adds a small amount to the same takacount total that ScratchCard credits.
 */
package com.lanvevex.incomemoney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SignUp extends AppCompatActivity {

    private Button btn_signup,btn_signin;

    String refercode;
    private TextInputEditText et_username,et_gmail,et_password,et_cnfpassword,et_refercode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        et_username = findViewById(R.id.et_username);
        et_gmail = findViewById(R.id.et_gmail);
        et_password = findViewById(R.id.et_password);
        et_cnfpassword = findViewById(R.id.et_cnfpassword);
        et_refercode = findViewById(R.id.et_refercode);

        btn_signup = findViewById(R.id.btn_signup);
        btn_signin = findViewById(R.id.btn_signin);


        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String username = et_username.getText().toString();
                String gmail = et_gmail.getText().toString();
                String password = et_password.getText().toString();
                String cnfpassword = et_cnfpassword.getText().toString();
                refercode = et_refercode.getText().toString();

                // Rejects only an empty username, or all four other fields empty; a filled
                // username with just an email passes this check and is caught by the next one.
                if (TextUtils.isEmpty(username) || (TextUtils.isEmpty(gmail) && TextUtils.isEmpty(password) && TextUtils.isEmpty(cnfpassword) && TextUtils.isEmpty(refercode))){
                    Toast.makeText(getApplicationContext(), "Please input all the fields", Toast.LENGTH_SHORT).show();
                }
                else if (!isEmailValid(gmail) || !password.equals(cnfpassword) || password.length()<6) {
                    Toast.makeText(getApplicationContext(), "Please Enter A Valid Email And Password", Toast.LENGTH_LONG).show();
                }
                else {

                    // Runs before the account is saved and applies its own edit to the same
                    // preferences file.
                    payrefferer(refercode);

                    SharedPreferences sp = getSharedPreferences("IncomeMoney",MODE_PRIVATE);
                    SharedPreferences.Editor edt = sp.edit();
                    edt.putString("name",username);
                    edt.putString("gmail",gmail);
                    putPassword(edt,password);
                    // Left false so the new user must still pass SignIn, which sets it; SignIn
                    // checks isregistered before comparing anything.
                    edt.putBoolean("islogin",false);
                    edt.putBoolean("isregistered",true);
                    edt.apply();

                    startActivity(new Intent(getApplicationContext(),SignIn.class));
                    finish();

                }
            }
        });

        btn_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),SignIn.class));
                finish();
            }
        });

    }

    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Keeps a salted PBKDF2 hash of the password, never the password itself. */
    static void putPassword(SharedPreferences.Editor edt, String password){
        // A fresh 16-byte salt on every call means the same password gets a different stored hash
        // each time it is saved.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // NO_WRAP keeps the Base64 text on one line and matches the decode flag used in hash.
        String s_salt = Base64.encodeToString(salt, Base64.NO_WRAP);
        edt.putString("salt",s_salt);
        edt.putString("password",hash(password,s_salt));
    }

    static String hash(String password, String salt){
        try {
            // PBKDF2 with HMAC-SHA1, 10,000 iterations and a 256-bit output; the salt text is
            // first decoded back to its raw bytes.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Rethrown as an unchecked exception, so putPassword and SignIn call hash without a
            // try block.
            throw new IllegalStateException(e);
        }
    }

    public void payrefferer (String s){
        // Only an exact match of the one accepted code pays; any other text, including an empty
        // field, does nothing.
        if (s.equals("12345")){
            SharedPreferences sp = getSharedPreferences("IncomeMoney",MODE_PRIVATE);
            SharedPreferences.Editor edt = sp.edit();
            // Adds 0.01 to the saved total; for example, 0.0 becomes 0.01.
            edt.putFloat("takacount",sp.getFloat("takacount",0)+0.01f);
            edt.apply();
        }

    }
}
