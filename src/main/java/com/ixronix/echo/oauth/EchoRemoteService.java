/*
 * Bound service that gives clients, through the IEcho AIDL interface, the app's package name and
 * the class name of the OAuth screen, which together name a component an explicit Intent can
 * target. onBind returns one shared RemoteBinder instance for every client. The other lifecycle
 * callbacks only log the current thread name and defer to Service.
 */
package com.ixronix.echo.oauth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.IEcho;

public class EchoRemoteService extends Service {

    private static final String TAG = "remote_service";
    /**
     * Created once per service instance, so every bind returns the same binder.
     */
    private final IBinder binder = new RemoteBinder();

    @Override
    public void onCreate() {
        Log.v( TAG , "SERVICE###  onCreate() Thread ****** " + Thread.currentThread().getName());

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v( TAG , "SERVICE###  onStartCommand() Thread ****** " + Thread.currentThread().getName());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        Log.v( TAG , "SERVICE###  onDestory() Thread ****** " + Thread.currentThread().getName());
        super.onDestroy();
    }

    public class RemoteBinder extends IEcho.Stub{

        @Override
        public String getInfo() throws RemoteException {
            return AppConfig.getApplication().getPackageName();
        }

        @Override
        public String getInfoAt(int i) throws RemoteException {
            return EchoOAuthActivity.class.getName();
        }
    }
}
