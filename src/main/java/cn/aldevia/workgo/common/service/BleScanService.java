/*
 * Both scan APIs feed onScanned: the pre-Lollipop LeScanCallback and, from Lollipop on, a
 * ScanCallback built for each session. onScanned drops repeats by major|minor and hands each new
 * beacon to the main thread for EventBus. The fields scanning, reported and scanCallback are
 * shared by startScan, stopScan and the callbacks. Every started session is ended by stopRunnable,
 * which the main-thread handler runs after SCAN_PERIOD ms unless stopScan cancels it first.
 */
package cn.aldevia.workgo.common.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.aldevia.workgo.common.eventbus.MainFragmentEvent;
import cn.aldevia.workgo.common.eventbus.ScanIbeaconEvent;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.domain.h5.iBeaconClass;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scans for iBeacons with the Bluetooth LE scanner in sessions of SCAN_PERIOD ms: one when the
 * service starts and one on each ScanIbeaconEvent. Each beacon (major|minor) seen in a session is
 * posted once as the sticky MainFragmentEvent(1, iBeacon). Without Bluetooth, with it switched
 * off or without the scan permission, nothing is scanned.
 */
public class BleScanService extends Service {

    private static final String TAG = "BleScanService";
    static final long SCAN_PERIOD = 10000;

    /**
     * Bound to the main looper, so the stop timer and every EventBus post run on the main thread,
     * whichever thread delivers scan results.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** major|minor of the beacons already posted in this session. */
    private final Set<String> reported = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Set only once a scan has really begun, so stopScan never tries to stop a scan that failed to
     * start, and startScan refuses to overlap a running one.
     */
    private boolean scanning;
    private Object scanCallback; // ScanCallback, typed Object so API 19 can load this class

    /**
     * Kept as one field so that stopLeScan receives the same instance that startLeScan registered.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onScanned(device, rssi, scanRecord);
        }
    };

    /**
     * A single instance, so removeCallbacks in stopScan can cancel the timer that is pending.
     */
    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering an object that is already registered makes EventBus throw, so this check
        // comes first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startScan();
        // The system will not recreate the service after killing it; another scan needs another
        // start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so a ScanIbeaconEvent cannot start a new scan while the service is
        // being torn down.
        EventBus.getDefault().unregister(this);
        stopScan();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Starts a new session, so beacons already posted are posted again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanIbeacon(ScanIbeaconEvent event) {
        // startScan returns early while a scan runs, so the old session is stopped first; this
        // also cancels its timer, giving the new session the full 10000 ms.
        stopScan();
        startScan();
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    void startScan() {
        if (scanning) return;
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            LogUtil.d(TAG, "bluetooth unavailable or off");
            return;
        }
        // Cleared per session, so a beacon posted in an earlier session is posted again in this
        // one.
        reported.clear();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                // No timer is set here and scanning stays false, so a later startScan can try
                // again.
                if (scanner == null) return;
                scanCallback = newScanCallback();
                scanner.startScan((ScanCallback) scanCallback);
            } else if (!adapter.startLeScan(leScanCallback)) {
                return;
            }
            scanning = true;
            // Ends the session after SCAN_PERIOD (10000 ms) through stopScan.
            handler.postDelayed(stopRunnable, SCAN_PERIOD);
        } catch (SecurityException e) {
            LogUtil.e(TAG, "no permission to scan: " + e.getMessage());
        }
    }

    void stopScan() {
        // Runs before the scanning check, so a pending timer is dropped even when no scan is
        // active.
        handler.removeCallbacks(stopRunnable);
        if (!scanning) return;
        scanning = false;
        BluetoothAdapter adapter = getAdapter();
        // scanning is already false, so with Bluetooth off the session counts as over without
        // calling the scanner.
        if (adapter == null || !adapter.isEnabled()) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner != null && scanCallback != null) scanner.stopScan((ScanCallback) scanCallback);
            } else {
                adapter.stopLeScan(leScanCallback);
            }
        } catch (SecurityException e) {
            LogUtil.e(TAG, "no permission to stop scan: " + e.getMessage());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ScanCallback newScanCallback() {
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                onScanned(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            }

            @Override
            public void onScanFailed(int errorCode) {
                LogUtil.e(TAG, "scan failed: " + errorCode);
                // Lets the next startScan try again; the pending timer still runs, and stopScan
                // then returns at the scanning check.
                scanning = false;
            }
        };
    }

    /** Posts the iBeacon in scanRecord, once per session; other advertisements are ignored. */
    void onScanned(BluetoothDevice device, int rssi, byte[] scanRecord) {
        final iBeaconClass.iBeacon beacon = iBeaconClass.fromScanData(device, rssi, scanRecord);
        // add returns false for a major|minor already seen, so two devices sharing both values
        // count as one beacon.
        if (beacon == null || !reported.add(beacon.major + "|" + beacon.minor)) return;
        LogUtil.d(TAG, "iBeacon " + beacon.major + "|" + beacon.minor + " " + beacon.bluetoothAddress);
        // Posted through the main handler so EventBus delivery starts on the main thread; beacon
        // is final so the Runnable can capture it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(new MainFragmentEvent(1, beacon));
            }
        });
    }
}
