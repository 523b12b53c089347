/*
 * Shows a drug's HTML page in a WebView, taking the page and the name from the fragment arguments.
 * onCreate wraps the page with a stylesheet link, a load() script, a back-to-top link, an image
 * popup and jQuery scripts. onCreateView then loads that string against the app's asset folder.
 * The host activity must implement IDashboardCommunicator; this fragment implements it too, and
 * its communicator method jumps the page to an anchor. The filter view swaps in FilterFragment,
 * and the search header asks the activity to open its drawer.
 */
package com.obneza.nei.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.obneza.nei.R;
import com.obneza.nei.fragmentutils.DesireFragment;
import com.obneza.nei.fragmentutils.IDesireFragment;
import com.obneza.nei.utils.IDashboardCommunicator;

public class DrugDetailFragment extends Fragment implements IDashboardCommunicator, View.OnClickListener {

    private WebView wv;
    private Bundle mBundle;
    private View view;
    private String mHtmlPage;
    private LinearLayout searchHeader, filter;
    private String genricName;
    private View mCustomView;
    private TextView mTitleTextView;
    private IDashboardCommunicator iDashboardCommunicator;
    private ImageView backImageView;
    private DesireFragment mDesireFragment;
    private FilterFragment filterFragment;

    /**
     * Both values are passed to loadDataWithBaseURL when the built page is loaded.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    private String cssAdd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBundle = getArguments();
        if (mBundle != null) {
            mHtmlPage = mBundle.getString("HTMLPAGE", "");


            genricName = mBundle.getString("GENRIC_NAME", "");

            // The relative href, like the script and image names below, resolves against the asset
            // base URL used when loading.
            String cssStyles = "<link rel='stylesheet' type='text/css' href='styles.css'>";

            // communicator calls load with a '#anchor' value, so setting location.href jumps the
            // page to that anchor.
            String javaScript = "<script type=\"text/javascript\">\n" +
                    "    function load(value)\n" +
                    "    {\n" +
                    "    window.location.href = value; \n" +
                    "    }\n" +
                    "    </script>";
            String gotoTopLink = "<table width='100%' border='0'><tr><td align='right'>\n" +
                    "<A href='#top'>Back to Top</A></td></tr></table>";

            // Popup whose image src starts empty; displayModal in the script below fills it and
            // shows the box by setting display to block.
            String imgModal = "<!-- Image Modal -->\n" +
                    "<div id=\"myModal\" class=\"modal\">\n" +
                    "  <!-- Modal content -->\n" +
                    "  <div class=\"modal-content\">\n" +
                    "    <span class=\"close\"><img class=\"closeBtn\" src=\"close.png\"></span>\n" +
                    "    <div> <img id=\"dinamicImg\" class=\"aripiprazole_img\" src=\"\" alt=\"\"> </div>\n" +
                    "  </div>\n" +
                    "</div>\n\n";

            // Placed before the scripts that use $, so linkify and highlight find jQuery defined.
            String jquery = "<script src=\"jquery.min.js\"></script>\n\n";

            // Opens a script block that stays open through addLink and addPhoneNumber, which close
            // it. Each anchor that has a target and an href not starting with http becomes a popup
            // trigger: its href moves to imgname, href becomes javascript:void(0) and target is
            // dropped. A link to x.png with a target therefore shows x.png in the popup, while
            // http links are left alone.
            String imgHref = "<script>\n" +
                    "\n" +
                    "var targetAnchor = document.querySelector(\"a[target]\")\n" +
                    "var imghref;\n" +
                    "var allAtage = document.getElementsByTagName(\"a\");\n" +
                    "for(var i=0;i<allAtage.length;i++)\n" +
                    "    {\n" +
                    "    imghref = allAtage[i].getAttribute(\"href\");\n" +
                    "    if( allAtage[i].hasAttribute(\"target\") == true && imghref.startsWith(\"http\")!=true)\n" +
                    "    {\n" +
                    "        allAtage[i].setAttribute('onclick',\"displayModal(this)\");\n" +
                    "        allAtage[i].setAttribute('imgname', imghref);\n" +
                    "        allAtage[i].setAttribute('href',\"javascript:void(0)\");\n" +
                    "        allAtage[i].removeAttribute('target');\n" +
                    "    }\n" +
                    "\n" +
                    "}\n" +
                    "\n" +
                    "var modal = document.getElementById('myModal');\n" +
                    "var span = document.getElementsByClassName(\"close\")[0];\n" +
                    "\n" +
                    "function displayModal(clickedHref) {\n" +
                    "    imghref = clickedHref.getAttribute(\"imgname\");      \n" +
                    "    document.getElementById(\"dinamicImg\").setAttribute('src',imghref);   \n" +
                    "    modal.style.display = \"block\";\n" +
                    "}\n" +
                    "span.onclick = function() {\n" +
                    "    modal.style.display = \"none\";\n" +
                    "}\n" +
                    "window.onclick = function(event) {\n" +
                    "    if (event.target == modal) {\n" +
                    "        modal.style.display = \"none\";\n" +
                    "    }\n" +
                    "}\n\n";

            String addLink = "// ======linkify url =============\n" +
                    "$(document).ready(function(){\n" +
                    "    $(\"ul li\").linkify();\n" +
                    "});\n\n";

            // highlight uses the word as a global RegExp over each matched element's HTML and
            // wraps every hit in a tel: link; it is called once for that number inside list items.
            String addPhoneNumber = "function highlight(word, selector) {\n" +
                    "   $(selector).each(function () {\n" +
                    "       var p = $(this).html().replace(new RegExp(word, 'g'), \"<a href='tel:1-800-555-0100'>\" + word + \"</a>\");\n" +
                    "       $(this).html(p);\n" +
                    "   });\n" +
                    "}\n" +
                    "highlight('1-800-555-0100', 'ul li');\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "</script></script>";


            // Order matters here. The page comes before the scripts so they find its anchors and
            // list items, the popup markup comes before imgHref so getElementById finds myModal,
            // and jquery comes before the $ calls.
            cssAdd = cssStyles + mHtmlPage + javaScript + gotoTopLink + imgModal + jquery + imgHref + addLink + addPhoneNumber;

        }
        // The host activity must implement IDashboardCommunicator or this cast throws; the
        // reference is kept for the search header's openDrawer call.
        iDashboardCommunicator = (IDashboardCommunicator) getActivity();
        iDashboardCommunicator.setActionBarTitle(genricName);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.menu_detail_fragment, container, false);
        mCustomView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar, null);
        mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText(genricName);
        wv = (WebView) view.findViewById(R.id.web_view);
        searchHeader = (LinearLayout) view.findViewById(R.id.search_header);
        filter = (LinearLayout) view.findViewById(R.id.filter);
        // Replaces the reference to the title in the custom action-bar view, which was inflated
        // above with no parent, with this layout's own title, which onResume updates.
        mTitleTextView = (TextView) view.findViewById(R.id.title_text);
        backImageView = (ImageView) view.findViewById(R.id.imageView1);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });

        // Pinch zoom is on while the on-screen zoom buttons are hidden.
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setDefaultFontSize(10);
        wv.getSettings().setDisplayZoomControls(false);
        // Needed both for the injected scripts and for the javascript: URL that communicator
        // loads.
        wv.getSettings().setJavaScriptEnabled(true);
        // The asset base URL lets styles.css, jquery.min.js and close.png load from the app's
        // assets; the history URL is left empty.
        wv.loadDataWithBaseURL("file:///android_asset/", cssAdd, mimeType, encoding, "");

        filter.setOnClickListener(this);
        searchHeader.setOnClickListener(this);
        return view;
    }

    /**
     * Left empty, like openDrawer and setActionBarTitle below; of the interface methods, only
     * communicator acts in this fragment.
     */
    @Override
    public void changeActioBarIcon(DrawerLayout mDrawerLayout) {

    }


    @Override
    public void openDrawer(DrawerLayout mDrawerLayout) {

    }


    @Override
    public void onResume() {

        super.onResume();

        mTitleTextView.setText(genricName);
    }


    @Override
    public void setActionBarTitle(String ActionBarTitle) {

    }

    /**
     * Treats the value as an anchor name, so 'dosing' becomes load('#dosing'), while '0' maps to
     * 'top', the target of the back-to-top link. It uses wv, so onCreateView must have run first.
     */
    @Override
    public void communicator(String communicatorValue) {
        mHtmlPage = communicatorValue;
        if (communicatorValue.equals("0")) {
            communicatorValue = "top";
            mHtmlPage = communicatorValue;
        }

        String javascriptValiue = "#" + mHtmlPage;
        wv.loadUrl("javascript:load('" + javascriptValiue + "')");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.search_header:
                iDashboardCommunicator.openDrawer(null);
                break;
            case R.id.filter:
                mDesireFragment = DesireFragment.getInstaDesireFragment(getActivity());



                Bundle bundle = new Bundle();
                bundle.putString("GENRIC_NAME", genricName);
                filterFragment = (FilterFragment) mDesireFragment.getDesireFragment(IDesireFragment.FILTER, bundle);

                // Animations are set on the helper's transaction before the replace call so they
                // apply to this swap; the new FilterFragment gets the same GENRIC_NAME.
                mDesireFragment.getFragmentTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
                mDesireFragment.replaceDesireFragmentIntoContainer(R.id.content_frame, filterFragment, IDesireFragment.FILTER);


                break;

        }
    }
}
