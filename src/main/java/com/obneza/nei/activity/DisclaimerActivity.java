/*
 * Shows the disclaimer in one of two modes, chosen by the stored "DISCLAIMER" flag. When the flag
 * is not set, Agree and Disagree are offered. Agree stores the flag and opens LoginActivity, and
 * Disagree closes the screen. When the flag is set, Close and a clear-settings action are offered.
 * Clearing erases the stored login values and the flag, then returns to DashboardActivity with an
 * "EXIT" extra.
 */
package com.obneza.nei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.obneza.nei.R;
import com.obneza.nei.main.DashboardActivity;
import com.obneza.nei.main.LoginActivity;
import com.obneza.nei.utils.NEIPrefrences;

public class DisclaimerActivity extends AppCompatActivity {
    private ActionBar mActionBar;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer);


        mActionBar = getSupportActionBar();
        // All setup, including every click listener, sits inside this check, so without an action
        // bar none of the buttons is wired.
        if (mActionBar != null) {
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(false);
            LayoutInflater mInflater = LayoutInflater.from(this);
            View mCustomView = mInflater.inflate(R.layout.custom_actionbar_old, null);
            TextView title = (TextView) mCustomView.findViewById(R.id.title_text);
            // The close button comes from the custom action bar view, while the agree, clear and
            // disagree texts come from the activity's own layout.
            LinearLayout closeButton = (LinearLayout) mCustomView.findViewById(R.id.closeButton);
            imageView = (ImageView) mCustomView.findViewById(R.id.imageView1);
            // The back image is hidden, so the screen is left through the visible controls or the
            // system back key.
            imageView.setVisibility(View.INVISIBLE);
            title.setText(getResources().getString(R.string.disclaimer_txt));
            mActionBar.setCustomView(mCustomView);
            mActionBar.setDisplayShowCustomEnabled(true);

            final NEIPrefrences mNeiPrefrences = NEIPrefrences.getInstance(DisclaimerActivity.this);
            boolean disclaimer = mNeiPrefrences.getBoolean("DISCLAIMER");
            TextView textAgree = (TextView) findViewById(R.id.agree_text);
            TextView clearsettings = (TextView) findViewById(R.id.clear_text);
            TextView textDisagree = (TextView) findViewById(R.id.disagree_text);
            // Exactly one pair of controls is visible at a time: agree and disagree when the flag
            // is not set, clear and close when it is.
            if (!disclaimer) {
                textAgree.setVisibility(View.VISIBLE);
                clearsettings.setVisibility(View.INVISIBLE);
                textDisagree.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
            } else {
                textAgree.setVisibility(View.INVISIBLE);
                clearsettings.setVisibility(View.VISIBLE);
                textDisagree.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.VISIBLE);
            }

            closeButton.setOnClickListener(v -> finish());
            // The flag is stored before login starts, so a later visit opens in the accepted mode;
            // this screen is not finished here.
            textAgree.setOnClickListener(v -> {
                mNeiPrefrences.putBoolean("DISCLAIMER", true);
                startActivity(new Intent(DisclaimerActivity.this, LoginActivity.class));
            });
            // Resets the login status, date, password and user name along with the disclaimer
            // flag, so the next visit asks for agreement again.
            clearsettings.setOnClickListener(v -> {
                mNeiPrefrences.putBoolean("LOGIN_STATUS", false);
                mNeiPrefrences.putLoginDate("NEI_LOGINDATE", "");
                mNeiPrefrences.putPassWord("NEI_PASSWORD", "");
                mNeiPrefrences.putUserName("NEI_USERNAME", "");
                mNeiPrefrences.putBoolean("DISCLAIMER", false);
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                // CLEAR_TOP removes any activities above an existing dashboard in the task instead
                // of stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
            });
            textDisagree.setOnClickListener(v -> finish());
        }
    }
}
