package com.branotor.roadie.roadie1.tuner;
import android.app.Activity;
import android.os.Handler;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.database.DatabaseHelper;

public class Tuner_Activity extends Activity {

	private MusicString MS, primaryMS;
	private float frequency;
	private float TXFrequency;
	private DatabaseHelper dbHelper;

	private int toReset, didReset;
	
	private float startingFrequency;				// frequency at the beginning of a movement
	private float tempDesiredFrequency;
	private float initialFrequency;
	private float previousResetDistance;
	
	private int redColor;
	private int blueColor;
	private int greenColor;
	private float targetFrequency;
	private float targetPosition;
	private float distance2target;
	
    private int tuningStopped;
    private int tuningSuccess;
	
	public static Handler UIhandler;
	
	private byte changeOfDirection;
	
	private float kalmanFrequency;
	
	private byte thresholdCountReceiveAfterReset;

	private int NonZeroFrequencyHistoryCounter; 
	private  float[] NonZeroFrequencyHistory;	// history containing last frequencies (only non 0)
	
	private  float[] NSNonZeroTXfrequencyHistory; //array containing last three frequencies 
    private int NSNonZeroTXfrequencyHistoryCounter;
	
	private int SCSearchArraySize;
	private  float SCdiscretizedAccuracyLimit;
	private int number_of_frequencies_inside_JND_limit;
	private float JND_frequency;
	private int forceStopLimit;
	private int forceStopThreshold;
	private float whenToStopMinRotation;               // minimum rotation allowed when there is a change of direction within
	                                                               // the rotation procedure. This is to avoid unnecessary changes of direction
	private float minAllowableRotation;                             // minimum allowable rotation by the motor
	private float switchOfDirectionMinRotation;
	
	private float anEnvelopFRstd;
	private int anEnvelopFRMaxCount;
	
	private int first_frequency_transmission;
	
	private byte countReceiveAfterReset;
	
	private float progressBarRefFrequency;
	private float currentFrequency;
	private float destinedFrequency;
	private float progressBarRefPosition;
	
	private float calibrationStage;
	
	private float globalPosition;
	private float globalPositionRef;
	
	private float position;
	
	private float anStaticReferenceFrequency;                 //reference frequency of the static check
	private float anStaticReferencePosition;

	private float anSteppingFrequency;                        //stepping frequency
	private float anSteppingInterval;
	private float speed;	
	
	private float anStaticMU;
	private float anStaticValueThreshold;
	///
	private boolean anMotorSoundAnomaly;
	private boolean anMotorSoundState;                
	private boolean anStaticAnomaly;

	private boolean anStaticState;                       //static check state if true the check is ON
	
	private boolean anOpposite;                          //true if anomaly is opposite
	
	private boolean anEnvelopAnomaly;
	private boolean anEnvelopState;
	private float anEnvelopMUerror;
	private float anEnvelopMaxRotErr;
	private float anEnvelopRjctFreq;
	
	private float anOppositeMUlevelInterval;                //mu level beyond which an opposite direction is reported

	private boolean anSteppingState;
	
	private boolean anEnvelopFR;
	private boolean anEnvelopFRState;
	private boolean anOppositeState;
	
	private boolean anQoTstate;
	private boolean anQoTanomaly;
	private float anQoTlimit;
	private int anResetCounter;
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// detectAnomalies method
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	public void detectAnomalies(MusicString tuningMS, float receivedFrequency, float muComputed, float changeDistance){
	
	   	this.TXFrequency = receivedFrequency;
	   	if (TXFrequency>0){
    		// This is a ring buffer of 100 raw readings, and the counter always points at the next
    		// slot to write. Readings are stored here before any filter below can reject them.
    		this.NonZeroFrequencyHistory[NonZeroFrequencyHistoryCounter]= TXFrequency;
    		NonZeroFrequencyHistoryCounter = (NonZeroFrequencyHistoryCounter+1)%100;
    	}
	   	
	   	this.globalPosition = this.globalPositionRef + this.position;	//update global position
	   	//motor sound anomaly
	   	if (anMotorSoundState && (speed != 0) && TXFrequency > 300 && TXFrequency <420 ){
	   		// Setting TXFrequency to 0 marks the reading as rejected. Every later block tests
	   		// TXFrequency != 0, so a rejected reading skips them all.
	   		TXFrequency = 0; 
	   		anMotorSoundAnomaly = true;
	   		
	   	} else {
	   		anMotorSoundAnomaly = false; // reset 
	   	}
	   	
	   	//static anomaly
	   	//activated every time that TX frequency is received, regardless of resets
	   	if (anStaticState && (TXFrequency != 0) ){
	   		
	   		
	   		// The static check runs only after enough readings since the last reset and after a
	   		// move of more than 25 units and more than 1.5 × changeDistance since the reference
	   		// point. The string must also be more than 1.5 Hz from its target pitch, so the check
	   		// never fires near the end of tuning.
	   		if ( Math.abs(globalPosition - anStaticReferencePosition) > 1.5*changeDistance
	   				&& (countReceiveAfterReset>thresholdCountReceiveAfterReset)
	   				&& Math.abs(globalPosition - anStaticReferencePosition) >25
	   				&& Math.abs(AudioHandler.getStringFrequency(tuningMS, dbHelper.getReferencePitchParam()) - TXFrequency) >1.5){
	   			
	   			// Mu is the frequency change per radian of travel, with position converted from
	   			// degrees. Example: 10 Hz over 180 units gives 10·180/(180·π) ≈ 3.18.
	   			anStaticMU = (float) Math.abs((TXFrequency-anStaticReferenceFrequency)*180/((globalPosition-anStaticReferencePosition)*Math.PI));
	   			anStaticValueThreshold =  (float)(27 /(changeDistance*Math.PI));
	   			
	   			if (1.5*changeDistance> 25){
	   				// 4.712… is 1.5·π. Example: changeDistance 20 gives 1.5·20 = 30 > 25, so the
	   				// threshold is 54/(20·4.712) ≈ 0.573.
	   				anStaticValueThreshold =  (float)(54/(changeDistance*4.71238898038469));
	   			}
	   			else{
	   				anStaticValueThreshold =  0.68754935f;
	   			}
	   			
	   			// anomaly check //
	   			if (anStaticMU < anStaticValueThreshold){           // static anomaly
	   				
	   					TXFrequency = 0;
	   					anStaticAnomaly = true;
	   			} else  if ( (anStaticMU /Math.abs(muComputed)) >= 0.5
   							|| (Math.abs(TXFrequency-anStaticReferenceFrequency))> 1.5){      // refresh static reference position and frequency
		   			// The reference moves on only when the measured mu is at least half the
		   			// expected mu or the pitch moved by more than 1.5 Hz. Otherwise it stays put,
		   			// so slow drift keeps adding up against the old point.
		   			anStaticReferenceFrequency = TXFrequency;
		   			anStaticReferencePosition = this.globalPosition;	 
		   		}  
	   		}
	   		 	
	   	}
	   	
	   	Helper_Methods.appendLog("Position : "+position +" globalPosition : "+globalPosition +" anstaticReferencePosition : "+anStaticReferencePosition+" anStaticReferenceFrequency : "+anStaticReferenceFrequency);
		Helper_Methods.appendLog(" anStaticValueThreshold : "+anStaticValueThreshold +" anStaticAnomaly : "+ anStaticAnomaly);
	   	 
	   	//predictive envelope algorithm
	   	
	   	float rejectMaximum;
	   	
	   	if (anEnvelopState && (kalmanFrequency != 0) && (this.TXFrequency != 0) ) {
	   		
	   		// envelope threshold
	   		if (anResetCounter != 0 && changeOfDirection != 1)          //if not in initialstate...
	   		{
	   			rejectMaximum = (float)(
	   							Math.abs(anEnvelopMUerror*muComputed*position*Math.PI/180) 
	   							+ Math.abs(anEnvelopMaxRotErr*muComputed*Math.PI/180));
	   			anEnvelopRjctFreq = rejectMaximum;
	   		}
	   		else {
	   			rejectMaximum = (float) (Math.abs(anEnvelopMUerror*muComputed*position*Math.PI/180) 
	   									+ Math.abs(anEnvelopMaxRotErr+changeDistance*muComputed*Math.PI/180));
	   			anEnvelopRjctFreq = rejectMaximum;
	   		}
	   		
	   		//check anomaly
	   			
	   		if (Math.abs(TXFrequency-kalmanFrequency) >anEnvelopRjctFreq && TXFrequency>0 && initialFrequency>0){
	   			
	   			//check for frequency rise
	   				
	   			float average;
	   			float movingAverage =0;
	   			if (anEnvelopFRState){
	   				average = 0;
	   				for (int l=0; l<anEnvelopFRMaxCount; l++){
	   					// Java's % keeps the sign of the left operand, so a negative index is
	   					// wrapped by adding 100. Example: counter 2 and l 5 give -4, which becomes
	   					// slot 96. anEnvelopFRMaxCount must be 1 to 100, or the average divides by
	   					// zero or entries are reused.
	   					int valueIndex= (NonZeroFrequencyHistoryCounter-1-l)%100;
	   					if (valueIndex<0) valueIndex = 100 + valueIndex;
	   					
	   					average += NonZeroFrequencyHistory[ valueIndex]; 
	   				}
	   				average = average/anEnvelopFRMaxCount;
	   				for (int l=0; l<anEnvelopFRMaxCount; l++){
	   					int valueIndex= (NonZeroFrequencyHistoryCounter-1-l)%100;
	   					if (valueIndex<0) valueIndex = 100 +valueIndex;
	   					movingAverage += Math.pow(NonZeroFrequencyHistory[valueIndex]-average, 2);
	   	   			}
	   	   			// The value here is the mean squared deviation of the last anEnvelopFRMaxCount
	   	   			// readings. A small spread while outside the envelope is read as a genuine
	   	   			// frequency rise, not noise.
	   	   			movingAverage = movingAverage/anEnvelopFRMaxCount;
	   	   			if (movingAverage < anEnvelopFRstd && anEnvelopFR == false ){                   //if it is a rise
	   	   				
	   	   				anEnvelopFR = true;
	   	   				// After a rise, the static check measures from this point instead of the
	   	   				// older reference.
	   	   				anStaticReferenceFrequency = TXFrequency;
	   	   				anStaticReferencePosition = globalPosition;
	   	   			} else {
	   	   				anEnvelopFR = false;
	   	   			}
	   			}   //else the anEnvelopFRState is not activated
	   			
	   			// A reading outside the envelope is rejected unless it was just accepted as a
	   			// rise. On the next call anEnvelopFR is false again, unless the spread is still
	   			// small.
	   			if (anEnvelopFR == false) {
	   				this.anEnvelopAnomaly = true;
	   				this.TXFrequency = 0;
	   			} 
	   				
	   		} //if the condition is not verified pass
	   		else {
	   			this.anEnvelopAnomaly = false;
	   			anEnvelopFR = false;
	   		}
	   				
	   	}
	   	
	   	
	   		/**
	   		 * stepping function
	   		 * 
	   		 */
	   		if (anSteppingState){
	   			
	   			if (TXFrequency != 0){
	   				
	   				if (TXFrequency < AudioHandler.getStringFrequency(tuningMS, dbHelper.getReferencePitchParam()) ){
	   					
	   					// The stepping target moves a fixed fraction toward the string's target
	   					// pitch. Example: interval 0.05 and a reading of 100 Hz below the target
	   					// give 105 Hz.
	   					anSteppingFrequency =  TXFrequency*(1+anSteppingInterval);
	   					
	   				} else {
	   					
	   					anSteppingFrequency =  TXFrequency*(1-anSteppingInterval);
	   				}
	   				
	   				//final condition ==> door opened if string is too close to reference, 
	   				//obviously this depends on anSteppingInterval
	   				if (Math.abs(TXFrequency-AudioHandler.getStringFrequency(tuningMS, dbHelper.getReferencePitchParam()))<anSteppingInterval*TXFrequency){
	   					// When the reading is closer to the target than one step, the target pitch
	   					// is used directly. Example: reading 108, target 110, step 5.4, so the
	   					// result is 110.
	   					anSteppingFrequency =  AudioHandler.getStringFrequency(tuningMS, dbHelper.getReferencePitchParam());
	   					
	   				}
	   				
	   			}
	   		}
	   	    
	   		if (TXFrequency != 0){
	   			/// keeps the last three non-zero frequencies for the stopping check
				NSNonZeroTXfrequencyHistory[NSNonZeroTXfrequencyHistoryCounter] = TXFrequency;
				NSNonZeroTXfrequencyHistoryCounter = (NSNonZeroTXfrequencyHistoryCounter+1)%3;
				
				if (anQoTstate && (first_frequency_transmission==0)){ //after the first transmission
					if (anResetCounter>=anQoTlimit ){
		   				 
								anQoTanomaly = true;
								// Message 14 is sent again on every accepted reading while the
								// reset count stays at or above the limit.
								UIhandler.sendEmptyMessage(14);
							
		   	}	else {
		    			anQoTanomaly = false;
		    		}
					
				}
				
					
			}				
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// anomalyMsg
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////		
	/**
	 * notifies the UI when a static anomaly was detected
	 */
	public void anomalyMsg(){
		if (anStaticAnomaly){
			if (MS!=null){
			
				MS.setMiniHeight(1);
				MS.setTuningPressed(false);
				UIhandler.sendEmptyMessage(5);
			}
	  		
			UIhandler.sendEmptyMessage(1);
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// muCheck
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * muCheck - computes mu from the movement since the last reset and compares it with the 
	 * average mu. Reports an opposite direction anomaly and clears didReset once the 
	 * position and mu errors are small enough.
	 * @param averageMu
	 */
	public void muCheck(float averageMu, float thresholdPosition, float TXFrequency){
		float muComputed;
		float positionError = 100;
		float muDistanceError =100;
		// This uses the TXFrequency parameter, which hides the field of the same name.
		if ( ( (TXFrequency > 0) && !anMotorSoundAnomaly
				&& this.initialFrequency > 0 )){
			
			positionError = (0.2f/Math.abs((this.frequency - this.initialFrequency)) * 100f) + (50/(Math.abs(position))) + ((Math.abs(speed)*20)/65);
			// Example: a 5 Hz change over 90 units gives 5·180/(90·π) ≈ 3.18.
			muComputed = (float) (((frequency - this.initialFrequency)*180)/(position*Math.PI));
			
			// This is the percentage deviation from averageMu. With float division, an averageMu
			// of 0 yields Infinity or NaN instead of an exception.
			muDistanceError = Math.abs((muComputed-averageMu)*100/averageMu);
			
			Helper_Methods.appendLog("muComputed : " + muComputed +" muDistanceError : "+ muDistanceError);
			
			if (anOppositeState && (Math.abs(position)>thresholdPosition) && (Math.abs(position) > 25)
					&&  (Math.abs(frequency - this.initialFrequency) > 2.0) && countReceiveAfterReset>1){
				
				Helper_Methods.appendLog("AverageMu : "+averageMu);
				// A computed mu whose sign is opposite to the average, and past the interval,
				// means the peg turned the wrong way. Once set, anOpposite stays true here, and it
				// blocks both resets and a successful stop.
				if (averageMu >0 && (muComputed < (-anOppositeMUlevelInterval))){
					Helper_Methods.appendLog("AverageMU  > 0, muComputed < (-anOppositeMULevelInterval)");
					this.anOpposite = true;
				}
				if (averageMu <0 && (muComputed > anOppositeMUlevelInterval)) {				
					Helper_Methods.appendLog("AverageMU < 0, muComputed > anOppositeMULevelInterval");
					this.anOpposite = true;
				}
				if (this.anOpposite == true){
					UIhandler.sendEmptyMessage(14);
				}
			}
		} else {
			muComputed = 0;
		}
		
		
		// didReset is cleared only once the motor is stopped and more than 3 readings have arrived
		// since the reset. When the first block was skipped, muComputed is 0, the error is 100 %,
		// and didReset stays 1.
		if (TXFrequency!=0 && (this.initialFrequency!=0) && (position !=0) && (speed==0) && (this.didReset == 1) && countReceiveAfterReset>3){
			
			float normalizedMu = averageMu /1 ; //position
			muDistanceError =Math.abs((muComputed- normalizedMu)*100/normalizedMu);
			float simpleDistanceError = 20f;
			if (positionError < simpleDistanceError && muDistanceError < simpleDistanceError){
				this.didReset = 0;
			}
		}
	}	
	
	    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	    // resetCheck
	    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	    /**
	    * computes the next rotation distance and resets the reference values
	    */
		public void resetCheck(float initialFrequency, float referenceFrequency, float changeDistance){
				
			// anEnvelopFR forces a reset even while the motor runs or the pitch is already within
			// the accuracy limit.
			if ( ( (referenceFrequency != 0) && (speed==0)   && (this.countReceiveAfterReset > thresholdCountReceiveAfterReset)
	    			&& (Math.abs(referenceFrequency-initialFrequency) >= SCdiscretizedAccuracyLimit)
	    					 && (!anOpposite) )
	    			|| anEnvelopFR) {
	    		
				// The result is treated as radians, as the comparisons with degree limits × π/180
				// below show.
				this.distance2target = (initialFrequency - referenceFrequency)/changeDistance;
				this.changeOfDirection = 0;
				this.tempDesiredFrequency = anSteppingFrequency;
				/***
				 * this part deals with verification of ticks. 
				 * when the disrance to target is too small, then it will either 
				 * 	1) switch the rotation direction
				 *  2) shift rotation to a really small value
				 */
				if (this.tempDesiredFrequency == initialFrequency) {
					// A sign flip against the previous reset distance means the pitch overshot the
					// target.
					if (( 
							(previousResetDistance<0 && distance2target>0 ) || (previousResetDistance>0 && distance2target<0)) 
							&& Math.abs(referenceFrequency-initialFrequency) >= whenToStopMinRotation
							|| (first_frequency_transmission == 1)
					 ){
						
						/*
						 * in case of initial state
						 * 
						 */
						this.changeOfDirection = 1;
						// A turn after a direction switch is raised to at least
						// switchOfDirectionMinRotation. Example: 10° gives ±0.1745 rad.
						if (Math.abs(distance2target)<(switchOfDirectionMinRotation*Math.PI/180)){
							
							if (distance2target<0){
								distance2target = (float) (-switchOfDirectionMinRotation*Math.PI/180);
							}else{
								distance2target = (float) (switchOfDirectionMinRotation*Math.PI/180);
							}
							// The target frequency is recomputed from the enlarged distance so
							// that it matches the turn actually made.
							this.tempDesiredFrequency = (float) ( ((distance2target*changeDistance)) + referenceFrequency);
						}
						
					} 
					else if (Math.abs(distance2target)<(minAllowableRotation*Math.PI/180)) {
						
						// Below half the minimum rotation the turn becomes half the minimum,
						// otherwise the full minimum. Example: a 4° minimum gives ±0.0349 or
						// ±0.0698 rad.
						if (Math.abs(distance2target)< ((minAllowableRotation*Math.PI)/360) ){
							if (distance2target<0){
								distance2target = (float) (-minAllowableRotation*Math.PI/360);
							}else{
								distance2target = (float) (minAllowableRotation*Math.PI/360);
							}
						} else { 
							if (distance2target<0){
								distance2target = (float) (-minAllowableRotation*Math.PI/180);
							}else{
								distance2target = (float) (minAllowableRotation*Math.PI/180);
							}
						}
						
						this.tempDesiredFrequency = (float) ( ((distance2target*changeDistance)) + referenceFrequency);
					} 
				}
				
				
				if (first_frequency_transmission ==1){      // initial state, //first allocation of startingFrequency
					first_frequency_transmission = 0;
					// The first reading after the start seeds both startingFrequency and the
					// static reference.
					startingFrequency =TXFrequency;
					
					anStaticReferenceFrequency = TXFrequency;           //initialization of anStaticReference variables
				}
				
				// The clamped distance is stored, so the next flip test compares against the turn
				// actually made.
				this.previousResetDistance = this.distance2target;        // make previousResetDistance equal to the current distance2target
				
				
				/**
				 * further components of resetcheck
				 */
				
				toReset =1;
				// position is added to the reference before it is zeroed, which keeps
				// globalPosition continuous across resets.
				this.globalPositionRef = this.globalPositionRef+this.position;
				// This takes the filtered field value, not the initialFrequency parameter.
				this.initialFrequency = this.TXFrequency;
				this.position =0;
				this.didReset = 1;    ///this is set back to 0 in muCheck after some movement
				this.countReceiveAfterReset =0;
				
				anEnvelopFR = false;
				this.anResetCounter++;
				
			}
			
		}
		
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// stoppingConditionCheck
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////////		
		public void stoppingConditionCheck(float referenceFrequency){		

	    	int matchCount = 0;
	    	// SCSearchArraySize must be 1 to 3. It selects the fixed slots 3-size..2 of the
	    	// history ring.
	    	int startIndex = 3-SCSearchArraySize;
	    	for (int m= startIndex; m<3; m++) {
	    		if(Math.abs(NSNonZeroTXfrequencyHistory[m] - referenceFrequency) <= SCdiscretizedAccuracyLimit){
	    			matchCount ++;
	    		}
	    	}
			
			/**
			 * standard stoppingConditionCheck
			 */
			if ( !anStaticAnomaly && !anOpposite ){
				// After enough resets, a single reading within the just-noticeable difference ends
				// tuning.
				if ( this.anResetCounter >= forceStopLimit 
						&& (Math.abs(this.TXFrequency-referenceFrequency)<= JND_frequency)
						&& (this.countReceiveAfterReset > 3))
				{
					Helper_Methods.appendLog("Stopping Condition forced");
					Helper_Methods.appendLog("Number of resets (QoT): "+this.anResetCounter);
					
					//////////////////////////////////////////////////////////////////////////////////////////////////
					
					if (dbHelper.getForceStopCount(primaryMS) == forceStopThreshold){
					    
						UIhandler.sendEmptyMessage(22);
						primaryMS.setForceStopCount(0);
						dbHelper.updateForceStopCount(primaryMS);
					} else {
						primaryMS.setForceStopCount(dbHelper.getForceStopCount(primaryMS)+1);
						dbHelper.updateForceStopCount(primaryMS);
					}
					
					Helper_Methods.appendLog("Force stopped - forceStopCount : "+dbHelper.getForceStopCount(primaryMS));
					
					redColor = 0;
					blueColor = -1;
					greenColor = 0;
					tuningStopped = 1;
					tuningSuccess = 1;
					
				}
				
				else if (matchCount >= number_of_frequencies_inside_JND_limit && (countReceiveAfterReset>3)){
									
					primaryMS.setForceStopCount(0);
					dbHelper.updateForceStopCount(primaryMS);
					//////////////////////////////////////////////////////////////////////////////////////////////////
					Helper_Methods.appendLog("Tuning successful - forceStopCount : "+dbHelper.getForceStopCount(primaryMS));
					redColor = 0;
					blueColor = -1;
					greenColor = 0;
					tuningStopped = 1;
					
					tuningSuccess = 1;
					Helper_Methods.appendLog("Tuning successful, QoT = "+anResetCounter);
				}
			} 
			else {
				
				// An anomaly stops tuning without setting tuningSuccess.
				redColor = -1;
				blueColor = 0;
				greenColor = 0;
				tuningStopped = 1;
				
			}					
		}
		
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// updateCalibrationProgressBar
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////////			
		public void updateCalibrationProgressBar(){
			// Movement counts for at most 100 units, which is worth 25 % of progress.
			float temp1 = Math.abs(position-progressBarRefPosition);
			if (temp1 > 100)
				temp1 = 100;
			float temp2=0,temp3=0;

			//first state's progress
			if (calibrationStage%2==0){
				temp2 = (float)(temp1*25)/100;
			}else{	//second state's progress
				temp2 = (float)((currentFrequency-progressBarRefFrequency)/(destinedFrequency-progressBarRefFrequency))*(float)25;
			}
			
			//third state's progress
			if (calibrationStage%2!=0){
				temp3 = Math.abs(position/targetPosition)*(((targetFrequency-currentFrequency)/(destinedFrequency-progressBarRefFrequency))*25);
			}

			// Each calibration stage is worth 25 %. Example: stage 2 with 40 units moved gives 50
			// + 10 = 60.
			temp1 = 25*calibrationStage + temp2 + temp3;
			
			if (temp1>100)
				temp1 =100;
			
			// MS must be non-null here, whereas anomalyMsg checks it first.
			MS.setProgress((int) temp1);
			
			UIhandler.sendEmptyMessage(5);
		}
		
		
}
