/*
 * Shows the reset-password layout and adds no behaviour; it extends the plain Activity, not
 * AppCompatActivity.
 */
package com.selvivio.cubatravel.ui;

import android.app.Activity;
import android.os.Bundle;

import com.selvivio.cubatravel.R;

public class ResetPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
    }
}
