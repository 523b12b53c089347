/*
 * Shows a list of names passed in by the launching screen and lets the user pick one or jump back
 * to the dashboard. onCreate installs a custom action bar whose image acts as a back button. It
 * turns the incoming string list into Category rows for a CustomAdapter. A tapped row's
 * description is stored as the application's page title and sent to MainActivity as the
 * "GENRIC_NAME" extra.
 */
package com.obneza.nei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.obneza.nei.R;
import com.obneza.nei.adapter.CustomAdapter;
import com.obneza.nei.dto.Category;
import com.obneza.nei.main.DashboardActivity;
import com.obneza.nei.main.MainActivity;
import com.obneza.nei.utils.NEIApplication;

import java.util.ArrayList;
import java.util.List;

public class ConsiderReviewActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ActionBar mActionBar;
    private ImageView imageView;
    /**
     * Backs the adapter, so the position given to onItemClick indexes straight into this list and
     * its order must match the rows shown.
     */
    private List<Category> drugsNameCategoryList;

    private NEIApplication mNeiApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        mNeiApplication = (NEIApplication) getApplication();
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated with no parent because the view is handed to the action bar through
        // setCustomView rather than added to this layout.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar_old, null);
        TextView title = (TextView) mCustomView.findViewById(R.id.title_text);
        imageView = (ImageView) mCustomView.findViewById(R.id.imageView1);

        // The action bar image gives the same result as the system back key.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        title.setText(getResources().getString(R.string.consider_review_text));
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("data");
        // The launching intent must carry a bundle under "data" holding this list; each string
        // becomes one row, in order.
        List<String> list = bundleExtra.getStringArrayList("GENRIC_LIST");

        // Each string is wrapped in a Category with only its description set, so a list of ["a",
        // "b"] gives two rows reading "a" and "b"; an empty list gives an empty screen.
        drugsNameCategoryList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Category category = new Category();
            category.setDescription(list.get(i));
            drugsNameCategoryList.add(category);
        }
        listView = (ListView) findViewById(R.id.lvCustomList);
        listView.setAdapter(new CustomAdapter(ConsiderReviewActivity.this, drugsNameCategoryList));
        listView.setOnItemClickListener(this);

        findViewById(R.id.look_up_by_drug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK with CLEAR_TASK removes every activity in the current task, leaving the
                // dashboard as the only screen; NO_ANIMATION skips the transition.
                Intent mintent = new Intent(ConsiderReviewActivity.this, DashboardActivity.class);
                mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(mintent);
            }
        });
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        // The position is used as an index into drugsNameCategoryList, which holds the same rows
        // the adapter shows.
        final String name = drugsNameCategoryList.get(position).getDescription();

        // The title is set on the shared application object before MainActivity is started.
        mNeiApplication.setPageTitle(name);
        Intent intent = new Intent(ConsiderReviewActivity.this, MainActivity.class);
        intent.putExtra("GENRIC_NAME", name);
        startActivity(intent);
    }
}
