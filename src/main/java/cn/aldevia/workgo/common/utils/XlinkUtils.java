package cn.aldevia.workgo.common.utils;

/**
 * 字节与数值互转（ReadBuffer/WriteBuffer）。Ints and the byte arrays are big-endian.
 */
public class XlinkUtils {

    private XlinkUtils() {
    }

    /** high byte first: (high << 8) | low. */
    public static short byteToShort(byte high, byte low) {
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    /** The opposite order to byteToShort: (b2 << 8) | b1. */
    public static short byteToShort2(byte b1, byte b2) {
        return (short) (((b2 & 0xFF) << 8) | (b1 & 0xFF));
    }

    /** Four bytes, most significant first. */
    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] shortToByteArray(short value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }
}
