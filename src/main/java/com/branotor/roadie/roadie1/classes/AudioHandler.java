/*
 * Estimates the pitch of audio frames of 1024 samples. Each frame is zero-padded to an n-point
 * FFT, smoothed, and turned into a harmonic product spectrum (HPS) over 50 to 3300.9 Hz in 0.1 Hz
 * bins. The strongest HPS maxima are then tracked from frame to frame before a frequency is
 * accepted. initializeAudioVariables must run first, because it builds the HPS kernel, allocates
 * the padded buffer that convolve fills and sets the power threshold. Both enhance methods reuse
 * the same working arrays and the saved peak indices, so frames for one instance have to be fed
 * one at a time and in order. Callers then read getFrequency and getAccuracy, while
 * getStringFrequency and zeroCrossingRate stand on their own.
 */
package com.branotor.roadie.roadie1.classes;

import com.branotor.roadie.roadie1.database.DatabaseHelper;

import edu.emory.mathcs.jtransforms.fft.DoubleFFT_1D;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The large working arrays are allocated once per instance and reused on every frame; per call,
 * only the convolution pool, the log builders and previous_candidate are created.
 */
public class AudioHandler {

    private final String TAG = "AUDIO_PROCESSING_LOGS";
    private final String TAG2 = "AUDIO_LOGS";
    private final String PATH_TO_MODEL = "assets/crepe-model-tiny.tflite";

    /**
     * Static, so vectorScalar_multiply reads whichever helper the latest enhance call on any
     * instance assigned; each enhance call assigns it before scaling.
     */
    private static DatabaseHelper dbHelper;

    // FFT CONSTANTS AND VARIABLES - DO NOT CHANGE
    private final double[] doubleBuffer = new double[1024 * 4];
    /**
     * Magnitudes are written to indices below n/2; the array is then scaled in place and
     * overwritten in full by the trimmed convolution output. With 16000 Hz, as the index
     * conversions assume, and n = 4096, one bin spans 3.90625 Hz.
     */
    private final double[] l_fftData = new double[1024 * 4];

    /**
     * Base-2 log of the buffer length, computed through natural logs and truncated by the int
     * cast; n below is 2 raised to it.
     */
    private final int log2n = (int) (Math.log(doubleBuffer.length) / Math.log(2));
    private final int n = 1 << (log2n);
    /**
     * The FFT plan is built once for length n and reused by the realForward call of every frame.
     */
    private final DoubleFFT_1D fft = new DoubleFFT_1D(n);

    /**
     * Static copy of the stored signal power; the enhance methods only refresh it and log it.
     */
    private static double signalPowerFromDB = 1.0;

    // PEAK FINDING CONSTANTS AND VARIABLES - ADJUST AS NEEDED
    private final double[] paddedFFTData = new double[l_fftData.length + 5 - 1]; // Convolution needs the signal to be padded by the same as the kernel size 5-1 = 4
    private final int peakCenter = 2; // This is due to edge substraction
    private final double[] peakShape = new double[5]; // Filled in initializeAudioVariables
    final int hps_size = 32510; // HPS bins of 0.1 Hz starting at 50 Hz
    int hps_peak_shape_size = 0;
    /**
     * Stays null until initializeAudioVariables allocates it; convolve clears it with Arrays.fill,
     * which throws on null, so an enhance call before initialization fails there.
     */
    double[] paddedHPSData = null;
    double[] HPSPeakShape = null;
    private final double[] hps_spectrum = new double[hps_size];
    /**
     * Sign (-1, 0 or 1) of the step from each HPS bin to the next; one entry shorter than the
     * spectrum.
     */
    private final int[] HPS_first_derivative = new int[hps_spectrum.length - 1];
    /**
     * Difference of consecutive signs; -2 at index i means HPS bin i is higher than both of its
     * neighbours.
     */
    private final int[] HPS_second_derivative = new int[HPS_first_derivative.length];
    /**
     * HPS value at bins that pass the peak test and negative infinity elsewhere, so the top-4
     * search skips every other bin.
     */
    private final double[] HPS_peak_powers = new double[hps_spectrum.length];
    private final double[] peaks = new double[4]; // 4 maximum peaks
    private final int[] peak_index = new int[4]; // Corrseponding frequency index. Will hold -1 if no peak
    private final int[] confirmed_peak_index = new int[4]; // Corrseponding frequency indexes of the CONFIRMED peak. Will hold -1 if no peak
    private final int[] tentative_peak_index = new int[4]; // Corrseponding frequency indexes of the possible peak. Will hold -1 if no peak
    /**
     * Peak bins of the previous frame. They are 0 before the first frame and use -1 for empty
     * slots afterwards. A new peak within 50 bins (5 Hz) of any entry counts as confirmed.
     */
    private final int[] saved_confirmed_peak_index = new int[4];
    private final int[] saved_tentative_peak_index = new int[4];
    /**
     * Spacings in bins between consecutive valid peaks; four peaks give at most three spacings.
     */
    private final int[] deltas = new int[3];
    private double fftScalingFactor = 1/100f;
    /**
     * Compared with harmonic_content_factor, the mean confirmed-peak magnitude as a share of band
     * power; 1/10000f is 0.0001.
     */
    private double harmonic_content_threshold = 1/10000f; // Threshold
    /**
     * Detection range in Hz. enhanceAudio only picks confirmed peaks whose HPS bin lies inside it
     * and zeroes a result outside it.
     */
    private double min_detect_frequency = 50.0;
    private double max_detect_frequency = 3300.0;
    private double power_threshold; // Threshold. Regulated by a percentage value.
    private double signal_power; // Adequate signal power
    /**
     * Largest FFT magnitude of the current frame, doubled when it exceeds the stored signal power;
     * getSignalPower returns this value.
     */
    private double finalMax_l_fftData;
    /**
     * The four peak slots of the previous frame in Hz; enhanceAudio_NEW uses them to recognise
     * candidates that reappear. Null until the first call of that method.
     */
    private double[] previous_candidate;
    private final double[] saved_frequency = new double[8]; // Auxiliary array to keep the last values for the freq discrimination algorithm
    /**
     * Signal power of the preceding frame; enhanceAudio accepts a frame only if this and the
     * current power both reach power_threshold.
     */
    private double last_frame_signal_power = 0;
    private double tempFrequency = 0;
    private double frequency = 0;
    /**
     * How many of the newest seven history slots lie within 10 Hz of the current estimate; only
     * enhanceAudio sets it.
     */
    private int accuracy = 0;
    private double delta_frequency;
    private double fft_power_in_hps_band;
    private double harmonic_content_factor;
    private float frequency_threshold = 0.1f;
    /**
     * Relative change below which two frequencies count as the same pitch. 0.05 means 5 %, so 200
     * Hz against 195 Hz (2.6 %) passes.
     */
    private float frequency_change_threshold = 0.05f;

    /**
     * Applied to the previous multipliers when a candidate continues the last accepted frequency.
     * Each further frame multiplies the HPS multiplier by 0.01 and halves the harmonic and power
     * multipliers.
     */
    private float relaxing_hps_multiplier = 1/100f;
    private float relaxing_hc_multiplier = 1/2f;
    private float relaxing_pp_multiplier = 1/2f;
    /**
     * Multipliers in force when the last frequency was accepted; they reset to 1 after a frame
     * that detects nothing.
     */
    private float previous_hps_multiplier = 1.0f;
    private float previous_hc_multiplier = 1.0f;
    private float previous_pp_multiplier = 1.0f;
    /**
     * Last frequency accepted by enhanceAudio_NEW, or 0 after a frame without a detection.
     */
    private double previous_detected = 0;
    /**
     * Per-candidate multipliers: hc and pp scale the harmonic-content and power thresholds, and
     * hps ranks the accepted candidates.
     */
    private float hps_multiplier = 1.0f;
    private float hc_multiplier = 1.0f;
    private float pp_multiplier = 1.0f;


    /**
     * Maps a percentage linearly onto the exponent range between the two constants and returns 10
     * raised to it. 0 % gives 10^MIN_POWER_THRESHOLD, 100 % gives 10^MAX_POWER_THRESHOLD, and 50 %
     * gives the geometric mean of the two.
     */
    public static double regulateAudioThreshold(double percentage) {
        double value = Constants.MIN_POWER_THRESHOLD +
                (percentage / 100.0f) * (Constants.MAX_POWER_THRESHOLD - Constants.MIN_POWER_THRESHOLD);
        return Math.pow(10, value);
    }

    /**
     * The argument is turned into a percentage and passed to regulateAudioThreshold, which maps it
     * straight back, so power_threshold ends up as 10 raised to the argument, up to rounding. It
     * also fills both peak kernels and clears the frequency history.
     */
    public void initializeAudioVariables(double power_threshold) {
        this.power_threshold = regulateAudioThreshold(((power_threshold-Constants.MIN_POWER_THRESHOLD)/
                (Constants.MAX_POWER_THRESHOLD - Constants.MIN_POWER_THRESHOLD))*100);
        // Initialize the peak shape
        int aux_cnt = 0;
        for (int i = -peakCenter; i <= peakCenter; i++) {  // Length of the peakshape array must be an odd number, 2*peakCenter + 1
            // The kernel is i*i + 20 for i from -2 to 2, giving 24, 21, 20, 21, 24; because it is
            // symmetric, convolving with it is the same as correlating.
            peakShape[aux_cnt++] = i * 1 * i + 20;
        }

        hps_peak_shape_size = 141; // Peak shape spans 141 HPS bins
        // 141 + 32510 - 1 = 32650 entries hold the full convolution output.
        paddedHPSData = new double[hps_peak_shape_size + hps_spectrum.length - 1]; // Convolution needs the signal to be padded by the same as the kernel size
        HPSPeakShape = new double[hps_peak_shape_size];
        // Downward parabola centred on entry 70. It is 0.2316 at the centre, reaches zero about 66
        // entries (6.6 Hz) away and is about -0.028 at both ends, since (i-70)² is scaled by
        // -0.0053 and by 0.1f*0.1f.
        for (int i = 0; i < HPSPeakShape.length; i++)
            HPSPeakShape[i] = (i - hps_peak_shape_size / 2) * -0.0053 *
                    (i - hps_peak_shape_size / 2) *
                    0.1f * 0.1f + 0.2316;
        // Initialize saved_frequency array to 0.0
        for (int i = 0; i < saved_frequency.length; i++)
            saved_frequency[i] = 0.0;
    }

    /**
     * Processes one frame and sets frequency to an accepted HPS peak, or to 0. Unlike
     * enhanceAudio, it weighs all four peaks with thresholds that depend on history and never
     * updates accuracy or saved_frequency. audio must hold at least 1024 samples; only the first
     * 1024 are read.
     */
    public void enhanceAudio_NEW(short[] audio, DatabaseHelper my_dbHelper) {
        // @param audio short[]: one frame of audio signal
        // @param my_dbHelper DatabaseHelper: Helper for Database access
        DecimalFormat df = new DecimalFormat("000.0");

        // Has to happen before vectorScalar_multiply, which reads this static field.
        dbHelper = my_dbHelper;

        /*--      FFT     --*/
        for (int i = 0; i < 1024; i++) {
            // Samples are copied unscaled into the first quarter; the zero padding after them
            // interpolates the spectrum onto n bins.
            doubleBuffer[i / 1] = audio[i];
        }
        // The padding must be cleared on every frame, because the previous realForward overwrote
        // the whole buffer with spectrum data.
        for (int i = 1024; i < doubleBuffer.length; i++) {
            doubleBuffer[i] = 0;
        }
        // Works in place: JTransforms stores bin k as real part at 2k and imaginary part at 2k+1,
        // except that slot 1 holds the real part of bin n/2.
        fft.realForward(doubleBuffer);

        // Magnitude of each bin below n/2; under the layout above, bin 0 combines slots 0 and 1.
        for (int i = 0; i < l_fftData.length / 2; i++) {
            l_fftData[i] = Math.sqrt(Math.pow(doubleBuffer[2 * i], 2) + Math.pow(doubleBuffer[2 * i + 1], 2));
        }
        DecimalFormat fft_df = new DecimalFormat("00.000");

        // The peak magnitude of the unscaled spectrum serves as the frame's signal power.
        finalMax_l_fftData = getMaxValue(l_fftData);

        // When this frame is louder than the stored value, twice its peak is stored as parameter
        // 6, and the local copy is doubled to match.
        if (finalMax_l_fftData > my_dbHelper.getSignalPower()){
            finalMax_l_fftData*=2;
            Param p = new Param();
            p.setNumber(6);
            p.setValue(String.valueOf(getMaxValue(l_fftData)*2));
            my_dbHelper.updateParam(p);

            Helper_Methods.Log(TAG, "New max signal power Param[6]: " +fft_df.format(Math.log10(finalMax_l_fftData)));
        }
        else
            Helper_Methods.Log(TAG, "Current max l_fftData: " + fft_df.format(Math.log10((getMaxValue(l_fftData)))));

        /*--      GET FREQUENCY ALGORITHM     --*/

        vectorScalar_multiply(l_fftData);
        // Scaling has already been applied, so FAS logs the peak of the scaled raw spectrum.
        // calculateFrequency truncates, e.g. bin 100 gives 390 Hz.
        StringBuilder l_fftData_scaled_log_prep = new StringBuilder();
        l_fftData_scaled_log_prep.append(" FAS: ").
                append(df.format(calculateFrequency(getPeakIndex(l_fftData))));
        // Uses the unscaled and possibly doubled peak, not the scaled spectrum.
        this.signal_power = finalMax_l_fftData;

        StringBuilder spow_prep = new StringBuilder();
        spow_prep.append("SGL POW : ")
                .append(df.format(this.signal_power))
                .append("\n N is : " + n);
        Helper_Methods.Log(TAG, spow_prep.toString());

        /*--      PEAK FINDING     --*/

        // Do convolution on the FFT data
        convolve(
                l_fftData, l_fftData.length,
                peakShape, peakShape.length,
                paddedFFTData
        );
        // Remove padded zeros
        for (int i = 0; i < l_fftData.length; i++)
            l_fftData[i] = paddedFFTData[i + peakCenter];

        // The full convolution is 4 entries longer; copying from offset peakCenter = 2 keeps every
        // smoothed bin at its original frequency.
        StringBuilder l_fftData_prep = new StringBuilder();
        l_fftData_prep.append(" -- FAC: ").append(df.format(calculateFrequency(getPeakIndex(l_fftData))));


        /*--        HARMONIC PRODUCT SPECTRUM (HPS)      --*/

        for (int i = 0; i < hps_spectrum.length; i++) {
            // Bin i stands for 50 + 0.1·i Hz, so the last bin, 32509, is 3300.9 Hz.
            tempFrequency = i * 0.1f + 50.0f; // HPS bins are 0.1 Hz apart, starting at 50 Hz
            // f·n/16000 converts Hz to a fractional FFT bin; with n = 4096, 100 Hz gives 25.6.
            float indexf = (float) (tempFrequency * n / 16000.0); // New index -> low number in HPS, high number in l_fftData
            // Product of the magnitudes at f, 2f and 3f, each rounded to the nearest bin; for 100
            // Hz these are bins 26, 51 and 77. Only a pitch with strong harmonics gets a large
            // product, and at 3300.9 Hz the third index is 2535, still inside the array.
            double prod = l_fftData[Math.round(indexf * 1)] *
                    l_fftData[Math.round(indexf * 2)] *
                    l_fftData[Math.round(indexf * 3)];
            hps_spectrum[i] = prod;
        }

        StringBuilder hps_prep = new StringBuilder();
        // FFP logs the maximum of the raw HPS, before smoothing.
        hps_prep.append(" -- FFP: ").append(df.format(getPeakIndex(hps_spectrum) * 0.1f + 50.0f));

        // Do convolution on the HPS data
        convolve(
                hps_spectrum, hps_spectrum.length,
                HPSPeakShape, HPSPeakShape.length,
                paddedHPSData
        );
        // Remove padded zeros
        for (int i = 0; i < hps_spectrum.length; i++)
            hps_spectrum[i] = paddedHPSData[((hps_peak_shape_size - 1) / 2) + i];
        // The trim starts at (141-1)/2 = 70, the kernel centre, so each smoothed value stays on
        // its own 0.1 Hz bin; HPSD logs its maximum.
        hps_prep.append(" -- HPSD: ").append(df.format(getPeakIndex(hps_spectrum) * 0.1f + 50.0f));

        // No sub-bin peak interpolation
        // Calculate 1st Derivative
        double average = 0.0; // Used as threshold in the mean of HPS_spectrum
        // Only signs are kept, so a maximum is recognised by shape alone, whatever its height.
        for (int i = 0; i < HPS_first_derivative.length; i++) {
            HPS_first_derivative[i] = (int) Math.signum((hps_spectrum[i + 1] - hps_spectrum[i]));
            average += hps_spectrum[i];
        }
        average += hps_spectrum[hps_spectrum.length - 1]; // Get last iteration
        average /= hps_spectrum.length;
        // The mean HPS value is scaled by 3250/16000, and the peak test below requires 12 times
        // this scaled mean.
        average = average * 3250.0 / 16000.0;
        // Calculate 2nd Derivative; -2 marks a local maximum
        double maxVal = 0.0;
        double multiplier = 1.0;
        HPS_second_derivative[0] = 0; // Invalid max point by default
        HPS_peak_powers[0] = Double.NEGATIVE_INFINITY; // Invalid max point by default
        // Bin i is a strict local maximum exactly when the sign steps from +1 to -1; a flat top
        // yields -1 or +1 steps and is not taken.
        for (int i = 1; i < HPS_second_derivative.length; i++) {
            HPS_second_derivative[i] = HPS_first_derivative[i] - HPS_first_derivative[i - 1];
            if (HPS_second_derivative[i] == -2) {
                // Bins below 700 (below 120 Hz) get a boost that falls linearly from almost 1.5 at
                // bin 1 to 1 at bin 700; bin 350, for example, gets 1.25. The boost only eases the
                // threshold test, and the stored power stays unboosted.
                multiplier = (i < 700) ? (700 - i) / 700.0 / 2 + 1 : 1;
                maxVal = hps_spectrum[i] * multiplier;
                if(maxVal > 12.0 * average)
                    HPS_peak_powers[i] = hps_spectrum[i];
                else
                    HPS_peak_powers[i] = Double.NEGATIVE_INFINITY;
            }
            else {
                HPS_peak_powers[i] = Double.NEGATIVE_INFINITY;
            }
        }

        // Get the 4 highest peaks
        for (int i = 0; i < peaks.length; i++) {
            // -1 marks an empty slot; peaks stays in ascending order, so peaks[0] always holds the
            // weakest kept value.
            peaks[i] = Double.NEGATIVE_INFINITY;
            peak_index[i] = -1;
        }
        //=================================================================
        // peaks will be from low to high values
        for(int i = 0; i < HPS_second_derivative.length; i++) {
            // A new peak must strictly beat the weakest kept one. Lower entries move down one slot
            // while the next slot is still smaller, and the peak lands in the gap, so inserting 5
            // and then 3 into four empty slots gives [-inf, -inf, 3, 5]. An equal value lands
            // below its twin.
            if (HPS_peak_powers[i] > peaks[0]) {
                for (int k = 0; k < peaks.length; k++) {
                    if (k < peaks.length - 1 && peaks[k + 1] < HPS_peak_powers[i]) {
                        peaks[k] = peaks[k + 1];
                        peak_index[k] = peak_index[k + 1];
                    } else {
                        peaks[k] = HPS_peak_powers[i];
                        peak_index[k] = i;
                        break;
                    }
                }
            }
        }

        // Sums the scaled, smoothed FFT magnitude at the frequency of each confirmed peak.
        harmonic_content_factor = 0.0;
        int confirmed_peaks_cnt = 0;
        int tentative_peaks_cnt = 0;
        int valid_peaks_cnt = 0; // Total active peaks (!=-1)
        float peak_frequency;
        for (int i = 0; i < peak_index.length; i++) {
            confirmed_peak_index[i] = -1;
            tentative_peak_index[i] = -1;
            // Empty slots are counted neither as confirmed nor as tentative.
            if (peak_index[i] == -1) continue;
            valid_peaks_cnt++;
            int k;
            for (k = 0; k < saved_confirmed_peak_index.length; k++) {
                // A peak is confirmed when it lies within 50 bins (5 Hz) of any confirmed or
                // tentative peak of the previous frame; bin 1000 (150 Hz) against a saved 1030
                // differs by 30 and is confirmed. Saved -1 slots match bins below 49, and the
                // zeros present before the first frame match bins below 50.
                if (Math.abs(peak_index[i] - saved_confirmed_peak_index[k]) < 50.0f ||
                        Math.abs(peak_index[i] - saved_tentative_peak_index[k]) < 50.0f) {
                    confirmed_peak_index[confirmed_peaks_cnt++] = peak_index[i];
                    peak_frequency = (peak_index[i] * 0.1f + 50.0f);
                    // Adding 0.5 before the int cast rounds the peak frequency to the nearest FFT
                    // bin.
                    harmonic_content_factor += l_fftData[(int) (((peak_frequency) * n / 16000.0f) + 0.5)];
                    break;
                }
            }
            // If the peak has not been confirmed, put in the tentative peaks
            if (k == saved_confirmed_peak_index.length) {
                // k only reaches the end of the loop when no saved entry matched.
                tentative_peak_index[tentative_peaks_cnt++] = peak_index[i];
            }
        }
        for(int i = 0; i < peak_index.length; i++) {
            // Both lists become the reference for the next frame, so a peak is only confirmed
            // after showing up in two consecutive frames.
            saved_confirmed_peak_index[i] = confirmed_peak_index[i];
            saved_tentative_peak_index[i] = tentative_peak_index[i];
        }


        StringBuilder confirmed_peaks_prep = new StringBuilder();
        confirmed_peaks_prep.append(" -- CPI : ");
        for (int i = 0; i < saved_confirmed_peak_index.length; i++) {
            if (saved_confirmed_peak_index[i] != -1)
                confirmed_peaks_prep.append(df.format(saved_confirmed_peak_index[i] * 0.1f + 50.0f)).append(" ");
            else
                confirmed_peaks_prep.append("      ");
        }
        StringBuilder tentative_peaks_prep = new StringBuilder();
        tentative_peaks_prep.append(" -- TPI : ");
        for (int i = 0; i < saved_tentative_peak_index.length; i++) {
            if (saved_tentative_peak_index[i] != -1)
                tentative_peaks_prep.append(df.format(saved_tentative_peak_index[i] * 0.1f + 50.0f)).append(" ");
            else
                tentative_peaks_prep.append("      ");
        }

        // Sum the fft power between 50 Hz and 3300 Hz
        fft_power_in_hps_band = 0.0;
        // The integer division runs before the +0.5: with n = 4096, 4096·50/16000 is 12 and
        // 4096·3300/16000 is 844, so bins 12 to 843 are summed.
        for (int i = (int) (n * 50 / 16000 + 0.5);
             i < (int) (n * 3300 / 16000 + 0.5) && i < n;
             i++)
            fft_power_in_hps_band += l_fftData[i];

        if(confirmed_peaks_cnt > 0) {
            // Dividing by the band sum and by the confirmed count gives the average confirmed-peak
            // magnitude as a share of band power; with no confirmed peak the factor is 0.
            harmonic_content_factor /= fft_power_in_hps_band;
            harmonic_content_factor /= confirmed_peaks_cnt;
        } else
            harmonic_content_factor = 0;

        StringBuilder harmonic_content_factor_prep = new StringBuilder();
        harmonic_content_factor_prep.append(" -- HRM : ").append(df.format(harmonic_content_factor * 1000));

        // Read here only for the log.
        signalPowerFromDB = my_dbHelper.getSignalPower();
        Helper_Methods.Log(TAG, "SIGNAL from DB : " + signalPowerFromDB);

        // Array to calculate the interval between all valid peaks
        for (int i = 0; i < (peaks.length - 1); i++)
            deltas[i] = 0;
        StringBuilder delta_prep = new StringBuilder();
        delta_prep.append(" -- DLT: ");
        // Needs at least two peaks. Sorting moves the -1 slots to the front, so the valid peaks
        // start at offset 4 - valid_peaks_cnt, and peak_index stays in this sorted order for the
        // rest of the call.
        if(valid_peaks_cnt > 1) {
            // Sort peak_index array to ASC order
            Arrays.sort(peak_index);
            // Calculate distance between peaks
            for (int i = 0; i < peaks.length - 1 - (peaks.length - valid_peaks_cnt); i++) {
                // Sorted [-1, 500, 1500, 2500] with three valid peaks has offset 1 and gives
                // spacings of 1000 and 1000 bins, i.e. 100 Hz each.
                deltas[i] = peak_index[1 + i + (peaks.length - valid_peaks_cnt)] - peak_index[i + (peaks.length - valid_peaks_cnt)];
                delta_prep.append(df.format(deltas[i] * 0.1f)).append(" ");
            }
            // Empty the rest of the delta array
            for (int i = 0; i < peaks.length - valid_peaks_cnt; i++)
                delta_prep.append("      ");

            // Match each peak against the deltas by using a proximity threshold
            for (int j = 0; j < valid_peaks_cnt; j++) {
                // Bin p is (p+500)·0.1 Hz and a spacing d is d·0.1 Hz. The tests ask whether a
                // peak lies within 3 Hz of one spacing, or of twice one spacing, in which case
                // half its frequency is taken. In the example above, peak 500 is 100 Hz against a
                // 100 Hz spacing, so delta_frequency becomes 100. When nothing matches, the field
                // keeps its value from an earlier call.
                for (int i = 0; i < (valid_peaks_cnt) - 1; i++)
                    if (Math.abs(peak_index[j + (peaks.length - valid_peaks_cnt)] + 500 - deltas[i]) * 0.1f < 3) {
                        delta_frequency = (peak_index[j + (peaks.length - valid_peaks_cnt)] * 0.1f + 50.0f);
                        // Setting j to the count ends the outer loop once the inner break runs.
                        j = valid_peaks_cnt;
                        break;
                    } else if (Math.abs(peak_index[j + (peaks.length - valid_peaks_cnt)] + 500 - (2 * deltas[i])) * 0.1f < 3) {
                        delta_frequency = ((peak_index[j + (peaks.length - valid_peaks_cnt)] * 0.1f + 50.0f) / 2.0);
                        j = valid_peaks_cnt;
                        break;
                    }
            }
        }
        delta_prep.append("-> ").append(df.format(delta_frequency));
        double freq  = 0.0;
        double last = 0.0;
        boolean detected = false;
        // Each valid peak is tested with its own multipliers, in ascending bin order when there
        // are two or more.
        for(int i = 0; i < peak_index.length; i++) {
            if(peak_index[i] == -1) continue;
            double candidate = peak_index[i] * 0.1f + 50.0f;
            // A candidate within 5 % of the last accepted frequency builds on the previous
            // multipliers: its harmonic and power thresholds halve on every consecutive frame and
            // its HPS rank shrinks by a factor of 100.
            if (previous_detected > 0 && Math.abs((candidate - previous_detected) / previous_detected) < frequency_change_threshold) {
                hps_multiplier = previous_hps_multiplier * relaxing_hps_multiplier;
                hc_multiplier = previous_hc_multiplier * relaxing_hc_multiplier;
                pp_multiplier = previous_pp_multiplier * relaxing_pp_multiplier;
            }
            else {
                boolean isFound = false;
                // Otherwise, a candidate within 5 % of any slot from the previous frame gets
                // neutral multipliers of 1.
                if (previous_candidate != null) {
                    for (int k = 0; k < previous_candidate.length; k++) {
                        if (previous_candidate[k] > 0 && Math.abs((candidate - previous_candidate[k]) / previous_candidate[k]) < frequency_change_threshold) {
                            hps_multiplier = 1.0f;
                            hc_multiplier = 1.0f;
                            pp_multiplier = 1.0f;
                            isFound = true;
                        }
                    }
                }
                // A candidate found in neither place gets an HPS rank of 100, which puts it first,
                // and a harmonic threshold 1.5 times stricter.
                if (!isFound) {
                    hps_multiplier = 100f;
                    hc_multiplier = 1.5f;
                    pp_multiplier = 1.0f;
                }
            }
            // The frame-wide harmonic factor and signal power are compared with this candidate's
            // scaled thresholds. Among the accepted candidates, the largest hps_multiplier wins,
            // and on ties the first one.
            if (harmonic_content_factor > harmonic_content_threshold * hc_multiplier &&
                    signal_power > this.power_threshold * pp_multiplier) {
                // Keep the candidate with the highest HPS multiplier
                if(last < hps_multiplier){
                    freq = candidate;
                    last = hps_multiplier;
                }
                detected = true;
            }
        }

        // Stores all four slots in Hz for the next frame; an empty slot of -1 becomes 49.9 Hz.
        previous_candidate = new double[peak_index.length];
        for(int l = 0; l < peak_index.length; l++) {
            previous_candidate[l] = peak_index[l] * 0.1f + 50.0f;
        }
        // The saved multipliers are those of the last candidate examined, which need not be the
        // chosen one.
        if(detected) {
            previous_hc_multiplier = hc_multiplier;
            previous_hps_multiplier = hps_multiplier;
            previous_pp_multiplier = pp_multiplier;
            previous_detected = freq;
        } else {
            previous_pp_multiplier = 1.0f;
            previous_hc_multiplier = 1.0f;
            previous_hps_multiplier = 1.0f;
            previous_detected = 0.0;
        }
        // frequency is 0 when no candidate was accepted.
        this.frequency = previous_detected;
        this.last_frame_signal_power = this.signal_power;

        Helper_Methods.appendLog(l_fftData_scaled_log_prep.toString()
                + l_fftData_prep
                + hps_prep
                + confirmed_peaks_prep
                + tentative_peaks_prep
                + harmonic_content_factor_prep
                + delta_prep
        );
    }

    /**
     * Runs the same analysis as enhanceAudio_NEW up to the spacing step. The frequency then comes
     * only from confirmed peaks and fixed thresholds, and it must recur in a short history before
     * it is reported. accuracy is set to the recurrence count.
     */
    public void enhanceAudio(short[] audio, DatabaseHelper my_dbHelper) {
        // @param audio short[]: one frame of audio signal
        // @param my_dbHelper DatabaseHelper: Helper for Database access
        DecimalFormat df = new DecimalFormat("000.0");

        // Assigned before scaling, as in enhanceAudio_NEW.
        dbHelper = my_dbHelper;

        /*--      FFT     --*/
        for (int i = 0; i < 1024; i++) {
            doubleBuffer[i / 1] = audio[i];
        }
        for (int i = 1024; i < doubleBuffer.length; i++) {
            doubleBuffer[i] = 0;
        }
        // In place; the magnitude, power, scaling, smoothing and HPS steps below match
        // enhanceAudio_NEW step by step.
        fft.realForward(doubleBuffer);

        for (int i = 0; i < l_fftData.length / 2; i++) {
            l_fftData[i] = Math.sqrt(Math.pow(doubleBuffer[2 * i], 2) + Math.pow(doubleBuffer[2 * i + 1], 2));
        }
        DecimalFormat fft_df = new DecimalFormat("00.000");

        finalMax_l_fftData = getMaxValue(l_fftData);

        // Raises the stored power exactly as enhanceAudio_NEW does.
        if (finalMax_l_fftData > my_dbHelper.getSignalPower()){
            finalMax_l_fftData*=2;
            Param p = new Param();
            p.setNumber(6);
            p.setValue(String.valueOf(getMaxValue(l_fftData)*2));
            my_dbHelper.updateParam(p);

            Helper_Methods.Log(TAG, "New max signal power Param[6]: " +fft_df.format(Math.log10(finalMax_l_fftData)));
        }
        else
            Helper_Methods.Log(TAG, "Current max l_fftData: " + fft_df.format(Math.log10((getMaxValue(l_fftData)))));

        /*--      GET FREQUENCY ALGORITHM     --*/

        vectorScalar_multiply(l_fftData);
        StringBuilder l_fftData_scaled_log_prep = new StringBuilder();
        l_fftData_scaled_log_prep.append(" FAS: ").
                append(df.format(calculateFrequency(getPeakIndex(l_fftData))));
        this.signal_power = finalMax_l_fftData;

        StringBuilder spow_prep = new StringBuilder();
        spow_prep.append("SGL POW : ")
                .append(df.format(this.signal_power))
                .append("\n N is : " + n);
        Helper_Methods.Log(TAG, spow_prep.toString());

        /*--      PEAK FINDING     --*/

        // Do convolution on the FFT data
        convolve(
                l_fftData, l_fftData.length,
                peakShape, peakShape.length,
                paddedFFTData
        );
        // Remove padded zeros
        for (int i = 0; i < l_fftData.length; i++)
            l_fftData[i] = paddedFFTData[i + peakCenter];

        StringBuilder l_fftData_prep = new StringBuilder();
        l_fftData_prep.append(" -- FAC: ").append(df.format(calculateFrequency(getPeakIndex(l_fftData))));


        /*--        HARMONIC PRODUCT SPECTRUM (HPS)      --*/

        for (int i = 0; i < hps_spectrum.length; i++) {
            tempFrequency = i * 0.1f + 50.0f; // HPS bins are 0.1 Hz apart, starting at 50 Hz
            float indexf = (float) (tempFrequency * n / 16000.0); // New index -> low number in HPS, high number in l_fftData
            double prod = l_fftData[Math.round(indexf * 1)] *
                    l_fftData[Math.round(indexf * 2)] *
                    l_fftData[Math.round(indexf * 3)];
            hps_spectrum[i] = prod;
        }

        StringBuilder hps_prep = new StringBuilder();
        hps_prep.append(" -- FFP: ").append(df.format(getPeakIndex(hps_spectrum) * 0.1f + 50.0f));

        // Do convolution on the HPS data
        convolve(
                hps_spectrum, hps_spectrum.length,
                HPSPeakShape, HPSPeakShape.length,
                paddedHPSData
        );
        // Remove padded zeros
        for (int i = 0; i < hps_spectrum.length; i++)
            hps_spectrum[i] = paddedHPSData[((hps_peak_shape_size - 1) / 2) + i];
        hps_prep.append(" -- HPSD: ").append(df.format(getPeakIndex(hps_spectrum) * 0.1f + 50.0f));

        // No sub-bin peak interpolation
        // Calculate 1st Derivative
        double average = 0.0; // Used as threshold in the mean of HPS_spectrum
        for (int i = 0; i < HPS_first_derivative.length; i++) {
            HPS_first_derivative[i] = (int) Math.signum((hps_spectrum[i + 1] - hps_spectrum[i]));
            average += hps_spectrum[i];
        }
        average += hps_spectrum[hps_spectrum.length - 1]; // Get last iteration
        average /= hps_spectrum.length;
        average = average * 3250.0 / 16000.0;
        // Calculate 2nd Derivative; -2 marks a local maximum
        double maxVal = 0.0;
        double multiplier = 1.0;
        HPS_second_derivative[0] = 0; // Invalid max point by default
        HPS_peak_powers[0] = Double.NEGATIVE_INFINITY; // Invalid max point by default
        for (int i = 1; i < HPS_second_derivative.length; i++) {
            HPS_second_derivative[i] = HPS_first_derivative[i] - HPS_first_derivative[i - 1];
            if (HPS_second_derivative[i] == -2) {
                multiplier = (i < 700) ? (700 - i) / 700.0 / 2 + 1 : 1;
                maxVal = hps_spectrum[i] * multiplier;
                if(maxVal > 12.0 * average)
                    HPS_peak_powers[i] = hps_spectrum[i];
                else
                    HPS_peak_powers[i] = Double.NEGATIVE_INFINITY;
            }
            else {
                HPS_peak_powers[i] = Double.NEGATIVE_INFINITY;
            }
        }

        // Get the 4 highest peaks
        for (int i = 0; i < peaks.length; i++) {
            peaks[i] = Double.NEGATIVE_INFINITY;
            peak_index[i] = -1;
        }
        //=================================================================
        // peaks will be from low to high values
        for(int i = 0; i < HPS_second_derivative.length; i++) {
            if (HPS_peak_powers[i] > peaks[0]) {
                for (int k = 0; k < peaks.length; k++) {
                    if (k < peaks.length - 1 && peaks[k + 1] < HPS_peak_powers[i]) {
                        peaks[k] = peaks[k + 1];
                        peak_index[k] = peak_index[k + 1];
                    } else {
                        peaks[k] = HPS_peak_powers[i];
                        peak_index[k] = i;
                        break;
                    }
                }
            }
        }

        harmonic_content_factor = 0.0;
        int confirmed_peaks_cnt = 0;
        int tentative_peaks_cnt = 0;
        int valid_peaks_cnt = 0; // Total active peaks (!=-1)
        float peak_frequency;
        for (int i = 0; i < peak_index.length; i++) {
            confirmed_peak_index[i] = -1;
            tentative_peak_index[i] = -1;
            if (peak_index[i] == -1) continue;
            valid_peaks_cnt++;
            int k;
            for (k = 0; k < saved_confirmed_peak_index.length; k++) {
                if (Math.abs(peak_index[i] - saved_confirmed_peak_index[k]) < 50.0f ||
                        Math.abs(peak_index[i] - saved_tentative_peak_index[k]) < 50.0f) {
                    confirmed_peak_index[confirmed_peaks_cnt++] = peak_index[i];
                    peak_frequency = (peak_index[i] * 0.1f + 50.0f);
                    harmonic_content_factor += l_fftData[(int) (((peak_frequency) * n / 16000.0f) + 0.5)];
                    break;
                }
            }
            // If the peak has not been confirmed, put in the tentative peaks
            if (k == saved_confirmed_peak_index.length) {
                tentative_peak_index[tentative_peaks_cnt++] = peak_index[i];
            }
        }
        for(int i = 0; i < peak_index.length; i++) {
            saved_confirmed_peak_index[i] = confirmed_peak_index[i];
            saved_tentative_peak_index[i] = tentative_peak_index[i];
        }


        StringBuilder confirmed_peaks_prep = new StringBuilder();
        confirmed_peaks_prep.append(" -- CPI : ");
        for (int i = 0; i < saved_confirmed_peak_index.length; i++) {
            if (saved_confirmed_peak_index[i] != -1)
                confirmed_peaks_prep.append(df.format(saved_confirmed_peak_index[i] * 0.1f + 50.0f)).append(" ");
            else
                confirmed_peaks_prep.append("      ");
        }
        StringBuilder tentative_peaks_prep = new StringBuilder();
        tentative_peaks_prep.append(" -- TPI : ");
        for (int i = 0; i < saved_tentative_peak_index.length; i++) {
            if (saved_tentative_peak_index[i] != -1)
                tentative_peaks_prep.append(df.format(saved_tentative_peak_index[i] * 0.1f + 50.0f)).append(" ");
            else
                tentative_peaks_prep.append("      ");
        }

        // Sum the fft power between 50 Hz and 3300 Hz
        fft_power_in_hps_band = 0.0;
        for (int i = (int) (n * 50 / 16000 + 0.5);
             i < (int) (n * 3300 / 16000 + 0.5) && i < n;
             i++)
            fft_power_in_hps_band += l_fftData[i];

        if(confirmed_peaks_cnt > 0) {
            harmonic_content_factor /= fft_power_in_hps_band;
            harmonic_content_factor /= confirmed_peaks_cnt;
        } else
            harmonic_content_factor = 0;

        StringBuilder harmonic_content_factor_prep = new StringBuilder();
        harmonic_content_factor_prep.append(" -- HRM : ").append(df.format(harmonic_content_factor * 1000));

        signalPowerFromDB = my_dbHelper.getSignalPower();
        Helper_Methods.Log(TAG, "SIGNAL from DB : " + signalPowerFromDB);

        // Array to calculate the interval between all valid peaks
        for (int i = 0; i < (peaks.length - 1); i++)
            deltas[i] = 0;
        StringBuilder delta_prep = new StringBuilder();
        delta_prep.append(" -- DLT: ");
        if(valid_peaks_cnt > 1) {
            // Sort peak_index array to ASC order
            Arrays.sort(peak_index);
            // Calculate distance between peaks
            for (int i = 0; i < peaks.length - 1 - (peaks.length - valid_peaks_cnt); i++) {
                deltas[i] = peak_index[1 + i + (peaks.length - valid_peaks_cnt)] - peak_index[i + (peaks.length - valid_peaks_cnt)];
                delta_prep.append(df.format(deltas[i] * 0.1f)).append(" ");
            }
            // Empty the rest of the delta array
            for (int i = 0; i < peaks.length - valid_peaks_cnt; i++)
                delta_prep.append("      ");

            // Match each peak against the deltas by using a proximity threshold
            for (int j = 0; j < valid_peaks_cnt; j++) {
                for (int i = 0; i < (valid_peaks_cnt) - 1; i++)
                    if (Math.abs(peak_index[j + (peaks.length - valid_peaks_cnt)] + 500 - deltas[i]) * 0.1f < 3) {
                        delta_frequency = (peak_index[j + (peaks.length - valid_peaks_cnt)] * 0.1f + 50.0f);
                        j = valid_peaks_cnt;
                        break;
                    } else if (Math.abs(peak_index[j + (peaks.length - valid_peaks_cnt)] + 500 - (2 * deltas[i])) * 0.1f < 3) {
                        delta_frequency = ((peak_index[j + (peaks.length - valid_peaks_cnt)] * 0.1f + 50.0f) / 2.0);
                        j = valid_peaks_cnt;
                        break;
                    }
            }
        }
        delta_prep.append("-> ").append(df.format(delta_frequency));

        /*--      FREQUENCY DISCRIMINATION     --*/

        StringBuilder freq_prep = new StringBuilder();
        // Both are reset so that a frame failing the gate below yields frequency 0.
        this.tempFrequency = 0.0;
        this.accuracy = 0;
        // The current and the previous signal power must both reach the threshold
        if (confirmed_peaks_cnt > 0 && this.harmonic_content_factor >= this.harmonic_content_threshold
                && signal_power > this.power_threshold && last_frame_signal_power >= this.power_threshold) {
            // Guess the peak index of the most powerful peak that is not in the noise band
            double maxP = 0.0;
            // maxP starts at 0, so only a confirmed peak with a positive smoothed HPS value inside
            // the detection range can be chosen. maxPeakIndex indexes confirmed_peak_index, not
            // the HPS array.
            int maxPeakIndex = 0;
            for (int i = 0; i < confirmed_peak_index.length; i++) {
                if(confirmed_peak_index[i]==-1)
                    continue;
                double t = hps_spectrum[confirmed_peak_index[i]];
                // The range is converted to HPS bins as (Hz - 50)/0.1, so 50 Hz is bin 0 and 3300
                // Hz is bin 32500.
                if (maxP < t && (confirmed_peak_index[i] >= (this.min_detect_frequency - 50.0) / 0.1f &&
                        confirmed_peak_index[i] <= (this.max_detect_frequency - 50.0) / 0.1f)
                ) {
                    maxP = t;
                    maxPeakIndex = i;
                }
            }

            freq_prep.append(" -- MXI : ").append(maxPeakIndex);
            // delta_frequency is cleared only on this path.
            delta_frequency = 0.0;
            // A trivial maxP means no proper peak was found in the range
            if (maxP == 0.0)
                this.tempFrequency = 0.0;
            else
                this.tempFrequency = confirmed_peak_index[maxPeakIndex] * 0.1f + 50.0f;
        }

        // this.frequency is only updated further down, so FREQ logs the result of the previous
        // call.
        freq_prep.append(" -- FREQ: ").append(df.format(this.frequency));

        // Count how many of the last tempFrequencies are close to the current one
        if(this.tempFrequency > 0.0) {
            // Shifts the eight-slot history and puts the new estimate first; frames without an
            // estimate leave the history unchanged.
            for(int i = 7; i > 0; i--)
                this.saved_frequency[i] = this.saved_frequency[i-1];
            this.saved_frequency[0] = this.tempFrequency;
        }
        int cnt = 0;
        // j running from 7 to 1 reads slots 0 to 6, including the new estimate, and counts those
        // within 10 Hz. History 220.1, 219.5, 235, 221 with estimate 220.1 counts 3 (slots 0, 1
        // and 3). With an estimate of 0, it counts the slots still below 10 Hz, such as unfilled
        // zeros.
        for(int j = this.saved_frequency.length-1; j > 0; j--)
            if(Math.abs(this.saved_frequency[this.saved_frequency.length-j-1] - this.tempFrequency) < 10.0)
                cnt++;
        // The range check runs after the value has already entered the history.
        if (this.tempFrequency > this.max_detect_frequency || this.tempFrequency < this.min_detect_frequency)
            this.tempFrequency = 0.0;
        this.frequency = this.tempFrequency;
        this.accuracy = cnt;
        // Needs the new estimate plus at least two of the six older slots within 10 Hz; accuracy
        // is reported even when the frequency is dropped.
        if(cnt < 3)
            this.frequency = 0.0;

        if (this.frequency != 0.0)
            Helper_Methods.Log(TAG, "FREQ: " + this.frequency);
        // Kept for the power gate on the next frame.
        this.last_frame_signal_power = this.signal_power;

        Helper_Methods.appendLog(l_fftData_scaled_log_prep.toString()
                + l_fftData_prep
                + hps_prep
                + confirmed_peaks_prep
                + tentative_peaks_prep
                + harmonic_content_factor_prep
                + delta_prep
                + freq_prep
        );
    }

    /**
     * Returns the index of the first largest value, so ties keep the earlier index; an empty array
     * throws on data[0].
     */
    private int getPeakIndex(double[] data){
        double peakSample = data[0];
        int peakIndex = 0;

        for(int i = 1; i < data.length; i++)
        {
            if (peakSample < data[i]) {
                peakSample = data[i];
                peakIndex = i;
            }
        }

        return peakIndex;
    }

    /**
     * Starts from data[0], so an array of only negative values still returns its real maximum; an
     * empty array throws.
     */
    private double getMaxValue(double[] data){
        double peakAvg = data[0];
        for(int i = 1; i < data.length; i++){
            if (peakAvg < data[i])
                peakAvg = data[i];
        }
        return peakAvg;
    }

    /**
     * Integer arithmetic truncates at each division: bin 100 gives 1600000/1024 = 1562, then 390,
     * so the result is 390.0 rather than 390.625. The constants assume 16000 Hz and a 4096-point
     * FFT.
     */
    private double calculateFrequency(int peakIndex){
        return peakIndex * 16000 / 1024 / 4;
    }

    /**
     * Scales the spectrum in place by 2E6 divided by the stored signal power, so a larger stored
     * power gives a smaller scale. The scale is kept at 0.0001 or more: a stored power of 4E10
     * would give 0.00005 and is raised to 0.0001.
     */
    private void vectorScalar_multiply (double[] array) {
        double scale = 2E6/dbHelper.getSignalPower();
        Helper_Methods.Log(TAG, "Scale is : " + scale);
        if(scale < 0.0001) scale = 0.0001;
        Helper_Methods.Log(TAG, "Scale : " + scale);

        for(int i = 0; i < array.length; i++)
            array[i] *= scale;
    }

    private void convolve(double[] Signal, int SignalLen, double[] Kernel, int KernelLen, double[] Result)
    {
        // Result is accumulated with additions, so it must start at zero.
        Arrays.fill(Result, 0);

        // A pool of up to four threads is created per call, but a single task does the whole
        // convolution on one worker.
        int numCores = Runtime.getRuntime().availableProcessors();
        final int finalThreads = (numCores > 4) ? 4 : numCores;

        ExecutorService pool = Executors.newFixedThreadPool(finalThreads);
        List<Future<double[]>> results = new ArrayList<Future<double[]>>();

        results.add(pool.submit(new Callable<double[]>(){
            @Override
            public
            double[]
            call() throws Exception {
                // Full linear convolution: output i sums Signal[j]·Kernel[i-j] over every j that
                // keeps both indices in range, giving SignalLen + KernelLen - 1 outputs. For the
                // HPS that means 32510 × 141, about 4.6 million products per frame.
                for (int i = 0; i < SignalLen + KernelLen - 1; ++i)
                {
                    for (int j = Math.max(0, i - KernelLen + 1); j <= i && j < SignalLen; ++j)
                        Result[i] = Result[i] + (Signal[j] * Kernel[i-j]);
                }
                return Result;
            }
        }));
        // shutdown lets the submitted task finish, and get below blocks until it has, so Result is
        // complete when convolve returns without an error.
        pool.shutdown();
        for (Future<double[]> value : results)
        {
            try
            {
                value.get();
            }
            catch (InterruptedException | ExecutionException e)
            {
                // A failed or interrupted task is only logged; Result may then be partly filled,
                // and the caller goes on with it.
                Helper_Methods.appendLog("InterruptedException during multi-threaded convolve(). Number of Cores: " + finalThreads);
            }
        }
    }


    /**
     * Gives the equal-tempered pitch for a note name in letter or solfège form, an alteration, an
     * octave and cents, relative to freqA4. factor counts semitones above C, and unknown names
     * count as C.
     */
    public static float getStringFrequency(MusicString mustring, double freqA4) {
        int factor;
        switch (mustring.getName()) {
            case "C":
            case "Do":
                factor = 0;
                break;
            case "D":
            case "Re":
                factor = 2;
                break;
            case "E":
            case "Mi":
                factor = 4;
                break;
            case "F":
            case "Fa":
                factor = 5;
                break;
            case "G":
            case "Sol":
                factor = 7;
                break;
            case "A":
            case "La":
                factor = 9;
                break;
            case "B":
            case "Si":
                factor = 11;
                break;
            default:
                factor = 0;
        }

        // Only the exact ♭ and ♯ symbols move the note by one semitone; any other alteration
        // leaves it natural.
        if (mustring.getAlteration().compareTo("♭") == 0)
            factor = factor - 1;
        else if (mustring.getAlteration().compareTo("♯") == 0)
            factor = factor + 1;


        // For A4 this is 4·(freqA4/8)·2^(12/12) = freqA4. E2 with freqA4 = 440 gives 55·2^(7/12) ≈
        // 82.41 Hz, and C4 gives 220·2^(3/12) ≈ 261.6 Hz.
        return (float) (Math.pow(2, mustring.getOctave() - 2) * (freqA4/8) * Math.pow(2, (factor + 3 + mustring.getCents()/100d)/12));
    }

    /**
     * The next enhance call overwrites this with the frame's own power.
     */
    public void setSignalPower(double signalPower) {
        this.signal_power = signalPower;
    }
    public double getFrequency() {
        return frequency;
    }
    public int getAccuracy() {
        return accuracy;
    }
    /**
     * Returns the frame peak, possibly doubled, and not the signal_power field that setSignalPower
     * sets.
     */
    public double getSignalPower() {
        return finalMax_l_fftData;
    }
    /**
     * Stores the value as given, unlike initializeAudioVariables, which raises 10 to its argument.
     */
    public void setPowerThreshold(double threshold) {
        power_threshold = threshold;
    }
    public void setMinDetectFrequency(double freq) {
        this.min_detect_frequency = freq;
    }
    public void setMaxDetectFrequency(double freq) {
        this.max_detect_frequency = freq;
    }
    public double getMaxDetectFrequency(){
        return this.max_detect_frequency;
    }
    public double getMinDetectFrequency(){
        return this.min_detect_frequency;
    }
    public double getPowerThreshold(){
        return this.power_threshold;
    }
    /**
     * Read by both enhance methods on every frame.
     */
    public void setHarmonicContentThreshold(double value) { this.harmonic_content_threshold = value; }
    public double getHarmonicContentThreshold(){ return this.harmonic_content_threshold; }
    public double getHarmonicContentFactor(){ return this.harmonic_content_factor; }
    /**
     * Each enhance call recomputes this value.
     */
    public void setHarmonicContentFactor(double value){ this.harmonic_content_factor = value; }
    public double getFFTScalingFactor(){ return this.fftScalingFactor; }
    public void setFFTScalingFactor(double value){ this.fftScalingFactor = value; }


    /**
     * Calculates the zero-crossing-rate of a signal.
     *
     * @param buffer the audio samples
     * @param crossThreshold amplitude a sample has to pass to count as a crossing
     * @return the number of zero-crossings per sample
     */
    public double zeroCrossingRate(short[] buffer, int crossThreshold) {
        // greater starts true, so the first crossing counted is a drop below -crossThreshold.
        // Samples within ±crossThreshold never count, which gives the count hysteresis.
        int zeroCrossings = 0;
        boolean greater = true;
        for (int i = 0; i < buffer.length; i++) {
            // [100, -100, 100] with threshold 50 counts the drop at index 1 and the rise at index
            // 2, giving 2/3.
            if (!greater && buffer[i] > crossThreshold) {
                zeroCrossings++;
                greater = true;
            }
            if (greater && buffer[i] < -crossThreshold) {
                zeroCrossings++;
                greater = false;
            }
        }
        // An empty buffer gives 0.0/0, which is NaN.
        return zeroCrossings * 1.0 / buffer.length;
    }

}
