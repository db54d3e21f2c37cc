/*
 * Stand-in for the platform's Lang: the languages the stand-in knows. The current one follows the
 * JVM's default locale (-Duser.language, -Duser.country), zh_CN where none matches.
 */
package kd.bos.lang;

import java.util.Arrays;
import java.util.Locale;

public enum Lang {

    zh_CN, zh_TW, en_US;

    public static Lang get() {
        String locale = Locale.getDefault().toString();
        return Arrays.stream(values()).filter(lang -> lang.name().equals(locale)).findFirst().orElse(zh_CN);
    }
}
