/* Stand-in for the base library's RateSignEnum: the codes of ratesign, adding or subtracting the float point. */
package kd.tmc.fbp.common.enums;

public enum RateSignEnum {

    ADD("add"), SUBTRACT("subtract");

    private final String value;

    RateSignEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
