// Stand-in for the push SDK's (com.obvavel) missing AdvertisingIdentifierProvider: the interface
// AdvertisingIdProviderGPS implements.
package com.obvavel;

import android.content.Context;

public interface AdvertisingIdentifierProvider {
    String getIdentifier(Context appContext);
}
