// Stand-in for Calligraphy's CalligraphyConfig (shortened name a_2): keeps the default font config.
package c.a.a.a;

import java.util.Map;
import java.util.Set;

public class a_2 {
    private static a_2 defaultConfig;

    final String fontPath;
    final int fontAttrId;
    final Set customViewClasses;
    final Map customStyles;

    a_2(b_2 builder) {
        fontPath = builder.fontPath;
        fontAttrId = builder.fontAttrId;
        customViewClasses = builder.customViewClasses;
        customStyles = builder.customStyles;
    }

    // initDefault
    public static void a(a_2 config) {
        defaultConfig = config;
    }
}
