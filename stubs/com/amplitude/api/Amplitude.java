package com.amplitude.api;

/**
 * Stand-in for the Amplitude SDK (legacy com.amplitude.api), which no registry serves: gives the
 * default client, which keeps what it is given in memory and sends nothing.
 */
public class Amplitude {

    private static final AmplitudeClient instance = new AmplitudeClient();

    private Amplitude() {
    }

    public static AmplitudeClient getInstance() {
        return instance;
    }
}
