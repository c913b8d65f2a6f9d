/*
 * Base activity that makes sure App.user is loaded. For deep-link launches it either redirects to
 * the splash screen when no user is stored, or raises App.FORCED_FIRMWARE_UPDATE when the link
 * asks for it.
 */
package com.branotor.roadie.roadie2.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

import com.branotor.roadie.App;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.SplashScreenActivity;
import com.branotor.roadie.database.DatabaseHelper;

public class ActivityWithDeepLink extends GeneralActivity {

    public boolean userLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // update App.user value if null
        if (App.user == null) {
            App.user = DatabaseHelper.getInstance().getLoggedUser();
        }
        userLoggedIn();
    }

    private void userLoggedIn() {
        // True unless a deep link finds no stored user. finish() does not end this method, so the
        // firmware check below still runs after a redirect.
        userLoggedIn = true;
        Intent intent = getIntent();
        Uri data = intent.getData();

        // Check if LoggedUser exists and if not launch SplashScreenActivity
        if (data != null) {
            App.user = DatabaseHelper.getInstance().getLoggedUser();
            if (App.user == null || App.user.getUserID() == null) {
                Intent splashScreenActivity = new Intent(this, SplashScreenActivity.class);
                startActivity(splashScreenActivity);
                finish();
                userLoggedIn = false;
            }
            // Force a firmware update when the link navigates to "firmwareUpdate"
            String dataString = data.toString();
            // The lowercase substring test is a cheap pre-filter. The flag is set only when the
            // nav query parameter itself matches, so "?nav=FirmwareUpdate" sets it, while
            // "?page=firmwareupdate" gives a null nav and does not.
            if (dataString.toLowerCase(Locale.ROOT).contains("firmwareupdate")) {
                Uri dataUri = Uri.parse(dataString);
                if ("firmwareUpdate".equalsIgnoreCase(dataUri.getQueryParameter("nav"))) {
                    App.FORCED_FIRMWARE_UPDATE = true;
                }
            }
        }
    }
}
