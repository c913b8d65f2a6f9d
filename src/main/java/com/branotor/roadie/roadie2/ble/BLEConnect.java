/*
 * Builds the fixed-layout byte frames that the app exchanges with the tuner over a BLE
 * characteristic. It does not send them; each static method returns an array for the caller to
 * transmit. Every frame starts with the header bytes 0xAB 0xBA, then a direction letter ('W'
 * write, 'R' read, 'P' for a received parameter) and usually a command letter, a table byte and a
 * payload. Most frames are zero-padded to 20 or 40 bytes or to a multiple of 20, but a few are 5
 * or 9 bytes long. The methods share no state apart from the constants. Many of them call the
 * DatabaseHelper singleton to turn local instrument, tuning, type and family IDs into the device's
 * flash IDs, so those mappings must already exist when a frame is built.
 */
package com.branotor.roadie.roadie2.ble;

import android.util.Log;

import com.branotor.roadie.App;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;
import java.util.HashMap;

// Class to store and implement the communication of the ble with the roadie
public class BLEConnect {
    /**
     * These scan-filter IDs are bare hex strings with no dashes, unlike the dashed service and
     * characteristic UUID strings below.
     */
    public static String ROADIE1_SERVICE_UUID_FILTER = "a38e0a8b4e5900cd3ff3be3a23153e53";
    public static String ROADIE2_SERVICE_UUID_FILTER = "6c7b7937f8f068a94c4d936923158343";
    /**
     * This is the standard Bluetooth Client Characteristic Configuration Descriptor (0x2902),
     * written in full 128-bit base-UUID form.
     */
    public static String UPDATE_NOTIFICATION_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    public static String ROADIE_SERVICE_UUID = "43831523-6993-4d4c-a968-f0f837797b6c";
    public static String ROADIE_CHAR_UUID = "43831524-6993-4d4c-a968-f0f837797b6c";
    public static String ROADIE_DFU_UUID = "59fe";
    public static String ROADIE_DFU_UUID1 = "8ec9fe59-f315-4f60-9fb8-838830daea50";
    /**
     * It is neither final nor initialised, so it stays null until some code assigns it.
     */
    public static String DFU_ROADIE_MODEL;
    public static final String ROADIE2_BOOTLOADER_UUID = "51cb0263c6e84743b8aa6bd9c52ee8a9";
    public static final String ROADIE3_BOOTLOADER_UUID = "7b9865a88fad4b4db301";
    public static final String ROADIE_BASS_BOOTLOADER_UUID = "7825ccd2694347ebb8befbb2fb9cae4a";

    /**
     * Most builders place a table ID in byte 4, right after the header and the two command
     * letters. Some builders write the same values as literals instead, for example 0x01, 0x04,
     * 0x05, 7 and 8.
     */
    public static final int TUNING_TABLE_ID = 4;
    public static final int NOTES_TABLE_ID = 5;
    public static final int INSTRUMENT_TABLE_ID = 6;
    public static final int INSTRUMENT_TUNING_TABLE_ID = 7;
    public static final int STRING_TABLE_ID = 8;
    public static final int MU_TABLE_ID = 9;
    public static final int CREATE_INSTRUMENT_TABLE_ID = 100;
    public static final int INSTRUMENT_ORDER_TABLE_ID = 13;
    public static final int TUNING_ORDER_TABLE_ID = 14;
    public static final int INSTRUMENT_TYPE_FAMILY_TABLE_ID = 1;


    /**
     * Produces a 20-byte frame: the two header bytes, 'W', 'R', then the first 16 key bytes copied
     * verbatim. A key shorter than 16 bytes throws ArrayIndexOutOfBoundsException, and any bytes
     * past index 15 are ignored.
     */
    public static byte[] transmitBleBondingRequest(byte[] bondingKeyMessage) {
        //Bonding message
        byte[] bondingMessage = {(byte) 0xAB, (byte) 0xBA, (byte) 'W', (byte) 'R',
                bondingKeyMessage[0], bondingKeyMessage[1], bondingKeyMessage[2], bondingKeyMessage[3],
                bondingKeyMessage[4], bondingKeyMessage[5], bondingKeyMessage[6], bondingKeyMessage[7],
                bondingKeyMessage[8], bondingKeyMessage[9], bondingKeyMessage[10], bondingKeyMessage[11],
                bondingKeyMessage[12], bondingKeyMessage[13], bondingKeyMessage[14], bondingKeyMessage[15]
        };

        return bondingMessage;
    }

    /**
     * Wraps 14 bytes of received characteristic data into a 20-byte 'P' frame. The param number
     * goes in byte 4 and data bytes 0..13 go in bytes 4..17, with the last two bytes zero. The
     * input must hold at least 14 bytes.
     */
    public static byte[] receiveParameter(int param, byte[] characteristicData)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'P';
        message[3]=(byte)param;
        message[4]=characteristicData[0];
        message[5]=characteristicData[1];
        message[6]=characteristicData[2];
        message[7]=characteristicData[3];
        message[8]=characteristicData[4];
        message[9]=characteristicData[5];
        message[10]=characteristicData[6];
        message[11]=characteristicData[7];
        message[12]=characteristicData[8];
        message[13]=characteristicData[9];
        message[14]=characteristicData[10];
        message[15]=characteristicData[11];
        message[16]=characteristicData[12];
        message[17]=characteristicData[13];
        message[18]=(byte)0x00;
        message[19]=(byte)0x00;

        return message;
    }

    /**
     * Builds the 20-byte frame that binds an instrument to a tuning, using the instrument-tuning
     * table. Both IDs are translated to flash IDs before they are written.
     */
    public static byte[] writeInstrumentTuning(Instrument instrument, Tuning tuning)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'B';
        message[4]=(byte)INSTRUMENT_TUNING_TABLE_ID;
        // The instrument flash ID is written as 16-bit big-endian. For example, 300 = 0x012C gives
        // byte 5 = 0x01 and byte 6 = 0x2C. Higher bits are dropped.
        int instrumentIDConversionFlashID = DatabaseHelper.getInstance().getInstrumentIDConversionFlashID(instrument.getInstrumentID());
        message[6]=(byte)(instrumentIDConversionFlashID & 0xFF);
        message[5]=(byte)(instrumentIDConversionFlashID >> 8 & 0xFF);
        // The tuning flash ID gets a single byte, so only its low 8 bits survive the cast. For
        // example, 260 is sent as 4.
        message[7]=(byte)(DatabaseHelper.getInstance().getTuningIDConversionFlashID(tuning.getTuningID()));
        for (int i=8;i<20;i++)
        {
            message[i]=(byte)(0x00);
        }

        return message;
    }

    /**
     * Builds a 'W','P' frame for one parameter. Its payload comes from the database row of the
     * current device, so App.roadie must be non-null before the call. Bytes not written stay 0,
     * because Java zero-fills new arrays.
     */
    public static byte[] writeParameterInRoadie(int param)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'P';
        message[4]=(byte)param;
        int index=5;
        // Parameter 6 sends a list of integers, each truncated to one byte by byteValue. Only 15
        // slots (bytes 5..19) are available, so a list of 16 or more entries throws
        // ArrayIndexOutOfBoundsException.
        if(param==6) {
            ArrayList<Integer> parameters = DatabaseHelper.getInstance().getRoadieParameters(param, App.roadie.getRoadieID());
            for (int i = 0; i < parameters.size(); i++) {
                message[index] = parameters.get(i).byteValue();
                index++;
            }
        }
        else { //Roadie Name
            // Every other param number sends the device name. It is converted with a 15-byte
            // length argument so that it fits in bytes 5..19.
            String name = DatabaseHelper.getInstance().getRoadieName(App.roadie.getRoadieID());
            Log.d("RoadieName", name);
            byte[] nameTemp = HelperMethods.stringToByte(name, 15);
            for (int i = 0; i < nameTemp.length; i++) {
                message[index] = nameTemp[i];
                index++;
            }
        }
        for(int i=index;i<20;i++)
            message[index]=0;

        return message;
    }

    /**
     * The command letter is lowercase 'r'. The bonding frame uses uppercase 'R', and the device
     * tells the two apart by case.
     */
    public static byte[] writeFactoryReset()
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'r';


        for (int i=4;i<20;i++)
        {
            message[i]=(byte)0x00;
        }
        return message;
    }

    /**
     * Deletes one row. The row ID is written as a 32-bit big-endian value in bytes 5..8. For
     * example, 258 = 0x00000102 gives bytes 0, 0, 0x01, 0x02.
     */
    public static byte[] writeDatabaseDelete(int tableID, int rowID)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'X';
        message[4]=(byte)tableID;
        message[8]=(byte)(rowID & 0xFF);
        message[7]=(byte)(rowID >> 8 & 0xFF);
        message[6]=(byte)(rowID >> 16 & 0xFF);
        message[5]=(byte)(rowID >> 24 & 0xFF);


        for (int i=9;i<20;i++)
        {
            message[i]=(byte)0x00;
        }
        return message;
    }

    /**
     * Needs 7 header bytes plus 2 bytes per instrument, rounded up to a whole number of 20-byte
     * packets. A list of 6 or fewer instruments fits in one packet.
     */
    public static byte[] writeInstrumentReorder(ArrayList<Instrument> instruments)
    {
        int size=7 + instruments.size()*2;
        byte[] message;
        if(size<=20)
            message=new byte[20];
        else
        {
            // Example: 10 instruments need 27 bytes, 27/20 = 1, so 40 bytes are allocated. The IDs
            // fill bytes 7..26 and the rest stay zero.
            int num=(7+(instruments.size()*2))/20;
            message=new byte[20*(num + 1)];
        }
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'O';
        message[4]=(byte)INSTRUMENT_ORDER_TABLE_ID;
        // The instrument count is written as 16-bit big-endian in bytes 5..6.
        message[5]=(byte)(instruments.size() >> 8 & 0xFF);
        message[6]=(byte)(instruments.size() & 0xFF);
        size=7;
        // List order is the order sent. Each instrument's flash ID takes two bytes, high byte
        // first.
        for (int i=0;i<instruments.size();i++)
        {
            int instrumentIDConversionFlashID = DatabaseHelper.getInstance().getInstrumentIDConversionFlashID(instruments.get(i).getInstrumentID());
            message[size]=(byte)(instrumentIDConversionFlashID >> 8 & 0xFF);
            size++;
            message[size]=(byte)(instrumentIDConversionFlashID & 0xFF);
            size++;

        }

        return message;
    }

    /**
     * A header-only frame, 'W','Z', with no payload.
     */
    public static byte[] writeScreenReload()
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'Z';

        for (int i=4;i<20;i++)
        {
            message[i]=(byte)0x00;
        }
        return message;
    }

    /**
     * Sends the tuning order as 8 header bytes plus one flash-ID byte per tuning. The size is
     * rounded up to a multiple of 20 bytes.
     */
    public static byte[] writeTuningReorder(ArrayList<Tuning> tunings)
    {
        int size=8;
        byte[] message;
        // Example: 15 tunings need 23 bytes, so 20 + 23/20*20 = 40 bytes are allocated. Up to 12
        // tunings fit in a single 20-byte frame.
        if(tunings.size()+size<=20)
            message=new byte[20];
        else
            message=new byte[20+(tunings.size()+size)/20*20];

        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'O';
        message[4]=(byte)TUNING_ORDER_TABLE_ID;
        message[5]=(byte)(tunings.size());
        // Only the first tuning's family and note count are sent for the whole list, so an empty
        // list throws IndexOutOfBoundsException at this point.
        message[6]=(byte)(DatabaseHelper.getInstance().getInstrumentTypeFamilyIDConversionFlashID(tunings.get(0).getFamily().getFamilyID()));
        message[7]=(byte)(tunings.get(0).getNotesCount());

        for (int i=0;i<tunings.size();i++)
        {
            // If a lookup throws, that tuning is skipped and size does not advance. Later IDs
            // shift one slot earlier, and the trailing loop zero-fills the leftover bytes.
            try
            {
                int tuningIDConversionFlashID = DatabaseHelper.getInstance().getTuningIDConversionFlashID(tunings.get(i).getTuningID());
                message[size]=(byte)tuningIDConversionFlashID;
                size++;
            }
            catch(Exception ex){}

        }
        for(int i=size;i<message.length;i++)
            message[i]=0;

        return message;
    }

    /**
     * Builds a 40-byte create-instrument frame: note count, a 20-byte name, the type's flash ID,
     * the capo, and A4 × 10 as a 16-bit value. Bytes 30..39 are zero.
     */
    public static byte[] writeCreateInstrument(Instrument instrument)
    {
        byte[] message=new byte[40];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'B';
        message[4]=(byte)CREATE_INSTRUMENT_TABLE_ID;
        message[5]=(byte)instrument.getTuning().getNotesCount();
        // The name is converted to exactly 20 bytes. Bytes 6..25 are copied one by one, so the
        // helper must return at least 20 bytes.
        byte[] name = HelperMethods.stringToByte(instrument.getName(), 20);
        message[6]=name[0];
        message[7]=name[1];
        message[8]=name[2];
        message[9]=name[3];
        message[10]=name[4];
        message[11]=name[5];
        message[12]=name[6];
        message[13]=name[7];
        message[14]=name[8];
        message[15]=name[9];
        message[16]=name[10];
        message[17]=name[11];
        message[18]=name[12];
        message[19]=name[13];
        message[20]=name[14];
        message[21]=name[15];
        message[22]=name[16];
        message[23]=name[17];
        message[24]=name[18];
        message[25]=name[19];
        message[26]=(byte) (DatabaseHelper.getInstance().getInstrumentTypeIDConversionFlashID(instrument.getInstrumentType().getTypeID()));
        message[27]=(byte)instrument.getCapo();
        // A4 is multiplied by 10 and truncated to an int, then sent big-endian, with the MSB at
        // byte 28. For example, 440.0 gives 4400 = 0x1130, so byte 28 = 0x11 and byte 29 = 0x30. A
        // value of 440.07 is also sent as 4400.
        message[29]=(byte)((int)(instrument.getA4() * 10.0) & 0xFF); //TuningSetA4 - LSB
        message[28]=(byte)((int)(instrument.getA4() * 10.0) >> 8 & 0xFF); //Tuning SetA4 - MSB
        message[30]=0x00;
        message[31]=0x00;
        message[32]=0x00;
        message[33]=0x00;
        message[34]=0x00;
        message[35]=0x00;
        message[36]=0x00;
        message[37]=0x00;
        message[38]=0x00;
        message[39]=0x00;

        return message;
    }

    /**
     * Uses the same 40-byte layout idea as writeCreateInstrument, but the command is 'W','e' on
     * the instrument table. A 16-bit big-endian instrument flash ID sits in bytes 5..6 and shifts
     * the name to bytes 7..26. No instrument-type byte is sent.
     */
    public static byte[] writeEditInstrument(Instrument instrument)
    {
        byte[] message=new byte[40];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'e';
        message[4]=(byte)INSTRUMENT_TABLE_ID;
        int instrumentIDConversionFlashID = DatabaseHelper.getInstance().getInstrumentIDConversionFlashID(instrument.getInstrumentID());
        message[6]=(byte)(instrumentIDConversionFlashID & 0xFF);
        message[5]=(byte)(instrumentIDConversionFlashID >> 8 & 0xFF);
        byte[] name = HelperMethods.stringToByte(instrument.getName(), 20);
        message[7]=name[0];
        message[8]=name[1];
        message[9]=name[2];
        message[10]=name[3];
        message[11]=name[4];
        message[12]=name[5];
        message[13]=name[6];
        message[14]=name[7];
        message[15]=name[8];
        message[16]=name[9];
        message[17]=name[10];
        message[18]=name[11];
        message[19]=name[12];
        message[20]=name[13];
        message[21]=name[14];
        message[22]=name[15];
        message[23]=name[16];
        message[24]=name[17];
        message[25]=name[18];
        message[26]=name[19];
        message[27]=(byte)instrument.getCapo();
        message[29]=(byte)((int)(instrument.getA4() * 10.0) & 0xFF); //TuningSetA4 - LSB
        message[28]=(byte)((int)(instrument.getA4() * 10.0) >> 8 & 0xFF); //Tuning SetA4 - MSB
        message[30]=0x00;
        message[31]=0x00;
        message[32]=0x00;
        message[33]=0x00;
        message[34]=0x00;
        message[35]=0x00;
        message[36]=0x00;
        message[37]=0x00;
        message[38]=0x00;
        message[39]=0x00;

        return message;
    }

    /**
     * Sends six time fields, second through year, one byte each in bytes 4..9. A value above 255
     * keeps only its low 8 bits.
     */
    public static byte[] writeSyncDate(HashMap<String, Integer> time)
    {
        byte[] message=new byte[20];
        //command to sync the date and time to flash
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'Y';
        // All six keys must be present. HashMap.get returns null for a missing key, and calling
        // intValue on it throws NullPointerException.
        message[4]=(byte)time.get("second").intValue();
        message[5]=(byte)time.get("minute").intValue();
        message[6]=(byte)time.get("hour").intValue();
        message[7]=(byte)time.get("day").intValue();
        message[8]=(byte)time.get("month").intValue();
        message[9]=(byte)time.get("year").intValue();
        for(int i=10;i<20;i++)
            message[i]=(byte)0;

        return message;
    }

    /**
     * Renames a tuning. The tuning flash ID gets a single byte at byte 5 and the 20-byte name goes
     * in bytes 6..25. Unlike the no-argument overload, this one sends the 'e' edit command.
     */
    public static byte[] writeEditTuning(Tuning tuning)
    {
        byte[] message=new byte[40];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'e';
        message[4]=(byte)TUNING_TABLE_ID;
        message[5]=(byte)DatabaseHelper.getInstance().getTuningIDConversionFlashID(tuning.getTuningID());
        byte[] name = HelperMethods.stringToByte(tuning.getName(), 20);
        message[6]=name[0];
        message[7]=name[1];
        message[8]=name[2];
        message[9]=name[3];
        message[10]=name[4];
        message[11]=name[5];
        message[12]=name[6];
        message[13]=name[7];
        message[14]=name[8];
        message[15]=name[9];
        message[16]=name[10];
        message[17]=name[11];
        message[18]=name[12];
        message[19]=name[13];
        message[20]=name[14];
        message[21]=name[15];
        message[22]=name[16];
        message[23]=name[17];
        message[24]=name[18];
        message[25]=name[19];
        for(int i=26;i<40;i++)
            message[i]=(byte)0;

        return message;
    }

    /**
     * Edits one note of a tuning. The five note fields (number, index, alteration, octave, cents)
     * go in bytes 7..11.
     */
    public static byte[] writeEditNote(Note note)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'e';
        message[4]=(byte)NOTES_TABLE_ID;
        // The tuning flash ID is 16-bit big-endian here. writeNotes and writeTuningNotes send it
        // as a single byte.
        int tuningIDConversionFlashID = DatabaseHelper.getInstance().getTuningIDConversionFlashID(note.getTuning().getTuningID());
        message[6]=(byte)(tuningIDConversionFlashID & 0xFF);
        message[5]=(byte)(tuningIDConversionFlashID >> 8 & 0xFF);
        message[7]=(byte)note.getNumber();
        message[8]=(byte)note.getIndex();
        message[9]=(byte)note.getAlteration();
        message[10]=(byte)note.getOctave();
        // Each field is truncated to a signed byte. Negative cents are sent in two's complement,
        // so -5 becomes 0xFB.
        message[11]=(byte)note.getCents ();
        for(int i=12;i<20;i++)
            message[i]=(byte)0;

        return message;
    }

    /**
     * Creates an instrument-type family. The literal table byte 0x01 equals
     * INSTRUMENT_TYPE_FAMILY_TABLE_ID, and byte 5 is always 0.
     */
    public static byte[] writeInstrumentTypeFamily(InstrumentTypeFamily instrumentTypeFamily)
    {
        byte[] messageTemp = new byte[40];

        messageTemp[0]=(byte)0xAB;
        messageTemp[1]=(byte)0xBA;
        messageTemp[2]=(byte)'W';
        messageTemp[3]=(byte)'B';
        messageTemp[4]=(byte)0x01;
        messageTemp[5]=(byte)0x00;
        byte[] name = HelperMethods.stringToByte(instrumentTypeFamily.getName(), 20);
        messageTemp[6]=name[0];
        messageTemp[7]=name[1];
        messageTemp[8]=name[2];
        messageTemp[9]=name[3];
        messageTemp[10]=name[4];
        messageTemp[11]=name[5];
        messageTemp[12]=name[6];
        messageTemp[13]=name[7];
        messageTemp[14]=name[8];
        messageTemp[15]=name[9];
        messageTemp[16]=name[10];
        messageTemp[17]=name[11];
        messageTemp[18]=name[12];
        messageTemp[19]=name[13];
        messageTemp[20]=name[14];
        messageTemp[21]=name[15];
        messageTemp[22]=name[16];
        messageTemp[23]=name[17];
        messageTemp[24]=name[18];
        // Only this builder checks the last name byte. If it is 0xFF, a 0 is sent in its place;
        // the other builders copy that byte unchanged.
        if(name[19]==(byte)0xff)
            messageTemp[25]=(byte)0x00;
        else
            messageTemp[25]=name[19];
        messageTemp[26]=(byte)0x00;
        messageTemp[27]=(byte)0x00;
        messageTemp[28]=(byte)0x00;
        messageTemp[29]=(byte)0x00;
        messageTemp[30]=(byte)0x00;
        messageTemp[31]=(byte)0x00;
        messageTemp[32]=(byte)0x00;
        messageTemp[33]=(byte)0x00;
        messageTemp[34]=(byte)0x00;
        messageTemp[35]=(byte)0x00;
        messageTemp[36]=(byte)0x00;
        messageTemp[37]=(byte)0x00;
        messageTemp[38]=(byte)0x00;
        messageTemp[39]=(byte)0x00;

        return messageTemp;
    }

    /**
     * Creates an instrument type under table byte 0x03. The 20-byte name is followed at byte 26 by
     * the flash ID of the type's family.
     */
    public static byte[] writeInstrumentType(InstrumentType instrumentType)
    {
        byte[] messageTemp = new byte[40];

        messageTemp[0]=(byte)0xAB;
        messageTemp[1]=(byte)0xBA;
        messageTemp[2]=(byte)'W';
        messageTemp[3]=(byte)'B';
        messageTemp[4]=(byte)0x03;
        messageTemp[5]=(byte)0x00;
        byte[] name = HelperMethods.stringToByte(instrumentType.getName(), 20);
        messageTemp[6]=name[0];
        messageTemp[7]=name[1];
        messageTemp[8]=name[2];
        messageTemp[9]=name[3];
        messageTemp[10]=name[4];
        messageTemp[11]=name[5];
        messageTemp[12]=name[6];
        messageTemp[13]=name[7];
        messageTemp[14]=name[8];
        messageTemp[15]=name[9];
        messageTemp[16]=name[10];
        messageTemp[17]=name[11];
        messageTemp[18]=name[12];
        messageTemp[19]=name[13];
        messageTemp[20]=name[14];
        messageTemp[21]=name[15];
        messageTemp[22]=name[16];
        messageTemp[23]=name[17];
        messageTemp[24]=name[18];
        messageTemp[25]=name[19];
        // The family flash ID is cast to one byte, so the family must already have a flash ID
        // mapping.
        messageTemp[26]=(byte) (DatabaseHelper.getInstance().getInstrumentTypeFamilyIDConversionFlashID(instrumentType.getInstrumentTypeFamily().getFamilyID()));
        messageTemp[27]=(byte)0x00;
        messageTemp[28]=(byte)0x00;
        messageTemp[29]=(byte)0x00;
        messageTemp[30]=(byte)0x00;
        messageTemp[31]=(byte)0x00;
        messageTemp[32]=(byte)0x00;
        messageTemp[33]=(byte)0x00;
        messageTemp[34]=(byte)0x00;
        messageTemp[35]=(byte)0x00;
        messageTemp[36]=(byte)0x00;
        messageTemp[37]=(byte)0x00;
        messageTemp[38]=(byte)0x00;
        messageTemp[39]=(byte)0x00;

        return messageTemp;
    }

    /**
     * Sends a family's string count under table byte 0x02. The family's flash ID goes in byte 5
     * and the count in byte 6, both single bytes.
     */
    public static byte[] writeFamilyStringCount(FamilyStringCount familyStringCount)
    {
        byte[] messageTemp = new byte[20];

        messageTemp[0]=(byte)0xAB;
        messageTemp[1]=(byte)0xBA;
        messageTemp[2]=(byte)'W';
        messageTemp[3]=(byte)'B';
        messageTemp[4]=(byte)0x02;
        messageTemp[5]=(byte)DatabaseHelper.getInstance().getInstrumentTypeFamilyIDConversionFlashID(familyStringCount.getInstrumentTypeFamily().getFamilyID());
        messageTemp[6]=(byte)familyStringCount.getStringCount();

        messageTemp[7]=(byte)0x00;
        messageTemp[8]=(byte)0x00;
        messageTemp[9]=(byte)0x00;
        messageTemp[10]=(byte)0x00;
        messageTemp[11]=(byte)0x00;
        messageTemp[12]=(byte)0x00;
        messageTemp[13]=(byte)0x00;
        messageTemp[14]=(byte)0x00;
        messageTemp[15]=(byte)0x00;
        messageTemp[16]=(byte)0x00;
        messageTemp[17]=(byte)0x00;
        messageTemp[18]=(byte)0x00;
        messageTemp[19]=(byte)0x00;

        return messageTemp;
    }

    /**
     * Creates a tuning under table byte 0x04, which equals TUNING_TABLE_ID. The 20-byte name is
     * followed by the note count at byte 26 and the family flash ID at byte 27.
     */
    public static byte[] writeTuning(Tuning tuning)
    {
        byte[] messageTemp = new byte[40];

        messageTemp[0]=(byte)0xAB;
        messageTemp[1]=(byte)0xBA;
        messageTemp[2]=(byte)'W';
        messageTemp[3]=(byte)'B';
        messageTemp[4]=(byte)0x04;
        messageTemp[5]=(byte)0x00;

        byte[] name = HelperMethods.stringToByte(tuning.getName(), 20);
        messageTemp[6]=name[0];
        messageTemp[7]=name[1];
        messageTemp[8]=name[2];
        messageTemp[9]=name[3];
        messageTemp[10]=name[4];
        messageTemp[11]=name[5];
        messageTemp[12]=name[6];
        messageTemp[13]=name[7];
        messageTemp[14]=name[8];
        messageTemp[15]=name[9];
        messageTemp[16]=name[10];
        messageTemp[17]=name[11];
        messageTemp[18]=name[12];
        messageTemp[19]=name[13];
        messageTemp[20]=name[14];
        messageTemp[21]=name[15];
        messageTemp[22]=name[16];
        messageTemp[23]=name[17];
        messageTemp[24]=name[18];
        messageTemp[25]=name[19];
        messageTemp[26]=(byte) tuning.getNotesCount();
        messageTemp[27]=(byte) (DatabaseHelper.getInstance().getInstrumentTypeFamilyIDConversionFlashID(tuning.getFamily().getFamilyID()));

        messageTemp[28]=(byte)0x00;
        messageTemp[29]=(byte)0x00;
        messageTemp[30]=(byte)0x00;
        messageTemp[31]=(byte)0x00;
        messageTemp[32]=(byte)0x00;
        messageTemp[33]=(byte)0x00;
        messageTemp[34]=(byte)0x00;
        messageTemp[35]=(byte)0x00;
        messageTemp[36]=(byte)0x00;
        messageTemp[37]=(byte)0x00;
        messageTemp[38]=(byte)0x00;
        messageTemp[39]=(byte)0x00;

        return messageTemp;
    }

    /**
     * Packs every note of a tuning into one message: a 7-byte header, then 5 bytes per note,
     * rounded up to a multiple of 20 bytes. The notes are re-read from the database rather than
     * taken from the Tuning object.
     */
    public static byte[] writeNotes(Tuning tuning)
    {
        System.out.println("### Debug , writeNotes start");
        int size = 7;
        // Example: 6 notes need 7 + 30 = 37 bytes, pack = 1, so 40 bytes are allocated. With 2
        // notes num is 17, pack is 0, and 20 bytes are allocated.
        int num = size+(5*tuning.getNotesCount()); //5 fields per note
        int pack =num/20;
        byte[] message;
        if(pack>0)
            message=new byte[((pack+1)*20)];
        else
            message=new byte[20];

        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'B';
        message[4]=(byte)NOTES_TABLE_ID;
        message[5]=(byte)DatabaseHelper.getInstance().getTuningIDConversionFlashID(tuning.getTuningID());
        message[6]=(byte)tuning.getNotesCount();

        // The loop reads getNotesCount() notes from this list. If the database returns fewer, an
        // IndexOutOfBoundsException is thrown.
        ArrayList<Note> notes = DatabaseHelper.getInstance().getNotes(tuning.getTuningID());
        System.out.println("### Debug , writeNotes notesCount : "+notes.size());
        int pos=0;
        // Each pass writes five bytes. The four manual i++ calls plus the loop's own i++ move i by
        // 5, and pos moves to the next note.
        for (int i=size;i<num;i++)
        {
            message[i]=(byte) notes.get(pos).getNumber();
            i++;
            message[i] =(byte) notes.get(pos).getIndex();
            i++;
            message[i] = (byte) notes.get(pos).getAlteration();
            i++;
            message[i] = (byte) notes.get(pos).getOctave();
            i++;
            message[i] = (byte) notes.get(pos).getCents();
            pos++;
        }
        for (int i=num;i<message.length;i++)
        {
            message[i]=0x00;
        }

        System.out.println("### Debug , writeNotes finish");
        return message;
    }

    /**
     * Produces one complete 20-byte edit frame per note, laid end to end, so the caller can send
     * them as consecutive packets. A tuning with 0 notes yields an empty array.
     */
    public static byte[] writeTuningNotes(Tuning tuning)
    {
        int index;
        int numberOfStrings=tuning.getNotesCount();
        int size;

        size=20*numberOfStrings;
        byte message[]=new byte[size];
        index=0;

        ArrayList<Note> notes = DatabaseHelper.getInstance().getNotes(tuning.getTuningID());

        // One 20-byte edit message per note
        for (int i = 0; i < numberOfStrings; i++)
        {
            message[index] = (byte) 0xAB; // Header byte
            index++;
            message[index] = (byte) 0xBA;
            index++;
            message[index] = (byte) 'W';
            index++;
            message[index] = (byte) 'e';
            index++;
            message[index] = (byte) 0x05;
            index++;
            // The same single-byte tuning flash ID is fetched from the database again for every
            // frame.
            message[index] =(byte)DatabaseHelper.getInstance().getTuningIDConversionFlashID(tuning.getTuningID());
            index++;
            message[index] = (byte) notes.get(i).getNumber();
            index++;
            message[index] = (byte) notes.get(i).getIndex();
            index++;
            message[index] = (byte) notes.get(i).getAlteration();
            index++;
            message[index] = (byte) notes.get(i).getOctave();
            index++;
            message[index] = (byte) notes.get(i).getCents();
            index++;
            // Pads the current frame up to its 20-byte boundary. After the 11 written bytes, index
            // reaches (i+1)*20 before the next frame starts.
            for (int j = index; j < (i+1)*20; j++) {
                message[index] = (byte) 0x00;
                index++;
            }
        }
        return message;
    }

    /**
     * Uses the 'W','E' command with no table byte, so each field sits one byte earlier than in
     * writeCreateInstrument. The note count is at byte 4, the name at 5..24, the type flash ID at
     * 25 and the capo at 26.
     */
    public static byte[] writeCreateInstrumentCommand(Instrument instrument)
    {
        byte[] messageTemp = new byte[40];

        messageTemp[0]=(byte)0xAB;
        messageTemp[1]=(byte)0xBA;
        messageTemp[2]=(byte)'W';
        messageTemp[3]=(byte)'E';
        messageTemp[4]=(byte)instrument.getTuning().getNotesCount();


        byte[] name = HelperMethods.stringToByte(instrument.getName(), 20);
        messageTemp[5]=name[0];
        messageTemp[6]=name[1];
        messageTemp[7]=name[2];
        messageTemp[8]=name[3];
        messageTemp[9]=name[4];
        messageTemp[10]=name[5];
        messageTemp[11]=name[6];
        messageTemp[12]=name[7];
        messageTemp[13]=name[8];
        messageTemp[14]=name[9];
        messageTemp[15]=name[10];
        messageTemp[16]=name[11];
        messageTemp[17]=name[12];
        messageTemp[18]=name[13];
        messageTemp[19]=name[14];
        messageTemp[20]=name[15];
        messageTemp[21]=name[16];
        messageTemp[22]=name[17];
        messageTemp[23]=name[18];
        messageTemp[24]=name[19];
        messageTemp[25]=(byte) DatabaseHelper.getInstance().getInstrumentTypeIDConversionFlashID(instrument.getInstrumentType().getTypeID());
        messageTemp[26]=(byte)instrument.getCapo();
        // Unlike writeCreateInstrument, the low byte comes first. For example, 442.5 gives
        // 4425 = 0x1149, so [27]=0x49 and [28]=0x11.
        messageTemp[27]=(byte) ((int) (instrument.getA4() * 10.0) & 0xFF);
        messageTemp[28]=(byte) ((int) (instrument.getA4() * 10.0) >> 8 & 0xFF);
        messageTemp[29]=(byte)0x00;
        messageTemp[30]=(byte)0x00;
        messageTemp[31]=(byte)0x00;
        messageTemp[32]=(byte)0x00;
        messageTemp[33]=(byte)0x00;
        messageTemp[34]=(byte)0x00;
        messageTemp[35]=(byte)0x00;
        messageTemp[36]=(byte)0x00;
        messageTemp[37]=(byte)0x00;
        messageTemp[38]=(byte)0x00;
        messageTemp[39]=(byte)0x00;

        return messageTemp;
    }

    /**
     * Uses the same 'X' delete layout as writeDatabaseDelete, with the tuning table and a 32-bit
     * big-endian ID. The ID is sent as given, without the flash-ID lookup that the edit builders
     * apply.
     */
    public static byte[] writeDeleteTuning(int tuningID)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'X';
        message[4]=(byte)TUNING_TABLE_ID;

        message[8]=(byte)(tuningID & 0xFF);
        message[7]=(byte)(tuningID >> 8 & 0xFF);
        message[6]=(byte)(tuningID >> 16 & 0xFF);
        message[5]=(byte)(tuningID >> 24 & 0xFF);

        for(int i=9;i<20;i++)
        {
            message[i]=(byte)0x00;
        }
        return message;
    }

    /**
     * Builds a 20-byte 'R','B' table read. It carries the table ID, a 16-bit id and a 16-bit
     * index, and the byte order depends on the table.
     */
    public static byte[] readFromRoadie(int request,int id,int index)
    {
        // Request Strings
        // AB BA 52 42 04 FF FF FF FF
        int messageLength = 20;
        int count = 9;
        byte[] message = new byte[messageLength];

        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'B';

        switch(request)
        {
            case NOTES_TABLE_ID:
            case STRING_TABLE_ID:
                message[4]=(byte)request;
                message[5]=(byte)(id  & 0xff);
                message[6]=(byte)(id  >> 8 & 0xff);
                message[7]=(byte)(index  & 0xff);
                message[8]=(byte)(index  >> 8 & 0xff);
                break;
            // Only the instrument-tuning table is big-endian; the other cases are little-endian.
            // For example, id 300 = 0x012C gives bytes 5..6 = 0x01, 0x2C here and 0x2C, 0x01
            // elsewhere.
            case INSTRUMENT_TUNING_TABLE_ID:
                message[4]=(byte)request;
                message[6]=(byte)(id  & 0xff);
                message[5]=(byte)(id  >> 8 & 0xff);
                message[8]=(byte)(index  & 0xff);
                message[7]=(byte)(index  >> 8 & 0xff);
                break;
            default:
                message[4]=(byte)request;
                message[5]=(byte)(id  & 0xff);
                message[6]=(byte)(id  >> 8 & 0xff);
                message[7]=(byte)(index  & 0xff);
                message[8]=(byte)(index  >> 8 & 0xff);
                break;
        }

        // count is the first byte after the nine header and argument bytes, so padding starts at
        // byte 9.
        for(int i=count;i<messageLength;i++)
            message[i]=(byte)0x00;


        return message;
    }

    /**
     * A header-only 'R','Y' request with no payload.
     */
    public static byte[] readLastSyncDate()
    {
        byte[] message = new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'Y';

        for(int i=4;i<20;i++)
            message[i]=(byte)0x00;

        return message;
    }

    /**
     * Requests one parameter by number in byte 4. The 'P' frames that receiveParameter builds
     * carry parameters in the same numbering.
     */
    public static byte[] readFromParameterTable(int param) {
        byte[] message = new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'P';
        message[4]=(byte)param;
        for(int i=5;i<20;i++)
            message[i]=(byte)0x00;

        return message;
    }

    /**
     * Reads from the MU table with fixed values of 9 in bytes 5..7 and no caller-supplied
     * arguments.
     */
    public static byte[] readMuValue()
    {
        byte[] message = new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'B';
        message[4]=(byte)MU_TABLE_ID;
        message[5]=(byte)9;
        message[6]=(byte)9;
        message[7]=(byte)9;

        for(int i=8;i<20;i++)
            message[i]=(byte)0x00;

        return message;
    }

    /**
     * Sends the six time fields, each masked to its low 8 bits, as an 'R','T' request. As with
     * writeSyncDate, a missing key makes the unboxing throw.
     */
    public static byte[] readTuningLog(HashMap<String, Integer> time)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'T';
        message[4]=(byte)(time.get("second") & 0xFF);
        message[5]=(byte)(time.get("minute") & 0xFF);
        message[6]=(byte)(time.get("hour") & 0xFF);
        message[7]=(byte)(time.get("day") & 0xFF);
        message[8]=(byte)(time.get("month") & 0xFF);
        message[9]=(byte)(time.get("year") & 0xFF);
        for(int i = 10; i < 20; i++)
            message[10]=(byte)0x00;

        return message;
    }

    /**
     * Uses the same time layout as readTuningLog but with command letter 'G'. The tail is zeroed
     * byte by byte.
     */
    public static byte[] readActivityLog(HashMap<String, Integer> time)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'G';
        message[4]=(byte)(time.get("second") & 0xFF);
        message[5]=(byte)(time.get("minute") & 0xFF);
        message[6]=(byte)(time.get("hour") & 0xFF);
        message[7]=(byte)(time.get("day") & 0xFF);
        message[8]=(byte)(time.get("month") & 0xFF);
        message[9]=(byte)(time.get("year") & 0xFF);
        for(int i = 10; i < 20; i++)
            message[i]=(byte)0x00;

        return message;
    }

    /**
     * Sends one status byte; values above 255 keep only their low 8 bits.
     */
    public static byte[] writeSyncStatus(int status)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'S';
        message[4]=(byte)status;
        for(int i=5;i<20;i++)
            message[i]=(byte)0x00;

        return message;
    }

    /**
     * Builds the same frame that readFromRoadie makes for STRING_TABLE_ID: little-endian string
     * number in bytes 5..6 and little-endian string index in bytes 7..8.
     */
    public static byte[] readStringsTable(int stringNumber,int stringIndex)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'B';
        message[4]=(byte)STRING_TABLE_ID;
        message[5]=(byte)(stringNumber  & 0xff);
        message[6]=(byte)(stringNumber  >> 8 & 0xff);
        message[7]=(byte)(stringIndex  & 0xff);
        message[8]=(byte)(stringIndex  >> 8 & 0xff);

        for(int i=9;i<message.length;i++)
            message[i]=(byte)0x00;

        return message;
    }

    /**
     * A header-only 'R','S' request with no payload.
     */
    public static byte[] readSensor()
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'S';
        for (int i=4;i<message.length;i++)
            message[i]=(byte)0x00;

        return message;
    }

    /**
     * A header-only 'R','O' request. The matching write is writeInstrumentReorder, which uses
     * 'W','O'.
     */
    public static byte[] readInstrumentsOrder()
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'O';
        for (int i=4;i<message.length;i++)
            message[i]=(byte)0x00;

        return message;
    }

    /**
     * timeScreen is sent as 16-bit big-endian. For example, 1000 = 0x03E8 gives byte 5 = 0x03 and
     * byte 6 = 0xE8. maxScreen takes a single byte.
     */
    public static byte[] writeForcedScreen(int maxScreen,int timeScreen) {
        byte[] message = new byte[20];
        message[0] = (byte) 0xAB;
        message[1] = (byte) 0xBA;
        message[2] = (byte) 'W';
        message[3] = (byte) 'f';
        message[4] = (byte) maxScreen; //Max Screen
        message[5] = (byte) (timeScreen >> 8 & 0xFF);
        message[6] = (byte) (timeScreen & 0xFF);
        for (int i = 7; i < 20; i++)
            message[i] = (byte) 0x00;

        return message;
    }

    /**
     * The flag is encoded as 1 for on and 0 for off in byte 4.
     */
    public static byte[] writeBleLog(boolean logActivated)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'L';
        message[4]= (byte)(logActivated ? 1:0);
        for(int i=5;i<20;i++)
            message[i]=(byte)0x00;

        return message;
    }

    /**
     * The log index is one byte, so only values 0..255 can be addressed.
     */
    public static byte[] readRoadieLog(int index)
    {
        byte[] message=new byte[20];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'x';
        message[4]=(byte)index;
        for(int i=5;i<20;i++)
            message[i]=(byte)0x00;

        return message;
    }

    /**
     * Returns only 9 bytes, with no padding to 20. The first index and the count are both
     * little-endian. For example, firstIndex 258 gives bytes 5..6 = 0x02, 0x01.
     */
    public static byte[] readInstrument(int firstIndex, int num){

        // Request Strings
        // AB BA 52 42 INSTRUMENT_TABLE_ID FirstIndex NUM

        byte[] message = new byte[9];

        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'B';
        // Table ID
        message[4]=(byte)INSTRUMENT_TABLE_ID;
        // First id
        message[5]=(byte)(firstIndex  & 0xff);
        message[6]=(byte)(firstIndex  >> 8 & 0xff);
        // Number of items
        message[7]=(byte)(num  & 0xff);
        message[8]=(byte)(num  >> 8 & 0xff);

        return message;

    }

    /**
     * Uses the same 9-byte little-endian layout as readInstrument, but the table byte is the
     * literal 8, which equals STRING_TABLE_ID.
     */
    public static byte[] readInstrumentTuningTable(int firstIndex, int num){

        // Request Strings
        // AB BA 52 42 08 FirstIndex NUM

        byte[] message = new byte[9];

        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'B';
        // Table ID
        message[4]=(byte)8;
        // First id
        message[5]=(byte)(firstIndex  & 0xff);
        message[6]=(byte)(firstIndex  >> 8 & 0xff);
        // Number of items
        message[7]=(byte)(num  & 0xff);
        message[8]=(byte)(num  >> 8 & 0xff);

        return message;

    }

    /**
     * A 5-byte request whose flash ID is truncated to a single byte.
     */
    public static byte [] transmitReadFlash(int flashID) {

        // Request Strings
        // AB BA 52 46 flashID

        byte[] message = new byte[5];

        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'R';
        message[3]=(byte)'F';
        message[4]=(byte)flashID;

        return message;
    }

    /**
     * Returns 240 bytes, the size of twelve 20-byte packets. Only the header, 'W','B' and table
     * byte 7 (INSTRUMENT_TUNING_TABLE_ID) are set, and the rest stay zero. Unlike the overload
     * that takes a Tuning, it sends no name and uses command 'B' instead of 'e'.
     */
    public static byte[] writeEditTuning() {
        byte[] message = new byte[240];
        message[0]=(byte)0xAB;
        message[1]=(byte)0xBA;
        message[2]=(byte)'W';
        message[3]=(byte)'B';
        message[4]=(byte)7;
        return message;
    }


}
