// Stand-in for the xlink QR scanner (com.xlink.ext), written for this project: only what the app calls.
package com.xlink.ext;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * No camera is opened or drawn. The library delivers each scan through handleDecode(text), which calls handleResult(1, text).
 * Decoding runs while the activity is resumed and stops after a hit until restartScan() or the
 * next onResume; a text that arrives while it is stopped is dropped. toggleLight() switches the
 * torch where the device has one.
 */
public abstract class CaptureBaseActivity extends Activity implements SurfaceHolder.Callback {
    private boolean scanning, light;

    protected abstract void handleResult(int type, String result);

    protected abstract SurfaceView getSurfaceView();

    public abstract int getScanAreaWidth();

    public abstract int getScanAreaHeight();

    public abstract int getScanAreaPointX();

    public abstract int getScanAreaPointY();

    public abstract int getContainerWidth();

    public abstract int getContainerHeight();

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView view = getSurfaceView();
        if (view != null) view.getHolder().addCallback(this);
        scanning = true;
    }

    @Override
    protected void onPause() {
        scanning = false;
        SurfaceView view = getSurfaceView();
        if (view != null) view.getHolder().removeCallback(this);
        super.onPause();
    }

    /** A decoded text, as the decoder hands it over. */
    public void handleDecode(String text) {
        if (!scanning || text == null) return;
        scanning = false;
        handleResult(1, text);
    }

    protected void restartScan() {
        scanning = true;
    }

    protected void toggleLight() {
        light = !light;
        if (Build.VERSION.SDK_INT < 23) return;
        try {
            CameraManager cameras = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            String[] ids = cameras.getCameraIdList();
            if (ids.length > 0) cameras.setTorchMode(ids[0], light);
        } catch (Exception e) {
            // no torch on this device
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
