// Stands in for FullScreenDialog's FullScreenDialogController (com.franmontiel): the dialog as its content sees it.
package com.franmontiel.fullscreendialog;

/**
 * Handed to a FullScreenDialogContent. The app calls nothing on it.
 */
public interface FullScreenDialogController {
}
