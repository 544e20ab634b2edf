/*
 * Holds a category's name and id; getCategoryName returns the name.
 */
package com.norsafen.qitingBook.bean;

public class CategoryInfo {
    private String categoryName;
    private int categoryID;

    public String getCategoryName() {
        return categoryName;
    }
}
