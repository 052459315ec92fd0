/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.peltanex.nby.Activity;

class EmptyPlaceholder
        {
        }
