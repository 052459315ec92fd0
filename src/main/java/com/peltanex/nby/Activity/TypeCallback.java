/*
 * Empty interface; TypeFragment keeps one in a field and clears it in onDetach.
 */
package com.peltanex.nby.Activity;

public interface TypeCallback {
}
