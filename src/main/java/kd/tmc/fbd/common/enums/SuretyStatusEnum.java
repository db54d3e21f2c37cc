/*
 * Enumerates the surety states of a debt bill, held in a surety bill entry's suretystatus.
 */
package kd.tmc.fbd.common.enums;

/**
 * 保证金状态
 *
 */
public enum SuretyStatusEnum {

    /** 担保中 */
    GUARANTING("guaranting"),

    /** 已结清 */
    SETTLED("settled");

    private String value = null;

    private SuretyStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
