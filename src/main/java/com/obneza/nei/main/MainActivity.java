/*
 * Shows one drug's HTML page in a fragment, with a side drawer that jumps to its sections.
 * onCreate reads the drug name from the "GENRIC_NAME" extra, loads the section headers and the
 * page from DatabaseAccess, numbers the headers in hashMap, and hands the page to
 * DrugDetailFragment through DesireFragment. A drawer click looks up the tapped title and passes
 * its number as text to the fragment's communicator. As IDashboardCommunicator, the activity lets
 * fragments open the drawer and swap the action-bar icon.
 */
package com.obneza.nei.main;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obneza.nei.R;
import com.obneza.nei.databases.DatabaseAccess;
import com.obneza.nei.fragments.DrugDetailFragment;
import com.obneza.nei.fragmentutils.DesireFragment;
import com.obneza.nei.fragmentutils.IDesireFragment;
import com.obneza.nei.utils.IDashboardCommunicator;
import com.navdrawer.SimpleSideDrawer;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements IDashboardCommunicator {
    private ListView menuList;
    /**
     * instanceCounter is static and so shared by all instances. onCreate uses it to number headers
     * and then resets it.
     */
    static int instanceCounter;
    private View mCustomView;
    private ArrayAdapter<String> adapter;
    private SimpleSideDrawer mNav;
    /**
     * hashMap maps each drawer title to the number sent to the fragment.
     */
    private HashMap<String, Integer> hashMap;
    private String genricName = "";
    private String htmlPageFromDatabase = "";
    private Fragment dashBoardFragment;
    private DesireFragment mDesireFragment;
    private ImageView imageView;

    int counter = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dashBoardFragment = null;
        setContentView(R.layout.main_layout);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.hide();

        mNav = new SimpleSideDrawer(this);
        mNav.setLeftBehindContentView(R.layout.left_drawer_item);

        menuList = (ListView) mNav.findViewById(R.id.left_drawer);

        LayoutInflater mInflater = LayoutInflater.from(this);

        mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        imageView = (ImageView) mCustomView.findViewById(R.id.imageView1);
        hashMap = new HashMap<String, Integer>();

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Without extras, genricName stays "" and that empty name is passed to getHtmlPage.
            genricName = (String) bundle.get("GENRIC_NAME");
        }

        final DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();

        List<String> descArr = databaseAccess.getDrugHeaderDesc();
        // Numbering starts at 1: headers ["Dosage", "Warnings"] become 1 and 2. When header text
        // repeats, the later number wins.
        for (int i = 0; i < descArr.size(); i++) {
            counter = ++instanceCounter;
            hashMap.put(descArr.get(i), counter);
        }

        // The reset makes the next onCreate number from 1 again instead of carrying on from the
        // last count.
        instanceCounter = 0;

        // "Top" is appended after the headers, so it shows last in the drawer and sends "0".
        descArr.add("Top");
        hashMap.put("Top", new Integer(0));

        htmlPageFromDatabase = databaseAccess.getHtmlPage(genricName);
        // The page is read before close, and the database stays closed afterwards.
        databaseAccess.close();

        openDrugDetailFrag(htmlPageFromDatabase);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // For the second header in the example, String.valueOf yields "2". Text missing
                // from the map yields "null".
                String menuTitle = String.valueOf(hashMap.get(adapterView.getItemAtPosition(i)));
                Bundle bundle = new Bundle();
                bundle.putString("Menu", menuTitle);
                // The fragment is found by the DRUG_DETAIL tag that openDrugDetailFrag gave it.
                DrugDetailFragment fragmentBydesiringFragment = (DrugDetailFragment) mDesireFragment.getmFragmentManager().findFragmentByTag(IDesireFragment.DRUG_DETAIL);
                fragmentBydesiringFragment.communicator(menuTitle);
                mNav.closeLeftSide();
            }
        });

        mCustomView.findViewById(R.id.imageView1)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The action-bar icon acts as the Back key.
                        onBackPressed();
                    }
                });

        adapter = new ArrayAdapter<String>(this, R.layout.custom_textview, descArr);
        menuList.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A fragment is only created when none tagged DRUG_DETAIL exists. It gets HTMLPAGE and
     * GENRIC_NAME arguments and replaces content_frame. If a fragment with that tag already
     * exists, it is kept and stringHTML is not passed to it.
     */
    private void openDrugDetailFrag(String stringHTML) {
        mDesireFragment = DesireFragment.getInstaDesireFragment(this);
        DrugDetailFragment fragmentBydesiringFragment = (DrugDetailFragment) mDesireFragment.getmFragmentManager().findFragmentByTag(IDesireFragment.DRUG_DETAIL);
        if (fragmentBydesiringFragment == null) {
            Bundle mBundle = new Bundle();
            mBundle.putString("HTMLPAGE", stringHTML);
            mBundle.putString("GENRIC_NAME", genricName);
            dashBoardFragment = mDesireFragment.getDesireFragment(IDesireFragment.DRUG_DETAIL, mBundle);
            mDesireFragment.replaceFirstDesireFragmentIntoContainer(R.id.content_frame, dashBoardFragment, IDesireFragment.DRUG_DETAIL);
        }
    }

    @Override
    public void changeActioBarIcon(DrawerLayout mDrawer) {
        Fragment fragmentByCotainerId = mDesireFragment.getFragmentByCotainerId();
        // The icon shows the menu image while the drug detail fragment fills the container, and
        // the back image for any other fragment.
        if (fragmentByCotainerId instanceof DrugDetailFragment) {
            imageView.setBackgroundResource(R.drawable.menu_icon);
        } else {
            imageView.setBackgroundResource(R.drawable.back);
        }
    }

    @Override
    public void communicator(String message) {

    }

    @Override
    public void onBackPressed() {
        Fragment fragmentByCotainerId = mDesireFragment.getFragmentByCotainerId();
        super.onBackPressed();
    }

    @Override
    public void openDrawer(DrawerLayout mDrawer) {
        // This opens the SimpleSideDrawer side that holds menuList.
        mNav.openLeftSide();
    }

    @Override
    public void setActionBarTitle(String title) {

    }
}
