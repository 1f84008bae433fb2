/*
 * Routes the call screen's decline action back to its view, which closes the screen.
 */
package th.pelnovia.mmplay.activity.call;

import android.content.Context;

public class CallActivityPresenterImpl implements CallActivityPresenter {

    private Context context;
    private CallActivityView view;

    public CallActivityPresenterImpl(Context context, CallActivityView view) {
        this.context = context;
        this.view = view;
    }


    @Override
    public void onClickDecline() {
        // Closing, including stopping the timer, is left to the view.
        view.finishActivity();
    }
}
