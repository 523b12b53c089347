package com.obneza.nei.utils;

import android.app.Application;

/**
 * Holds the state that screens hand to each other: the title of the page being opened and the
 * consideration picked in FilterFragment, which ConsiderReviewFragment reads.
 */
public class NEIApplication extends Application {
    private String pageTitle;
    /**
     * Kept only in memory: null until set, and null again after the process restarts.
     */
    private String considerationID;

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getConsiderationID() {
        return considerationID;
    }

    public void setConsiderationID(String considerationID) {
        this.considerationID = considerationID;
    }
}
