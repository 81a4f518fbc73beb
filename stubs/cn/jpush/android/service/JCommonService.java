// Stand-in for the JPush SDK (a push service, not rebuilt here): the SDK's background service,
// which the app subclasses and declares. With no push connection it does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
