/*
 * A type with no methods, so implementing it adds no obligations.
 */
package com.peltanex.nby.Activity;

public interface EmptyCallback {
}
