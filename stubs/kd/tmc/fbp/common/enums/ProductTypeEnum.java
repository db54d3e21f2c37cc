/* Stand-in for the base library's ProductTypeEnum: the entity behind each debt bill's form; here both share a number. */
package kd.tmc.fbp.common.enums;

import java.util.Arrays;

public enum ProductTypeEnum {

    LETTERCREDIT("lc_lettercredit"),
    PAYABLEBILL("cdm_payablebill"),
    PAYABLEBILL_AP_MANUAL("cdm_payablebill_ap_manual"),
    LETTEROFGUARANTEE("gm_letterofguarantee");

    private final String entity;

    ProductTypeEnum(String entity) {
        this.entity = entity;
    }

    public String getEntity() {
        return entity;
    }

    public static ProductTypeEnum getEnumByFormId(String formId) {
        return Arrays.stream(values()).filter(type -> type.entity.equals(formId)).findFirst().orElse(null);
    }
}
