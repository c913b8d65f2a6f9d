/*
 * Drives the app as a user would, through a Start host that launches screens, replays actions such
 * as "tap id", "type id text" and "wait ms", and returns what the screen shows. Each test starts
 * from a seeded database and a running backend. Server answers arrive on other threads, so checks
 * poll with until rather than reading the screen once. Results are checked in two ways: locally,
 * through the logged user, its badge rows and its last-sync date in shared preferences, and on the
 * server, by posting to it directly through post, account and known.
 */
package com.branotor.roadie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.auth0.android.jwt.JWT;
import com.branotor.roadie.database.DatabaseDriver;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.activities.RegisterNewAccountActivity;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.managers.LogsManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import signin.ShadowCredentialManager;

/** The accounts, from the start against the backend stand-in, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCredentialManager.class)
public class AccountsTest {

    /**
     * JUnit runs this after every test, even a failed one, so a test's screens are ended before
     * the next test's setUp.
     */
    @After
    public void endTheApp() {
        Start.endAll();
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets its own host.
     */
    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        // The database is seeded before the backend starts and before any launch, so the first
        // start sees the seeded rows.
        TestDatabase.seeded();
        // Called here to start the backend; post also uses its return value as the base address
        // and appends paths with no leading slash to it.
        Start.backend();
    }

    /** Lets the app run until the condition holds (server answers come on their own threads); false if it never does. */
    private boolean until(BooleanSupplier condition) throws Exception {
        // The condition is checked before each wait, so a condition that already holds costs no
        // time. The loop makes at most 100 waits of 100 ms, about 10 s of app time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            host.act("wait 100");
        }
        // Checked once more so that a condition met during the last wait still counts; after 100
        // waits with no success this is false.
        return condition.getAsBoolean();
    }

    /** True when the screen shows this line ("id Class \"text\""), once the app has run until it does. */
    private boolean shows(String line) throws Exception {
        // screen() is a collection of lines, so contains matches a whole line. Each line is
        // indented by two spaces, and the quoted text must match in full, not as a part of a
        // longer text.
        return until(() -> host.screen().contains("  " + line));
    }

    /** The start, past the notification popup, to the device picker's skip and the home page's Bluetooth popup. */
    private void home() throws Exception {
        host.launch(null);
        // The first dont_allow_btn dismisses the notification popup and the last one the home
        // page's Bluetooth popup; the order must match the order in which the popups appear.
        host.act("tap dont_allow_btn");
        host.act("tap connect_btn");
        host.act("tap skip_btn");
        host.act("tap dont_allow_btn");
        assertEquals(HomePageActivity.class, host.top().getClass());
    }

    private static HttpURLConnection post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Start.backend() + path).openConnection();
        // Only the JSON body is sent; the request completes when the caller asks for the response
        // code or the input stream.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    private static JSONObject answer(HttpURLConnection connection) throws Exception {
        // getInputStream throws for an error status, so this reads only successful answers;
        // account checks for 200 before calling it.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** An e-mail account made on the server as another phone would make it: its token, or null when refused. */
    private static String account(String email, String password) throws Exception {
        HttpURLConnection connection = post("auth/v1/signUp", new JSONObject().put("email", email).put("password", password));
        // The registration test relies on this null: a second sign-up with an address already in
        // use is refused.
        return connection.getResponseCode() == 200 ? answer(connection).getString("token") : null;
    }

    /** True when the server takes the token as one of its users'. */
    private static boolean known(String token) throws Exception {
        // The server reports errors in the body, not the status, so an "error" of 0 means the
        // token belongs to a user. The deletion test expects it to be nonzero after the account is
        // deleted.
        return answer(post("api/getReferralInfo", new JSONObject().put("token", token))).getInt("error") == 0;
    }

    private static User logged() {
        // Can be null just after a log-out, which is why the log-out steps wait for a non-null
        // user before using it.
        return DatabaseHelper.getInstance().getLoggedUser();
    }

    private static int count(String query, String... args) {
        // The cursor is closed by try-with-resources. A COUNT(*) query always returns exactly one
        // row, so moveToFirst always lands on a row.
        try (Cursor c = DatabaseDriver.getInstance().getReadableDatabase().rawQuery(query, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The badges the server gave the user, which every sync brings down. */
    private static int badges(User user) {
        // The table name is spelled as the schema spells it.
        return count("SELECT COUNT(*) FROM UserAccomplishementTable WHERE userID = ?", user.getUserID());
    }

    private static String lastSync(User user) {
        // Mode 0 is MODE_PRIVATE. A missing key gives "", so an empty result means no sync has
        // finished for that user.
        return RuntimeEnvironment.getApplication().getSharedPreferences("syncWithServer", 0).getString("lastSyncDate_" + user.getUserID(), "");
    }

    @Test
    public void guestAtFirstStartIsSignedUpAndSynced() throws Exception {
        // A tuning the phone tuner saved while there was no user
        DatabaseDriver.getInstance().getWritableDB().execSQL("INSERT INTO Tunings (tuningID, name, notesCount, orderVal, familyID, userID, builtin) VALUES (?, ?, 6, 99, '1', '', 0)",
                new Object[]{"own-1", "Open D"});
        // This tuning has userID '' and builtin 0, so it belongs to no one until the first start
        // gives it to the guest.
        host.launch(null);
        host.act("tap dont_allow_btn");
        // With no user yet, the first start opens the tuner rather than the home page.
        assertEquals(TunerActivity.class, host.top().getClass());

        User guest = logged();
        assertTrue(guest.isGuestUser());
        // The guest exists before its sign-up and sync finish, so the test waits for the sync date
        // before checking anything on the server.
        assertTrue(until(() -> !lastSync(guest).isEmpty()));
        // The token is the server's, for this guest; the sync under it brought the server's rows down
        String token = SharedPreferencesManager.loadUserLoginToken();
        assertTrue(known(token));
        // The "user-id" claim of the server's token must equal the local guest id; the server
        // keeps the phone's id rather than issuing a new one.
        assertEquals(guest.getUserID(), new JWT(token).getClaim("user-id").asString());
        assertFalse(DatabaseHelper.getInstance().getCards(0).isEmpty());
        // The tuning is the guest's now and went up: the server gave a badge for it besides the first one
        assertEquals(1, count("SELECT COUNT(*) FROM Tunings WHERE tuningID = 'own-1' AND userID = ?", guest.getUserID()));
        // Two badges: the first one every user gets, plus one for the tuning that was uploaded.
        assertEquals(2, badges(guest));
    }

    @Test
    public void registerChecksTheFieldsAndTheEmailThenUpgradesTheGuest() throws Exception {
        // Takes this address on the server beforehand, so the address check later in this test has
        // a known conflict.
        account("taken@example.com", "secret1");
        home();
        User guest = logged();
        host.act("tap sign_in_btn");
        host.act("tap email_btn_layout");
        host.act("tap create_account_btn");
        assertEquals(RegisterNewAccountActivity.class, host.top().getClass());

        host.act("tap register_btn");
        assertTrue(shows("email_validation_txt TextView \"Please enter a valid email address\""));
        // "ann@example" has no dot after the @, so it is rejected just like the empty field.
        host.act("type email_txt ann@example");
        host.act("tap register_btn");
        assertTrue(shows("email_validation_txt TextView \"Please enter a valid email address\""));
        host.act("type email_txt ann@example.com");
        host.act("tap register_btn");
        // With a valid address but an empty password, only the password message appears.
        assertTrue(shows("password_validation_txt TextView \"Please enter a valid password\""));

        // Leaving the e-mail field asks the server whether the address is free
        host.act("type email_txt taken@example.com");
        host.act("type password_txt secret2");
        // The server check runs when focus leaves the e-mail field, which typing into the password
        // field causes.
        assertTrue(shows("validation_txt TextView \"Email exists, try another email!\""));
        host.act("tap register_btn");
        // Waiting until the button reads "Register" again shows that the attempt has ended, and
        // the next line checks that the screen did not change.
        assertTrue(shows("register_btn TextView \"Register\""));
        assertEquals(RegisterNewAccountActivity.class, host.top().getClass());

        host.act("type email_txt ann@example.com");
        host.act("tap register_btn");
        assertTrue(until(() -> host.top() instanceof HomePageActivity));
        assertTrue(shows("user_email_txt TextView \"ann@example.com\""));
        // The server kept the guest's user-id for the new account
        assertEquals(guest.getUserID(), logged().getUserID());
        assertEquals("ann@example.com", logged().getEmail());
        assertNull(account("ann@example.com", "other"));
    }

    @Test
    public void signInShowsTheServersMessagesThenSyncsAndOpensHome() throws Exception {
        String token = account("sam@example.com", "secret1");
        home();
        host.act("tap sign_in_btn");
        host.act("tap email_btn_layout");
        host.act("tap sign_in_btn");
        host.act("type user_name_txt sam@example.com");
        // A password with a non-ASCII letter gets the same message as an empty one.
        host.act("type password_txt wörd");
        host.act("tap sign_in_btn");
        assertTrue(shows("sign_in_validation_txt TextView \"Please enter your password.\""));
        host.act("type password_txt wrong");
        host.act("tap sign_in_btn");
        // This message comes from the server's answer to the sign-in request.
        assertTrue(shows("sign_in_validation_txt TextView \"Wrong password.\""));

        host.act("tap forget_password_btn");
        host.act("type forget_password_email_txt sam@example.com");
        host.act("tap send_email_btn");
        assertTrue(shows("sign_in_validation_txt TextView \"Password reset instructions were sent to sam@example.com.\""));

        host.act("type password_txt secret1");
        host.act("tap sign_in_btn");
        assertTrue(until(() -> host.top() instanceof HomePageActivity));
        User user = logged();
        // The id comes from the token the server returned at sign-up, so the local user is the
        // server's account and not a new one.
        assertEquals(new JWT(token).getClaim("user-id").asString(), user.getUserID());
        assertEquals("sam@example.com", user.getEmail());
        assertFalse(lastSync(user).isEmpty());
        // A freshly made account has only the first badge.
        assertEquals(1, badges(user));
    }

    @Test
    public void googleSignInMakesTheAccountAndOpensHome() throws Exception {
        home();
        host.act("tap sign_in_btn");
        host.act("tap google_btn_layout");
        assertTrue(until(() -> host.top() instanceof HomePageActivity));

        User user = logged();
        // The Google account comes from ShadowCredentialManager, set in @Config, so no real
        // sign-in happens.
        assertEquals(ShadowCredentialManager.EMAIL, user.getEmail());
        assertEquals("google", SharedPreferencesManager.getAuthProvider());
        // Exactly one referral row with a link, written during the Google sign-in.
        assertEquals(1, count("SELECT COUNT(*) FROM ReferralInfo WHERE url <> ''"));
        assertEquals(user.getUserID(), new JWT(SharedPreferencesManager.loadUserLoginToken()).getClaim("user-id").asString());
        assertFalse(lastSync(user).isEmpty());
        assertTrue(shows("user_email_txt TextView \"" + ShadowCredentialManager.EMAIL + "\""));
    }

    @Test
    public void settingsHelpReportEraseDataAndLogOut() throws Exception {
        home();
        String settings = host.act("tap account_settings_layout");
        // The screen text is passed as the failure message so a failed check shows what was on the
        // screen.
        assertTrue(settings, settings.contains("  version_txt TextView \"1.0\""));
        assertTrue(host.act("tap help_layout").contains("started outside the app: android.intent.action.VIEW https://www.vendor.example/support"));
        String report = host.act("tap report_bug_layout");
        // A bug report opens a chooser that wraps a SEND intent; the next line checks that the log
        // file it attaches has content.
        assertTrue(report, report.contains("android.intent.action.CHOOSER") && report.contains("android.intent.action.SEND"));
        assertTrue(new File(LogsManager.getFilePath()).length() > 0);

        // The guest signs in (with Google) and erases the data the sync brought
        host.act("tap log_out_btn");
        host.act("tap google_btn_layout");
        assertTrue(until(() -> host.top() instanceof HomePageActivity));
        User user = logged();
        // Waits for the sync to bring down the single badge; otherwise the erase could run before
        // there is anything to erase.
        assertTrue(until(() -> badges(user) == 1));
        host.act("tap account_settings_layout");
        host.act("tap erase_data_layout");
        host.act("button Yes");
        assertTrue(until(() -> badges(user) == 0));

        host.act("tap account_settings_layout");
        host.act("tap log_out_btn");
        host.act("button Yes");
        // After a confirmed log-out the app returns to the device picker.
        assertTrue(until(() -> host.top() instanceof SelectRoadieActivity));
        // The app makes a new guest and syncs it, with the same single badge a new account gets,
        // under a token the server accepts.
        assertTrue(until(() -> logged() != null && logged().isGuestUser() && badges(logged()) == 1));
        User guest = logged();
        assertNotEquals(user.getUserID(), guest.getUserID());
        assertTrue(known(SharedPreferencesManager.loadUserLoginToken()));

        // The reset script serves the next user too
        host.act("tap skip_btn");
        host.act("tap account_settings_layout");
        host.act("tap erase_data_layout");
        host.act("button Yes");
        assertTrue(until(() -> badges(guest) == 0));
    }

    @Test
    public void deleteAccountRemovesItOnTheServerAndLeavesAGuest() throws Exception {
        home();
        host.act("tap sign_in_btn");
        host.act("tap google_btn_layout");
        assertTrue(until(() -> host.top() instanceof HomePageActivity));
        String token = SharedPreferencesManager.loadUserLoginToken();
        assertTrue(known(token));
        host.act("tap account_settings_layout");
        host.act("tap account_deletion_layout");
        host.act("button Yes");
        // Deleting the account ends on the device picker, like a log-out.
        assertTrue(until(() -> host.top() instanceof SelectRoadieActivity));
        // The account is removed on the server, so its old token is refused.
        assertFalse(known(token));
        assertTrue(until(() -> logged() != null && logged().isGuestUser()));
    }
}
