package cn.aldevia.workgo.modules.feedback;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's InetAddresses.isNumericAddress says true for "localhost", so the OSS SDK takes the
 * stub backend's endpoint for an IP and sends a null Host header. This answers as Android does.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+|.*:.*:.*");
    }
}
