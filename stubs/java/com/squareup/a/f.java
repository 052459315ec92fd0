// Stand-in for Wire 1.x's Message.Builder (shortened name f).
package com.squareup.a;

public abstract class f {
    // build
    public abstract d b();
}
