// Stand-in for Firebase Instance ID's FirebaseInstanceIdService (not served): a plain Service.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Subclasses override onTokenRefresh. Nothing refreshes tokens here; a test calls it directly.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
