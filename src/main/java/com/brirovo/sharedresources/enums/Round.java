/*
 * Declares no constants, so null is the only value a Round variable can hold.
 */
package com.brirovo.sharedresources.enums;

public enum Round {
}
