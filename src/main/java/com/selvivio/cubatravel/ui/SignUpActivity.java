/*
 * Shows the sign-up layout and adds no logic of its own; unlike the reset-password screen, it
 * extends AppCompatActivity.
 */
package com.selvivio.cubatravel.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvivio.cubatravel.R;

public class SignUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }
}
