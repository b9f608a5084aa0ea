package com.raldanor.net28;

/**
 * A request that failed on every attempt.
 */
public class PuddingException extends Exception {

    public PuddingException(String message) {
        super(message);
    }
}
