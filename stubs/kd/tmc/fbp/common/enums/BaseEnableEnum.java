/* Stand-in for the base library's BaseEnableEnum: the code that an enable field holds when enabled. */
package kd.tmc.fbp.common.enums;

public enum BaseEnableEnum {

    ENABLE("1");

    private final String value;

    BaseEnableEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
