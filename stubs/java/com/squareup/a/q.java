// Stand-in for Wire 1.x's ProtoField annotation (shortened name q): a() is the tag, b() the type.
package com.squareup.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface q {
    int a();

    g b();
}
