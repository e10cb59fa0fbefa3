/*
 * Reports whether any network is connected. It scans every NetworkInfo the ConnectivityManager
 * returns and stops at the first entry in the CONNECTED state.
 */
package Eywa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

public class NetworkChecker {
    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns false when the service is unavailable, the list is null or empty, or no entry is
     * CONNECTED; a network that is still connecting does not count. Only the first connected entry
     * is logged before the loop breaks.
     */
    public boolean isNetworkConnected() {
        boolean isAvailable = false;
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null) {
            NetworkInfo[] info = conMgr.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Logger.debug("NETWORKnAME: " + info[i].getTypeName());
                        isAvailable = true;

                        if (info[i].getTypeName().equals("WIFI")) {
                            Logger.debug("" + WifiInfo.getDetailedStateOf(SupplicantState.COMPLETED));
                        }
                        break;
                    }
                }
            }
        }
        return isAvailable;
    }
}
