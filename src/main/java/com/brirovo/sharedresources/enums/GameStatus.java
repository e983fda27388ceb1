/*
 * Three game lifecycle states; only the constant names and their declaration order are defined
 * here.
 */
package com.brirovo.sharedresources.enums;

public enum GameStatus {
    NOTTARTED,
    INPROGRESS,
    FINISHED
}
