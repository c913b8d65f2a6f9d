package com.branotor.roadie.roadie2.interfaces;

/**
 * Result of parsing a token response: error is false only on success, and token is then the
 * token read.
 */
public interface ParsingGetUserTokenCompletion {
    void onFinished(boolean error, String token);
}
