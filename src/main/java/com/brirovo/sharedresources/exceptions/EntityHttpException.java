/*
 * Unchecked exception carrying a message and optionally a cause, so callers need not declare or
 * catch it.
 */
package com.brirovo.sharedresources.exceptions;

public class EntityHttpException extends RuntimeException {
    public EntityHttpException(String message) {
        super(message);
    }

    public EntityHttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
