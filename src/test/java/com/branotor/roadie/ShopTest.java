package com.branotor.roadie;

import static com.branotor.roadie.TestState.assertShows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.database.DatabaseHelper;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device shop and the tuner shop, filled by the server sync; the billing stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @After
    public void endTheApp() {
        Start.endAll();
    }

    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        // Resets the stored state so no owned product or user carries over.
        TestState.fresh();
    }

    /**
     * Scrolls the products list to this position first, since rows off the screen are not
     * described; "screen" then prints the changed lines.
     */
    private String scrolledTo(int product) throws Exception {
        ((RecyclerView) host.top().findViewById(R.id.products_list)).scrollToPosition(product);
        return host.act("screen");
    }

    @Test
    public void shopListsTheSyncedProductsAndBuyingEndsUnpaid() throws Exception {
        // A device owner starts on home, where the shop tile shows.
        TestState.deviceOwner();
        host.launch(null);
        assertShows(host.act("tap shop_layout"), "title_txt TextView \"Automatic tuner\"", "price_txt TextView \"$129\"");
        assertShows(host.act("button Shop now"),
                "started outside the app: android.intent.action.VIEW https://shop.tunerapp.example/products/automatic-tuner");

        assertShows(scrolledTo(2), "title_txt TextView \"Extended range tunings\"", "price_txt TextView \"$1.99\"");
        host.act("button Buy");
        // An unpaid purchase leaves the owned product list empty.
        assertTrue(DatabaseHelper.getInstance().getOwnedProductSKUs().isEmpty());
        assertShows(host.act("screen"), "buy_btn TextView \"Buy\"");
    }

    @Test
    public void tunerShopSellsAllTuningsToAGuestUnpaid() throws Exception {
        Start.backend();
        host.launch(null);
        host.act("tap settings_button");
        assertShows(host.act("tap shop_layout"), "title_txt TextView \"All tunings\"", "discount_txt TextView \"$2.99\"",
                "title_txt TextView \"Automatic tuner\"");
        host.act("button Unlock");
        assertTrue(DatabaseHelper.getInstance().getOwnedProductSKUs().isEmpty());
        assertShows(host.act("tap privacy_policy_btn"), "started outside the app: android.intent.action.VIEW https://www.tunerapp.example/privacy-policy");
    }

    @Test
    public void tunerShopHidesAllTuningsFromADeviceOwner() throws Exception {
        TestState.deviceOwner();
        host.launch(null);
        host.act("tap manual_tuner_layout");
        host.act("tap settings_button");
        String screen = host.act("tap shop_layout");
        assertShows(screen, "title_txt TextView \"Automatic tuner\"");
        // The all-tunings offer is left out for device owners.
        assertFalse(screen, screen.contains("All tunings"));
    }
}
