// Stand-in for Wire 1.x's Message (shortened name d), the base of com.umeng.message.payload.PushMessage.
package com.squareup.a;

public abstract class d {
    // hashCode cache: 0 means not yet computed
    protected transient int b = 0;

    // setBuilder: Wire copies the builder's unknown fields; these builders carry none.
    protected void a(f builder) {
    }

    // equals(Object, Object): both null, or equal
    protected boolean a(Object x, Object y) {
        return x == y || (x != null && x.equals(y));
    }
}
