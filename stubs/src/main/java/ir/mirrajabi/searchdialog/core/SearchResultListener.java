// Stands in for SearchDialog's SearchResultListener (ir.mirrajabi): hears the item picked in a search dialog.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {

    /**
     * position is the item's index in the list the dialog was given.
     */
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
