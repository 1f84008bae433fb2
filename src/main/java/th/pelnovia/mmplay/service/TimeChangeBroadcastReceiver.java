/*
 * Receives broadcasts addressed to it and takes no action, since onReceive has an empty body.
 */
package th.pelnovia.mmplay.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangeBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    }
}
