/*
 * Names the module's own entities, each pairing a multilingual display name with its entity
 * number. getName gives nothing for any other entity, so callers fall back to the raw number.
 */
package kd.tmc.fbd.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * 本模块实体
 *
 */
public enum FbdEntityEnum {

    /** 保证金登记单 */
    FBD_SURETYBILL(new MultiLangEnumBridge("保证金登记单", "FbdEntityEnum_0", "tmc-fbd-common"), "fbd_suretybill"),

    /** 保证金追加单 */
    FBD_SURETY_APPEND(new MultiLangEnumBridge("保证金追加单", "FbdEntityEnum_1", "tmc-fbd-common"), "fbd_surety_append"),

    /** 保证金释放单 */
    FBD_SURETYRELEASEBILL(new MultiLangEnumBridge("保证金释放单", "FbdEntityEnum_2", "tmc-fbd-common"), "fbd_suretyreleasebill"),

    /** 订阅模板 */
    FBD_SUBSCRIBETPL(new MultiLangEnumBridge("订阅模板", "FbdEntityEnum_3", "tmc-fbd-common"), "fbd_subscribetpl");

    private MultiLangEnumBridge name = null;
    private String value = null;

    private FbdEntityEnum(MultiLangEnumBridge name, String value) {
        this.name = name;
        this.value = value;
    }

    public static String getName(String value) {
        for (FbdEntityEnum entity : values()) {
            if (entity.value.equals(value)) {
                return entity.name.loadKDString();
            }
        }
        return null;
    }

}
