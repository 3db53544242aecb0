package cn.aldevia.workgo.common.utils;

import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * 设备与系统信息。
 */
public class SystemUtil {

    private SystemUtil() {
    }

    /** The first non-loopback IPv4 address of an interface that is up; "127.0.0.1" when there is none. */
    public static String getIpAddressString() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("SystemUtil", "getIpAddressString: " + e);
        }
        return "127.0.0.1";
    }

    /** Language code of the current locale, e.g. "zh". */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** Android release, e.g. "14". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The app's versionName. */
    public static String getVersion() {
        return ContextUtil.getVersionName();
    }
}
