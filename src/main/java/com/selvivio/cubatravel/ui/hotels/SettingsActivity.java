/*
 * Shows the saved currency code and lets the user change it. Tapping the currency row starts
 * CurrencyActivity for a result. On RESULT_OK the label is read again from PrefsUtils, so the
 * preferences stay the single source of the value.
 */
package com.selvivio.cubatravel.ui.hotels;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.ui.CurrencyActivity;
import com.selvivio.cubatravel.utils.PrefsUtils;

/**
 * Settings of the toolbar menu: the saved currency. CurrencyActivity is opened without
 * "ReservationType", so it offers every currency; it saves the choice in preferences.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches; results for any other code are ignored.
     */
    private static final int SET_CURRENCY = 5;

    private TextView currencyTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initUI();
    }

    private void initUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the up arrow handled in onOptionsItemSelected. getSupportActionBar returns the
        // toolbar only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.action_settings));

        currencyTV = findViewById(R.id.tv_settings_currency);
        // Shows the stored code when the screen opens, before any change.
        currencyTV.setText(PrefsUtils.getCurrencyCode());
        findViewById(R.id.ll_settings_currency).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_settings_currency) {
            startActivityForResult(new Intent(this, CurrencyActivity.class), SET_CURRENCY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CurrencyActivity returns no data: the new value is read back from the preferences.
        if (requestCode == SET_CURRENCY && resultCode == RESULT_OK) {
            currencyTV.setText(PrefsUtils.getCurrencyCode());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back and returns to the screen that opened the settings.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
