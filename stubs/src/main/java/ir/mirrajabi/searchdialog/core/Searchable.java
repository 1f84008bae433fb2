// Stands in for SearchDialog's Searchable (ir.mirrajabi): an item found by its title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {

    String getTitle();
}
