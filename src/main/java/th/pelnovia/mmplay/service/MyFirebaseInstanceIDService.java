/*
 * On each token refresh, reads the current instance ID token, logs it and hands it to Facebook's
 * AppEventsLogger as the push registration ID. It then passes the token to
 * sendRegistrationToServer.
 */
package th.pelnovia.mmplay.service;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import th.pelnovia.mmplay.Utils.Logger;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.e("onTokenRefresh", "Refreshed token: " + refreshedToken);
        // Any exception from the Facebook call is swallowed, so the token still reaches the next
        // step.
        try{
            AppEventsLogger.setPushNotificationsRegistrationId(refreshedToken);
        }catch (Exception e){}
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {}
}
