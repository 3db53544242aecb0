/*
 * Runs one BLE link at a time for the app and reports every result as an event through
 * EventBusUtils. The single instance is created on the first getInstance call, and from then on it
 * listens for write requests on the event bus and for adapter on/off broadcasts. connectXDevice
 * opens the link, and gattCallback keeps gatt and gattState up to date under the instance lock.
 * Discovery, reads, notification setup and writes all go through the gattOps queue. Each queued op
 * either fails at once and calls next(), or starts a GATT call whose callback calls next(). A
 * dropped link or stop() empties the queue.
 */
package cn.aldevia.workgo.common.helper.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.aldevia.workgo.common.ConstantCode;
import cn.aldevia.workgo.common.eventbus.BLEDeviceEvent;
import cn.aldevia.workgo.common.eventbus.BLEDeviceServiceEvent;
import cn.aldevia.workgo.common.eventbus.Event;
import cn.aldevia.workgo.common.eventbus.EventBusUtils;
import cn.aldevia.workgo.common.eventbus.EventListener;
import cn.aldevia.workgo.common.eventbus.StringEvent;
import cn.aldevia.workgo.common.utils.ContextUtil;
import cn.aldevia.workgo.common.utils.LogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * The H5 bridge's BLE link, on Android's Bluetooth LE API (API 21+). One device at a time: scan,
 * connect, discover, read, notify and write. Results go out through EventBusUtils; writes come in
 * as the ON_SENDXDEVICEDATA StringEvent {serviceUUID, charUUID, data:"1,2,3,"}. GATT operations
 * run one after another (Android allows one at a time). UUIDs match case-insensitively and are
 * reported lower case.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BDEBLEHelper {
    /**
     * Event names used as the type of the events this class dispatches, or, for
     * ON_SENDXDEVICEDATA, listens for.
     */
    public static final String ON_BLE_SCAN = "com.iworkgo.workgo.ON_BLE_SCAN";
    public static final String ON_RECV_DATA = "com.iworkgo.workgo.ON_RECV_DATA";
    public static final String STATUS_BLE_CHANGED = "com.iworkgo.workgo.STATUS_BLE_CHANGED";
    public static final String GET_SERVICE_LIST = "com.iworkgo.workgo.GET_SERVICE_LIST";
    public static final String ON_BLE_STATUS_CHANGED = "cn.aldevia.xwebkit.ON_BLE_STATUS_CHANGED";
    public static final String ON_SENDXDEVICEDATA = "cn.aldevia.xwebkit.ON_SENDXDEVICEDATA";
    /**
     * Negative results of startScan, kept apart from ConstantCode.CODE_SUCCESS.
     */
    public static final int CODE_NO_BLUETOOTH = -1;
    public static final int CODE_BLUETOOTH_OFF = -2;
    public static final int CODE_SCAN_FAILED = -3;
    /**
     * Descriptor that setACSNotification writes with the enable-notification or enable-indication
     * value.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object to
     * another thread.
     */
    private static volatile BDEBLEHelper instance;
    private final Context context;
    private BluetoothGatt gatt;
    /**
     * State of the gatt link, read and written under the instance lock; scan results and reconnect
     * checks rely on it.
     */
    private int gattState = BleDevice.STATE_DISCONNECTED;
    /**
     * Set by connectXDevice and cleared by disconnectXDevice; onConnectionStateChange reads it to
     * choose between retrying and closing.
     */
    private boolean reconnect;
    private boolean scanning;
    /**
     * Pending GATT operations; the head runs while opRunning is true, and each started op must end
     * with exactly one next() call.
     */
    private final LinkedList<Runnable> gattOps = new LinkedList<>();
    /**
     * True from the moment an op is taken until next() finds the queue empty; stop() and a dropped
     * link reset it together with the queue.
     */
    private boolean opRunning;

    public static BDEBLEHelper getInstance() {
        if (instance == null) {
            synchronized (BDEBLEHelper.class) {
                if (instance == null) {
                    // The constructor keeps only the application context from this.
                    instance = new BDEBLEHelper(ContextUtil.getContext());
                }
            }
        }
        return instance;
    }

    private BDEBLEHelper(Context context) {
        // The application context lets the receiver and connectGatt outlive any one screen.
        this.context = context.getApplicationContext();
        EventBusUtils.getInstance().addEventListener(ON_SENDXDEVICEDATA, new EventListener() {
            @Override
            public void performed(Event event) {
                // The StringEvent args carry the JSON request that writeData parses.
                writeData(((StringEvent) event).getArgs());
            }
        });
        // Only the final ON and OFF states are forwarded; the turning-on and turning-off states
        // are ignored.
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    dispatch(StringEvent.newInstance(BDEBLEHelper.this, ON_BLE_STATUS_CHANGED,
                            state == BluetoothAdapter.STATE_ON ? "poweredOn" : "poweredOff"));
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice d = result.getDevice();
            // A result is marked connected only when it has the same address as the current,
            // connected gatt; for example, seeing the linked device gives state 1 and any other
            // device gives 0.
            int state = gatt != null && gattState == BleDevice.STATE_CONNECTED
                    && gatt.getDevice().getAddress().equals(d.getAddress()) ? BleDevice.STATE_CONNECTED : BleDevice.STATE_DISCONNECTED;
            dispatch(BLEDeviceEvent.newInstance(BDEBLEHelper.this, ON_BLE_SCAN, new BleDevice(d, state, result.getRssi())));
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Cleared so that stopScan returns early and the next startScan does not try to stop a
            // scan that is not running.
            scanning = false;
            LogUtil.e("BLE scan failed: " + errorCode);
        }
    };

    /** Starts a BLE scan: ConstantCode.CODE_SUCCESS, or CODE_NO_BLUETOOTH / CODE_BLUETOOTH_OFF / CODE_SCAN_FAILED. */
    public synchronized int startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return CODE_NO_BLUETOOTH;
        }
        if (!adapter.isEnabled()) {
            return CODE_BLUETOOTH_OFF;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return CODE_SCAN_FAILED;
        }
        try {
            // A repeated call restarts the scan rather than registering the same callback a second
            // time.
            if (scanning) {
                scanner.stopScan(scanCallback);
            }
            scanner.startScan(scanCallback);
            scanning = true;
            return ConstantCode.CODE_SUCCESS;
        } catch (RuntimeException e) { // SecurityException without the scan permission
            LogUtil.e("BLE scan: " + e);
            return CODE_SCAN_FAILED;
        }
    }

    public synchronized void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!scanning || adapter == null) {
            return;
        }
        // Cleared before the stop call, so the state reads as stopped even if the call throws.
        scanning = false;
        try {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        } catch (RuntimeException e) {
            LogUtil.e("BLE stop scan: " + e);
        }
    }

    /** Stops the scan and drops the link (reported as STATUS_BLE_CHANGED when it was up). */
    public void stop() {
        // stopScan is synchronized itself, so it is called before this method takes the lock.
        stopScan();
        BluetoothGatt g;
        boolean wasConnected;
        // The link is taken and cleared under the lock, then closed outside it. Because gatt is
        // already null, the later onConnectionStateChange for g returns early, so the disconnect
        // is reported here instead.
        synchronized (this) {
            g = gatt;
            wasConnected = gattState == BleDevice.STATE_CONNECTED;
            gatt = null;
            gattState = BleDevice.STATE_DISCONNECTED;
            gattOps.clear();
            opRunning = false;
        }
        if (g != null) {
            g.disconnect();
            g.close();
            if (wasConnected) {
                dispatch(BLEDeviceEvent.newInstance(this, STATUS_BLE_CHANGED, new BleDevice(g.getDevice(), BleDevice.STATE_DISCONNECTED, 0)));
            }
        }
    }

    /** Connects to mac (dropping any other link); autoReconnect: reconnect when the link drops by itself. */
    public void connectXDevice(String mac, boolean autoReconnect) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress accepts only upper-case hex, so "aa:bb:cc:dd:ee:ff" is upper-cased
        // before the check and before getRemoteDevice.
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
            LogUtil.e("connectXDevice: no adapter or bad address " + mac);
            return;
        }
        BluetoothDevice d = adapter.getRemoteDevice(mac.toUpperCase());
        synchronized (this) {
            // Already connected to the same address: report connected again and keep the existing
            // link.
            if (gatt != null && gatt.getDevice().getAddress().equalsIgnoreCase(mac) && gattState == BleDevice.STATE_CONNECTED) {
                dispatch(BLEDeviceEvent.newInstance(this, STATUS_BLE_CHANGED, new BleDevice(d, BleDevice.STATE_CONNECTED, 0)));
                return;
            }
        }
        // This drops any other link, and also a link to the same address that is still connecting.
        stop();
        synchronized (this) {
            // Set before connectGatt, so the first drop callback already sees the caller's choice.
            reconnect = autoReconnect;
            try {
                // The result arrives later in gattCallback.onConnectionStateChange; gatt is set
                // here so that callback can match it.
                gatt = d.connectGatt(context, false, gattCallback);
            } catch (SecurityException e) { // no BLUETOOTH_CONNECT (API 31+)
                LogUtil.e("connectXDevice: " + e);
                dispatch(BLEDeviceEvent.newInstance(this, STATUS_BLE_CHANGED, new BleDevice(d, BleDevice.STATE_DISCONNECTED, 0)));
            }
        }
    }

    public void disconnectXDevice(String mac) {
        BluetoothGatt g;
        synchronized (this) {
            g = gatt;
            // Requests for any address other than the current link's (compared case-insensitively)
            // are ignored.
            if (g == null || !g.getDevice().getAddress().equalsIgnoreCase(mac)) {
                return;
            }
            // With reconnect off, the coming drop callback closes the link instead of retrying.
            reconnect = false;
        }
        g.disconnect(); // onConnectionStateChange reports it and closes
    }

    /** Discovers the connected device's services; reported as GET_SERVICE_LIST. */
    public void getSupportedGattServices() {
        // Queued so that discovery never overlaps another GATT operation.
        enqueue(new Runnable() {
            @Override
            public void run() {
                BluetoothGatt g = gatt;
                // With no link, or when discovery does not start, the list is reported at once and
                // the queue moves on; otherwise onServicesDiscovered reports and advances.
                if (g == null || !g.discoverServices()) {
                    dispatch(BLEDeviceServiceEvent.newInstance(BDEBLEHelper.this, GET_SERVICE_LIST, g == null ? null : g.getServices()));
                    next();
                }
            }
        });
    }

    /** Reads one characteristic; the value is reported as ON_RECV_DATA. */
    public void readCharacteristic(final String serviceUuid, final String charUuid) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                // find gives null when there is no link or no matching UUIDs, and next() keeps the
                // queue from stalling in that case.
                BluetoothGattCharacteristic c = find(serviceUuid, charUuid);
                if (c == null || !gatt.readCharacteristic(c)) {
                    LogUtil.e("read failed: " + serviceUuid + " " + charUuid);
                    next();
                }
            }
        });
    }

    /** Turns on notifications (or indications) of one characteristic; each value is reported as ON_RECV_DATA. */
    public void setACSNotification(final String serviceUuid, final String charUuid) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCharacteristic c = find(serviceUuid, charUuid);
                BluetoothGattDescriptor cccd = c == null ? null : c.getDescriptor(CCCD);
                // Enabling notification on the local side routes values to
                // onCharacteristicChanged; writing the descriptor below turns them on at the
                // device.
                if (c == null || !gatt.setCharacteristicNotification(c, true) || cccd == null) {
                    LogUtil.e("notify failed: " + serviceUuid + " " + charUuid);
                    next();
                    return;
                }
                // Indication is chosen only when the characteristic lacks NOTIFY but has INDICATE;
                // with both, notification wins.
                boolean indicate = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                        && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                cccd.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // When the write starts, onDescriptorWrite calls next().
                if (!gatt.writeDescriptor(cccd)) {
                    next();
                }
            }
        });
    }

    /** json: {serviceUUID, charUUID, data:"1,2,255,"}: writes those bytes to the characteristic. */
    void writeData(String json) {
        final String serviceUuid, charUuid;
        final byte[] bytes;
        try {
            // Parsing happens before queueing, so a bad request never enters the queue. Any
            // exception, including a bad number, logs the request and drops it.
            JSONObject o = new JSONObject(json);
            serviceUuid = o.getString("serviceUUID");
            charUuid = o.getString("charUUID");
            List<Byte> list = new ArrayList<>();
            // "1,2,255," gives 1, 2, -1 after the byte cast, and 256 would wrap to 0. Blank
            // entries are skipped, and a missing data field gives a zero-length write.
            for (String s : o.optString("data").split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add((byte) Integer.parseInt(s.trim()));
                }
            }
            bytes = new byte[list.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = list.get(i);
            }
        } catch (Exception e) {
            LogUtil.e("bad write request: " + json);
            return;
        }
        enqueue(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCharacteristic c = find(serviceUuid, charUuid);
                if (c == null) {
                    LogUtil.e("write failed: " + serviceUuid + " " + charUuid);
                    next();
                    return;
                }
                // No-response is used only when the characteristic lacks WRITE but has
                // WRITE_NO_RESPONSE; with both, it writes with response.
                boolean noResponse = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0
                        && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
                c.setWriteType(noResponse ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                c.setValue(bytes);
                // When the write starts, onCharacteristicWrite calls next().
                if (!gatt.writeCharacteristic(c)) {
                    LogUtil.e("write failed: " + serviceUuid + " " + charUuid);
                    next();
                }
            }
        });
    }

    /**
     * Case-insensitive linear search over the discovered services; it returns the first match, or
     * null when there is no link or either UUID is null.
     */
    private BluetoothGattCharacteristic find(String serviceUuid, String charUuid) {
        BluetoothGatt g = gatt;
        if (g == null || serviceUuid == null || charUuid == null) {
            return null;
        }
        for (BluetoothGattService s : g.getServices()) {
            if (s.getUuid().toString().equalsIgnoreCase(serviceUuid)) {
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    if (c.getUuid().toString().equalsIgnoreCase(charUuid)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds the op to the tail. If nothing is running, the queue was empty, so the op polled here
     * is this one; it runs after the lock is released, so callbacks on other threads can still
     * enter next().
     */
    private void enqueue(Runnable op) {
        synchronized (this) {
            gattOps.add(op);
            if (opRunning) {
                return;
            }
            opRunning = true;
            op = gattOps.poll();
        }
        op.run();
    }

    /** The running GATT operation ended: starts the next one. */
    private void next() {
        // Polls under the lock and keeps opRunning true while an op exists, so a concurrent
        // enqueue only appends.
        Runnable op;
        synchronized (this) {
            op = gattOps.poll();
            opRunning = op != null;
        }
        if (op != null) {
            op.run();
        }
    }

    private void dispatch(Event event) {
        EventBusUtils.getInstance().dispatchEvent(event);
    }

    /**
     * The value is cloned so the event keeps these bytes even if the characteristic's value
     * changes later.
     */
    private void reportData(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
        dispatch(BLEDeviceEvent.newInstance(this, ON_RECV_DATA, new BleDevice(g.getDevice(),
                c.getService().getUuid().toString(), c.getUuid().toString(), value == null ? null : value.clone())));
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            boolean connected = newState == BluetoothProfile.STATE_CONNECTED;
            boolean retry = false;
            synchronized (BDEBLEHelper.this) {
                if (g != gatt) { // a link dropped earlier
                    return;
                }
                // Only a link that is still current reaches here, so the state change belongs to
                // gatt.
                gattState = connected ? BleDevice.STATE_CONNECTED : BleDevice.STATE_DISCONNECTED;
                if (!connected) {
                    gattOps.clear();
                    opRunning = false;
                    // A drop is retried only when reconnect is on and the status is not
                    // GATT_SUCCESS. When retrying, gatt stays set so the next callback from g
                    // still matches.
                    retry = reconnect && status != BluetoothGatt.GATT_SUCCESS;
                    if (!retry) {
                        gatt = null;
                    }
                }
            }
            if (!connected) {
                if (retry) {
                    // Reconnects the same gatt object; a later drop with reconnect still on
                    // retries again.
                    g.connect();
                } else {
                    g.close();
                }
            }
            // Sent after connect or close, carrying the updated gattState.
            dispatch(BLEDeviceEvent.newInstance(BDEBLEHelper.this, STATUS_BLE_CHANGED, new BleDevice(g.getDevice(), gattState, 0)));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // A copy of the services list on success, or null on failure; either way the queue
            // advances.
            dispatch(BLEDeviceServiceEvent.newInstance(BDEBLEHelper.this, GET_SERVICE_LIST,
                    status == BluetoothGatt.GATT_SUCCESS ? new ArrayList<>(g.getServices()) : null));
            next();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Failed reads are not reported, but the queue still moves on.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                reportData(g, c, c.getValue());
            }
            next();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Advances whatever the status is; write results are not reported.
            next();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            next();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Notifications come outside the queue at any time, so this callback does not call
            // next().
            reportData(g, c, c.getValue());
        }
    };
}
