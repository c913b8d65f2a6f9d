package com.branotor.roadie.roadie2.interfaces;

/**
 * End of a cards request; the flag is true when the request failed.
 */
public interface GetCardsCompletion {
    void getCardsDone(boolean failed);
}
