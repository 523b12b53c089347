/*
 * Shows a list of names to consider reviewing, looked up from the category list passed in the
 * fragment arguments and the consideration ID held by the application object. onCreate takes the
 * arguments; onCreateView wires the views and runs getData, which queries the database and wraps
 * each returned name as a Category for CustomAdapter. Tapping a row records its name as the page
 * title and opens MainActivity with that name, and the find button restarts DashboardActivity as a
 * fresh task.
 */
package com.obneza.nei.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obneza.nei.R;
import com.obneza.nei.adapter.CustomAdapter;
import com.obneza.nei.databases.DatabaseAccess;
import com.obneza.nei.dto.Category;
import com.obneza.nei.main.DashboardActivity;
import com.obneza.nei.main.MainActivity;
import com.obneza.nei.utils.IDashboardCommunicator;
import com.obneza.nei.utils.NEIApplication;

import java.util.ArrayList;
import java.util.List;

public class ConsiderReviewFragment extends Fragment {
    CustomAdapter mCustomAdapter;
    private List<String> drugsName;
    /**
     * Defaults to an empty list so getData still has a list to pass when the fragment has no
     * arguments.
     */
    private List<Category> drugsNameCategoryList = new ArrayList<>();
    /**
     * Rows built by getData and shown by the adapter; click positions index into this list.
     */
    private List<Category> genricNameFromCategoryList = new ArrayList<>();
    private Bundle mBundle;
    private View view;
    private IDashboardCommunicator iDashboardCommunicator;
    private ListView listView;
    ImageView backImageView;
    private NEIApplication mNEIApplication;
    private String genricName;
    private TextView mTitleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        if (mBundle != null) {
            genricName = mBundle.getString("GENRIC_NAME", "");
            drugsNameCategoryList = (List<Category>) mBundle.getSerializable("CATEGORY_LIST");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.consider_review, container, false);
        iDashboardCommunicator= (IDashboardCommunicator) getActivity();
        listView= (ListView) view.findViewById(R.id.lv_consider_review);
        mNEIApplication= (NEIApplication) getActivity().getApplication();
        mTitleTextView=(TextView) view.findViewById(R.id.title_text);
        backImageView= (ImageView)view.findViewById(R.id.imageView1);
        mTitleTextView.setText("Consider Reviewing:");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Must run after mNEIApplication is assigned above, because the query takes its
        // consideration ID, and before the size check below, which reads the drugsName list that
        // getData sets.
        getData();
        mCustomAdapter=new CustomAdapter(getActivity(),genricNameFromCategoryList);
        // With zero names the adapter is never attached, so the list shows no rows and only the
        // title tells the user.
        if (drugsName.size()>0)
            listView.setAdapter(mCustomAdapter);
        else
        {
            mTitleTextView.setText("No results");
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions match genricNameFromCategoryList because the adapter was built on that
                // list.
                mCustomAdapter.setSelection(position);
                mNEIApplication.setPageTitle(genricNameFromCategoryList.get(position).getDescription());
                Intent intent=new Intent(getActivity(),MainActivity.class);
                intent.putExtra("GENRIC_NAME",genricNameFromCategoryList.get(position).getDescription());
                startActivity(intent);


            }
        });
        view.findViewById(R.id.find_drug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),DashboardActivity.class);
                // NEW_TASK with CLEAR_TASK discards the current task, so the dashboard becomes the
                // only activity and back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                startActivity(intent);
            }
        });
        return view;
    }

    private void getData()
    {
        DatabaseAccess databaseAccess=DatabaseAccess.getInstance(getActivity());
        // The database is opened just for this one query and closed straight after; the returned
        // list is kept in drugsName.
        databaseAccess.open();
        this.drugsName=databaseAccess.getConsiderReview(drugsNameCategoryList,mNEIApplication.getConsiderationID());
        databaseAccess.close();
        // Each name becomes a Category with only Description set; its ConsiderationsID stays null.
        for (int i=0;i<drugsName.size();i++)
        {
            Category category=new Category();
            category.setDescription(drugsName.get(i));
            this.genricNameFromCategoryList.add(category);
        }


    }
}
