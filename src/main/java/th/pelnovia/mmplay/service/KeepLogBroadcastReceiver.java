/*
 * Handles the screen-view broadcast by reading its ScreenView extra and branching on the screen
 * name. For VoIPActivity it also reads a Duration extra; ChatActivity has its own branch.
 */
package th.pelnovia.mmplay.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeepLogBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Only the "th.pelnovia.mmplay.screenview" action is handled. Other actions and a null action
        // fall through.
        if (intent.getAction() != null)
        {
            if (intent.getAction().equals("th.pelnovia.mmplay.screenview"))
            {
                // getStringExtra returns null when the extra is absent; the equals call below then
                // throws NullPointerException, which the empty catch absorbs, so the receiver
                // returns quietly.
                String screenView = intent.getStringExtra("ScreenView");
                try
                {
                    if (screenView.equals("VoIPActivity"))
                    {
                        // Duration falls back to 0 when the sender did not include it.
                        long duration = intent.getLongExtra("Duration", 0L);
                    }
                    else if (screenView.equals("ChatActivity"))
                    {
                    }
                } catch (Exception e)
                {
                }
            }
        }
    }
}
