/*
 * Feeds fromScanData a captured advertisement: a flags structure followed by iBeacon manufacturer
 * data. It checks the parsed UUID, major, minor, measured power and RSSI, and that a record
 * without that structure gives null.
 */
package cn.aldevia.workgo.domain.h5;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class iBeaconClassTest {

    @Test
    public void fromScanDataReadsTheIBeaconStructureAndRejectsOthers() {
        // Two trailing zero bytes follow the structure, and the parse still succeeds.
        byte[] record = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15,
                (byte) 0xFD, (byte) 0xA5, 0x06, (byte) 0x93, (byte) 0xA4, (byte) 0xE2, 0x4F, (byte) 0xB1,
                (byte) 0xAF, (byte) 0xCF, (byte) 0xC6, (byte) 0xEB, 0x07, 0x64, 0x78, 0x25,
                0x27, 0x11, 0x00, 0x07, (byte) 0xC5, 0x00, 0x00};
        // The first argument is null, and the RSSI passed in must come back unchanged.
        iBeaconClass.iBeacon beacon = iBeaconClass.fromScanData(null, -60, record);
        assertEquals("fda50693-a4e2-4fb1-afcf-c6eb07647825", beacon.proximityUuid);
        // Major is read big-endian from 0x27 0x11, giving 10001. Minor comes from 0x00 0x07,
        // giving 7.
        assertEquals(10001, beacon.major);
        assertEquals(7, beacon.minor);
        // 0xC5 read as a signed byte gives -59.
        assertEquals(-59, beacon.txPower);
        assertEquals(-60, beacon.rssi);
        // Flags plus a 16-bit service UUID list: not an iBeacon.
        assertNull(iBeaconClass.fromScanData(null, -60, new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xAA, (byte) 0xFE}));
    }
}
