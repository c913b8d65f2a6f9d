/*
 * Checks the server sync's data format. The init reply's table list comes back as given, and a
 * non-zero error gives null. The sync body only carries tables that the app sends. A response's
 * tables are stored, and its deleted card ids remove those cards.
 */
package com.branotor.roadie.roadie2.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branotor.roadie.App;
import com.branotor.roadie.TestDatabase;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.Card;
import com.branotor.roadie.roadie2.classes.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The server sync's format: what the app sends, and how it stores what the server writes. */
@RunWith(RobolectricTestRunner.class)
public class SyncWithServerManagerTest {

    @Before
    public void setUp() throws Exception {
        // A seeded database and a set user give the sync body rows to send.
        TestDatabase.seeded();
        App.user = new User("user-1");
    }

    @Test
    public void syncBodyCarriesOnlyTheAppsOwnTables() throws Exception {
        // The parser returns the names unfiltered, including one that is no table at all.
        ArrayList<String> asked = SyncWithServerManager.parsingInitSyncResponse("{\"error\":0,\"tables\":[\"Tunings\",\"Cards\",\"x; DROP TABLE Notes\"]}");
        assertEquals(Arrays.asList("Tunings", "Cards", "x; DROP TABLE Notes"), asked);
        // Any error other than 0 yields null in place of a list.
        assertNull(SyncWithServerManager.parsingInitSyncResponse("{\"error\":2}"));

        final String[] body = new String[1];
        // The body comes back through the callback. Of the three asked names, only Tunings goes
        // into it; Cards and the unknown name are left out.
        SyncWithServerManager.getSyncBody(asked, output -> body[0] = output);
        JSONObject tables = new JSONObject(body[0]).getJSONObject("tables");
        assertTrue(tables.has("Tunings"));
        assertFalse(tables.has("Cards"));
        assertEquals(1, tables.length());
    }

    @Test
    public void serverTablesAreStoredAndDeletedCardsRemoved() throws Exception {
        // The first response stores cards 7 and 8, with an extra "unknown" field in card 7, along
        // with an unlockedProduct row.
        SyncWithServerManager.parsingResponse("{\"error\":0,\"tables\":{"
                + "\"Cards\":[{\"cardID\":7,\"title\":\"Welcome\",\"orderVal\":2,\"displayCategory\":0,\"isActive\":true,\"unknown\":1},"
                + "{\"cardID\":8,\"title\":\"Old\",\"displayCategory\":0,\"isActive\":true}],"
                + "\"unlockedProduct\":[{\"productID\":\"alltunings\"}]}}");
        // The second response overwrites card 7's title and lists 8 in deletedCards.
        SyncWithServerManager.parsingResponse("{\"error\":0,\"tables\":{\"Cards\":[{\"cardID\":7,\"title\":\"Hello\",\"displayCategory\":0,\"isActive\":true}]},\"deletedCards\":[8]}");

        ArrayList<Card> cards = DatabaseHelper.getInstance().getCards(0);
        // Only card 7 remains in category 0, now titled "Hello".
        assertEquals(1, cards.size());
        assertEquals(7, cards.get(0).getCardID());
        assertEquals("Hello", cards.get(0).getTitle());
        // The server's unlockedProduct row isn't kept in that table.
        assertEquals(0, DatabaseHelper.getInstance().getTableData("unlockedProduct").length());
    }
}
