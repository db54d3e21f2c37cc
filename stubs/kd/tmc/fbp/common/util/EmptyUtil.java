/*
 * Stand-in for the base library's EmptyUtil: null, a blank string, an empty collection, map or
 * array and a zero number are empty.
 */
package kd.tmc.fbp.common.util;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public class EmptyUtil {

    public static boolean isEmpty(Object value) {
        return value == null
                || value instanceof CharSequence && value.toString().isBlank()
                || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value instanceof Map && ((Map<?, ?>) value).isEmpty()
                || value.getClass().isArray() && Array.getLength(value) == 0
                || value instanceof Number && new BigDecimal(value.toString()).signum() == 0;
    }

    public static boolean isNoEmpty(Object value) {
        return !isEmpty(value);
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
