/*
 * Runs the app's home screen, a recycler list that shows either every drug or every use, reloaded
 * through DatabaseAccess whenever the mode or the child-content switch changes. A tap reads
 * isLookUpByUse when it happens to decide what the item means. A drug records a PAGEVIEW event
 * through the ElriFen client and opens MainActivity with its generic name. A use opens
 * ConsiderReviewActivity with the generic names linked to it. Each database read opens
 * DatabaseAccess, runs one query and closes it.
 */
package com.obneza.nei.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrifen.ElriFenClient;
import com.elrifen.ElriFenClientFactory;
import com.obneza.nei.R;
import com.obneza.nei.activity.ConsiderReviewActivity;
import com.obneza.nei.activity.DisclaimerActivity;
import com.obneza.nei.adapter.RecyclerAdapter;
import com.obneza.nei.databases.DatabaseAccess;
import com.obneza.nei.utils.NEIPrefrences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen: lists the drugs (look up by drug) or their uses (look up by use). The child content
 * switch makes every query read the "CA" tables.
 */
public class DashboardActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView mTitleTextView;
    /**
     * This is the current mode; the switch listener and every item click read it, so it must match
     * the list on screen.
     */
    private boolean isLookUpByUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DisclaimerActivity's clear settings closes the dashboard with the "EXIT" extra
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            // Returning before setContentView leaves the finishing activity without a layout or
            // list.
            return;
        }
        setContentView(R.layout.dashboard);

        ActionBar mActionBar = getSupportActionBar();
        // The default icon and title are hidden so the custom bar's title_text is the only title
        // shown.
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_old, null);
        mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        // INVISIBLE keeps the icon and close button in the layout but hides them.
        mCustomView.findViewById(R.id.imageView1).setVisibility(View.INVISIBLE);
        mCustomView.findViewById(R.id.closeButton).setVisibility(View.INVISIBLE);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.drug_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        final NEIPrefrences mNEIPreference = NEIPrefrences.getInstance(this);
        CompoundButton childContent = (CompoundButton) findViewById(R.id.child_content);
        // setChecked runs before the listener is attached, so restoring the stored value does not
        // trigger a reload.
        childContent.setChecked(mNEIPreference.getBoolean("CHILD_CONTENT"));
        childContent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is saved before showList runs, so the queries that follow see the new
                // setting.
                mNEIPreference.putBoolean("CHILD_CONTENT", isChecked);
                // The list reloads in the current mode instead of resetting to drugs.
                showList(isLookUpByUse);
            }
        });
        findViewById(R.id.look_up_by_drug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(false);
            }
        });
        findViewById(R.id.look_up_by_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(true);
            }
        });
        findViewById(R.id.disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, DisclaimerActivity.class));
            }
        });
        // The screen opens in look-up-by-drug mode.
        showList(false);
    }

    private void showList(boolean byUse) {
        // The field is set before the adapter is built; the click listener reads the field at tap
        // time, not byUse.
        isLookUpByUse = byUse;
        mTitleTextView.setText(byUse ? "Look Up by Use" : "Look Up by Drug");
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        // Open and close bracket each query, and the query runs on the main thread.
        databaseAccess.open();
        List<String> items = byUse ? databaseAccess.getListLookUpByUse() : databaseAccess.getAllDrugs();
        databaseAccess.close();
        // A new adapter on every call replaces both the items and the click handling.
        recyclerView.setAdapter(new RecyclerAdapter(this, items, new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String data, int posttion) {
                if (isLookUpByUse) {
                    openUse(data);
                } else {
                    openDrug(data);
                }
            }
        }));
    }

    private void openDrug(String drugName) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // elriFenDrug is used as a pair: index 0 becomes the event's drugName and index 1 its
        // drugId.
        String genricName = databaseAccess.getGenricNameFromDrugname(drugName);
        String[] elriFenDrug = databaseAccess.getElriFenDrugname(drugName);
        databaseAccess.close();

        // Passing this activity makes it the client's current one, so plugins for interactions in
        // the reply are loaded into it unless another activity replaces it first.
        ElriFenClient client = ElriFenClientFactory.INSTANCE.getInstance(this);
        Map<String, String> attributes = new HashMap<>();
        attributes.put("drugName", elriFenDrug[0]);
        attributes.put("drugId", elriFenDrug[1]);
        // createEvent only queues the POST on the client's thread, so the network does not delay
        // starting MainActivity.
        client.createEvent("PAGEVIEW", attributes);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("GENRIC_NAME", genricName);
        startActivity(intent);
    }

    private void openUse(String use) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // The result is copied into an ArrayList because Bundle.putStringArrayList takes that
        // type.
        ArrayList<String> genricList = new ArrayList<>(databaseAccess.getGenricListFromDrugUse(use));
        databaseAccess.close();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("GENRIC_LIST", genricList);
        Intent intent = new Intent(this, ConsiderReviewActivity.class);
        // The list travels inside a Bundle under the "data" extra, not as a direct extra.
        intent.putExtra("data", bundle);
        startActivity(intent);
    }
}
