package com.sigmob.windad;

/**
 * Stand-in for the Sigmob SDK error.
 */
public class WindAdError {
    private final String message;

    public WindAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
