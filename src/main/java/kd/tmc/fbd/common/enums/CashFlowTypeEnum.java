/*
 * Enumerates the three cash flow kinds (principal, interest, other), each pairing a multilingual
 * display name with a fixed lowercase code that getValue returns.
 */
package kd.tmc.fbd.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 现金流类型
 *
 */
public enum CashFlowTypeEnum {

    /** 本金现金流 */
    CAPITAL(new MultiLangEnumBridge("本金现金流", "CashFlowTypeEnum_0", "tmc-fbd-common"), "capital"),

    /** 利息现金流 */
    INTEREST(new MultiLangEnumBridge("利息现金流", "CashFlowTypeEnum_1", "tmc-fbd-common"), "interest"),

    /** 其他现金流 */
    ETC(new MultiLangEnumBridge("其他现金流", "CashFlowTypeEnum_2", "tmc-fbd-common"), "etc");

    private MultiLangEnumBridge name = null;
    private String value = null;

    private CashFlowTypeEnum(MultiLangEnumBridge name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        // The text is fetched from the bridge on every call rather than stored, while the code
        // from getValue never changes.
        return name.loadKDString();
    }

    public String getValue() {
        return value;
    }

}
