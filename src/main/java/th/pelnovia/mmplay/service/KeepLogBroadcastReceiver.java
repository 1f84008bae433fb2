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
                String ScreenView = intent.getStringExtra("ScreenView");
                try
                {
                    // A missing ScreenView extra makes equals throw, and the empty catch absorbs
                    // it. Duration defaults to 0 when absent.
                    if (ScreenView.equals("VoIPActivity"))
                    {
                        long Duration = intent.getLongExtra("Duration", 0L);
                    }
                    else if (ScreenView.equals("ChatActivity"))
                    {
                    }
                } catch (Exception e)
                {
                }
            }
        }
    }
}
