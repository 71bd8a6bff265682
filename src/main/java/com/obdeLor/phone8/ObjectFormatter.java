/*
 * Appends a short identity label for an object: its simple class name, an opening brace and its
 * identity hash in hex, or "null".
 */
package com.obdeLor.phone8;

public class ObjectFormatter {
    public static void describe(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        String clsName = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the code falls back to the full name
        // without the package; e.g. a.b.Foo$1 becomes Foo$1.
        if (clsName == null || clsName.length() <= 0) {
            clsName = obj.getClass().getName();
            int index = clsName.lastIndexOf('.');
            if (index > 0) {
                clsName = clsName.substring(index + 1);
            }
        }
        // identityHashCode ignores any overridden hashCode, so equal objects still get distinct
        // labels.
        sb.append(clsName).append('{').append(Integer.toHexString(System.identityHashCode(obj)));
    }
}
