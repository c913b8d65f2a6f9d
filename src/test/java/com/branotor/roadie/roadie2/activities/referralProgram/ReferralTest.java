/*
 * Covers the referral program from sign-in to the shop. The first test registers a user and
 * records a referral purchase on the stub for that user's id. It then signs in by email through
 * the onboarding screens and expects the raised credit and a notification. After that it follows
 * the link, clipboard, share chooser, terms, how-it-works text and redeem button. The second test
 * calls the referral-info parser directly to check that the credit popup depends on the credit
 * having risen from the previous info.
 */
package com.branotor.roadie.roadie2.activities.referralProgram;

import static com.branotor.roadie.TestState.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.auth0.android.jwt.JWT;
import com.branotor.roadie.Start;
import com.branotor.roadie.TestState;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;
import com.branotor.roadie.roadie2.retrofit.managers.ParsingResponseManager;

import backend.BackendStub;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user who signs in gets the referral info; credit, link, share text, terms and the shop credit. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @After
    public void endTheApp() {
        Start.endAll();
    }

    private final Start host = new Start();

    @Before
    public void setUp() throws Exception {
        // Fresh state means no stored referral info, so the credit seen after sign-in comes from
        // this test's purchase alone.
        TestState.fresh();
    }

    @Test
    public void signInShowsTheRisenCreditAndTellYourFriendsSharesTheLink() throws Exception {
        String email = TestState.register();
        // The stub's purchase is tied to the id taken from the token's "user-id" claim, so the
        // referral belongs to the user who signs in below.
        BackendStub.testReferralPurchase(new JWT(TestState.token).getClaim("user-id").asString());
        host.launch(null);
        // These taps walk the onboarding path (connect, skip, sign-in, email) to the email sign-in
        // form.
        host.act("tap connect_btn");
        host.act("tap skip_btn");
        host.act("tap sign_in_btn");
        host.act("tap email_btn_layout");
        host.act("tap sign_in_btn");
        host.act("type user_name_txt " + email);
        host.act("type password_txt " + TestState.PASSWORD);
        // Signing in fetches the referral info. One friend's purchase is worth $5 of credit and
        // raises the "Ka-ching!" notification.
        assertShows(host.act("tap sign_in_btn"), "user_credits_txt TextView \"$5\"", "notification_title TextView \"Ka-ching!\"",
                "[1 friend(s) ]got themselves");
        // The link is read back from the database, where the sign-in stored it, and the clipboard
        // and share text are then compared with it.
        String link = DatabaseHelper.getInstance().getReferralInfo().getUrl();
        assertTrue(link, link.startsWith("https://www.tunerapp.example/invite/"));

        host.act("tap close_btn");
        assertShows(host.act("tap user_credit_layout"), "credit_value TextView \"5\"",
                "txt2 TextView \"Your friends get a discount of 10 on a Roadie, and you earn 5 credits");
        host.act("tap copy_referral_link_btn");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The share button opens the system chooser for a SEND intent, and its text carries the
        // same link.
        assertShows(host.act("tap refer_friends_btn"), "to choose an app for: android.intent.action.SEND", link);
        assertShows(host.act("tap term_and_conditions_txt"), "android.intent.action.VIEW https://www.tuner-company.example/terms-of-service");
        assertShows(host.act("tap how_it_works_txt"), "each friend gets a discount of 10 on a Roadie, and you earn 5 credits");
        host.act("tap close_btn");
        assertShows(host.act("tap redeem_btn"), "credit_value TextView \"5\"");
    }

    @Test
    public void theCreditPopupShowsOnlyWhenTheCreditRose() {
        boolean[] popup = new boolean[2];
        String reply = "{\"error\":0,\"options\":{\"url\":\"u\",\"referralCreditValue\":5,\"discountValue\":10,"
                + "\"maximumAllowedReferrals\":20,\"userCredit\":10,\"currentReferralCount\":2}}";
        // The previous info holds less credit than the reply's 10, so the callback is told to show
        // the alert.
        ParsingResponseManager.parsingReferralInfoResponse(reply, new ReferralInfo("u", 5, 10, 20, 5, 1),
                (showAlert, previousCredit, info) -> popup[0] = showAlert);
        // Parsing also stores the reply, which makes 10 the stored credit.
        assertEquals(10, DatabaseHelper.getInstance().getReferralInfo().getUserCredit());
        // With the stored info as the previous one the credit hasn't risen, so no popup is asked
        // for.
        ParsingResponseManager.parsingReferralInfoResponse(reply, DatabaseHelper.getInstance().getReferralInfo(),
                (showAlert, previousCredit, info) -> popup[1] = showAlert);
        assertTrue(popup[0]);
        assertFalse(popup[1]);
    }
}
