/* Stand-in for the base library's StringUtils. */
package kd.tmc.fbp.common.util;

import java.util.Arrays;

public class StringUtils {

    public static boolean equalsAny(String value, String... values) {
        return Arrays.asList(values).contains(value);
    }
}
