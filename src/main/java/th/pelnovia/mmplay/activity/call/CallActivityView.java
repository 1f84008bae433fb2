/*
 * Operations the call presenter can ask the call screen to perform.
 */
package th.pelnovia.mmplay.activity.call;

public interface CallActivityView {
    void finishActivity();
}
