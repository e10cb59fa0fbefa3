/*
 * Broadcast receiver that starts listening through the running EywaService. It acts only when the
 * listen setting is not "false" in any letter case, a service instance exists, and its
 * notification id is 301.
 */
package com.zalvino.wmlistener;

import Eywa.Logger;
import Eywa.Preferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvino.services.EywaService;

public class StartListener extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.debug("StartListener onReceive "+ EywaService.instance);
        try 
        {
        	if (!Preferences.getListenSetting().equalsIgnoreCase("false") 
        			&& EywaService.instance != null 
        			&& EywaService.instance.currentNotificationId() == 301)
        	{
            	EywaService.instance.startListeningIfWithinSession();
            	Logger.debug("StartListener listening started " + EywaService.instance.currentNotificationId());
            }
        } catch (Exception e) {
        	// Any exception, such as one from a null listen setting, is only logged.
        	Logger.debug("Exception in startlistener "+ e);
		} 
    }
}
