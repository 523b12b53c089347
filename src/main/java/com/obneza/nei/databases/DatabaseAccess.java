/*
 * Reads drug reference data from a SQLite database through one shared instance built on
 * DatabaseOpenHelper. Callers get it with getInstance and call open before any query, since the
 * database handle is set only there, then close afterwards. Most queries choose child or standard
 * tables through getDBPrefix, which reads the CHILD_CONTENT preference on each call, so a change
 * applies to the next query. Each query walks its cursor from the first row to the end, copying
 * columns into Strings, String arrays or Category objects. An empty result gives an empty list, or
 * the initial value.
 */
package com.obneza.nei.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obneza.nei.dto.Category;
import com.obneza.nei.utils.NEIPrefrences;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccess {
    /**
     * Running anchor number used by getHtmlPage; it is reset to 0 after each page is built.
     */
    static int instanceCounter = 0;
    private static DatabaseAccess instance;
    private SQLiteDatabase database;
    private SQLiteOpenHelper openHelper;
    String autoIncrement;
    /**
     * Accumulates the OR-joined exclusion conditions while getConsiderReview loops; the first
     * entry overwrites it, so no text carries over from an earlier call.
     */
    private String query2;
    int counter = 0;

    private Context mContext;

    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
        mContext = context;
    }

    /**
     * The first call builds the instance with its context; later calls return that same object and
     * ignore their argument.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public void open() {
        this.database = openHelper.getWritableDatabase();
    }

    public void close() {
        // The null check lets close run safely when open was never called.
        if (database != null) {
            this.database.close();
        }
    }

    // Child content lives in tables of the same name prefixed with "CA"
    private String getDBPrefix() {
        String prefix = "";
        if (NEIPrefrences.getInstance(mContext).getBoolean("CHILD_CONTENT")) {
            prefix = "CA";
        }
        return prefix;
    }

    public List<String> getAllDrugs() {
        List<String> drugsList = new ArrayList<>();

        // Column 1 is the table's second column, taken by position, so rows come back in table
        // order.
        Cursor cursor = database.rawQuery("SELECT * FROM " + getDBPrefix() + "Drugs", null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String item = cursor.getString(1);
            drugsList.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return drugsList;
    }

    public List<String> getDrugHeaderDesc() {
        List<String> drugsList = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM " + getDBPrefix() + "DrugContentHeader", null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String item = cursor.getString(1);
            drugsList.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return drugsList;
    }

    public String getGenricNameFromDrugname(String DrugName) {
        String genricname = "";
        // Bound as a parameter. If several rows match, the last one wins; if none match, the
        // result stays empty.
        Cursor cursor = database.rawQuery("SELECT GenericName FROM " + getDBPrefix() + "Drugs where DrugName=?", new String[]{DrugName});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String item = cursor.getString(0);
            genricname = item;
            cursor.moveToNext();
        }
        cursor.close();
        cursor.close();
        return genricname;
    }

    /**
     * DrugElriFen has no prefix, so child and standard content share it. Index 0 gets the name and
     * index 1 the id, with the last matching row winning; with no match both stay null.
     */
    public String[] getElriFenDrugname(String DrugName) {
        String[] drug = new String[2];
        Cursor cursor = database
                .rawQuery(
                        "SELECT GLOBALDATADRUGNAME, GLOBALDATADRUGID FROM DrugElriFen where DrugName=?",
                        new String[]{DrugName});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String item = cursor.getString(0);
            drug[0] = item;
            String item2 = cursor.getString(1);
            drug[1] = item2;
            cursor.moveToNext();
        }
        cursor.close();
        cursor.close();
        return drug;
    }

    public String getHtmlPage(String Generic_name) {
        String htmlTag = "";

        // Joins each content section to its header by header id and orders by that id, so sections
        // come out in header order.
        String sql = "Select t1.DrugContentHeaderID,HeaderHtml,TextHTML from  " + getDBPrefix() + "DrugContent as t1, " + getDBPrefix() + "DrugContentHeader as t2 where t1.DrugContentHeaderID=t2.DrugContentHeaderID  " + " and GenericName=? " + "order by t1.DrugContentHeaderID";

        Cursor cursor = database.rawQuery(sql, new String[]{Generic_name});

        cursor.moveToFirst();

        // Each section is preceded by a numbered anchor so the page can jump to it
        while (!cursor.isAfterLast()) {
            // For example, three rows produce anchors 1, 2 and 3, each placed before its header
            // and text. The reset after the loop makes the next page start at 1 again.
            instanceCounter += 1;
            counter = instanceCounter;
            autoIncrement = String.valueOf(instanceCounter);
            htmlTag = htmlTag + "<A name='" + autoIncrement + "'></A>";
            htmlTag = htmlTag + cursor.getString(cursor.getColumnIndex("HeaderHtml"));
            htmlTag = htmlTag + cursor.getString(cursor.getColumnIndex("TextHTML"));
            cursor.moveToNext();


        }
        instanceCounter = 0;
        cursor.close();
        return htmlTag;
    }

    public List<String> getListLookUpByUse() {
        List<String> lookupList = new ArrayList<>();
        // Distinct uses, sorted ignoring case.
        Cursor cursor = database.rawQuery("SELECT distinct Use FROM " + getDBPrefix() + "DrugUse order by Use COLLATE NOCASE", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String item = cursor.getString(0);
            lookupList.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return lookupList;
    }

    public List<String> getGenricListFromDrugUse(String Use) {
        List<String> genricList = new ArrayList<>();
        // Distinct generic names for one use, sorted by name.
        Cursor cursor = database.rawQuery("SELECT distinct GenericName FROM " + getDBPrefix() + "DrugUse where Use=? " + "order by GenericName", new String[]{Use});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String item = cursor.getString(0);
            genricList.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return genricList;
    }

    public List<Category> getDrugDescriptionList(String GenericName) {
        List<Category> drugDescList = new ArrayList<>();
        String query;

        // Only PRESCRIBE considerations are returned; column 0 becomes the id and column 1 the
        // description.
        query = "SELECT c.ConsiderationsID, c.Description FROM " + getDBPrefix() + "DrugConsiderations dc, " + getDBPrefix() + "Considerations c where dc.ConsiderationsID=c.ConsiderationsID and dc.CategoryCode='PRESCRIBE' and GenericName=?";

        Cursor cursor = database.rawQuery(query, new String[]{GenericName});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Category c = new Category();
            c.setConsiderationsID(cursor.getString(0));
            c.setDescription(cursor.getString(1));
            drugDescList.add(c);
            cursor.moveToNext();
        }

        cursor.close();
        return drugDescList;
    }

    public List<Category> getConsiderationKeys(String GenericName) {
        List<Category> classificationList = new ArrayList<>();

        // Category is not prefixed. Columns are mapped by position: 0 to id, 1 to code, 2 to
        // description, 3 to image.
        String query = "SELECT distinct c.* FROM " + getDBPrefix() + "DrugConsiderations dc, Category c where dc.CategoryCode=c.CategoryCode and dc.CategoryCode <>'PRESCRIBE' and dc.GenericName=?";
        Cursor cursor = database.rawQuery(query, new String[]{GenericName});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Category categoryInfo = new Category();
            categoryInfo.setCategoryImage(cursor.getString(3));
            categoryInfo.setCategoryDescription(cursor.getString(2));
            categoryInfo.setCategoryCode(cursor.getString(1));
            categoryInfo.setCategoryID(cursor.getString(0));
            classificationList.add(categoryInfo);
            cursor.moveToNext();
        }

        cursor.close();
        return classificationList;
    }

    public List<Category> getConsiderationLists(String GenericName) {
        List<Category> considerationsList = new ArrayList<>();

        // Every non-PRESCRIBE consideration for the drug, with its rank. Columns 0 to 3 are read
        // by position as id, code, description and rank.
        String query = "SELECT c.*, dc.RankID FROM " + getDBPrefix() + "DrugConsiderations dc, " + getDBPrefix() + "Considerations c where dc.ConsiderationsId=c.ConsiderationsId and dc.CategoryCode<>'PRESCRIBE' and dc.GenericName=?";
        Cursor cursor = database.rawQuery(query, new String[]{GenericName});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Category c = new Category();
            c.setDescription(cursor.getString(2));
            c.setCategoryCode(cursor.getString(1));
            c.setRankID(cursor.getString(3));
            c.setConsiderationsID(cursor.getString(0));
            considerationsList.add(c);
            cursor.moveToNext();
        }

        cursor.close();
        return considerationsList;
    }

    /**
     * Returns the generic names prescribed for selectedID, minus any drug flagged by one of the
     * listed considerations. An empty list applies no exclusion.
     */
    public List<String> getConsiderReview(List<Category> considerationQueryList, String selectedID) {
        List<String> consideNameList = new ArrayList<String>();
        String drugDesListReviewQuery = "";
        if (considerationQueryList.size() == 0) {
            drugDesListReviewQuery = "SELECT GenericName FROM " + getDBPrefix() + "DrugConsiderations where CategoryCode='PRESCRIBE' and ConsiderationsID=" + selectedID + " order by GenericName";
        } else {
            drugDesListReviewQuery = "SELECT GenericName FROM " + getDBPrefix() + "DrugConsiderations where CategoryCode='PRESCRIBE' and ConsiderationsID=" + selectedID
                    + " and GenericName not in (SELECT GenericName FROM " + getDBPrefix() + "DrugConsiderations where";

            // Exclude drugs matching any of the given considerations at or above their rank
            for (int i = 0; i < considerationQueryList.size(); i++) {
                Category c = considerationQueryList.get(i);
                String considerationsID = c.getConsiderationsID();
                String categoryCode = c.getCategoryCode();
                String rankID = c.getRankID();

                // For example, entries (A, 5, 2) and (B, 7, 1) build "(CategoryCode='A' and
                // ConsiderationsID='5' and RankID>='2')or(CategoryCode='B' and
                // ConsiderationsID='7' and RankID>='1')". This text goes after "where" in the
                // subquery.
                if (i == 0) {
                    query2 = "(CategoryCode='" + categoryCode + "' and ConsiderationsID='" + considerationsID + "' and RankID>='" + rankID + "')";
                } else {
                    query2 = query2 + "or(CategoryCode='" + categoryCode + "' and ConsiderationsID='" + considerationsID + "' and RankID>='" + rankID + "')";
                }
            }
            // The leading ")" closes the NOT IN subquery opened above before the ordering clause.
            drugDesListReviewQuery = drugDesListReviewQuery + query2 + ")order by GenericName";
        }

        Cursor cursor = database.rawQuery(drugDesListReviewQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String item = cursor.getString(0);
            consideNameList.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return consideNameList;
    }


}
