/* Stand-in for the platform's QCP: the compare operators that the stand-in's QFilter evaluates. */
package kd.bos.orm.query;

public class QCP {

    public static final String in = "in";
    public static final String equals = "=";
    public static final String not_equals = "!=";
}
