/*
 * The example: it plays the host's part, saving a few bills of its own into the stand-in, then
 * calls some of the module's helpers and prints what they return.
 */
import java.math.BigDecimal;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbd.common.enums.CashFlowTypeEnum;
import kd.tmc.fbd.common.helper.BusinessHelper;
import kd.tmc.fbd.common.helper.SubscribeHelper;
import kd.tmc.fbd.common.helper.SuretyBillHelper;

public class Example {

    private static DynamicObject save(String entityName, long id, Object... namesAndValues) {
        DynamicObject bill = new DynamicObject(new DynamicObjectType(entityName));
        bill.set("id", id);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            bill.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{bill});
        return bill;
    }

    public static void main(String[] args) {
        System.out.println("cash flow type: " + CashFlowTypeEnum.CAPITAL.getName() + " = " + CashFlowTypeEnum.CAPITAL.getValue());

        DynamicObject surety = save("fbd_suretybill", 1L, "billno", "SB-001");
        save("cas_paybill", 2L, "billno", "PAY-001", "sourceentity", "fbd_suretybill", "sourceid", 1L);
        save("fbd_suretyreleasebill", 3L, "billno", "REL-001", "sourceentity", "fbd_suretybill", "sourceid", 1L);
        System.out.println("downstream bills: " + BusinessHelper.checkTargetBills("fbd_suretybill", 1L));
        BusinessHelper.delPushRecPayBill(surety);
        System.out.println("after deleting receipts and payments: " + BusinessHelper.checkTargetBills("fbd_suretybill", 1L));

        save("fbd_subscribetpl", 10L, "datasource", "ds1", "enable", "1", "subscribeop", "save,submit");
        save("fbd_subscribetpl", 11L, "datasource", "ds1", "enable", "1", "subscribeop", "audit");
        System.out.println("operations taken by other templates: " + SubscribeHelper.getSubscribeOps("ds1", 11L));

        Date today = new Date();
        save("referrate", 20L, "number", "LPR", "date", today, "rate", new BigDecimal("3.45"));
        DynamicObject rate = new DynamicObject(new DynamicObjectType("bd_referencerate"));
        rate.set("number", "LPR");
        DynamicObject loan = new DynamicObject(new DynamicObjectType("cfm_loanbill"));
        loan.set("referencerate", rate);
        loan.set("ratesign", "subtract");
        loan.set("ratefloatpoint", new BigDecimal("50"));
        System.out.println("repayment rate today: " + SuretyBillHelper.getDateYearRate(loan, today).stripTrailingZeros().toPlainString());
    }
}
