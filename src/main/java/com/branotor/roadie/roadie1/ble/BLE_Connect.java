package com.branotor.roadie.roadie1.ble;

import com.branotor.roadie.roadie1.classes.Constants;

import java.nio.ByteBuffer;

/**
 * Builds the frames sent to the first generation Roadie and reads the numbers in its replies.
 * Every frame is 20 bytes: HEAD1 HEAD2, the command letter at [2], then the sub-command or the
 * data from [3]; unused bytes stay zero. Replies use the same layout, so a request and its reply
 * carry the same command letter and sub-command. Multi-byte numbers go high byte first.
 */
public class BLE_Connect {

    private static final int MESSAGE_LENGTH = 20;

    private static byte[] newMessage(byte command) {
        byte[] message = new byte[MESSAGE_LENGTH];
        message[0] = Constants.HEAD1;
        message[1] = Constants.HEAD2;
        message[2] = command;
        return message;
    }

    /**
     * 'C': mode at 3 (0 idle, 1 position, 2 tuning, 4 free wind), the three 3-byte values at 4, 7
     * and 10, the flag at 13 and the LED colour (red, green, blue) at 14 to 16.
     */
    public static byte[] transmitWriteController(int mode, byte[] firstValue, byte[] secondValue, byte[] thirdValue,
                                                 int flag, int[] rgb) {
        byte[] message = newMessage(Constants.C);
        message[3] = (byte) mode;
        System.arraycopy(firstValue, 0, message, 4, 3);
        System.arraycopy(secondValue, 0, message, 7, 3);
        System.arraycopy(thirdValue, 0, message, 10, 3);
        message[13] = (byte) flag;
        message[14] = (byte) rgb[0];
        message[15] = (byte) rgb[1];
        message[16] = (byte) rgb[2];
        return message;
    }

    /**
     * 'M': the brake command byte at 3.
     */
    public static byte[] transmitWriteMotorBrake(byte brake) {
        byte[] message = newMessage(Constants.M);
        message[3] = brake;
        return message;
    }

    /**
     * 'L': red, green and blue at 3 to 5; each value keeps its low 8 bits.
     */
    public static byte[] transmitRGBLED(int[] rgb) {
        byte[] message = newMessage(Constants.L);
        message[3] = (byte) rgb[0];
        message[4] = (byte) rgb[1];
        message[5] = (byte) rgb[2];
        return message;
    }

    /**
     * 'B': the tone in Hz x10 (3 bytes, see floatToByteArray) at 3 to 5; 0 silences the speaker.
     */
    public static byte[] transmitHardwareBeep(byte[] tone) {
        byte[] message = newMessage(Constants.B);
        System.arraycopy(tone, 0, message, 3, 3);
        return message;
    }

    /**
     * 'H': asks for the buttons, charger, battery and tuning status.
     */
    public static byte[] transmitReadHardware() {
        return newMessage(Constants.H);
    }

    /**
     * 'S': asks for the tuner's frequency, position, speed and state.
     */
    public static byte[] transmitReadSensor() {
        return newMessage(Constants.S);
    }

    /**
     * 'F': the flash slot at 3 (0 firmware version, 2 serial number, 21 low battery blink level).
     * The reply carries the same slot at 3 and the value from 4.
     */
    public static byte[] transmitReadFlash(int slot) {
        byte[] message = newMessage(Constants.F);
        message[3] = (byte) slot;
        return message;
    }

    /**
     * 'f': the flash slot at 3 and count 4-byte values of data from 4, in the layout the 'F'
     * reply reads them back.
     */
    public static byte[] writeFlash(byte[] data, int slot, int count) {
        byte[] message = newMessage(Constants.f);
        message[3] = (byte) slot;
        System.arraycopy(data, 0, message, 4, count * 4);
        return message;
    }

    /**
     * 'E': the 16-byte challenge at 3 to 18. The reply carries the 16-byte answer at the same
     * place.
     */
    public static byte[] transmitRoadieEncrypt(byte[] challenge) {
        byte[] message = newMessage(Constants.E);
        System.arraycopy(challenge, 0, message, 3, 16);
        return message;
    }

    /**
     * value x scale, rounded to the nearest whole number, as a signed (two's complement) number of
     * byteCount bytes. readFixedPoint with the same scale and count gives the value back.
     */
    public static byte[] floatToByteArray(float value, int scale, int byteCount) {
        long fixedPoint = Math.round((double) value * scale);
        byte[] bytes = new byte[byteCount];
        for (int i = byteCount - 1; i >= 0; i--) {
            bytes[i] = (byte) (fixedPoint & 0xFF);
            fixedPoint >>= 8;
        }
        return bytes;
    }

    /**
     * The 4 bytes of the IEEE 754 float, as readFloat reads them.
     */
    public static byte[] realFloatToByteArray(float value) {
        return ByteBuffer.allocate(4).putFloat(value).array();
    }

    /**
     * The signed byteCount-byte number at offset, divided by divisor.
     */
    public static float readFixedPoint(byte[] data, int divisor, int byteCount, int offset) {
        int value = data[offset];
        for (int i = 1; i < byteCount; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return (float) value / divisor;
    }

    /**
     * The unsigned byteCount-byte number at offset, divided by divisor.
     */
    public static float readUnsignedFixedPoint(byte[] data, int divisor, int byteCount, int offset) {
        long value = 0;
        for (int i = 0; i < byteCount; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return (float) value / divisor;
    }

    /**
     * The IEEE 754 float in the 4 bytes at offset.
     */
    public static float readFloat(byte[] data, int offset) {
        return ByteBuffer.wrap(data, offset, 4).getFloat();
    }
}
