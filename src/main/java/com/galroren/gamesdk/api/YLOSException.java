/*
 * A plain checked exception with a message and no cause, so a catcher gets only the text of what
 * went wrong.
 */
package com.galroren.gamesdk.api;

/**
 * Thrown by a request's doInBackground when its data cannot be fetched; RequestTask turns it into
 * a failed result.
 */
public class YLOSException extends Exception {

    public YLOSException(String message) {
        super(message);
    }
}
