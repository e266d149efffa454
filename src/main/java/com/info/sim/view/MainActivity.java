/*
 * Shows one page at a time in the R.id.page container and swaps in a new fragment whenever a tab
 * is tapped. A fresh start opens on the SIM info page.
 */
package com.info.sim.view;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.info.sim.utils.Constants;
import com.sim.detailinfo.R;

/**
 * Launcher: shows one page at a time, SIM info or SIM contacts, picked by the tabs
 */

public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_sim_info).setOnClickListener(this);
        findViewById(R.id.tab_sim_contacts).setOnClickListener(this);
        // This runs only on a fresh start. After a restore, the fragment manager brings back the
        // page that was showing, and this check keeps it from being replaced.
        if (savedInstanceState == null) {
            showPage(Constants.SIM_INFO);
        }
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than the SIM info tab leads to the contacts page.
        showPage(view.getId() == R.id.tab_sim_info ? Constants.SIM_INFO : Constants.SIM_CONTACTS);
    }

    private void showPage(int page) {
        // Each call builds a new fragment, so going back to a page loads it again from scratch.
        Fragment fragment = page == Constants.SIM_INFO ? new SimInfoListFragment() : new SimContactsListFragment();
        getFragmentManager().beginTransaction().replace(R.id.page, fragment).commit();
    }
}
