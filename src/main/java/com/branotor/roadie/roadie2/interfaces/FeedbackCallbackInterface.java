package com.branotor.roadie.roadie2.interfaces;

/**
 * The user's answer to a feedback prompt: true for the positive button.
 */
public interface FeedbackCallbackInterface {
    void onSelected(boolean msg);
}
