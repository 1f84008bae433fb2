// Stands in for FullScreenDialog's FullScreenDialogContent (com.franmontiel): a fragment shown in a full-screen dialog.
package com.franmontiel.fullscreendialog;

public interface FullScreenDialogContent {

    void onDialogCreated(FullScreenDialogController dialogController);

    /**
     * Returns true when the content handled the confirm action itself.
     */
    boolean onConfirmClick(FullScreenDialogController dialogController);

    /**
     * Returns true when the content handled the discard action itself.
     */
    boolean onDiscardClick(FullScreenDialogController dialogController);
}
