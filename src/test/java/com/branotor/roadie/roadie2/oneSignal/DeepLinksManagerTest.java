/*
 * Maps deep-link strings to the activity classes they open. It covers the custom roadie scheme,
 * the app/Shop path, a query parameter on a web link, and a tuning link with parameters. Any link
 * it does not recognise, including web pages and mailto, gets SplashScreenActivity, the same class
 * as the default destination.
 */
package com.branotor.roadie.roadie2.oneSignal;

import static org.junit.Assert.assertEquals;

import com.branotor.roadie.SplashScreenActivity;
import com.branotor.roadie.roadie2.activities.CustomTuningActivity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.activities.referralProgram.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where a deep link leads; an unknown one falls back to the start screen, never to null. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksManagerTest {

    @Test
    public void linksLeadToTheirScreens() {
        DeepLinksManager links = DeepLinksManager.getInstance();
        assertEquals(ShopActivity.class, links.getDestination("roadie://shop"));
        // "shop" and "app/Shop" lead to the same screen despite the different path and case.
        assertEquals(ShopActivity.class, links.getDestination("roadie://app/Shop"));
        assertEquals(HomePageActivity.class, links.getDestination("https://links.example/open?nav=firmwareUpdate"));
        assertEquals(CustomTuningActivity.class, links.getDestination("roadie://tuning?familyId=1&strings=6"));
        // Unknown hosts and schemes fall back to the default, not to null.
        assertEquals(SplashScreenActivity.class, links.getDestination("https://www.example.com/page"));
        assertEquals(SplashScreenActivity.class, links.getDestination("mailto:someone@example.com"));
        assertEquals(links.getDefaultDestination(), SplashScreenActivity.class);
    }
}
