/*
 * Turns arbitrary objects into JSON text by reflection. toJson drives one JSONStringer through
 * appendValue, which dispatches on the runtime class. null and JSONObject.NULL become null; arrays
 * and collections become JSON arrays and maps become objects. Booleans, numbers and strings are
 * written directly, and anything else is treated as a bean whose getter-backed fields form an
 * object. The append methods recurse through appendValue, so nesting follows the object graph;
 * exceptions are printed and swallowed, so a failure can leave the output partial.
 */
package com.peltanex.nby.Util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Json字符串生成辅助类
 * 
 */
public class JsonHelper {

    private static String TAG = "JSONHelper";

    public static String toJson(Object object) {
        JSONStringer stringer = new JSONStringer();

        appendValue(stringer, object);

        return stringer.toString();
    }

    /**
     * char and Character count as strings here.
     */
    public static boolean isStringType(Class<?> clazz) {
        return clazz != null
                && (String.class.isAssignableFrom(clazz)
                        || char.class.isAssignableFrom(clazz) || Character.class
                            .isAssignableFrom(clazz));
    }

    /**
     * Boxed values report their wrapper class and so match only Number. The primitive checks apply
     * when a primitive Class object is passed in directly, such as a field type.
     */
    public static boolean isNumberType(Class<?> clazz) {
        return clazz != null
                && (byte.class.isAssignableFrom(clazz)
                        || short.class.isAssignableFrom(clazz)
                        || int.class.isAssignableFrom(clazz)
                        || long.class.isAssignableFrom(clazz)
                        || float.class.isAssignableFrom(clazz)
                        || double.class.isAssignableFrom(clazz) || Number.class
                            .isAssignableFrom(clazz));
    }

    public static boolean isArrayType(Class<?> clazz) {
        return (clazz != null) && (clazz.isArray());
    }

    public static boolean isCollectionType(Class<?> clazz) {
        return (clazz != null) && (Collection.class.isAssignableFrom(clazz));
    }

    public static boolean isMapType(Class<?> clazz) {
        return (clazz != null) && (Map.class.isAssignableFrom(clazz));
    }

    private static boolean isPlainType(Class<?> clazz) {
        return isBooleanType(clazz) || isNumberType(clazz)
                || isStringType(clazz);
    }

    /**
     * Anything the other tests reject counts as a bean, including Date, enums and arbitrary
     * objects passed at top level. Only Date fields inside a bean get the date format.
     */
    private static boolean isBeanType(Class<?> clazz) {
        return (clazz != null) && (!isPlainType(clazz)) && (!isArrayType(clazz))
                && (!isCollectionType(clazz))
                && (!isMapType(clazz));
    }

    private static boolean isJsonNull(Object value) {
        return value == null || JSONObject.NULL.equals(value);
    }

    /**
     * 遍历该对象自身声明的所有public/protected/private属性，依次调用它们对应的 get方法。如果该对象没有对应的get方法，取不到值，就不管。
     * */
    private static void appendBean(JSONStringer stringer, Object bean) {
        try {
            stringer.object();

            // Declared fields and methods cover only the class itself, so inherited fields and
            // getters are not serialized.
            Class<?> clazz = bean.getClass();
            Method[] methods = clazz.getDeclaredMethods();

            for (Field f : clazz.getDeclaredFields()) {
                try {
                    Class<?> type = f.getType();
                    String cType = type.getSimpleName();
                    String attrName = f.getName();
                    String getMethodName = withPrefix(attrName, "get");

                    // hasMethod accepts any declared method of that name, but getMethod then needs
                    // a public no-argument one; without it getMethod throws and the catch skips
                    // the field. Boolean fields with is-getters are skipped too, since only the
                    // get prefix is tried.
                    if (!hasMethod(methods, getMethodName))
                        // 如果没有对应的get方法，就不管
                        continue;

                    Method m = clazz.getMethod(getMethodName);
                    Object value = m.invoke(bean);

                    // 日期类型，就转化成特定格式的字符串 (yyyy-MM-dd HH:mm:ss)
                    String strValue = "Date".equals(cType) ? new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss", Locale.US).format((Date) value)
                            : (value != null ? String.valueOf(value) : null);

                    // The key is written only after the value is converted, so a null Date, which
                    // throws in format, leaves its field out entirely. Every other value goes out
                    // as its String.valueOf text: a field holding 5 becomes "5", a nested bean
                    // becomes its toString output, and null becomes null.
                    String key = f.getName();
                    stringer.key(key);
                    appendValue(stringer, strValue);
                } catch (Exception ex) {
                }
            }

            stringer.endObject();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private static void appendArrayValues(JSONStringer stringer, Object array) {
        try {
            stringer.array();

            // Array.getLength and Array.get also handle primitive arrays, boxing each element
            // before dispatch.
            int len = Array.getLength(array);

            for (int i = 0; i < len; i++) {
                Object object = Array.get(array, i);
                appendValue(stringer, object);
            }

            stringer.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Elements come out in the collection's iteration order.
     */
    private static void appendCollection(JSONStringer stringer, Collection col) {
        try {
            stringer.array();
            Iterator iter = col.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                appendValue(stringer, obj);
            }

            stringer.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void appendMap(JSONStringer stringer, Map map) {
        try {
            stringer.object();

            Iterator iter = map.entrySet().iterator();
            Map.Entry entry;

            while (iter.hasNext()) {
                entry = (Map.Entry) iter.next();
                // Keys must be Strings, since each is cast before being written.
                stringer.key((String) entry.getKey());
                appendValue(stringer, entry.getValue());
            }

            stringer.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isBooleanType(Class clazz) {

        return clazz != null
                && (boolean.class.isAssignableFrom(clazz) || Boolean.class
                        .isAssignableFrom(clazz));

    }

    /**
     * Matches on name alone, ignoring parameters and visibility; with no match, or with an empty
     * array, the result is false.
     */
    public static boolean hasMethod(Method[] methods, String methodName) {
        boolean m_flag = false;
        for (Method method : methods) {
            if (methodName.equals(method.getName())) {
                m_flag = true;
                break;
            }
        }

        return m_flag;
    }

    /**
     * The bean test comes first, but it excludes every other kind, so the final branch receives
     * only booleans, numbers and strings.
     */
    private static void appendValue(JSONStringer stringer, Object value) {
        if (isJsonNull(value)) {
            try {
                stringer.value(null);
            } catch (JSONException e) {

                e.printStackTrace();
            } // null 对象输出 null
            return;
        }
        Class clazz = value.getClass();

        if (isBeanType(clazz)) { // Java Bean
            appendBean(stringer, value);
        } else if (isArrayType(clazz)) { // Array
            appendArrayValues(stringer, value);
        } else if (isCollectionType(clazz)) { // Collection(List/Set)
            appendCollection(stringer, (Collection) value);
        } else if (isMapType(clazz)) { // Map
            appendMap(stringer, (Map) value);
        } else { // 其他认为是平常类型,直接输出值
            try {
                stringer.value(value);
            } catch (JSONException e) {
                // ignore unkown value
                e.printStackTrace();
            }
        }
    }

    /**
     * 给定的属性字符串，增加前缀
     * 
     * @param attributeName
     *            属性名
     * @param prefix
     *            set/get/is
     * @return 加前缀后的名字，属性名为空时返回 null
     */
    public static String withPrefix(String attributeName, String prefix) {
        if (attributeName == null || "".equals(attributeName))
            return null;

        // Only the first character is upper-cased: ("name", "get") gives "getName".
        String firstLetter = attributeName.substring(0, 1).toUpperCase();
        return prefix + firstLetter + attributeName.substring(1);
    }
}
