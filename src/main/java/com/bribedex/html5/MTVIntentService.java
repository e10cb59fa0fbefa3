/*
 * Sends push intents that carry a "wzrk_pn" extra to iCouchApp's handler and passes all others to
 * the parent GCM service. If the intent has no extras, the resulting exception is logged and the
 * parent handles the intent.
 */
package com.bribedex.html5;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvavel.GcmIntentService;
import com.syvelor.icouchapp.bean.iCouchApp;

public class MTVIntentService extends GcmIntentService {

    @Override
    protected void onHandleIntent(Intent intent) {
    	
    	boolean isWiz = false;
    	try {
            final Bundle extras = intent.getExtras();
            if(extras.containsKey("wzrk_pn")) {
                isWiz = true;
                iCouchApp.getInstance().handlePushNotification(this, intent);

            }
        }catch (Exception e) {
            Log.e("ObvaVel", e.getMessage());
        }

    	if (!isWiz)
    		super.onHandleIntent(intent);

    }
}
