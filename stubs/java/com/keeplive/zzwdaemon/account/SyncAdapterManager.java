// Stand-in for the keep-alive daemon's SyncAdapterManager (com.keeplive.zzwdaemon, not served): no sync account is needed on this host, so nothing is registered.
package com.keeplive.zzwdaemon.account;

import android.content.Context;

public class SyncAdapterManager {
    public static void init(Context context) {
    }
}
