/*
 * The example: it plays the host's part, saving a few bills of its own into the stand-in through
 * the tests' Bills, then calls some of the module's helpers and prints what they return.
 */
import java.math.BigDecimal;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.fbd.common.enums.CashFlowTypeEnum;
import kd.tmc.fbd.common.helper.BusinessHelper;
import kd.tmc.fbd.common.helper.SubscribeHelper;
import kd.tmc.fbd.common.helper.SuretyBillHelper;

import static kd.tmc.fbd.common.Bills.of;
import static kd.tmc.fbd.common.Bills.save;

/**
 * Plays the host: each save both builds a bill and stores it, so the helpers called after it can
 * find that bill.
 */
public class Example {

    public static void main(String[] args) {
        System.out.println("cash flow type: " + CashFlowTypeEnum.CAPITAL.getName() + " = " + CashFlowTypeEnum.CAPITAL.getValue());

        // The two bills saved next name bill 1 in sourceentity and sourceid, which makes them its
        // downstream bills.
        DynamicObject surety = save("fbd_suretybill", "id", 1L, "billno", "SB-001");
        save("cas_paybill", "id", 2L, "billno", "PAY-001", "sourceentity", "fbd_suretybill", "sourceid", 1L);
        save("fbd_suretyreleasebill", "id", 3L, "billno", "REL-001", "sourceentity", "fbd_suretybill", "sourceid", 1L);
        // BusinessHelperTest expects this to be a message naming each downstream entity with its
        // bill numbers, or an empty string when there are none.
        System.out.println("downstream bills: " + BusinessHelper.checkTargetBills("fbd_suretybill", 1L));
        // BusinessHelperTest expects this to delete the receipts and payments generated from bill
        // 1 but keep the release bill, so the next line still names REL-001.
        BusinessHelper.delPushRecPayBill(surety);
        System.out.println("after deleting receipts and payments: " + BusinessHelper.checkTargetBills("fbd_suretybill", 1L));

        save("fbd_subscribetpl", "id", 10L, "datasource", "ds1", "enable", "1", "subscribeop", "save,submit");
        save("fbd_subscribetpl", "id", 11L, "datasource", "ds1", "enable", "1", "subscribeop", "audit");
        // Template 11 is left out of its own lookup, so template 10's save and submit come back.
        System.out.println("operations taken by other templates: " + SubscribeHelper.getSubscribeOps("ds1", 11L));

        Date today = new Date();
        save("referrate", "id", 20L, "number", "LPR", "date", today, "rate", new BigDecimal("3.45"));
        DynamicObject loan = of("cfm_loanbill", "referencerate", of("bd_referencerate", "number", "LPR"),
                "ratesign", "subtract", "ratefloatpoint", new BigDecimal("50"));
        // 3.45 less the float point 50 read as hundredths, 0.50, gives 2.95, as
        // SuretyBillHelperTest expects for the same setup.
        System.out.println("repayment rate today: " + SuretyBillHelper.getDateYearRate(loan, today).stripTrailingZeros().toPlainString());
    }
}
