/*
 * Lists the business types a forecast can belong to, each with a lowercase stored code and a
 * multilingual name. Static checks take a raw code string and compare it against fixed sets of
 * member codes, so callers pass the stored value, not the constant. The financing, investment and
 * operating families do not overlap, and CORLEND is matched only by isCorLend. The deposit and
 * investment checks split the investment family into two narrower groups.
 */
package kd.tmc.fbd.common.enums;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.common.util.StringUtils;

public enum PredictBizTypeEnum {

    BANKLOAN("bankloan", new MultiLangEnumBridge("银行借款", "PredictBizTypeEnum_0", "tmc-fbd-common")),
    BOND("bond", new MultiLangEnumBridge("债券发行", "PredictBizTypeEnum_1", "tmc-fbd-common")),
    CORLOAN("corloan", new MultiLangEnumBridge("企业借款", "PredictBizTypeEnum_2", "tmc-fbd-common")),
    DEPOSIT("deposit", new MultiLangEnumBridge("定期存款", "PredictBizTypeEnum_3", "tmc-fbd-common")),
    NOTICE("notice", new MultiLangEnumBridge("通知存款", "PredictBizTypeEnum_4", "tmc-fbd-common")),
    INVEST("invest", new MultiLangEnumBridge("投资理财", "PredictBizTypeEnum_5", "tmc-fbd-common")),
    CORLEND("corlend", new MultiLangEnumBridge("企业放款", "PredictBizTypeEnum_6", "tmc-fbd-common")),
    ACCOUNTREC("accountrec", new MultiLangEnumBridge("应收", "PredictBizTypeEnum_7", "tmc-fbd-common")),
    ACCOUNTPAY("accountpay", new MultiLangEnumBridge("应付", "PredictBizTypeEnum_8", "tmc-fbd-common")),
    OTHER("other", new MultiLangEnumBridge("其他", "PredictBizTypeEnum_9", "tmc-fbd-common"));

    private String value;
    private MultiLangEnumBridge name;

    PredictBizTypeEnum(String value, MultiLangEnumBridge name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name.loadKDString();
    }

    /**
     * 是否为融资业务
     */
    public static boolean isFinanceType(String value) {
        // Financing covers bankloan, bond and corloan; the deposit, investment and operating
        // checks never accept these codes.
        return StringUtils.equalsAny(value, BANKLOAN.getValue(), BOND.getValue(), CORLOAN.getValue());
    }

    /**
     * 是否为投资业务
     */
    public static boolean isInvestType(String value) {
        return StringUtils.equalsAny(value, DEPOSIT.getValue(), NOTICE.getValue(), INVEST.getValue());
    }

    /**
     * Narrower than isInvestType: it accepts only invest, while isDepositBiz accepts deposit and
     * notice, so together they match exactly the codes isInvestType accepts.
     */
    public static boolean isInvestBiz(String value){
        return StringUtils.equalsAny(value, INVEST.getValue());
    }

    public static boolean isDepositBiz(String value){
        return StringUtils.equalsAny(value, DEPOSIT.getValue(), NOTICE.getValue());
    }

    /**
     * 是否为运营业务
     */
    public static boolean isOperateType(String value){
        // OTHER counts as operating. Together with the financing, investment and isCorLend checks,
        // each of the ten member codes falls into exactly one group.
        return StringUtils.equalsAny(value, ACCOUNTREC.getValue(), ACCOUNTPAY.getValue(), OTHER.getValue());
    }

    public static boolean isCorLend(String value) {
        return EmptyUtil.equals(value, PredictBizTypeEnum.CORLEND.getValue());
    }
}
