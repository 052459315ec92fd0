// Stand-in for Calligraphy's CalligraphyConfig.Builder (shortened name b_2).
package c.a.a.a;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class b_2 {
    String fontPath;
    /**
     * Starts at 0, whereas Calligraphy's builder starts with its own fontPath attribute id.
     */
    int fontAttrId;
    Set customViewClasses = new HashSet();
    Map customStyles = new HashMap();

    // setDefaultFontPath
    public b_2 a(String defaultFontPath) {
        fontPath = defaultFontPath;
        return this;
    }

    // setFontAttrId
    public b_2 a(int attrId) {
        fontAttrId = attrId;
        return this;
    }

    // addCustomViewWithSetTypeface
    public b_2 a(Class viewClass) {
        customViewClasses.add(viewClass);
        return this;
    }

    // addCustomStyle
    public b_2 a(Class viewClass, int styleResourceAttribute) {
        customStyles.put(viewClass, styleResourceAttribute);
        return this;
    }

    // build
    public a_2 a() {
        return new a_2(this);
    }
}
