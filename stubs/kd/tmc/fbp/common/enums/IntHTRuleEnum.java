/* Stand-in for the base library's IntHTRuleEnum: the interest head and tail rules of intheadtailrule. */
package kd.tmc.fbp.common.enums;

public enum IntHTRuleEnum {

    HEADANDTAIL("headandtail"), HEADNOTAIL("headnotail");

    private final String value;

    IntHTRuleEnum(String value) {
        this.value = value;
    }

    /** Whether the rule leaves the tail day out of the interest. */
    public static boolean isNoTail(String rule) {
        return HEADNOTAIL.value.equals(rule);
    }
}
