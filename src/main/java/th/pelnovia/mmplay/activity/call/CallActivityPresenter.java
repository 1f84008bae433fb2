/*
 * Actions the call screen forwards from its user interface.
 */
package th.pelnovia.mmplay.activity.call;

public interface CallActivityPresenter {
    void onClickDecline();
}
