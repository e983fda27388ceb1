package com.brirovo.sharedresources.exceptions;

/**
 * Thrown when an entity fails validation.
 */
public class InvalidEntityException extends Exception {
    public InvalidEntityException(String message) {
        super(message);
    }
}
