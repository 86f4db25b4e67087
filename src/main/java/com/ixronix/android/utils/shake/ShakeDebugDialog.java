/*
 * Turns device shakes into debug-dialog requests. The constructor starts a ShakeDetector on the
 * context's sensor service, and each shake calls showDialog. dismissDialog closes whichever of the
 * menu and info dialogs exist. The helper classes share this object's package-visible fields:
 * context is used to build activity intents, and dialogShown is cleared per activity when a dialog
 * is dismissed.
 */
package com.ixronix.android.utils.shake;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @see ShakeDetector
 */
public final class ShakeDebugDialog implements ShakeDetector.ShakeListener {

    private ShakeDetector shakeDetector;
    Context               context;
    private AlertDialog   menuDialog;
    AlertDialog           infoDialog;
    /**
     * Maps an activity's hashCode to whether its dialog is showing; the dismiss listener writes
     * false here.
     */
    Map<Object, Boolean>  dialogShown = new HashMap<Object, Boolean>();

    public ShakeDebugDialog(Context context){
        this.context=context;
        shakeDetector = new ShakeDetector(this);
        // The detector starts listening only if the device reports an accelerometer; otherwise
        // shakes are never delivered.
        shakeDetector.start((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    public static void initDebugMethods(){

    }
    public static void registerDefaultMethods(){

    }
    public void showDialog() {
    }

    public void dismissDialog() {
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
        if (infoDialog != null) {
            infoDialog.dismiss();
        }
    }

    @Override
    public void onShake() {
        showDialog();
    }
}
