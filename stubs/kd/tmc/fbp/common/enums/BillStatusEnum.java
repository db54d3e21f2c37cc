/* Stand-in for the base library's BillStatusEnum: the codes of billstatus for a saved and an audited bill. */
package kd.tmc.fbp.common.enums;

public enum BillStatusEnum {

    SAVE("A"), AUDIT("C");

    private final String value;

    BillStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
