/*
 * Lists the drug descriptions stored for the generic name in the fragment arguments and lets the
 * user pick one. onCreateView inflates the layout, inItView finds the list and clears the shared
 * consideration list, and getDataInList loads the rows from the database before the adapter is
 * attached. Picking a row stores that row's ConsiderationsID in the application object, which
 * ConsiderReviewFragment reads for its query. It then clears the shared list again and swaps in
 * FindAgentThatFragment with the same name.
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
import com.obneza.nei.fragmentutils.DesireFragment;
import com.obneza.nei.fragmentutils.IDesireFragment;
import com.obneza.nei.main.DashboardActivity;
import com.obneza.nei.utils.CategoreySingletonData;
import com.obneza.nei.utils.IDashboardCommunicator;
import com.obneza.nei.utils.NEIApplication;

import java.util.List;

public class FilterFragment extends Fragment{
    private Bundle mBundle;
    private View view;
    private IDashboardCommunicator iDashboardCommunicator;
    private ListView listView;
    private NEIApplication mNEIApplication;
    /**
     * Empty when the argument is missing, but null if the fragment has no arguments at all; it is
     * passed as it stands to the query and to the next fragment.
     */
    String genricName;
    private TextView mTitleTextView;
    private ImageView backImageView;
    private List<Category> drugsNameCategoryList;
    private List<String> drugName;
    private DesireFragment mDesireFragment;
    private FindAgentThatFragment findAgentThatFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        if (mBundle != null) {


            genricName = mBundle.getString("GENRIC_NAME", "");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.filter_fragment_layout, container, false);
        iDashboardCommunicator= (IDashboardCommunicator) getActivity();
        mNEIApplication= (NEIApplication) getActivity().getApplication();
        mTitleTextView=(TextView) view.findViewById(R.id.title_text);
        backImageView= (ImageView)view.findViewById(R.id.imageView1);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // inItView must run first because it sets listView, and getDataInList must run before
        // setAdapter so the adapter gets the loaded list rather than null.
        inItView();
        getDataInList();
        listView.setAdapter(new CustomAdapter(getActivity(),drugsNameCategoryList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes drugsNameCategoryList, the same list the adapter shows; the
                // singleton's consideration list is then cleared before the next screen opens.
                mNEIApplication.setConsiderationID(drugsNameCategoryList.get(position).getConsiderationsID());
                CategoreySingletonData.getInstance().getmConsiderationList().clear();

                mDesireFragment = DesireFragment.getInstaDesireFragment(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString("GENRIC_NAME", genricName);
                findAgentThatFragment = (FindAgentThatFragment) mDesireFragment.getDesireFragment(IDesireFragment.FINDAGENTTHAT, bundle);

                // Animations are set on the helper's transaction before the replace call so they
                // apply to this swap into content_frame.
                mDesireFragment.getFragmentTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
                mDesireFragment.replaceDesireFragmentIntoContainer(R.id.content_frame, findAgentThatFragment, IDesireFragment.FINDAGENTTHAT);
            }
        });
        view.findViewById(R.id.go_to_lookup_bydrug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),DashboardActivity.class);
                // NEW_TASK with CLEAR_TASK drops this task, so the dashboard starts alone and back
                // does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                startActivity(intent);
            }
        });


        return view;
    }

    private void getDataInList()
    {
        DatabaseAccess databaseAccess=DatabaseAccess.getInstance(getActivity());
        // Opened only for this query and closed right after; the returned list is kept in
        // drugsNameCategoryList.
        databaseAccess.open();
        this.drugsNameCategoryList=databaseAccess.getDrugDescriptionList(genricName);
        databaseAccess.close();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Set in onResume rather than onCreateView, so it is applied each time the fragment comes
        // back to the foreground.
        mTitleTextView.setText("Find Agents For:");
    }

    private void inItView()
    {
        listView= (ListView) view.findViewById(R.id.lvCustomList);
        CategoreySingletonData.getInstance().getmConsiderationList().clear();
    }
}
