/*
 * Service that refuses binding: onBind returns null, so clients get no interface from it.
 */
package com.talteza.masterx.modelv.canbe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class IdleService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
