/*
 * Checks two of the module's enums: the name and code a cash flow type gives, and which families
 * each predicted business type code falls into.
 */
package kd.tmc.fbd.common.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class EnumsTest {

    @Test
    void cashFlowTypeGivesNameAndCode() {
        assertEquals("利息现金流", CashFlowTypeEnum.INTEREST.getName());
        assertEquals("interest", CashFlowTypeEnum.INTEREST.getValue());
    }

    @Test
    void predictBizTypeCodesFallIntoTheirFamilies() {
        assertEquals("企业放款", PredictBizTypeEnum.CORLEND.getName());
        // A LinkedHashMap keeps the checks in this order, which is also the order their names are
        // joined in below.
        Map<String, Predicate<String>> checks = new LinkedHashMap<>();
        checks.put("finance", PredictBizTypeEnum::isFinanceType);
        checks.put("invest", PredictBizTypeEnum::isInvestType);
        checks.put("investBiz", PredictBizTypeEnum::isInvestBiz);
        checks.put("depositBiz", PredictBizTypeEnum::isDepositBiz);
        checks.put("operate", PredictBizTypeEnum::isOperateType);
        checks.put("corLend", PredictBizTypeEnum::isCorLend);
        Map<String, String> families = new LinkedHashMap<>();
        for (PredictBizTypeEnum type : PredictBizTypeEnum.values()) {
            // Each code maps to the '+'-joined names of the checks that accept it, or an empty
            // string if none does.
            families.put(type.getValue(), checks.keySet().stream().filter(check -> checks.get(check).test(type.getValue()))
                    .collect(Collectors.joining("+")));
        }
        // The codes appear in the enum's declaration order, so adding or reordering constants
        // changes this string; deposit, for one, must pass isInvestType and isDepositBiz but not
        // isInvestBiz.
        assertEquals("{bankloan=finance, bond=finance, corloan=finance, deposit=invest+depositBiz, notice=invest+depositBiz, "
                + "invest=invest+investBiz, corlend=corLend, accountrec=operate, accountpay=operate, other=operate}", families.toString());
    }
}
