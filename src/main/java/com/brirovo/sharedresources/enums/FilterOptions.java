/*
 * Declares four constant options that carry no fields or behaviour of their own.
 */
package com.brirovo.sharedresources.enums;

public enum FilterOptions {
    OWNER,
    MEMBER,
    FILTER,
    DEFAULT
}
