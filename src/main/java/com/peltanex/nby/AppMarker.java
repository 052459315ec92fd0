/*
 * Declares an empty final class with no members or behavior.
 */
package com.peltanex.nby;

public final class AppMarker {
}
