/*
 * Empty interface typing the user fragment's callback field, which onDetach clears.
 */
package com.peltanex.nby.Activity;

public abstract interface UserFragmentCallback
{
}
