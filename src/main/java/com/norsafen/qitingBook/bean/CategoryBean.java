/*
 * Holds one category: name, hot value, id, sort value, a categrotyPic string and a list of
 * categrotyDesc strings, all set and read through plain accessors with no checks.
 */
package com.norsafen.qitingBook.bean;

import java.util.List;

public class CategoryBean {
    private String categoryName;
    private int categoryHot;
    private int categoryID;
    private int categorySort;
    private String categrotyPic;
    /**
     * The list is stored as passed and returned as is, not copied, so edits through either
     * reference change the same list; it is null until set.
     */
    private List<String> categrotyDesc;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryHot(int categoryHot) {
        this.categoryHot = categoryHot;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategorySort(int categorySort) {
        this.categorySort = categorySort;
    }

    public String getCategrotyPic() {
        return categrotyPic;
    }

    public void setCategrotyPic(String categrotyPic) {
        this.categrotyPic = categrotyPic;
    }

    public List<String> getCategrotyDesc() {
        return categrotyDesc;
    }

    public void setCategrotyDesc(List<String> categrotyDesc) {
        this.categrotyDesc = categrotyDesc;
    }
}
