/*
 * Enumerates the debt bill types that a surety bill's entry can name in debttype; the code is the
 * debt bill's entity number.
 */
package kd.tmc.fbd.common.enums;

/**
 * 债权单据类型
 *
 */
public enum DebtBillTypeEnum {

    /** 信用证 */
    LC_LETTERCREDIT("lc_lettercredit"),

    /** 应付票据 */
    CDM_PAYABLEBILL("cdm_payablebill"),

    /** 保函 */
    GM_LETTEROFGUARANTEE("gm_letterofguarantee");

    private String value = null;

    private DebtBillTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
