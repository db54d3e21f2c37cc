/*
 * Checks the surety bill helpers against bills saved in BillStore, which each test empties first.
 * The tests cover finding the surety bills linked to a debt bill, a loan's year rate on a day, and
 * the surety status of debt bills. They also cover the last interest day, the write-back of surety
 * totals and rates onto letters of credit, the checks made before submit, and the surety input
 * flag of payable bills. The private helpers build dates at the start of a day and entry rows that
 * name their debt bill, and they compare amounts by value.
 */
package kd.tmc.fbd.common.helper;

import static kd.tmc.fbd.common.Bills.of;
import static kd.tmc.fbd.common.Bills.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.BillStore;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

class SuretyBillHelperTest {

    private static final String GUARANTING = "guaranting";
    private static final String SETTLED = "settled";
    /**
     * Currencies and the org are bare references holding only an id; the exchange rates below are
     * keyed by these ids.
     */
    private static final DynamicObject CNY = of("bd_currency", "id", 1L);
    private static final DynamicObject USD = of("bd_currency", "id", 2L);
    private static final DynamicObject ORG = of("bos_org", "id", 9L);

    @BeforeEach
    void clearStore() {
        BillStore.BILLS.clear();
    }

    /**
     * Midnight in the system zone, so dates built here compare equal with rate and bill dates
     * saved the same way.
     */
    private static Date day(String date) {
        return Date.from(LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * debttype and debtbillid are set after the other pairs, so they win over any pair of the same
     * name.
     */
    private static DynamicObject entry(String debtType, long debtBillId, Object... namesAndValues) {
        DynamicObject entry = of("entry", namesAndValues);
        entry.set("debttype", debtType);
        entry.set("debtbillid", debtBillId);
        return entry;
    }

    private static void assertAmount(String expected, BigDecimal actual) {
        // compareTo ignores scale, so 2.95 and 2.950 count as equal; the message shows both values
        // on failure.
        assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " != " + actual);
    }

    @Test
    void getSuretyFromDbFindsTheLinkedSuretyBills() {
        // Bill 1 names letter of credit 100 in entry, while bill 2 names a credit limit with the
        // same id in entry_credit; the debt bill's entity decides which of the two is matched.
        save("fbd_suretybill", "id", 1L, "enable", "1", "bizstatus", "a", "entry", List.of(entry("lc_lettercredit", 100L)));
        save("fbd_suretybill", "id", 2L, "enable", "0", "bizstatus", "b", "entry_credit", List.of(of("entry_credit", "creditbillid", 100L)));
        DynamicObjectCollection rows = SuretyBillHelper.getSuretyFromDb(of("lc_lettercredit", "id", 100L));
        // Each row carries the surety bill's id, enable and bizstatus, here 1:1:a.
        assertEquals("1:1:a", rows.stream().map(r -> r.getLong("id") + ":" + r.getString("enable") + ":" + r.getString("bizstatus")).collect(Collectors.joining()));
        rows = SuretyBillHelper.getSuretyFromDb(of("cfm_creditlimit", "id", 100L));
        assertEquals(List.of(2L), rows.stream().map(r -> r.getLong("id")).toList());
        // A null debt bill gives null rather than an empty collection.
        assertNull(SuretyBillHelper.getSuretyFromDb(null));
    }

    @Test
    void getDateYearRateAddsTheSignedFloatPointToThatDaysRate() {
        save("referrate", "id", 1L, "number", "LPR", "date", day("2026-03-02"), "rate", new BigDecimal("3.45"));
        save("referrate", "id", 2L, "number", "LPR", "date", day("2026-03-03"), "rate", new BigDecimal("3.5"));
        DynamicObject loan = of("cfm_loanbill", "referencerate", of("bd_referencerate", "number", "LPR"),
                "ratesign", "subtract", "ratefloatpoint", new BigDecimal("50"));
        // 3.45 less the float point 50 read as hundredths, 0.50, gives 2.95.
        assertAmount("2.95", SuretyBillHelper.getDateYearRate(loan, day("2026-03-02")));
        loan.set("ratesign", "add");
        // With ratesign add, the next day's 3.5 plus 0.50 gives 4.
        assertAmount("4", SuretyBillHelper.getDateYearRate(loan, day("2026-03-03")));
        // A day with no saved rate gives BigDecimal.ZERO itself; assertEquals here also checks its
        // scale.
        assertEquals(BigDecimal.ZERO, SuretyBillHelper.getDateYearRate(loan, day("2026-03-04")));
    }

    @Test
    void debtBillStatusIsSettledOrGuarantingPerDebtBillKind() {
        save("lc_lettercredit", "id", 1L, "creditstatus", "done_close");
        save("cdm_payablebill", "id", 2L, "draftbillstatus", "registered");
        save("gm_letterofguarantee", "id", 3L, "bizstatus", "cancelled");
        save("fbd_suretybill", "id", 9L, "entry", List.of(entry("lc_lettercredit", 1L, "suretystatus", GUARANTING),
                entry("cdm_payablebill", 2L, "suretystatus", GUARANTING), entry("gm_letterofguarantee", 3L, "suretystatus", SETTLED)));
        // Each debt bill id maps to its computed status and whether that status equals the entry's
        // suretystatus. Letter 1 is done_close, so settled against guaranting gives false; payable
        // bill 2, registered, stays guaranting, so true; guarantee 3, cancelled, is settled as
        // stored, so true.
        assertEquals(Map.of(1L, Pair.of(SETTLED, false), 2L, Pair.of(GUARANTING, true), 3L, Pair.of(SETTLED, true)),
                SuretyBillHelper.getAndSetDebtBillStatus(9L, "fbd_suretybill"));
        // A payable bill that was sent back counts as settled.
        assertEquals(SETTLED, SuretyBillHelper.getActDebtBizStatus(of("cdm_payablebill", "draftbillstatus", "sendback"), "cdm_payablebill"));
        // An entity that is not a known debt bill type stays guaranting, even with a status that
        // closes a letter of credit.
        assertEquals(GUARANTING, SuretyBillHelper.getActDebtBizStatus(of("x", "creditstatus", "done_close"), "x"));
    }

    @Test
    void endIntDateLeavesTheTailDayOutUnderANoTailRuleOrWithoutFactory() {
        Date bizDate = day("2026-03-01");
        // Without a factory the last interest day is the day before 2026-03-01, which crosses into
        // February.
        assertEquals(day("2026-02-28"), SuretyBillHelper.getEndIntDate(null, bizDate));
        assertEquals(day("2026-02-28"), SuretyBillHelper.getEndIntDate(of("pf", "intheadtailrule", "headnotail"), bizDate));
        // A rule that counts the tail day keeps the business date itself.
        assertEquals(bizDate, SuretyBillHelper.getEndIntDate(of("pf", "intheadtailrule", "headandtail"), bizDate));
    }

    /** Letter of credit 1 in USD holds its surety in CNY; 2 is an initialised one in CNY; 3 has no surety currency. */
    private static void saveLettersOfCredit() {
        // Letter 1's surety is in CNY while its credit is in USD, so the write-back converts
        // through the org 9 exchange rates saved below.
        save("lc_lettercredit", "id", 1L, "creditno", "LC1", "currency", USD, "suretycur", CNY, "promisrate", new BigDecimal("10"),
                "suretymoney", new BigDecimal("50000"), "amount", new BigDecimal("1000000"), "amountscaleupper", new BigDecimal("10"));
        save("lc_lettercredit", "id", 2L, "creditno", "LC2", "currency", CNY, "suretycur", CNY, "promisrate", new BigDecimal("5"),
                "amount", new BigDecimal("800000"), "isinit", true);
        save("lc_lettercredit", "id", 3L, "creditno", "LC3", "currency", CNY, "amount", new BigDecimal("100000"));
        // LC2's audited initialisation, found by its creditno, supplies the 30000 that the
        // initialised letter starts from.
        save("lc_lettercredit_init", "id", 20L, "creditno", "LC2", "totalsuretymoney", new BigDecimal("30000"), "billstatus", "C");
        // Rates at org 9 from 2020 on: 1 USD is 8 CNY, and 1 CNY is 0.125 USD.
        save("exrate", "id", 1L, "fromcurrency", 2L, "tocurrency", 1L, "org", 9L, "date", day("2020-01-01"), "rate", new BigDecimal("8"));
        save("exrate", "id", 2L, "fromcurrency", 1L, "tocurrency", 2L, "org", 9L, "date", day("2020-01-01"), "rate", new BigDecimal("0.125"));
        // Already audited, so its 2000 CNY is part of letter 1's total in both write-back tests.
        save("fbd_surety_append", "id", 30L, "billstatus", "C", "currency", CNY, "org", ORG,
                "entry", List.of(entry("lc_lettercredit", 1L, "appendamt", new BigDecimal("2000"))));
        // Both releases are audited; 40 is in CNY and 41 in USD, and the release test unaudits 41.
        save("fbd_suretyreleasebill", "id", 40L, "billstatus", "C", "currency", CNY, "org", ORG, "amount", new BigDecimal("500"),
                "entry", List.of(entry("lc_lettercredit", 1L), entry("lc_lettercredit", 1L)));
        save("fbd_suretyreleasebill", "id", 41L, "billstatus", "C", "currency", USD, "org", ORG, "amount", new BigDecimal("1000"),
                "entry", List.of(entry("lc_lettercredit", 1L), entry("lc_lettercredit", 1L)));
    }

    @Test
    void writeBackDebitOnAppendAuditRecomputesTotalsInTheSuretyCurrency() {
        saveLettersOfCredit();
        DynamicObject append = of("fbd_surety_append", "id", 31L, "currency", USD, "org", ORG, "entry", List.of(
                entry("lc_lettercredit", 1L, "appendamt", new BigDecimal("1500")), entry("lc_lettercredit", 2L, "appendamt", new BigDecimal("1000")),
                entry("cdm_payablebill", 3L, "appendamt", new BigDecimal("700")), entry("lc_lettercredit", 1L, "appendamt", new BigDecimal("500")),
                entry("lc_lettercredit", 3L, "appendamt", new BigDecimal("100"))));
        // Entries of one letter are merged, so five rows give three letters; the payable bill's
        // 700 plays no part in them.
        Map<Long, DynamicObject> letters = SuretyBillHelper.getWriteBackDebit("append", append, true).stream()
                .collect(Collectors.toMap(bill -> bill.getLong("id"), bill -> bill));
        assertEquals(Set.of(1L, 2L, 3L), letters.keySet());
        // 50000 + appends 2000 + (1500 + 500) USD * 8 - releases, each counted once, 500 + 1000 USD * 8
        assertAmount("59500", letters.get(1L).getBigDecimal("totalsuretymoney"));
        // Works out as letter 1's 10 plus this append's 2000 USD over its 1000000 USD amount
        // widened by amountscaleupper to 1100000, times 100.
        assertAmount("10.1818181818", letters.get(1L).getBigDecimal("promisrate"));
        // without a surety currency the 100 USD stay unconverted, then go into the credit's CNY
        assertAmount("0.8", letters.get(3L).getBigDecimal("promisrate"));
        // the initialised one starts from its audited initialisation: 30000 + 1000 USD * 8
        assertAmount("38000", letters.get(2L).getBigDecimal("totalsuretymoney"));
        // 5 plus 8000 CNY over the 800000 CNY amount, times 100, gives 6.
        assertAmount("6", letters.get(2L).getBigDecimal("promisrate"));
        // The stored letter is unchanged, because the helper returns the updated bills without
        // saving them.
        assertNull(TmcDataServiceHelper.loadSingle(1L, "lc_lettercredit").get("totalsuretymoney"));
    }

    @Test
    void writeBackDebitOnReleaseUnauditGivesTheReleaseBack() {
        saveLettersOfCredit();
        // Loaded from the store, so the release carries its entries and its USD currency.
        DynamicObject release = TmcDataServiceHelper.loadSingle(41L, "fbd_suretyreleasebill");
        List<DynamicObject> letters = SuretyBillHelper.getWriteBackDebit("release", release, false);
        // Both entries name letter 1, so one letter comes back.
        assertEquals(1, letters.size());
        // 51500 is 50000 plus the 2000 appended less the 500 of release 40, with release 41's 8000
        // CNY no longer taken off.
        assertAmount("51500", letters.get(0).getBigDecimal("totalsuretymoney"));
        // 10 plus the 1000 USD given back, over 1100000, times 100.
        assertAmount("10.0909090909", letters.get(0).getBigDecimal("promisrate"));
    }

    @Test
    void checkInApplyStopsALetterOfCreditInChange() {
        save("lc_lettercredit", "id", 1L, "creditstatus", "change_ing");
        save("lc_lettercredit", "id", 2L, "creditstatus", "approved");
        // One letter in change_ing is enough to stop the whole set.
        assertEquals("存在在途的改证申请单，不允许提交。", SuretyBillHelper.checkInApply(Set.of(1L, 2L)));
        assertNull(SuretyBillHelper.checkInApply(Set.of(2L)));
        // An empty set passes with null.
        assertNull(SuretyBillHelper.checkInApply(Set.of()));
    }

    @Test
    void checkDebtBillStatusGivesTheDebtBillsStillSaved() {
        save("lc_lettercredit", "id", 1L, "billno", "LC1", "billstatus", "A");
        save("lc_lettercredit", "id", 2L, "billno", "LC2", "billstatus", "B");
        save("cdm_payablebill", "id", 3L, "billno", "PB3", "billstatus", "A");
        DynamicObject credit = of("cfm_creditlimit", "id", 7L);
        DynamicObject bill = of("fbd_suretyreleasebill", "entry", List.of(
                entry("lc_lettercredit", 1L, "credit", credit, "releasecreditamt", BigDecimal.TEN),
                entry("lc_lettercredit", 2L, "credit", credit, "releasecreditamt", BigDecimal.TEN),
                entry("cdm_payablebill", 3L, "releasecreditamt", BigDecimal.TEN),
                entry("cdm_payablebill", 3L, "credit", credit, "releasecreditamt", BigDecimal.ZERO)));
        // LC1 is named; LC2 is not in status A, and of PB3's rows one has no credit while the
        // other releases zero.
        assertEquals(Set.of("LC1"), SuretyBillHelper.checkDebtBillStatus(bill.getDynamicObjectCollection("entry")));
    }

    private static List<Boolean> manualFlags() {
        // Reads the suretyinput flag of each of the manual payable bill's two rows.
        return TmcDataServiceHelper.loadSingle(21L, "cdm_payablebill_ap_manual").getDynamicObjectCollection("entryentity")
                .stream().map(row -> row.getBoolean("suretyinput")).toList();
    }

    @Test
    void cdmSuretyInputIsSetOnBothPayableBillKinds() {
        save("cdm_payablebill", "id", 11L, "suretyinput", false);
        save("cdm_payablebill_ap_manual", "id", 21L, "entryentity", List.of(of("entryentity"), of("entryentity")));
        DynamicObject surety = save("fbd_suretybill", "id", 5L, "surplusamount", new BigDecimal("100"), "entry", List.of(
                entry("cdm_payablebill", 11L), entry("cdm_payablebill_ap_manual", 21L), entry("lc_lettercredit", 1L)));
        Map<String, Map<Long, BigDecimal>> remainders = new HashMap<>();
        // Fills the map, keyed by entity and then by debt bill id, with the surety bill's
        // surplusamount; the letter of credit row adds nothing.
        SuretyBillHelper.getCdmWriteBackDebit(surety, remainders);
        assertEquals(Map.of("cdm_payablebill", Map.of(11L, new BigDecimal("100")),
                "cdm_payablebill_ap_manual", Map.of(21L, new BigDecimal("100"))), remainders);
        SuretyBillHelper.updateCdmSuretyInputStatus(remainders);
        // A remainder of 100 sets suretyinput on the payable bill and on every row of the manual
        // one.
        assertEquals(true, TmcDataServiceHelper.loadSingle(11L, "cdm_payablebill").getBoolean("suretyinput"));
        assertEquals(List.of(true, true), manualFlags());
        // A zero remainder clears the flags again.
        SuretyBillHelper.updateCdmSuretyInputStatus(Map.of("cdm_payablebill_ap_manual", Map.of(21L, BigDecimal.ZERO)));
        assertEquals(List.of(false, false), manualFlags());
    }
}
