package com.branotor.roadie.roadie1.classes;

import com.squareup.otto.Bus;

/**
 * <p>Holds the single app-wide event bus.</p>
 */
public class EventBus_Singleton {

	private EventBus_Singleton(){
	}

	private static final Bus BUS = new Bus();

	public static Bus getInstance(){
		return BUS;
	}

}
