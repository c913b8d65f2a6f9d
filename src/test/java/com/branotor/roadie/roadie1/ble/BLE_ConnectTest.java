/*
 * Checks BLE_Connect's byte helpers for the first generation. Signed fixed-point numbers, scaled
 * by a factor into a given byte count, must read back to within half a scale step. The flash and
 * controller frames must put their head bytes, command and data at the offsets the readers use.
 */
package com.branotor.roadie.roadie1.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The first generation's frames and the numbers in them, as the screens send and read them. */
public class BLE_ConnectTest {

    @Test
    public void fixedPointNumbersReadBackAsWritten() {
        // The wind screen's speeds (+-100) and the tuner's Hz x100 values in three bytes.
        for (float value : new float[]{100f, -100f, 0f, 82.41f, -0.5f}) {
            // Each value is scaled by 100 into three bytes. The tolerance of 0.005 is half of the
            // 0.01 step that a factor of 100 gives.
            byte[] bytes = BLE_Connect.floatToByteArray(value, 100, 3);
            assertEquals(value, BLE_Connect.readFixedPoint(bytes, 100, 3, 0), 0.005f);
        }
        // -100 × 100 is -10000, and in three two's-complement bytes, highest first, that is
        // 0xFFD8F0.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xF0}, BLE_Connect.floatToByteArray(-100f, 100, 3));
        // The same 0xFF byte with factor 1 reads as 255 unsigned but as -1 signed, so the two
        // readers differ only in sign extension.
        assertEquals(255f, BLE_Connect.readUnsignedFixedPoint(new byte[]{(byte) 0xFF}, 1, 1, 0), 0f);
        assertEquals(-1f, BLE_Connect.readFixedPoint(new byte[]{(byte) 0xFF}, 1, 1, 0), 0f);
        // The tolerance is zero, so the real-float round trip has to be exact, not merely close.
        assertEquals(3.7f, BLE_Connect.readFloat(BLE_Connect.realFloatToByteArray(3.7f), 0), 0f);
    }

    @Test
    public void framesCarryTheHeadCommandAndData() {
        byte[] flash = BLE_Connect.transmitReadFlash(2);
        // Every frame starts with the two head bytes 0xAB 0xBA, then the command letter, then its
        // argument.
        assertArrayEquals(new byte[]{(byte) 0xAB, (byte) 0xBA, 'F', 2}, java.util.Arrays.copyOf(flash, 4));

        byte[] written = BLE_Connect.writeFlash(BLE_Connect.realFloatToByteArray(0.1f), 21, 1);
        // The flash data starts at offset 4, right after the four-byte head.
        assertEquals(0.1f, BLE_Connect.readFloat(written, 4), 0f);

        byte[] target = BLE_Connect.floatToByteArray(110f, 100, 3);
        // The layout is byte 3 for the first argument, bytes 4–6 for the target, then two more
        // three-byte arrays at 7–9 and 10–12. The int 1 is at 13 and the three-int array at 14–16.
        byte[] controller = BLE_Connect.transmitWriteController(2, target, new byte[3], new byte[3], 1, new int[]{0, 255, 0});
        assertEquals(2, controller[3]);
        assertEquals(110f, BLE_Connect.readFixedPoint(controller, 100, 3, 4), 0f);
        assertEquals(1, controller[13]);
        // The middle entry of {0, 255, 0} lands at 14 + 1 = 15, and 255 narrowed to a byte is -1.
        assertEquals((byte) 255, controller[15]);
    }
}
