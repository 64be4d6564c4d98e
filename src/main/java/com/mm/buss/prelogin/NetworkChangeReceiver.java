/*
 * Restarts the pre-login service with argument 5 whenever a broadcast arrives while the network is
 * available, and otherwise only stops it.
 */
package com.mm.buss.prelogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mm.Component.NameSolution.INameSolution;
import com.mm.logic.utility.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Stopping first means the start always begins from a stopped service.
            INameSolution.instance().stopPreLoginService();
            INameSolution.instance().startPreLoginService(5);
            return;
        }
        INameSolution.instance().stopPreLoginService();
    }
}
