package com.brirovo.sharedresources.exceptions;

/**
 * Unchecked; its message is safe to show to clients (see ExceptionUtility).
 */
public class InternalException extends RuntimeException {
    public InternalException(String message) {
        super(message);
    }
}
