/*
 * Keeps one shared instance, created lazily by getInstance, so every caller reads and changes the
 * same Category list and String-to-Integer map.
 */
package com.obneza.nei.utils;

import com.obneza.nei.dto.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoreySingletonData {

    private static CategoreySingletonData mCategoreySingletonData;

    ArrayList<Category> mConsiderationList = new ArrayList<>();

    /**
     * Stays null until setmListBackstack is called; the getter returns the same map object that
     * was passed in.
     */
    Map<String,Integer> mListBackstack;

    public Map<String, Integer> getmListBackstack() {
        return mListBackstack;
    }

    public void setmListBackstack(Map<String, Integer> mListBackstack) {
        this.mListBackstack = mListBackstack;
    }

    private CategoreySingletonData() {
    }

    public static CategoreySingletonData getInstance() {
        if (mCategoreySingletonData == null) {
            mCategoreySingletonData = new CategoreySingletonData();
            return mCategoreySingletonData;

        } else {
            return mCategoreySingletonData;
        }
    }

    public ArrayList<Category> getmConsiderationList() {
        return mConsiderationList;
    }

    /**
     * Despite the setter name, this appends one Category per call and never replaces the list, so
     * the same category can be added twice.
     */
    public void setmConsiderationList(Category mConsiderationList) {
        this.mConsiderationList.add(mConsiderationList);
    }

    public void removeObject(Category category)
    {
        // ArrayList.remove(Object) drops only the first equal element and leaves the list
        // unchanged if none matches.
        mConsiderationList.remove(category);
    }
}
