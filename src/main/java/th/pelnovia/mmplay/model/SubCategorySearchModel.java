/*
 * Pairs a title with an id for the search dialog library: getTitle satisfies Searchable, while the
 * id is kept as a separate value for the caller.
 */
package th.pelnovia.mmplay.model;

import ir.mirrajabi.searchdialog.core.Searchable;

public class SubCategorySearchModel implements Searchable {
    private String mTitle;

    private String mID;


    public SubCategorySearchModel(String title, String ID) {
        mTitle = title;
        mID = ID;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getID(){
        return mID;
    }

    /**
     * Returns this so calls can be chained; the id cannot be changed after construction.
     */
    public SubCategorySearchModel setTitle(String title) {
        mTitle = title;
        return this;
    }
}
