/*
 * Callbacks through which other components hand the dashboard host a type string, a title or a
 * drawer layout.
 */
package com.obneza.nei.utils;

import androidx.drawerlayout.widget.DrawerLayout;

public interface IDashboardCommunicator {

    public void communicator(String type);
    public void setActionBarTitle(String mCatTitle);
    void openDrawer(DrawerLayout mDrawerLayout);
    void changeActioBarIcon(DrawerLayout mDrawerLayout);

}
