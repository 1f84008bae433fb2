// Stands in for SearchDialog's BaseSearchDialogCompat (ir.mirrajabi): the search dialog as its listener sees it.
package ir.mirrajabi.searchdialog.core;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseSearchDialogCompat extends Dialog {

    protected BaseSearchDialogCompat(Context context) {
        super(context);
    }
}
