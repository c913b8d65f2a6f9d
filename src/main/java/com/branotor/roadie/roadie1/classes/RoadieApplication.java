/*
 * When the process starts, initializes the Facebook SDK if it is not yet running, then enables the
 * Parse local datastore and initializes Parse.
 */
package com.branotor.roadie.roadie1.classes;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.parse.Parse;

/**
 * A Class to manage various application-level initializations.
 */

public class RoadieApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // The check keeps the SDK from being initialized a second time.
        if(!FacebookSdk.isInitialized()){
            Log.d("FACEBOOK_SDK", "Facebook not initialized, now doing that");
            FacebookSdk.sdkInitialize(this);
        }

        Parse.enableLocalDatastore(this);
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
    }

}
