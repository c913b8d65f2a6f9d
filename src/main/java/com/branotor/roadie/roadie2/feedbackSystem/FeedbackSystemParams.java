/*
 * Holds static state for the feedback popups: broadcast action names, step ids, the display mode,
 * the stored answers and the dismissal flag. Because every field is static, every manager and
 * popup in the process shares it. initParams resets the answers and text and marks a chain as
 * running before each chain of questions.
 */
package com.branotor.roadie.roadie2.feedbackSystem;

public class FeedbackSystemParams {
    public static final String FEEDBACK_SYSTEM_START_NOTIFICATION = "feedbackSystemStartNotification";
    public static final String FEEDBACK_SYSTEM_DISMISS_NOTIFICATION = "feedbackSystemDismissNotification";

    public static final String FEEDBACK_SYSTEM_MANUAL_TUNER_START_NOTIFICATION = "feedbackSystemManualTunerStartNotification";

    /**
     * Step ids passed to PopupManager.showRateUsNotification and
     * FeedbackSystemManager.sendAmplitudeEvent.
     */
    public static final int ENJOYING_ROADIE = 1;
    public static final int RATING_ON_THE_STORE = 2;
    public static final int WOULD_YOU_LIKE_TO_FEEDBACK = 3;
    public static final int SEND_FEEDBACK = 4;
    public static final int THANKS_FOR_FEEDBACK = 5;

    // Feedback display mode; "0" disables the prompts
    public static String displayFeedbackType = "-1";



    /**
     * msg1 holds the answer to the first question, msg2 the rating question and msg3 the feedback
     * question.
     */
    private static boolean msg1 = false;
    private static boolean msg2 = false;
    private static boolean msg3 = false;

    private static String feedback = "";
    private static String email = "";

    /**
     * True means no chain is running; it starts true so that the first trigger can proceed.
     */
    public static boolean isDialogDismissed = true;

    public static void initParams()
    {
        FeedbackSystemParams.msg1 =false;
        FeedbackSystemParams.msg2 =false;
        FeedbackSystemParams.msg3 =false;

        FeedbackSystemParams.feedback ="";
        FeedbackSystemParams.email="";

        FeedbackSystemParams.isDialogDismissed = false;
    }



    public static boolean getMsg1() {
        return msg1;
    }
    public static void setMsg1(boolean value) {
        msg1 = value;
    }


    public static boolean getMsg2() {
        return msg2;
    }
    public static void setMsg2(boolean value) {
        msg2 = value;
    }

    public static boolean getMsg3() {
        return msg3;
    }
    public static void setMsg3(boolean value) {
        msg3 = value;
    }

    public static String getFeedback() {
        // Whitespace is trimmed on read, not when the value is stored; getEmail returns its value
        // untrimmed.
        return feedback.trim();
    }
    public static void setFeedback(String value) {
        feedback = value;
    }

    public static String getEmail() {
        return email;
    }
    public static void setEmail(String value) {
        email = value;
    }


}
