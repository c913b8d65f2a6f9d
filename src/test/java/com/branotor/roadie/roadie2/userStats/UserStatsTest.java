/*
 * Robolectric tests that seed a fresh state with a device owner and two tuned guitars, launch the
 * app through a Start host and open the account settings before each test, then tap into the
 * tuning activity, most-tuned and achievements screens. Each act call returns the screen as text,
 * which the tests match against expected views and strings. The chart is checked by reading its
 * data through reflection.
 */
package com.branotor.roadie.roadie2.userStats;

import static com.branotor.roadie.TestState.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.branotor.roadie.R;
import com.branotor.roadie.Start;
import com.branotor.roadie.TestState;
import com.branotor.roadie.roadie2.classes.User;
import com.github.mikephil.charting.data.LineData;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stats screens of a signed-in device owner whose device logged the tuning of two
 * guitars; the server computes the stats from the logs the app syncs.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStatsTest {

    @After
    public void endTheApp() {
        Start.endAll();
    }

    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        TestState.fresh();
        User user = TestState.deviceOwner();
        // Blue Guitar's three counts and Old Guitar's one add up to 14 (8 + 0 + 4 + 2), the points
        // and charted strings the tests expect; Blue Guitar's counts alone give the 12 strings the
        // most-tuned screen shows.
        TestState.tunedGuitar(user, "Blue Guitar", 8, 0, 4);
        TestState.tunedGuitar(user, "Old Guitar", 2);
        // Launch follows the seeding, so the app starts with the owner and both guitars in place.
        host.launch(null);
        host.act("tap account_settings_layout");
    }

    /** The strings tuned in the four weeks or months the chart shows. */
    private int charted() {
        LineData data = ReflectionHelpers.getField(host.top().findViewById(R.id.tuning_activity_chart), "data");
        int sum = 0;
        // Only entries 1 to 4 of the first data set are summed; entry 0 is left out.
        for (int i = 1; i <= 4; i++) {
            // Each float y is cast to int, which drops any fraction.
            sum += (int) data.getDataSetByIndex(0).getEntryForIndex(i).getY();
        }
        return sum;
    }

    @Test
    public void tuningActivitySyncsFirstThenShowsLevelChartsAndUsage() throws Exception {
        // No badges are stored yet: the screen syncs, then asks for the stats
        String screen = host.act("tap my_tuning_activity_layout");
        assertShows(screen, "level_value_txt TextView \"Level 1/6\"", "level_title TextView \"Beginner\"",
                "points_txt TextView \"14/50\"", "instrument_usage1_txt TextView \"Blue Guitar\"",
                "instrument_usage2_txt TextView \"Old Guitar\"");
        assertEquals(14, charted());

        String weekly = host.act("tap weekly_txt");
        // (?s) lets .* run across lines; the fourth x label must be two parts joined by a dash,
        // each a word followed by two digits.
        assertTrue(weekly, weekly.matches("(?s).*tuning_activity_x4 TextView \"[^\"]+ \\d\\d-[^\"]+ \\d\\d\".*"));
        assertEquals(14, charted());
    }

    @Test
    public void mostTunedShowsTheInstrumentAndDownloadsASuggestedTuning() throws Exception {
        // The tuning activity is opened and left first, so its sync has run before the most-tuned
        // screen opens.
        host.act("tap my_tuning_activity_layout");
        host.act("back");
        String screen = host.act("tap most_tuned_layout");
        assertShows(screen, "instrument_name TextView \"Blue Guitar\"",
                "instrument_family TextView \"Acoustic Guitar - Epiphone\"", "instrument_strings TextView \"12 strings tuned\"",
                "tuning_notes_txt TextView \"E2   A2   D3   G3   B3   E4\"", "title_txt TextView \"First Light Waltz\"",
                "tuning_title_txt TextView \"Open E\"");

        assertTrue(host.act("tap download_icon").contains("+   done_icon ImageView"));
    }

    @Test
    public void achievementsShowTheEarnedBadgeAndEachBadgesHelp() throws Exception {
        host.act("tap my_tuning_activity_layout");
        host.act("back");
        host.act("tap my_achievements_layout");
        String earned = host.act("tap achievement_img");
        assertShows(earned, "popup_badge_txt TextView \"You added your first instrument.\"");

        // Tapping the same badge a second time must list popup_badge_txt with the minus marker.
        assertTrue(host.act("tap achievement_img").contains("-   popup_badge_txt"));

        GridView badges = host.top().findViewById(R.id.badges_gridView);
        // The second grid cell is read straight from the view tree, not from the dump that act
        // returns.
        TextView locked = badges.getChildAt(1).findViewById(R.id.popup_badge_txt);
        assertEquals("Add 3 instruments.", locked.getText().toString());
    }
}
