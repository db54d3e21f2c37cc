/*
 * Checks the helpers that find or delete a bill's downstream bills against a store that holds,
 * before each test, four bills linked to surety bill 1 through sourceentity and sourceid. These
 * are one receipt, two payments and one release bill, plus one payment linked to bill 2.
 */
package kd.tmc.fbd.common.helper;

import static kd.tmc.fbd.common.Bills.of;
import static kd.tmc.fbd.common.Bills.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.servicehelper.BillStore;

class BusinessHelperTest {

    private static final String FAILED = "操作失败，已存在下游单据：";

    @BeforeEach
    void saveGeneratedBills() {
        // Emptied first so that bills saved by other tests don't count as downstream bills.
        BillStore.BILLS.clear();
        save("cas_recbill", "id", 11L, "billno", "R1", "sourceentity", "fbd_suretybill", "sourceid", 1L);
        save("cas_paybill", "id", 12L, "billno", "P1", "sourceentity", "fbd_suretybill", "sourceid", 1L);
        save("cas_paybill", "id", 13L, "billno", "P2", "sourceentity", "fbd_suretybill", "sourceid", 1L);
        save("fbd_suretyreleasebill", "id", 14L, "billno", "S1", "sourceentity", "fbd_suretybill", "sourceid", 1L);
        save("cas_paybill", "id", 15L, "billno", "P3", "sourceentity", "fbd_suretybill", "sourceid", 2L);
    }

    @Test
    void delPushRecPayBillDeletesOnlyGeneratedReceiptsAndPayments() {
        BusinessHelper.delPushRecPayBill(of("fbd_suretybill", "id", 1L));
        assertEquals(Set.of(), BillStore.bills("cas_recbill").keySet());
        // P3 stays because its source is bill 2, and the release bill S1 stays because only
        // receipts and payments are deleted.
        assertEquals(Set.of(15L), BillStore.bills("cas_paybill").keySet());
        assertEquals(Set.of(14L), BillStore.bills("fbd_suretyreleasebill").keySet());
    }

    @Test
    void checkTargetBillsNamesEveryTargetEntity() {
        String msg = BusinessHelper.checkTargetBills("fbd_suretybill", 1L);
        assertEquals(FAILED, msg.substring(0, FAILED.length()));
        // The message is split after each 。 and compared as a set, so the order of the entities
        // doesn't matter. The release bill shows its display name while the cas entities show
        // their raw number, and several bills of one entity are joined with commas.
        assertEquals(Set.of("cas_recbill单据“R1”。", "cas_paybill单据“P1,P2”。", "保证金释放单单据“S1”。"),
                Set.of(msg.substring(FAILED.length()).split("(?<=。)")));
        // With no downstream bills the result is an empty string, not null.
        assertEquals("", BusinessHelper.checkTargetBills("fbd_suretybill", 3L));
    }

    @Test
    void checkTargetBillNamesTheOneTarget() {
        assertEquals(FAILED + "保证金释放单单据“S1”。", BusinessHelper.checkTargetBill("fbd_suretybill", 1L, "fbd_suretyreleasebill"));
        assertEquals(FAILED + "cas_paybill单据“P3”。", BusinessHelper.checkTargetBill("fbd_suretybill", 2L, "cas_paybill"));
        assertEquals("", BusinessHelper.checkTargetBill("fbd_suretybill", 2L, "cas_recbill"));
    }
}
