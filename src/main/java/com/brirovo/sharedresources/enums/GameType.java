/*
 * Kinds of game supported, with no data or behaviour attached to each constant.
 */
package com.brirovo.sharedresources.enums;

public enum GameType {
    SECRETSANTA,
    BOWLS,
    NFL,
    MENSBBALL,
    WOMENBBAL,
    MLB,
    NBA,
    NHL,
    GOLF
}
