package com.priratix.ruanzuo.common;

/**
 * App-wide settings shared between screens.
 */
public class Config {
    /** The order tab (0, 1 or 2) a download was started from. */
    public static int DOWNTYPE;
}
