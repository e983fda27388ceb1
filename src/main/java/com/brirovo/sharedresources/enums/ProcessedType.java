/*
 * Processing stages as plain constants; their declaration order fixes ordinal() and compareTo, so
 * reordering them changes comparisons.
 */
package com.brirovo.sharedresources.enums;

public enum ProcessedType {
    NONE,
    STARTEMAIL,
    CLOSEEMAIL,
    CLOSED,
    ENDEMAIL,
    OVER
}
