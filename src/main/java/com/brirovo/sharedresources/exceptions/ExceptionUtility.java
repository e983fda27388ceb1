/*
 * Turns an exception into client-facing text: an InternalException's own message passes through,
 * while anything else, including null, becomes one fixed generic message.
 */
package com.brirovo.sharedresources.exceptions;

public class ExceptionUtility {

    public static String getMessage(Exception ex) {
        if (ex instanceof InternalException) {
            return ex.getMessage();
        } else {
            return "Internal error occurred!";
        }
    }

}
