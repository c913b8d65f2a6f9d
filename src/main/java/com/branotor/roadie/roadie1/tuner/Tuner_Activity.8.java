package com.branotor.roadie.roadie1.tuner;

import android.app.Activity;
import android.os.Handler;
import com.branotor.roadie.roadie1.ble.BLE_Connect;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.database.DatabaseHelper;

public class Tuner_Activity extends Activity {
	private String instrumentName_fromIntent, instrumentType_fromIntent;
	private DatabaseHelper dbHelper;
	private MusicString primaryMS;

	private MusicString MS;

	public static Handler UIhandler;
	private AudioHandler audioHandler;
	private Thread calibrationThread;
	// Calibration Specific variables
	private float frequency, position, currentPosition, targetFrequency, currentFrequency, destinedFrequency, rangeLength,
			progressBarRefPosition, progressBarRefFrequency, targetPosition, calibrationStage, averageMuForString,
			deadZoneForString;
	private boolean isTuningOn, isCalibrationOn, isAutoDetectOn, frequencyFound = false;
	private boolean anStaticState = false, staticAnomalyCalibShowing = false, anStaticAnomaly = false;


	/**
	 * Runs calibration on a background thread: it steps the motor in both directions, listens to
	 * the string after each step and fits frequency against position in radians. The result is the
	 * string's MU and dead zone. Any failed BLE write or interrupt ends the thread without a
	 * message.
	 */
	private void startCalibration(final MusicString activeString) {
		// Define audio detection Range based on string NOTE
		audioHandler.setMinDetectFrequency(AudioHandler.getStringFrequency(activeString, (dbHelper.getReferencePitchParam()))*0.55);
		audioHandler.setMaxDetectFrequency(AudioHandler.getStringFrequency(activeString, (dbHelper.getReferencePitchParam()))*1.6);
		calibrationThread = new Thread() {
			@Override
			public void run() {
				// Readings from both direction cycles share one index space in these arrays; index
				// 0 holds the reading taken at position 0.
				float[] freq = new float[50];
				float[] pos = new float[50];
				float[] muUpdate = new float[50];
				float[] muError = new float[50];
				float[] leastSquaresMU = new float[20];
				float[] thetaFc = new float[20];
				anStaticAnomaly = false;
				anStaticState = true;
				frequency = 0;
				targetPosition = 0;
				targetFrequency = 0;
				calibrationStage = 0; // Starting calib
				byte turn = 0x00;
				byte offOn = 0x00;
				byte maxPower = 0x00;

				activeString.setProgress(0);
				UIhandler.sendEmptyMessage(5);
				Helper_Methods.appendLog("Started Calibration -- " + instrumentName_fromIntent + " (" + instrumentType_fromIntent + ") - "
						+ activeString.getName() + activeString.getOctave() + "\n-- With power threshold : "
						+ dbHelper.getPowerThreshold() + "\n-- With accuracy : " + dbHelper.getAccuracyParam());

				try {
					Helper_Methods.appendLog("----Step 1----");

					if (!isAutoDetectOn) {
						checkAudioPermission(activeString);
					}

					if (writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(0f, 0, 3),
								BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)1,
								new int[] { 0, 255, 0 }))) {
						// rearming the hardware for new calibration
					} else {
						return;
					}

					Helper_Methods.appendLog("waiting to hear");
					// Both the found flag and a nonzero frequency are required; the hardware is
					// polled every 10 ms until then. The flag is cleared right after so the next
					// wait needs a fresh detection.
					while (!isInterrupted() && !(frequencyFound && (frequency != 0))) {

						Thread.sleep(10);

						if (writeCharacteristic(BLE_Connect.transmitReadHardware())) {
						} else {
							return;
						}

					}
					frequencyFound = false;

					if (!isInterrupted()) {
						Helper_Methods.appendLog("Frequency : " + frequency);
						freq[0] = frequency;
					} else {
						return;
					}

					Helper_Methods.appendLog("----Step 2----");
					// Making sure actual position is = 0 position so that the
					// calculated angle applies to correct case
					do {
						Helper_Methods.appendLog("reset position to 0");

						if (!isInterrupted()) {

							if (writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(0f, 0, 3),
										BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)1,
										new int[] { 0, 255, 0 }))) {
							} else {
								return;
							}

						} else {
							return;
						}

						Helper_Methods.appendLog("----Step 3----");

						// Command the hardware Board to send sensor Data
						if (writeCharacteristic(BLE_Connect.transmitReadSensor())) {
						} else {
							return;
						}

					} while (position != 0 && !isInterrupted());

					if (!isInterrupted()) {
						pos[0] = position;
					} else {
						return;
					}

					Helper_Methods.appendLog("----Step 4----");
					// Is the sample reading higher or lower than the desired frequency
					// value ?
					int direction = (freq[0] > (AudioHandler.getStringFrequency(activeString, dbHelper.getReferencePitchParam()))) ? -1 : 1;

					Helper_Methods.appendLog("----Step 5---- direction : " + direction);
					float frequencyCenter;
					if (Math.abs(freq[0] - AudioHandler.getStringFrequency(activeString, dbHelper.getReferencePitchParam())) < 4) {
						// if already within acceptable range let's calibrate around that frequency
						frequencyCenter = freq[0];
					} else {
						// calibration should happen around the central frequency of tuner
						frequencyCenter = (freq[0] + (4 * 2 * direction) / 2);
					}
					Helper_Methods.appendLog("----Step 6---- calibrationCentralFrequency = " + frequencyCenter);

					// index of the first reading of the current cycle
					int startIndex = 1;
					// number of completed cycles, one per direction
					int index = 0;
					int oldTotalMinAngle = 0;
					int muCounter = 0;
					float MUSum = 0;
					int count;

					// Now that the first frequency reading has been recorded
					// the programm must check if the back wheel physically moves
					// forward or backward with the beginning of each degree turn motion.
					// The variable direction is used to store that direction as
					// either + or -.
					do {
						int preIndex = startIndex - 1;
						progressBarRefPosition = pos[preIndex];
						int minAngle = 0;
						int postCyclesCount = 0;
						float error;
						float tempMU = 0;

						// Pre cycle Begins
						do {
							Helper_Methods.appendLog("----Step 7---- Inside Pre-Cycle " + index);
							// Flags a static anomaly when the pre-cycle has turned more than 400
							// degrees and more than three times the previous cycle's total. On the
							// first cycle the previous total is 0.
							if (anStaticState && minAngle > 400 && minAngle > (oldTotalMinAngle*3)){
								anStaticAnomaly = true;
							}
							// Initially, entering after searching for string frequency from position 0
							if (index == 0){
								// During pre-cycle the wheel does 50 degrees of rotations at a time
								targetPosition = position + direction * 50;
								minAngle += 50;
							//Now, entering when adjusting the position of the motor for the targetFrequency
							}else {
								// Jump in frequency is 4Htz
								targetFrequency = freq[preIndex] + direction * 4;
								// Calculates the necessary angle in degrees for the
								// targetFrequency with the MU of the previous cycle
								float currentMU = (float) ((targetFrequency - freq[preIndex]) / (leastSquaresMU[index - 1]) * 180
										/ Math.PI);

								// limiting movement to steps of at least 25 degrees
								if (Math.abs(currentMU) < 25) {
									// Any step under 25 degrees is raised to 25 with its sign
									// kept; 50 / 2 is integer 25, and a zero step stays zero.
									currentMU = (Math.signum(currentMU) * (50 / 2));
								}
								targetPosition = position + currentMU;
								minAngle = (int) (minAngle + Math.abs((position - targetPosition)));
							}
							Helper_Methods.appendLog("----Step 8---- targetPosition = " + targetPosition + " minAngleCount = " + minAngle);

							if (writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
										BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
										new int[] { 0, 255, 0 }))) {
							} else {
								return;
							}

							Helper_Methods.appendLog("----Step 9---- Moving while targetPosition != position");
							count = 0;
							do {
								// Command the hardware Board to send sensor Data
								if (writeCharacteristic(BLE_Connect.transmitReadSensor())) {
								} else {
									return;
								}

								Helper_Methods.appendLog("Target : " + targetPosition + " -- Position " + position);
								count++;
								// After 21 sensor reads without arriving, the target is sent again
								// and the count restarts.
								if(count > 20){
									Helper_Methods.appendLog("***** WARNING position did not reach destination during expected time, desiredPosition is being retransmitted\n");
									if(writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
											BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
											new int[] { 0, 255, 0 }))){
									}else {
										return;
									}
									count = 0;
								}

								updateCalibrationProgressBar();
							} while (Math.abs(position - targetPosition) > 3 && !isInterrupted());
							// If progression back wheel reached targeted angle do
							// the following code
							if (!isInterrupted()) {

								// wait for position to stabilize before measuring
								// frequency
								Thread.sleep(600);
								pos[startIndex] = position;
								Helper_Methods.appendLog("positionBuffer[frequencyCounter] holds : " + pos[startIndex]);

								Helper_Methods.appendLog("----Step 10---- waiting for audio");
								// While loop waits for frequency to be heard
								while (!isInterrupted() && !(frequencyFound && (frequency != 0))) {
									Thread.sleep(50);

									if (writeCharacteristic(BLE_Connect.transmitReadHardware())) {
									} else {
										return;
									}
								}
								frequencyFound = false;

								if (!isInterrupted()) {

									freq[startIndex] = frequency;

									// Assumes the commanded 50 degree step. For example, a 2 Hz
									// rise gives 2*180/(50*pi), about 2.29 Hz per radian.
									tempMU = (float) (((freq[startIndex] - freq[preIndex]) * 180) / ((direction * 50) * Math.PI));

									// A small frequency or angle change raises the error; 2 Hz
									// over 50 degrees gives 10 + 1 = 11. A zero change divides to
									// Infinity, so the pre-cycle repeats.
									error = (float) ((0.2f / (Math.abs((freq[startIndex] - freq[preIndex])))) * 100 + (50f / (Math.abs(pos[startIndex] - pos[preIndex]))));

									Helper_Methods.appendLog("Frequency: " + frequency + " tempMU: " + tempMU + " Error: " + error);
								} else {
									return;
								}
								postCyclesCount++;
							} else {
								return;
							}
						} while ((error > 15f || postCyclesCount < 2) && !isInterrupted());

						if (isInterrupted()) {
							return;
						}
						Helper_Methods.appendLog("outside pre-cycle");

						// Instead of continuing with cycle number N do
						// an oposite direction cycle
						if (tempMU < 0 && index == 0) {
							Helper_Methods.appendLog("detected opposite direction case");

							 targetPosition = (float) (position - ( direction * 1.5 *minAngle));
							if (writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
										BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
										new int[] { 0, 255, 0 }))) {
							} else {
								return;
							}

							Helper_Methods.appendLog("----Step 10---- inside oposite");
							Helper_Methods.appendLog("Moving while targetPosition != position");
							count = 0;
							do {
								// Command the hardware Board to send sensor Data
								if (writeCharacteristic(BLE_Connect.transmitReadSensor())) {
								} else {
									return;
								}

								Helper_Methods.appendLog("Position comparison: Target = " + targetPosition + " -- Position = " + position);
								count++;
								if(count > 20){
									Helper_Methods.appendLog("***** WARNING position did not reach destination during expected time, desiredPosition is being retransmitted\n");
									if(writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
												BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
												new int[] { 0, 255, 0 }))){
									}else {
										return;
									}
									count = 0;
								}

								updateCalibrationProgressBar();

							} while (Math.abs(position - targetPosition) > 3 && !isInterrupted());
							Helper_Methods.appendLog("Position - targetPosition is < 3 -- Reached targetPositon");
							// If progression back wheel reached targeted angle do
							// the following code
							if (!isInterrupted()) {

								// wait for position to stabilize before measuring
								// frequency
								Thread.sleep(600);
								pos[startIndex] = position;
								// While loop waits for frequency to be heard
								while (!isInterrupted() && !(frequencyFound && (frequency != 0))) {
									Thread.sleep(50);

									if (writeCharacteristic(BLE_Connect.transmitReadHardware())) {
									} else {
										return;
									}

								}
								frequencyFound = false;
								Helper_Methods.appendLog( "Frequency : " + frequency);
								if (!isInterrupted()) {
									freq[startIndex] = frequency;
								} else {
									return;
								}
							} else {
								return;
							}
						}

						Helper_Methods.appendLog("----Step 11----");
						calibrationStage++;

						int j = startIndex + 1;

						Helper_Methods.appendLog("----Step 12----");

						// Least squares sums over the readings of this cycle
						currentPosition = (float)((pos[startIndex]*Math.PI)/180);
						float sumT = currentPosition;
						float sumT2 = (float) Math.pow(currentPosition, 2);
						float sumF = freq[startIndex];
						float sumTxF = currentPosition * sumF;
						Helper_Methods.appendLog("currentPosition : " + currentPosition + " sumTheta : " + sumT + " sumThetaSquared = " + sumT2
								+ " sumFrequency = " + sumF + " sumThetaTimesFrequency = " + sumTxF);

						currentFrequency = freq[j-1];
						progressBarRefFrequency = currentFrequency;

						// Counts the 4 Hz steps left to pass the centre, at least 1. A centre of
						// 104 with a current 96 and direction 1 gives (8+4)/4 = 3 steps, aiming at
						// 108 Hz.
						double numberOfStepBeforeDesired = (( direction*(frequencyCenter-currentFrequency) + 4) / 4);
						if (numberOfStepBeforeDesired < 1) {
							numberOfStepBeforeDesired = 1;
						}
						destinedFrequency = (float) (freq[j-1] + (numberOfStepBeforeDesired * direction * 4));

						// entering in cycle number N
						double numberOfStepBeforeDesired2;
						do {
							Helper_Methods.appendLog("----Step 13----");
							Helper_Methods.appendLog("Inside Cycle number : " + index);
							// One cycle is of jump of 4 Hz
							int prevIndex = j - 1;
							targetFrequency = freq[prevIndex] + direction * 4;
							if (muCounter > 0) {
								tempMU = muUpdate[muCounter - 1];
							}
							Helper_Methods.appendLog("First Frequency : " + Math.abs(targetFrequency-frequencyCenter));
							// If the next target is more than 32 Hz from the centre, calibration
							// stops and the UI is sent message 18.
							if (Math.abs(targetFrequency-frequencyCenter)>32){
								UIhandler.sendEmptyMessage(18);
								return;
							}

							// The first step of a cycle divides by the pre-cycle slope; later
							// steps use the slope measured on the previous step.
							float currentMU = (float) ((targetFrequency - freq[prevIndex]) / (tempMU) * 180 / Math.PI);

							// Make sure that the steps are not smaller then 25 degrees to avoid huge number of iterations
							if (Math.abs(currentMU) < 25) {
								currentMU = (Math.signum(currentMU) * (50 / 2));
							}
							targetPosition = (pos[prevIndex] + currentMU);
							Helper_Methods.appendLog("targetFrequency : " + targetFrequency + " rotationValue : " + currentMU
									+ " targetPosition : " + targetPosition);

							// Move to target position at targetFrequency
							Helper_Methods.appendLog("---Steps 14 - 15----");
							if (writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
										BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
										new int[] { 0, 255, 0 }))) {
							} else {
								return;
							}

							Helper_Methods.appendLog("Moving while targetPosition != position");
							count = 0;
							do {
								// Command the hardware Board to send sensor Data
								if (writeCharacteristic(BLE_Connect.transmitReadSensor())) {
								} else {
									return;
								}

								count++;
								if(count > 20){
									Helper_Methods.appendLog("***** WARNING position did not reach destination during expected time, desiredPosition is being retransmitted\n");
									if(writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
												BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
												new int[] { 0, 255, 0 }))){
									}else {
										return;
									}
									count = 0;
								}

								updateCalibrationProgressBar();
								Helper_Methods.appendLog("Position comparison: Target = " + targetPosition + " -- Position = " + position);

							} while (Math.abs(targetPosition - position) > 2 && !isInterrupted());
							// If progression back wheel reached targeted angle do
							// the following code

							if (!isInterrupted()) {
							// wait for position to stabilize before measuring
							// frequency
							Thread.sleep(600);
							Helper_Methods.appendLog("----Step 16----");
							pos[j] = position;
							} else {
								return;
							}

							if (isInterrupted()) {
								return;
							}
							Helper_Methods.appendLog("----Step 17---- listening to Audio");
							int HWReadCounter = 0;
							float audioFreq;
							// Filter because of jump in frequency
							do {
								// While loop waits for frequency to be heard
								while (!isInterrupted() && !(frequencyFound && (frequency != 0))) {
									Thread.sleep(50);

									if (writeCharacteristic(BLE_Connect.transmitReadHardware())) {
									} else {
										return;
									}

								}

								audioFreq = frequency;
								if (isInterrupted()) {
									return;
								}
								// After more than three readings far from the target, message 11
								// is sent again on every further reading. The loop keeps listening
								// until a reading is within 12 Hz.
								if (HWReadCounter>3) {
									Helper_Methods.appendLog("AUDIO SIGNAL ERROR detected");
									UIhandler.sendEmptyMessage(11);
								}
								if (Math.abs(audioFreq - targetFrequency) > 12) {
									Helper_Methods.appendLog("audio detected= " + audioFreq + " is far from target");
								}

								HWReadCounter++;
								frequencyFound = false;

							} while (Math.abs(audioFreq - targetFrequency) > 12 && !isInterrupted());

							if (!isInterrupted()) {
								freq[j] = audioFreq;
								Helper_Methods.appendLog( "Frequency : " + frequency);
							} else {
								return;
							}

							Helper_Methods.appendLog("----Step 19----");
							muUpdate[muCounter] = (float) (((freq[j] - freq[prevIndex]) * 180) / ((pos[j] - pos[prevIndex]) * Math.PI));
							muError[muCounter] = (float) ((0.2f / (Math.abs((freq[j] - freq[prevIndex])))) * 100 + (50f / (Math
									.abs(pos[j] - pos[prevIndex]))));
							Helper_Methods.appendLog("muUpdate[muCounter] = " + muUpdate[muCounter] + " muError[muCounter] = " + muError[muCounter]);

							// A change under 0.4 Hz between steps counts as a static anomaly. The
							// thread then waits, polling every 10 ms, until the showing flag is
							// cleared or the thread is interrupted.
							if (anStaticState && Math.abs(freq[j]-freq[prevIndex]) < 0.4){
								anStaticAnomaly = true;
								Helper_Methods.appendLog("Static anomaly detected in calibration");
								UIhandler.sendEmptyMessage(2);

								staticAnomalyCalibShowing = true;
								while(staticAnomalyCalibShowing){

									Thread.sleep(10);
									if(isInterrupted()){
										return;
									}
								}
							}

							Helper_Methods.appendLog("----Step 19----");
							currentFrequency = freq[j];

							numberOfStepBeforeDesired2 = (( direction*(frequencyCenter-freq[j]) + 4) / 4);
							// Only values between 0 and 1 are raised to 1; zero or negative counts
							// are left so the cycle can end. Math.round(0.4) is 0, which ends it.
							if((numberOfStepBeforeDesired2 < 1) && (numberOfStepBeforeDesired2 > 0)){
								numberOfStepBeforeDesired2 = 1;
							}
							destinedFrequency = (float) (freq[j] + (numberOfStepBeforeDesired2 * direction * 4));

							Helper_Methods.appendLog("----Step 20----");
							currentPosition = (float)((pos[j]*Math.PI)/180);
							sumT = sumT + currentPosition;
							sumT2 = (float) (sumT2 + Math.pow(currentPosition, 2));
							sumF = sumF + freq[j];
							sumTxF = sumTxF + currentPosition*freq[j];
							Helper_Methods.appendLog("Position = " + currentPosition);
							Helper_Methods.appendLog("sumT = " + sumT);
							Helper_Methods.appendLog("sumT2 = " + sumT2);
							Helper_Methods.appendLog("sumF = " + sumF);
							Helper_Methods.appendLog("sumTxF = " + sumTxF);

							Helper_Methods.appendLog("----Step 21----");
							muCounter++;
							j++;
							Helper_Methods.appendLog("numberOfStepBeforeDesired is " + numberOfStepBeforeDesired2 + " --> Looping on Cycle Number N");
						} while (Math.round(numberOfStepBeforeDesired2) > 0 && !isInterrupted());
						if (isInterrupted()){
							return;
						}
						Helper_Methods.appendLog("Outside of cycle number N loop");

						// MU of the cycle by least squares fit of frequency against position
						Helper_Methods.appendLog("----Step 22----");
						rangeLength = j - startIndex;
						// Least-squares slope (n*sum(tf) - sum(f)*sum(t)) / (n*sum(t^2) -
						// sum(t)^2) over this cycle's n readings, with t in radians.
						leastSquaresMU[index] = (float) (((rangeLength * sumTxF - sumF * sumT) / (rangeLength * sumT2 - Math
										.pow(sumT, 2))));
						Helper_Methods.appendLog("leastSquaresMU[cycleIndex] contains : " + leastSquaresMU[index]);
						MUSum = MUSum + leastSquaresMU[index];

						Helper_Methods.appendLog("----Step 23----");
						// The position in radians where the fitted line reaches the centre
						// frequency; the two cycles' values give the dead zone.
						thetaFc[index] = (float) (((frequencyCenter - freq[startIndex]) / leastSquaresMU[index])
								+ (pos[startIndex] * Math.PI) / 180);
						Helper_Methods.appendLog("calibrationCentralFrequencyPosition[cycleIndex] = " + thetaFc[index]);

						Helper_Methods.appendLog("----Step 24----");
						// The second cycle runs in the opposite direction and starts from this
						// cycle's last reading. The loop stops after two cycles.
						direction = -direction;
						index++;
						calibrationStage++;
						Helper_Methods.appendLog("direction : " + direction);
						startIndex = j;
						oldTotalMinAngle = minAngle;
					} while (index < 2 && !isInterrupted());
					if (isInterrupted()) {
						return;
					}
					// Mode 0 with all-zero bytes stops the motor before the results are checked.
					if (writeCharacteristic(BLE_Connect.transmitWriteController(0, //mode:no rotation 
								new byte[] { turn, turn, turn }, new byte[] { offOn, offOn, offOn }, new byte[] { maxPower, maxPower,
									maxPower }, (byte)0, new int[] { 0, 0, 255 }))) {
					} else {
						return;
					}

					Helper_Methods.appendLog("Outside of Calibration loop");
					Helper_Methods.appendLog("----Step 25----");
					float dz = 0;
					if (index > 1) {
						// ///////// Calculating dead zone for the string ////////
						// Compares the positions of the central frequency
						// found in both directions
						dz = (float) ((Math.abs((thetaFc[1] - thetaFc[0])) * 180) / Math.PI);
					}

					if (dz > 200) {
						dz = 200;
					}

					Helper_Methods.appendLog("----Step 26----");
					float MU = MUSum / 2;
					Helper_Methods.appendLog("dz = " + dz + " MU = " + MU);

					// The largest and smallest step slopes are compared by absolute value but kept
					// with their sign; minMU starts at 1000 so the first step replaces it.
					float maxMU = 0f, minMU = 1000f;
					for (int k = 0; k < muCounter; k++) {
						if (Math.abs(muUpdate[k]) > Math.abs(maxMU)) {
							maxMU = muUpdate[k];
						}
						if (Math.abs(muUpdate[k]) < Math.abs(minMU)) {
							minMU = muUpdate[k];
						}
					}
					if (isInterrupted()) {
						return;
					}
					Helper_Methods.appendLog("maxMU = " + maxMU + " minMU = " + minMU);
					Helper_Methods.appendLog("end Calib");
					// Fails when the spread of step slopes exceeds 1.5 times the mean slope. MU 3
					// with max 8 and min 2 gives 4.5 / 6 = 0.75, so calibration fails.
					if ((float) ((Math.abs(MU) * 1.5) / Math.abs(maxMU - minMU)) < 1 && !isInterrupted()) {
						anomalyHardwareBeep();
						UIhandler.sendEmptyMessage(3);
						return;
					}
					// Once calibration is successful and dz and MU have been
					// calculated, store that data on database and mark the string as
					// calibrated, then launch the tuning process.

					// Delete former MS and MU data
					dbHelper.deleteAllMusForString(primaryMS);

					dbHelper.updateMU(primaryMS, maxMU);
					dbHelper.updateDeadZone(primaryMS, dz);

					activeString.setCalibrationCount(activeString.getCalibrationCount() + 1);
					Helper_Methods.appendLog("Calibration count : " + activeString.getCalibrationCount());
					dbHelper.updateCalibrationCount(activeString);
					// we check if database has seen the coachmark for tuning
					if (dbHelper.getSeenTuningStartCoachmark(null)) {
						MS.setTuningPressed(true);
						MS.setCalibrated(true);
						MS.setForceRecalibrate(false);
						MS.setSelected(false);
						UIhandler.sendEmptyMessage(5);
						endCalibration();
						averageMuForString = dbHelper.getMU(primaryMS);
						deadZoneForString = dbHelper.getDeadZone(primaryMS);
						startTuning(MS, averageMuForString, deadZoneForString);
						isCalibrationOn = false;
						isTuningOn = true;
						uploadNewStringDataToParse(activeString);
					} else {
						UIhandler.sendEmptyMessage(29);
						return;
					}
				} catch (InterruptedException e) {
					// Restores the interrupt flag that sleep cleared so callers can still see the
					// interrupt.
					Thread.currentThread().interrupt();
				}

			}
		};
		calibrationThread.start();
	}


}
