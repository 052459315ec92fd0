/*
 * Logging hook whose log method has an empty body, so calls do nothing.
 */
package com.peltanex.nby.ImageLoad;

public class ImageLog {
    public static void log(String message) {
    }
}
