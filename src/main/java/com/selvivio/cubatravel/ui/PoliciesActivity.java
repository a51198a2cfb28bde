/*
 * Shows the booking policies passed in as JSON in a vertical RecyclerView, under a toolbar title
 * chosen by reservation type. onCreate calls loadJson before initUI and initRV, because they read
 * resType and policies.
 */
package com.selvivio.cubatravel.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.PoliciesAdapter;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.Policies;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

public class PoliciesActivity extends AppCompatActivity {

    private Policies policies;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private String resType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policies);

        loadJson();
        initUI();
        initRV();
    }

    private void initRV() {
        RecyclerView recyclerView = findViewById(R.id.policies_rv);

        // The adapter gets the policies list parsed in loadJson; if that extra is missing,
        // policies is null here.
        PoliciesAdapter adapter = new PoliciesAdapter(policies.getPolicies());

        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Items slide in from above as they are added.
        recyclerView.setItemAnimator(new SlideInDownAnimator());

    }

    private void loadJson() {
        String jsonPolicies = getIntent().getStringExtra("policiesJson");
        policies = Utils.GSON().fromJson(jsonPolicies, Policies.class);
        resType = getIntent().getStringExtra("ReservationType");
    }

    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Removes the action bar shadow.
        getSupportActionBar().setElevation(0);

        // The default title is blanked so that only the custom toolbar_title view carries text.
        setTitle("");

        // Only "hoteles" and "campismo" set and show the custom title; any other type leaves
        // toolbar_title as the layout defines it.
        switch (resType) {
            case "hoteles": {
                toolbarTitle.setText(getResources().getString(R.string.hotel_policies));
                toolbarTitle.setVisibility(View.VISIBLE);
                break;
            }
            case "campismo": {
                toolbarTitle.setText(getResources().getString(R.string.policies));
                toolbarTitle.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
