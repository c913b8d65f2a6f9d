/*
 * Defines the analytics event names the app reports to Amplitude, as dotted "Group.Action" strings
 * grouped by screen or feature. It also holds a few static helpers that put one or more string
 * values into a new JSONObject under fixed property keys and pass it, with one of those names, to
 * HelperMethods.sendAmplitudeEvent. One helper instead sets the language as a user property on the
 * Amplitude singleton. Nothing is kept between calls: each helper builds its own JSONObject and
 * handles JSONException by printing the stack trace, so no checked exception reaches the caller.
 */
package com.branotor.roadie.roadie2.managers;

import com.amplitude.api.Amplitude;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; the event-name fields are public but not final, so each helper reads
 * whatever value the field holds at the moment it is called.
 */
public class AmplitudeEventsManager {

    // app
    public static String APP_OPEN = "App.Open";
    /**
     * Only nine of these names are referenced inside this class, by the helpers at the end; the
     * rest are plain constants for other code to pass to the sender.
     */
    public static String APP_CLOSE = "App.Close";

    // onboarding
    public static String ONBOARDING_PRIVACY_POLICY_PRESSED = "Onboarding.PrivacyPolicyPressed";
    /**
     * Values keep the group prefix and a capitalized action, so all onboarding events share the
     * "Onboarding." prefix.
     */
    public static String ONBOARDING_SIGNUPBYEMAIL = "Onboarding.SignUpByEmail";
    public static String ONBOARDING_SIGNUPBYFACEBOOK = "Onboarding.SignUpByFacebook";
    public static String ONBOARDING_INTRO = "Onboarding.Intro";
    public static String ONBOARDING_SIGNIN = "Onboarding.SignIn";
    public static String ONBOARDING_REGISTER = "Onboarding.Register";
    public static String ONBOARDING_FORGOT = "Onboarding.Forgot";
    public static String ONBOARDING_SUCCESS = "Onboarding.Success";
    public static String ONBOARDING_EMAIL = "Onboarding.Email";

    // permissions
    public static String PERMISSION_STORAGE_DISPLAYED = "Permissions.StorageDisplayed";
    /**
     * The storage, location and microphone names come in Displayed and Pressed pairs, and the
     * location and microphone ones also have a separate Native pair.
     */
    public static String PERMISSION_STORAGE_PRESSED = "Permissions.StoragePressed";
    public static String PERMISSION_STORAGE_PRIVACY_POLICY_PRESSED = "Permissions.StoragePrivacyPolicyPressed";
    public static String PERMISSION_LOCATION_PERMISSION_PRESSED = "Permissions.LocationPermissionPressed";
    public static String PERMISSION_LOCATION_PERMISSION_PRIVACY_POLICY_PRESSED = "Permissions.LocationPermissionPrivacyPolicyPressed";
    public static String PERMISSION_LOCATION_PERMISSION_DISPLAYED = "Permissions.LocationPermissionDisplayed";
    public static String PERMISSION_LOCATION_PERMISSION_NATIVE_PRESSED = "Permissions.LocationPermissionNativePressed";
    public static String PERMISSION_LOCATION_PERMISSION_NATIVE_DISPLAYED = "Permissions.LocationPermissionNativeDisplayed";
    /**
     * The constant prefix here is PERMISSIONS_ rather than PERMISSION_, while the value still
     * starts with "Permissions."; microphonePermissionPressed sends this name.
     */
    public static String PERMISSIONS_MICROPHONE_PERMISSION_NATIVE_PRESSED = "Permissions.MicrophonePermissionNativePressed";
    public static String PERMISSIONS_MICROPHONE_PERMISSION_NATIVE_DISPLAYED = "Permissions.MicrophonePermissionNativeDisplayed";


    // RHM
    public static String RHM_LOCATION_TURN_ON_PRESSED = "RHM.LocationTurnOnPressed";
    public static String RHM_BLUETOOTH_TURN_ON_PRESSED = "RHM.BluetoothTurnOnPressed";
    public static String RHM_SETTINGS_PRESSED = "RHM.SettingsPressed";
    public static String RHM_CONNECT_YOUR_ROADIE_PRESSED = "RHM.ConnectYourRoadiePressed";
    public static String RHM_PULL_TO_REFRESH = "RHM.PullToRefresh";

    // Bonding
    public static String BONDING_DEVICE_SELECTION_PRESSED = "Bonding.DeviceSelectionPressed";
    public static String BONDING_CONFIRM_ROADIE_DISPLAYED = "Bonding.ConfirmRoadieDisplayed";
    public static String BONDING_CONFIRM_ROADIE = "Bonding.ConfirmRoadie";
    public static String BONDING_WHAT_IS_ROADIE_PRESSED = "Bonding.WhatIsRoadiePressed";
    public static String BONDING_SKIP_PRESSED = "Bonding.SkipPressed";
    /**
     * These three names add a third level, "Bonding.GetRoadieID.", under the bonding group.
     */
    public static String BONDING_GET_ROADIE_ID_LOGIN_OR_REGISTER_PRESSED = "Bonding.GetRoadieID.LoginOrRegisterPressed";
    public static String BONDING_GET_ROADIE_ID_FACTORY_RESET_PRESSED = "Bonding.GetRoadieID.FactoryResetPressed";
    public static String BONDING_GET_ROADIE_ID_SKIP_PRESSED = "Bonding.GetRoadieID.SkipPressed";
    /**
     * The value's word order ("SwitchRoadieOn") differs from the constant name, so a search by
     * event text and a search by constant name give different hits.
     */
    public static String BONDING_SWITCH_ON_ROADIE_DISPLAYED = "Bonding.SwitchRoadieOnDisplayed";
    public static String BONDING_NOT_WORKING_DISPLAYED = "Bonding.NotWorkingDisplayed";
    public static String BONDING_CONNECT_PRESSED = "Bonding.ConnectPressed";
    public static String BONDING_DEVICE_SELECTION_DISPLAYED = "Bonding.DeviceSelectionDisplayed";

    // BLE
    public static String BLE_SWITCH_YOUR_BLUETOOTH_ON_DISPLAYED = "BLE.SwitchYourBluetoothOnDisplayed";
    /**
     * The value says "DiscoveredRoadie" while the constant says DISCOVER; bleDiscoverRoadie sends
     * this name.
     */
    public static String BLE_DISCOVER_ROADIE = "BLE.DiscoveredRoadie";
    public static String BLE_CONNECT_TO_ROADIE = "BLE.ConnectToRoadie";
    /**
     * These two constants lack the BLE_ prefix, but their values sit in the "BLE." group;
     * fixLocationPressed and fixLocationDisplayed send them.
     */
    public static String FIX_LOCATION_PRESSED = "BLE.FixLocationPressed";
    public static String FIX_LOCATION_DISPLAYED = "BLE.FixLocationDisplayed";

    // Mic
    public static String MIC_GIVE_MIC_PERMISSION_DISPLAYED = "Mic.GiveMicPermissionDisplayed";

    // Roadie
    public static String ROADIE_SYNC = "Roadie.Sync";

    // Home
    public static String HOME_SIGN_IN_PRESSED = "Home.SignInPressed";
    public static String HOME_SETTINGS_PRESSED = "Home.SettingsPressed";
    public static String HOME_REFFERAL_CREDITS_PRESSED = "Home.ReferralCreditsPressed";
    public static String HOME_EDIT_MODE_PRESSED = "Home.EditModePressed";
    public static String HOME_SHOP_PRESSED = "Home.ShopPressed";
    public static String HOME_FEED = "Home.Feed";
    public static String HOME_CTA = "Home.CTA";
    public static String HOME_EDIT_MODE_EXIT = "Home.EditMode.Exit";
    public static String HOME_EDIT_MODE_DELETE_PRESSED = "Home.EditMode.DeletePressed";
    public static String HOME_ADD_INSTRUMENT_PRESSED = "Home.AddInstrumentPressed";
    public static String HOME_EDIT_MODE_REORDER = "Home.EditMode.Reorder";
    public static String HOME_MANUAL_TUNER_PRESSED = "Home.ManualTunerPressed";
    /**
     * Uses a separate "R1Home." prefix, so it is a different string from HOME_MANUAL_TUNER_PRESSED
     * and is counted apart from it.
     */
    public static String R1HOME_MANUAL_TUNER_PRESSED = "R1Home.ManualTunerPressed";


    // Instrument
    public static String INSTRUMENT_ADD_BRAND = "Instrument.AddBrand";
    public static String INSTRUMENT_ADD_CUSTOM_BRAND = "Instrument.AddCustomBrand";
    public static String INSTRUMENT_ADD_TYPE = "Instrument.AddType";
    public static String INSTRUMENT_ADD_CUSTOM_TYPE = "Instrument.AddCustomType";
    public static String INSTRUMENT_ADD_STRINGS = "Instrument.AddStrings";
    public static String INSTRUMENT_ADD_CUSTOM_STRINGS = "Instrument.AddCustomStrings";
    public static String INSTRUMENT_ADDED = "Instrument.Added";
    public static String INSTRUMENT_TUNE_PRESSED = "Instrument.TunePressed";
    public static String INSTRUMENT_EDIT_PRESSED = "Instrument.EditPressed";
    public static String INSTRUMENT_DELETE_PRESSED = "Instrument.DeletePressed";
    public static String INSTRUMENT_FEED = "Instrument.Feed";
    public static String INSTRUMENT_CHANGE_CAPO = "Instrument.ChangeCapo";
    public static String INSTRUMENT_CHANGE_A4 = "Instrument.ChangeA4";
    public static String INSTRUMENT_CHANGE_TUNING = "Instrument.ChangeTuning";
    public static String INSTRUMENT_DOWNLOAD_TUNING_PRESSED = "Instrument.DownloadTuningPressed";
    public static String INSTRUMENT_CREATE_TUNING_PRESSED = "Instrument.CreateTuningPressed";
    public static String INSTRUMENT_EDIT_TUNING_PRESSED = "Instrument.EditTuningPressed";
    public static String INSTRUMENT_REORDER_TUNINGS_PRESSED = "Instrument.ReorderTuningsPressed";
    public static String INSTRUMENT_SAVE_CHANGES_PRESSED = "Instrument.SaveChangesPressed";

    // Referral
    public static String REFERRAL_REDEEM_PRESSED = "Referral.RedeemPressed";
    public static String REFERRAL_COPY_REFERRAL_PRESSED = "Referral.CopyReferralPressed";
    public static String REFERRAL_FRIENDS_PRESSED = "Referral.ReferFriendsPressed";
    public static String REFERRAL_TERMS_AND_CONDITIONS_PRESSED = "Referral.TermsAndConditionsPressed";
    public static String REFERRAL_HOW_IT_WORKS_PRESSED = "Referral.HowItWorksPressed";
    public static String REFERRAL_KACHING_APPEARED = "Referral.KachingAppeared";

    // Settings
    public static String SETTINGS_MOST_TUNED_PRESSED = "Settings.MostTunedPressed";
    public static String SETTINGS_REPORT_BUG_PRESSED = "Settings.ReportBugPressed";
    public static String SETTINGS_TELL_YOUR_FRIENDS_PRESSED = "Settings.TellYourFriendsPressed";
    public static String SETTINGS_BADGES_PRESSED = "Settings.BadgesPressed";
    public static String SETTINGS_ACTIVITY_PRESSED = "Settings.ActivityPressed";
    public static String SETTINGS_FIRMWARE_UPDATE = "Settings.FirmwareUpdate";
    public static String SETTINGS_FACTORY_RESET = "Settings.FactoryReset";
    public static String SETTINGS_ERASE_DATA = "Settings.EraseData";
    public static String SETTINGS_DEVICES = "Settings.Devices";
    /**
     * Like the other settings names, this is only a name; any values attached to it are supplied
     * by whoever sends it.
     */
    public static String SETTINGS_DEVICES_EDIT_PARAM = "Settings.DevicesEditParam";
    public static String SETTINGS_HELP = "Settings.Help";
    public static String SETTINGS_LOG_OUT = "Settings.LogOut";
    public static String SETTINGS_DELETE_DEVICE = "Settings.DeleteDevice";
    public static String SETTINGS_ADD_DEVICE = "Settings.AddDevice";
    public static String SETTINGS_FEED = "Settings.Feed";
    public static String SETTINGS_TUNER = "Settings.Tuner";
    public static String SETTINGS_FIRMWARE_UPDATE_SUCCESS = "Settings.FirmwareUpdateSuccess";
    public static String SETTINGS_FIRMWARE_UPDATE_FAIL = "Settings.FirmwareUpdateFail";
    public static String SETTINGS_ROADIE1 = "Settings.Roadie1";
    public static String SETTINGS_ROADIE2 = "Settings.Roadie2";

    // Shop
    public static String SHOP_SHOW_MORE_PRESSED = "shop.ShowMorePressed";
    /**
     * This group's values use a lowercase "shop." prefix, so a case-sensitive match on "Shop."
     * finds "Tuner.Shop.*" names but not these three.
     */
    public static String SHOP_BUY_PRESSED = "shop.BuyPressed";
    public static String SHOP_BUY_SUCCESS = "shop.BuySuccess";

    // STATS
    public static String STATS_NOTIFICATION_DISPLAYED = "Stats.Notification.Displayed";
    /**
     * The value uses singular "Achievement" while the feed event below uses "Achievements", so the
     * two do not share one string prefix.
     */
    public static String STATS_ACHIEVEMENTS_PRESSED = "Stats.Achievement.Pressed";
    public static String STATS_ACHIEVEMENTS_FEED = "Stats.Achievements.Feed";
    public static String STATS_MOST_TUNED_FEED = "Stats.MostTuned.Feed";
    public static String STATS_MOST_TUNED_SONG = "Stats.MostTuned.Song";
    public static String STATS_ACTIVITY_FEED = "Stats.Activity.Feed";
    public static String STATS_MOST_TUNED_CUSTOM_TUNING = "Stats.MostTuned.CustomTuning";

    // Tuning
    public static String TUNING_DOWNLOAD_TUNINGS_PRESSED = "Tuning.DownloadTuningsPressed";
    public static String TUNING_DOWNLOAD_TUNINGS_DISPLAYED = "Tuning.DownloadTuningsDisplayed";
    public static String TUNING_CUSTOM = "Tuning.Custom";
    public static String TUNING_ADDED = "Tuning.Added";
    /**
     * The recording events use a third level, "Tuning.Record.", and the download-screen events
     * further down use "Tuning.DownloadTunings.".
     */
    public static String TUNING_RECORD_AUDIO_HEARD = "Tuning.Record.AudioHeard";
    public static String TUNING_RECORD_NOTE_PRESSED = "Tuning.Record.NotePressed";
    public static String TUNING_RECORD_SUCCESSFULLY_FINISHED_RECORDING = "Tuning.Record.SuccessfullyFinishedRecording";
    public static String TUNING_RECORD_START_RECORDING = "Tuning.Record.StartRecording";
    public static String TUNING_RECORD_STOP_RECORDING = "Tuning.Record.StopRecording";
    public static String TUNING_EDIT = "Tuning.Edit";
    public static String TUNING_FEED = "Tuning.Feed";
    public static String TUNING_CUSTOM_NAME = "Tuning.CustomName";
    public static String TUNING_DOWNLOAD_TUNINGS_DOWNLOAD_PRESSED = "Tuning.DownloadTunings.DownloadPressed";
    public static String TUNING_DOWNLOAD_TUNINGS_SUGGEST_TUNING_PRESSED = "Tuning.DownloadTunings.SuggestTuningPressed";
    public static String TUNING_DOWNLOAD_TUNINGS_FAMILY_PRESSED = "Tuning.DownloadTunings.FamilyPressed";
    public static String TUNING_DOWNLOAD_TUNINGS_STRINGS_PRESSED = "Tuning.DownloadTunings.StringsPressed";

    // Tuner
    public static String TUNER_CHANGE_TUNING_PRESSED = "Tuner.ChangeTuningPressed";
    public static String TUNER_CONNECT_PRESSED = "Tuner.ConnectPressed";
    /**
     * The tuner names repeat sub-groups such as Home, Settings and Shop under the "Tuner." prefix,
     * so "Tuner.Home.Feed" is a different event from "Home.Feed".
     */
    public static String TUNER_HOME_FEED = "Tuner.Home.Feed";
    public static String TUNER_HOME_CTA = "Tuner.Home.CTA";
    public static String TUNER_TUNER_FEED = "Tuner.Tuner.Feed";
    public static String TUNER_CHROMATIC_VIEW_PRESSED = "Tuner.ChromaticViewPressed";
    public static String TUNER_INSTRUMENT_VIEW_PRESSED = "Tuner.InstrumentViewPressed";
    public static String TUNER_DID_SELECT_NOTE = "Tuner.Tuner.DidSelectNote";
    public static String TUNER_SETTINGS_FEED = "Tuner.Settings.Feed";
    public static String TUNER_SHOP_CTA = "Tuner.Shop.CTA";
    public static String TUNER_SETTINGS_BEEP_SOUND_PRESSED = "Tuner.Settings.BeepSoundPressed";
    public static String TUNER_SETTINGS_AUTO_SELECT_PRESSED = "Tuner.Settings.AutoSelectPressed";
    public static String TUNER_SETTINGS_REPORT_BUG_PRESSED = "Tuner.Settings.ReportBugPressed";
    public static String TUNER_SETTINGS_SHOP_PRESSED = "Tuner.Settings.ShopPressed";
    public static String TUNER_SHOP_FEED = "Tuner.Shop.Feed";
    public static String TUNER_SHOP_PURCHASED = "Tuner.Shop.Purchased";
    public static String TUNER_TUNINGS_FEED = "Tuner.Tunings.Feed";
    public static String TUNER_TUNINGS_CUSTOM = "Tuner.Tunings.Custom";
    public static String TUNER_TUNINGS_SELECTED = "Tuner.Tunings.Selected";
    public static String TUNER_TUNINGS_ADDED = "Tuner.Tunings.Added";

    // Feedback
    public static String FEEDBACK_ENJOYING_ROADIE_DISPLAYED = "Feedback.EnjoyingRoadieDisplayed";
    /**
     * The feedback names pair a Displayed event with a Pressed event for each prompt, plus one
     * standalone thanks event.
     */
    public static String FEEDBACK_ENJOYING_ROADIE_PRESSED = "Feedback.EnjoyingRoadiePressed";
    public static String FEEDBACK_RATING_ON_THE_STORE_DISPLAYED = "Feedback.RatingOnTheStoreDisplayed";
    public static String FEEDBACK_RATING_ON_THE_STORE_PRESSED = "Feedback.RatingOnTheStorePressed";
    public static String FEEDBACK_SEND_FEEDBACK_PRESSED = "Feedback.SendFeedbackPressed";
    public static String FEEDBACK_SEND_FEEDBACK_DISPLAYED = "Feedback.SendFeedbackDisplayed";
    public static String FEEDBACK_THANKS_FOR_FEEDBACK = "Feedback.ThanksForFeedback";
    public static String FEEDBACK_WOULD_YOU_LIKE_TO_FEEDBACK_DISPLAYED = "Feedback.WouldYouLikeToFeedbackDisplayed";
    public static String FEEDBACK_WOULD_YOU_LIKE_TO_FEEDBACK_PRESSED = "Feedback.WouldYouLikeToFeedbackPressed";


    /**
     * lang must not be null, because isEmpty is called on it before any try block and the
     * resulting NullPointerException is not caught here. For example, "en" sends App.Open with
     * {"Lang":"en"}, and "" sends App.Open with null properties instead of an empty object.
     */
    public static void sendAmplitudeAppOpenEvent(String lang) {
        JSONObject eventProperties = new JSONObject();
        // Only a non-empty language is attached, so no event carries "Lang" set to an empty
        // string.
        if(!lang.isEmpty()) {
            try {
                eventProperties.put("Lang", lang);
            } catch (JSONException e) {
                // The failure is only printed; execution falls through to the send below.
                e.printStackTrace();
            }
            // The send sits outside the try, so if put had thrown, the event would still go out
            // with the empty object. In the other helpers the send is inside the try and is
            // skipped on failure.
            HelperMethods.sendAmplitudeEvent(APP_OPEN, eventProperties);
        } else {
            // Passing null rather than an empty JSONObject leaves it to sendAmplitudeEvent to
            // decide how an event with no properties is sent.
            HelperMethods.sendAmplitudeEvent(APP_OPEN, null);
        }
    }

    /**
     * Sets a user property on the Amplitude singleton rather than sending an event. Unlike
     * sendAmplitudeAppOpenEvent, it does not filter an empty lang, so "" is stored as the value of
     * "Lang".
     */
    public static void setAmplitudeUserPropertiesLang(String lang) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("Lang", lang);
            // Amplitude.getInstance() returns the shared default client, so this property is set
            // on whatever user that client is tracking.
            Amplitude.getInstance().setUserProperties(eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends Bonding.DeviceSelectionPressed with the argument under "DeviceName"; for example,
     * "abc" gives {"DeviceName":"abc"}.
     */
    public static void deviceSelectionPressed(String deviceName) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("DeviceName", deviceName);
            // The send is inside the try, so a JSONException from put prints a stack trace and no
            // event is sent.
            HelperMethods.sendAmplitudeEvent(BONDING_DEVICE_SELECTION_PRESSED, eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is stored under the key "Status", whatever the caller passes; for example,
     * "off" sends BLE.FixLocationDisplayed with {"Status":"off"}.
     */
    public static void fixLocationDisplayed(String deviceName) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("Status", deviceName);
            HelperMethods.sendAmplitudeEvent(FIX_LOCATION_DISPLAYED, eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is stored under "Selection" and sent as BLE.FixLocationPressed.
     */
    public static void fixLocationPressed(String deviceName) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("Selection", deviceName);
            HelperMethods.sendAmplitudeEvent(FIX_LOCATION_PRESSED, eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three parameters are Strings, so passing them in the wrong order still compiles and only
     * shows up as mislabeled properties. The first goes to "BondTime", the second to "ModelNumber"
     * and the third to "BondConfirmation", all in one Bonding.ConfirmRoadie event.
     */
    public static void confirmRoadie(String deviceName, String model, String buttonPressed) {
        try {
            JSONObject eventProperties = new JSONObject();
            // The three puts run in order inside one try, so if any of them throws, the event is
            // not sent at all rather than being sent with some properties missing.
            eventProperties.put("BondTime", deviceName);
            eventProperties.put("ModelNumber", model);
            eventProperties.put("BondConfirmation", buttonPressed);
            HelperMethods.sendAmplitudeEvent(BONDING_CONFIRM_ROADIE, eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three permission helpers use the same "Permission" key and differ only in the event
     * name; this one sends Permissions.LocationPermissionPressed.
     */
    public static void locationPermissionPressed(String deviceName) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("Permission", deviceName);
            HelperMethods.sendAmplitudeEvent(PERMISSION_LOCATION_PERMISSION_PRESSED, eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, storagePermissionPressed("granted") sends Permissions.StoragePressed with
     * {"Permission":"granted"}.
     */
    public static void storagePermissionPressed(String deviceName) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("Permission", deviceName);
            HelperMethods.sendAmplitudeEvent(PERMISSION_STORAGE_PRESSED, eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This one sends the Native microphone name, PERMISSIONS_MICROPHONE_PERMISSION_NATIVE_PRESSED,
     * not a non-native variant; none is defined for the microphone.
     */
    public static void microphonePermissionPressed(String deviceName) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("Permission", deviceName);
            HelperMethods.sendAmplitudeEvent(PERMISSIONS_MICROPHONE_PERMISSION_NATIVE_PRESSED, eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends BLE.DiscoveredRoadie with the model under "ModelNumber", the same key confirmRoadie
     * uses for its model.
     */
    public static void bleDiscoverRoadie(String model) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("ModelNumber", model);
            HelperMethods.sendAmplitudeEvent(BLE_DISCOVER_ROADIE, eventProperties);
        } catch (Exception e) {
            // This catch takes any Exception, so runtime exceptions thrown by sendAmplitudeEvent
            // are printed and swallowed here too. The other helpers catch only JSONException and
            // let those propagate to the caller.
            e.printStackTrace();
        }
    }
}
