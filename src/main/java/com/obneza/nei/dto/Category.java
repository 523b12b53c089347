/*
 * Holds one category record as plain string fields plus a checked flag, read and written only
 * through getters and setters. It is Serializable so a list of these can be put in a fragment's
 * arguments Bundle and read back, as the review fragment does with CATEGORY_LIST. Equality is by
 * identity, while the hash comes from ConsiderationsID.
 */
package com.obneza.nei.dto;

import java.io.Serializable;
import java.util.Objects;

public class Category implements Serializable {
    private String CategoryCode;
    private String CategoryImage;
    private String CategoryDescription;
    private String Description;
    private String ConsiderationsID;
    private String genricName;
    private String rankID;
    private  String categoryID;
    /**
     * Selection flag, false by default; it is independent of the other fields and plays no part in
     * hashing or equality.
     */
    private boolean checked;


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        CategoryCode = categoryCode;
    }


    public String getCategoryImage() {
        return CategoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        CategoryImage = categoryImage;
    }

    public String getCategoryDescription() {
        return CategoryDescription;
    }

    public void setCategoryDescription(String categoryDescription) {
        CategoryDescription = categoryDescription;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getConsiderationsID() {
        return ConsiderationsID;
    }

    public void setConsiderationsID(String considerationsID) {
        ConsiderationsID = considerationsID;
    }

    public String getGenricName() {
        return genricName;
    }

    public void setGenricName(String genricName) {
        this.genricName = genricName;
    }

    public String getRankID() {
        return rankID;
    }

    public void setRankID(String rankID) {
        this.rankID = rankID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    @Override
    public int hashCode() {
        // Hashes by ConsiderationsID as text, so a null or non-numeric ID hashes too.
        return Objects.hashCode(ConsiderationsID);
    }

    /**
     * Only the very same instance is equal, so two objects with identical fields stay distinct in
     * sets and lists; this agrees with hashCode, since an object always matches its own
     * ConsiderationsID hash.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

}
