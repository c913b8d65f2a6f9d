/*
 * Checks that the home strip and the tuner settings list show the cards from the server's sync. A
 * locally inserted card with id 99, which the server doesn't send, must be gone from the Cards
 * table after launch. Tapping a row must start a VIEW intent outside the app for that card's link.
 */
package com.branotor.roadie.roadie2.adapters;

import static com.branotor.roadie.TestState.assertShows;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import com.branotor.roadie.Start;
import com.branotor.roadie.TestState;
import com.branotor.roadie.database.DatabaseDriver;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cards: the device home strip and the tuner settings show the server's cards (cardsV3), which also
 * drops the cards the server no longer has; a tap opens the card's link.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @After
    public void endTheApp() {
        Start.endAll();
    }

    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        TestState.fresh();
    }

    @Test
    public void homeAndTunerSettingsShowTheServersCardsAndOpenTheirLinks() throws Exception {
        // A device owner is set up so that the launch lands on the home page with its card strip.
        TestState.deviceOwner();
        // A card the server no longer has
        DatabaseDriver.getInstance().getWritableDatabase().execSQL(
                "INSERT INTO Cards (cardID, title, subTitle, caption, cardType, cardActionData, displayCategory) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{99, "Old news", "News", "Gone", "Read", "https://www.tunerapp.example/old", 1});
        // Launching runs the sync, which brings the server's two home cards.
        assertShows(host.launch(null), "title_txt TextView \"Tune in seconds\"", "title_txt TextView \"Try an alternate tuning\"");
        // The sync dropped card 99 because the server's list no longer has it.
        try (Cursor stale = DatabaseDriver.getInstance().getReadableDatabase().rawQuery("SELECT * FROM Cards WHERE cardID = 99", null)) {
            assertFalse(stale.moveToFirst());
        }
        // Row 0 is the first server card, and its link opens outside the app.
        assertShows(host.act("row home_page_list_view 0"),
                "started outside the app: android.intent.action.VIEW https://www.tunerapp.example/guides/getting-started");

        host.act("tap manual_tuner_layout");
        // The tuner settings show a different card, so cards are filtered by where they display.
        assertShows(host.act("tap settings_button"), "title_txt TextView \"Your phone is a tuner\"");
        assertShows(host.act("row cards_list_view 0"),
                "started outside the app: android.intent.action.VIEW https://www.tunerapp.example/guides/phone-tuner");
    }
}
