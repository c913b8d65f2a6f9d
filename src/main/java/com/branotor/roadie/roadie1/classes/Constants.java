/*
 * Holds settings shared across the app as public static fields that other classes read directly,
 * with no methods or instances. Groups cover analysis limits, power thresholds, sampling sizes,
 * sleep times, drawing radii, battery and motor limits, keys and codes passed between screens, and
 * single-byte values. Fields that are static final and set from literals are compile-time
 * constants copied into each class that reads them, so a change needs those classes rebuilt. The
 * three power thresholds are the only mutable fields, and the THRESHOLD_ values are computed once,
 * when the class loads.
 */
package com.branotor.roadie.roadie1.classes;

public class Constants {


    public final static int NUMBER_OF_ADJACENT_SEARCH_BINS = 5;
    public final static int HPS_AMPLIFICATION_AMOUNT = 2;
    public final static int HPS_AMPLIFICATION_RANGE    = 700;
    /**
     * HPS_MIN_FREQ to HPS_MAX_FREQ is 50 to 3300, a ratio of 66, which is just over six doublings
     * since 2^6 is 64.
     */
    public final static int HPS_MAX_FREQ = 3300;
    public final static int HPS_MIN_FREQ = 50;
    public final static int HPS_PEAK_DETECTION_THRESHOLD = 12;
    /**
     * The (float) casts round the double literals to the nearest float, so 0.01 is stored as a
     * close float value and not exactly 0.01. The factor bounds run from 0.01 to 2.0, 200 times
     * apart.
     */
    public final static float FFT_SCALING_FACTOR = (float) 0.01;
    public final static float FFT_SCALING_FACTOR_MAX = (float) 2.0;
    public final static float HARMONIC_CONTENT_FACTOR_THRESHOLD = (float) 0.0001;
    public final static float HARMONIC_CONTENT_FACTOR_MAX_THRESHOLD = (float) 0.01;
    /**
     * These are not final, so any class may reassign them at run time and every reader then sees
     * the new value. The THRESHOLD_ fields below do not follow such changes.
     */
    public static float MIN_POWER_THRESHOLD =  2.6f;
    public static float MAX_POWER_THRESHOLD =  6.2f;
    public static float POWER_THRESHOLD =  6f;
    public final static float FFT_LOW_POWER_BOOST =  0.00f;

    /**
     * 6/1.10 is double division, about 5.4545, so this is roughly 2.85e5. It uses the literal 6
     * rather than POWER_THRESHOLD, so it stays fixed even if that field's starting value is
     * edited.
     */
    public final static float THRESHOLD_0 = (float) (Math.pow(10, (6/1.10)));
    /**
     * With POWER_THRESHOLD at 6 these give 1e6, 10^6.6 ≈ 3.98e6, 10^7.2 ≈ 1.58e7 and 10^7.5 ≈
     * 3.16e7. POWER_THRESHOLD is read only once, at class load, so later assignments to it leave
     * these values unchanged.
     */
    public final static float THRESHOLD_1 = (float) (Math.pow(10, POWER_THRESHOLD));
    public final static float THRESHOLD_2 = (float) (Math.pow(10, POWER_THRESHOLD*1.10));
    public final static float THRESHOLD_3 = (float) (Math.pow(10, POWER_THRESHOLD*1.20));
    public final static float THRESHOLD_4 = (float) (Math.pow(10, POWER_THRESHOLD*1.25));
    public static final int   JND_CENTS = 6;
    public static final double SCALING_AVERAGER = 30000000.0;


    public static final int SAMPLING_SAMPLE_RATE = 16000;
    public static final int NZ_TX_FREQUENCY_ARRAY_ELEMENT_COUNT = 3;
    public static final int THREADS_SLEEP_TIME_FOR_FREQUENCY = 10;
    public static final int THREADS_SLEEP_TIME_FOR_POSITION =  600;
    public static final float MAX_LABEL_FONT_SIZE_L = 120;
    public static final float MAX_LABEL_FONT_SIZE_P = 450;
    public static final int SC_ACCURACY_LEVEL = 1;
    public static final float AVG_READING_TOLERENCE = (float) 10.0;
    public static final int NUMBER_OF_AVG_READINGS = 8;
    public static final int DELTAS_FREQUENCY_TOLERENCE = 3;
    public static final int ACCURACY_THRESHOLD_AUTO = 2;
    public static final int ACCURACY_THRESHOLD_MANUAL = 3;
    public static final int MIN_ACCEPTABLE_ACCURACY = 3;
    public static final float WHEN_TO_STOP_MIN_ROTATION =  (float) 0.5;

    public static final int MAX_MINIHEIGHT = 50;
    /**
     * The CIRCLE radii ending in _P grow by 15 per level from 90 to 150. Those ending in _L fall
     * 60, 55, 50, 45, then 30.
     */
    public static final float CIRCLE_R_P = 90;
    public static final float CIRCLE_Y_P = 82;
    public static final float CIRCLE_R_L = 60;
    public static final float CIRCLE_Y_L = 20;
    public static final float CIRCLE2_R_P = 105;
    public static final float CIRCLE2_R_L = 55;
    public static final float CIRCLE3_R_P = 120;
    public static final float CIRCLE3_R_L = 50;
    public static final float CIRCLE4_R_P = 135;
    public static final float CIRCLE4_R_L = 45;
    public static final float CIRCLE5_R_P = 150;
    public static final float CIRCLE5_R_L = 30;
    public static final float MIN_DISK_R_P = 39;
    public static final float MIN_DISK_R_L = 20;
    /**
     * The battery threshold of 3.5 sits about 32% of the way up from the 3.20 minimum to the 4.15
     * maximum: (3.5 - 3.20) / 0.95 ≈ 0.316.
     */
    public static final float ROADIE_BATTERY_THRESHOLD =  (float) 3.5;
    public static final float MAX_ROADIE_BATTERY =  (float) 4.15;
    public static final float MIN_ROADIE_BATTERY =  (float) 3.20;
    public static final int MOTOR_MAX_SPEED = 65;
    public static final int MOTOR_SOUND_FREQUENCY_LOW = 300;
    public static final int MOTOR_SOUND_FREQUENCY_HIGH = 420;
    public static final byte A = 0x41;
    public static final float TEXT_Y_P = 10;
    public static final float TEXT_Y_L = 53;

    /**
     * SAMPLE_RATE and SEGMENT_LENGTH repeat SAMPLING_SAMPLE_RATE and SAMPLING_SEGMENT_LENGTH as
     * separate fields, so each pair must be edited together to stay equal. At 16000 samples per
     * second, one 1024-sample segment lasts 64 ms.
     */
    public static final int SAMPLE_RATE = 16000;
    public static final int SEGMENT_LENGTH = 1024;
    public static final int SAMPLING_SEGMENT_LENGTH = 1024;
    public static final int BIG_DATA_BUFFER_SIZE = 4;
    public static final int DOWNSAMPLING_RATE = 1;
    public static final int MAX_NUMBER_OF_PEAKS = 4;
    public static final int BUFFER_SIZE_BYTES = 4096;

    public static final int   PEAK_WIDTH = 5 ;
    public static final int   PEAK_SLOPE = 1;
    public static final int   PEAK_ELEVATION = 20;
    public final static int THREADS_SLEEP_TIME = 100;

    /**
     * The mode names and the EXTRAS_ keys below are matched as exact strings by whoever writes and
     * reads them. Changing a value breaks lookups of anything passed or saved under the old text.
     */
    public static final String MODE = "MODE";
    public static final String ADD_MODE = "ADD_MODE";
    public static final String EDIT_MODE = "EDIT_MODE";
    /**
     * These EDIT_ codes are 1 to 4 and 6, skipping 5. The CUSTOM_ codes below reuse 1 to 4, so an
     * int by itself does not show which set it belongs to.
     */
    public static final int EDIT_EXISTING_INSTRUMENT = 1;
    public static final int EDIT_NEW_SCRATCH_INSTRUMENT = 2;
    public static final int EDIT_EXISTING_INSTRUMENT_FOR_CREATING_TUNING = 3;
    public static final int EDIT_NEW_SCRATCH_INSTRUMENT_NO_STRINGS = 4;
    public static final int EDIT_ALTERNATE_TUNING = 6;

    public static final String EXTRAS_ALTERNATE_TUNING_NAME = "ALTERNATE_TUNING_NAME";
    public static final String EXTRAS_ALTERNATE_TUNING_ID = "ALTERNATE_TUNING_ID";
    public static final String EXTRAS_STRING_ALTERATION = "STRING_ALTERATION";
    public static final String EXTRAS_POSITION = "POSITION";
    public static final String EXTRAS_STRING_NAME = "STRING_NAME";
    public static final String EXTRAS_STRING_OCTAVE = "STRING_OCTAVE";
    public static final String EXTRAS_INSTRUMENT_NAME = "INSTRUMENT_NAME";
    public static final String EXTRAS_CALL_PURPOSE = "CALL_PURPOSE";
    public static final String EXTRAS_STRING_ID = "STRING_ID";
    public static final String EXTRAS_STRING_COUNTS = "STRING_COUNTS";
    public static final String EXTRAS_STRING_CENTS = "STRING_CENTS";
    public static final String EXTRAS_ROADIE_ADDRESS = "ROADIE_ADDRESS";
    public static final String EXTRAS_INSTRUMENT_TYPE = "INSTRUMENT_TYPE";
    public static final String EXTRAS_NUMBER_OF_STRINGS = "NUMBER_OF_STRINGS";
    public static final String EXTRAS_INSTRUMENT_ID = "INSTRUMENT_ID";
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_NAME_VALUE = "Roadie";

    public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";

    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    public static final String FACEBOOK_TUNING_SUCCEEDED = "tunedString";
    public static final String FACEBOOK_ROADIE_CONNECTED = "roadieConnected";

    public static final String ROADIE_PREFS = "RoadiePreferences";
    public static final String ROADIE_SEEN_SEQUENTIAL_DIALOG_HELPER_PREFS = "ROADIE_SEEN_SEQUENTIAL_DIALOG_HELPER";
    public static final String ROADIE_ADDRESS_PREFS = "ROADIE_ADDRESS";
    public static final String ROADIE_MUSIC_NOTATION_EUROPEAN = "SOLFEGE";
    public static final String ROADIE_MUSIC_NOTATION_ENGLISH = "LETTER";
    public static final String ROADIE_BEEPER_PREFS = "ROADIE_BEEPER";

    public static final String NEW_RELIC_APPLICATION_TOKEN = "YOUR_NEW_RELIC_APPLICATION_TOKEN";

    /**
     * CUSTOM_INSTRUMENT and CREATE_PRESET_INSTRUMENT are both 5, so a test against one also
     * matches the other.
     */
    public static final int CUSTOM_INSTRUMENT = 5;

    public static final int CUSTOM_GUITAR = 1;
    public static final int CUSTOM_UKULELE = 2;
    public static final int CUSTOM_MANDOLIN = 3;
    public static final int CUSTOM_BANJO = 4;
    public static final int CREATE_PRESET_INSTRUMENT = 5;
    public static final int ENABLE_MIN_ROTATION = 1;
    public static final int SCREEN_AWAKE_TIME_BEFORE_SLEEP = 300000;
    public static final int MU_SNIFFER = 1;
    public static final int MU_MULTIPLIER = 1;
    public static final byte SPEED = 0x32;
    public static final int MU_MIN_ANGLE = 50;
    public static final int MU_CALIBRATION_CYCLES = 2;
    public static final int MU_MAX_ERROR = 20;
    public static final int MU_ERROR_POS = 5;
    public static final int MU_FREQ_RANGE = 8;
    public static final int MU_FREQ_STEP_SIZE = 4;
    public static final int MU_AUDIO_ERROR_LIMIT = 3;

    /**
     * ZERO and the letter-named bytes fit a signed byte without a cast because each is at most
     * 0x7f.
     */
    public static final byte ZERO = 0x0;
    public static final byte B = 0x42;
    public static final byte C = 0x43;
    public static final byte D = 0x44;
    public static final byte E = 0x45;
    public static final byte F = 0x46;
    public static final byte G = 0x47;
    public static final byte H = 0x48;
    public static final byte I =  0x49;
    public static final byte K = 0x4b;
    public static final byte L = 0x4c;
    public static final byte M = 0x4d;
    public static final byte O = 0x4f;
    public static final byte P = 0x50;
    public static final byte R = 0x52;
    public static final byte S = 0x53;
    public static final byte T = 0x54;
    public static final byte W  = 0x57;
    public static final byte X = 0x58;
    public static final byte Y = 0x59;
    public static final byte Z = 0x5a;
    public static final byte c = 0x63;
    public static final byte f = 0x66;
    public static final byte m = 0x6d;
    public static final byte p = 0x70;
    public static final byte r = 0x72;
    public static final byte s = 0x73;
    public static final byte x = 0x78;
    /**
     * 0xab and 0xba are above 127, so the (byte) cast stores them as -85 and -70. Compare against
     * these fields, because a byte never equals the int literals 0xab or 0xba.
     */
    public static final byte HEAD1 = (byte) 0xab;
    public static final byte HEAD2 = (byte) 0xba;



}
