// Stand-in for Wire 1.x's Message.Datatype (shortened name g): the field types PushMessage declares.
package com.squareup.a;

public enum g {
    STRING, INT32, ENUM, BYTES
}
