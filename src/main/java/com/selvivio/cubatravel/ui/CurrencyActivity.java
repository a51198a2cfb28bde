/*
 * Lets the user pick a display currency from seven radio buttons and stores the choice. On
 * creation it reads the optional "ReservationType" extra and the saved currency code. It then
 * hides or shows the buttons to match the reservation type, checks the saved one and sets the
 * title to its description. Tapping any button saves that code, returns RESULT_OK and closes the
 * screen, so a caller started for a result can react to the new currency.
 */
package com.selvivio.cubatravel.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.utils.PrefsUtils;

public class CurrencyActivity extends AppCompatActivity implements View.OnClickListener{

    private RadioButton usd;
    private RadioButton eur;
    private RadioButton cad;
    private RadioButton mxn;
    private RadioButton gbp;
    private RadioButton dkk;
    private RadioButton cup;

    /**
     * Reservation type taken from the launching intent; it is null when the extra is absent, and
     * then every currency is shown.
     */
    private String resType;
    /**
     * Code read from PrefsUtils when the UI is built; it is used only to decide which button
     * starts checked and which title is shown.
     */
    private String currencyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);

        resType = getIntent().getStringExtra("ReservationType");
        initUI();
    }

    private void initUI() {

        // Read before the buttons are set up so that setCurrencyChecked, called at the end of this
        // method, has a value to match.
        currencyCode = PrefsUtils.getCurrencyCode();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setElevation(0);

        usd = findViewById(R.id.usd_rb);
        usd.setOnClickListener(this);

        eur = findViewById(R.id.eur_rb);
        eur.setOnClickListener(this);

        cad = findViewById(R.id.cad_rb);
        cad.setOnClickListener(this);

        mxn = findViewById(R.id.mxn_rb);
        mxn.setOnClickListener(this);

        gbp = findViewById(R.id.gbp_rb);
        gbp.setOnClickListener(this);

        dkk = findViewById(R.id.dkk_rb);
        dkk.setOnClickListener(this);

        cup = findViewById(R.id.cup_rb);
        cup.setOnClickListener(this);

        // "campismo" leaves only CUP visible, while "hoteles" and a missing extra show all seven.
        // Any other value changes nothing, so the buttons keep the visibility set in the layout.
        if (resType != null){
            switch (resType){
                case "campismo":
                    usd.setVisibility(View.GONE);
                    eur.setVisibility(View.GONE);
                    cad.setVisibility(View.GONE);
                    mxn.setVisibility(View.GONE);
                    gbp.setVisibility(View.GONE);
                    dkk.setVisibility(View.GONE);
                    cup.setVisibility(View.VISIBLE);
                    break;

                case "hoteles":
                    usd.setVisibility(View.VISIBLE);
                    eur.setVisibility(View.VISIBLE);
                    cad.setVisibility(View.VISIBLE);
                    mxn.setVisibility(View.VISIBLE);
                    gbp.setVisibility(View.VISIBLE);
                    dkk.setVisibility(View.VISIBLE);
                    cup.setVisibility(View.VISIBLE);
                    break;
            }
        }else {
            usd.setVisibility(View.VISIBLE);
            eur.setVisibility(View.VISIBLE);
            cad.setVisibility(View.VISIBLE);
            mxn.setVisibility(View.VISIBLE);
            gbp.setVisibility(View.VISIBLE);
            dkk.setVisibility(View.VISIBLE);
            cup.setVisibility(View.VISIBLE);
        }

        // Runs after visibility is set, so a saved code whose button was hidden above is still
        // checked and named in the title, even though the user cannot see that button.
        setCurrencyChecked();
    }

    /**
     * Matches the saved code against the seven supported codes: for example, "EUR" checks the EUR
     * button and titles the screen with the eur_description string. A code that matches none
     * leaves no button checked and keeps the default title.
     */
    private void setCurrencyChecked() {
        switch (currencyCode){
            case "USD":
                setTitle(getResources().getString(R.string.usd_description));
                usd.setChecked(true);
                break;

            case "EUR":
                setTitle(getResources().getString(R.string.eur_description));
                eur.setChecked(true);
                break;

            case "CAD":
                setTitle(getResources().getString(R.string.cad_description));
                cad.setChecked(true);
                break;

            case "MXN":
                setTitle(getResources().getString(R.string.mxn_description));
                mxn.setChecked(true);
                break;

            case "GBP":
                setTitle(getResources().getString(R.string.gbp_description));
                gbp.setChecked(true);
                break;

            case "DKK":
                setTitle(getResources().getString(R.string.dkk_description));
                dkk.setChecked(true);
                break;

            case "CUP":
                setTitle(getResources().getString(R.string.cup_description));
                cup.setChecked(true);
                break;

        }
    }

    /**
     * Each button id maps to one fixed code. setResult runs before finish so that RESULT_OK is
     * delivered when the activity closes. Views with other ids fall through the switch and are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.usd_rb:
                setResult(RESULT_OK);
                PrefsUtils.saveCurrencyCode("USD");
                finish();
                break;

            case R.id.eur_rb:
                setResult(RESULT_OK);
                PrefsUtils.saveCurrencyCode("EUR");
                finish();
                break;

            case R.id.cad_rb:
                setResult(RESULT_OK);
                PrefsUtils.saveCurrencyCode("CAD");
                finish();
                break;

            case R.id.mxn_rb:
                setResult(RESULT_OK);
                PrefsUtils.saveCurrencyCode("MXN");
                finish();
                break;

            case R.id.gbp_rb:
                setResult(RESULT_OK);
                PrefsUtils.saveCurrencyCode("GBP");
                finish();
                break;

            case R.id.dkk_rb:
                setResult(RESULT_OK);
                PrefsUtils.saveCurrencyCode("DKK");
                finish();
                break;

            case R.id.cup_rb:
                setResult(RESULT_OK);
                PrefsUtils.saveCurrencyCode("CUP");
                finish();
                break;

        }
    }

    /**
     * The Up arrow enabled in initUI is handled as a Back press. This closes the screen without
     * setting a result, so the caller gets the default cancelled result. The superclass handler is
     * still called for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch ((item.getItemId())){

            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
