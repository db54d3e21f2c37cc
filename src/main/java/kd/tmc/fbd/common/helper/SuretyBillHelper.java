/*
 * Works out the surety (deposit) side of debt bills: it finds surety registration bills for a
 * business bill, derives a debt bill's settled or guaranteeing status, and recomputes
 * letter-of-credit surety totals and ratios from audited append and release bills. Amounts from
 * other bills are first converted into the letter of credit's surety currency through
 * getExchangeRate, and the changed letter credits are handed back unsaved. The CDM methods form a
 * pair: getCdmWriteBackDebit fills a map of type, bill id and remaining amount, and
 * updateCdmSuretyInputStatus reads that map, sets the suretyinput flag on payable bills and saves
 * them. Other checks return blocking bill numbers or a message, with no side effects.
 */
package kd.tmc.fbd.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbd.common.enums.DebtBillTypeEnum;
import kd.tmc.fbd.common.enums.SuretyStatusEnum;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.IntHTRuleEnum;
import kd.tmc.fbp.common.enums.ProductTypeEnum;
import kd.tmc.fbp.common.enums.RateSignEnum;
import kd.tmc.fbp.common.helper.MarketDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcBusinessBaseHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

import org.apache.commons.lang3.tuple.Pair;

public class SuretyBillHelper {
	
	/**
	 * 根据业务单据获得保证金登记单
	 * @param bizBill
	 * @return
	 */
	public static DynamicObjectCollection getSuretyFromDb(DynamicObject bizBill){
		if(EmptyUtil.isEmpty(bizBill)){
			return null;
		}
		Long bizBillId = bizBill.getLong("id");
		QFilter idFilter;
		// Credit limit bills are linked through the entry_credit entry; every other business bill
		// is matched on entry.debtbillid, so one query serves both kinds.
		if(StringUtils.equals("cfm_creditlimit", bizBill.getDataEntityType().getName())){
			idFilter = new QFilter("entry_credit.creditbillid", "=", bizBillId);
		} else {
			idFilter = new QFilter("entry.debtbillid", "=", bizBillId);
		}
		return QueryServiceHelper.query("fbd_suretybill", "id,enable,bizstatus", idFilter.toArray());
	}
	
	/**
	 * 获得时点还款利率
	 * @param bizBill
	 * @param date
	 * @return
	 */
	public static BigDecimal getDateYearRate(DynamicObject bizBill, Date date){
		DynamicObject refIndex = bizBill.getDynamicObject("referencerate");
		if(EmptyUtil.isNoEmpty(refIndex) && EmptyUtil.isNoEmpty(date)){
			//获得时点的参考利率
			Map<Date, BigDecimal> rateDataMap = MarketDataServiceHelper.referRate(refIndex.getString("number"), date, date);
			if(EmptyUtil.isNoEmpty(rateDataMap) && rateDataMap.size()!=0){
				String rateSign = bizBill.getString("ratesign");
				BigDecimal rateFloatPoint = bizBill.getBigDecimal("ratefloatpoint");
				// The float point is held in percent and becomes a rate delta at scale 20, e.g. 50
				// becomes 0.5; with reference rate 3.45 and sign SUBTRACT the result is 3.45 - 0.5
				// = 2.95.
				BigDecimal rateFloat = rateFloatPoint.divide(Constants.ONE_HUNDRED, 20, RoundingMode.HALF_UP);
				if(RateSignEnum.SUBTRACT.getValue().equals(rateSign)){
					rateFloat = rateFloat.negate();
				}
				// The query covers a single date, so the first map value is taken as that day's
				// reference rate.
				return rateDataMap.values().stream().findFirst().get().add(rateFloat);
			}
		}
		// Reached when there is no reference rate, no date, or no market data for that date.
		return BigDecimal.ZERO;
	}
	
	/**
	 * 获得债权单据最新的状态
	 * @param id 保证金登记单ID
	 * @param entityName 保证金登记单名称
	 * @return	Pair<新状态值, 新旧状态是否一致>
	 */
	public static Map<Long, Pair<String, Boolean>> getAndSetDebtBillStatus(long id, String entityName) {
		DynamicObject suretyOrReleaseBill = TmcDataServiceHelper.loadSingle(id, entityName);
		DynamicObjectCollection entrys = suretyOrReleaseBill.getDynamicObjectCollection("entry");
		
		// Maps each debt bill id to a pair of its computed status and a flag that is true when the
		// status equals the entry's stored suretystatus; no data is saved here.
		Map<Long, Pair<String, Boolean>> idStatusResult = new HashMap<>(entrys.size());
		//按业务类型分组，编码为key的容器Map
		Map<String, List<DynamicObject>> debtBillMaps = entrys.stream().collect(Collectors.groupingBy(o -> o.getString("debttype"),Collectors.toList()));
		
		for(Entry<String, List<DynamicObject>> mapEntry : debtBillMaps.entrySet()){
			String debtType = mapEntry.getKey();
			List<DynamicObject> debtBillEntry= mapEntry.getValue();
			Map<Long, DynamicObject> debtIdEntryMap = debtBillEntry.stream().collect(
			        Collectors.toMap(o->o.getLong("debtbillid"), o -> o, (entry1, entry2) -> entry1));
			Object[] pkIds = debtBillEntry.stream().map(o -> o.getLong("debtbillid")).toArray();
			// The debt type is mapped to a product type to find the entity whose metadata drives
			// the batch load.
			ProductTypeEnum enumByFormId = ProductTypeEnum.getEnumByFormId(debtType);
			DynamicObject[] debtDBBills = TmcDataServiceHelper.load(pkIds, MetadataServiceHelper.getDataEntityType(enumByFormId.getEntity()));
			for(DynamicObject debtBill : debtDBBills){
				String newDebtBizStatus = getActDebtBizStatus(debtBill, debtType);
				DynamicObject nowDebtBillEntry = debtIdEntryMap.get(debtBill.getLong("id"));
				String oldDebtBizStatus = nowDebtBillEntry.getString("suretystatus");
				if(!newDebtBizStatus.equals(oldDebtBizStatus)){
					idStatusResult.put(debtBill.getLong("id"), Pair.of(newDebtBizStatus,false));
				} else {//获得不变
					idStatusResult.put(debtBill.getLong("id"), Pair.of(newDebtBizStatus,true));
				}
			}
		}
		return idStatusResult;
	}

	/*
	 * 获得债权单据实际状态 
	 * newBillStatus 新状态
	 */
	@SdkDeprecated
	public static String getActDebtBizStatus(DynamicObject bizBill, String entityName){
		// GUARANTING is the default, so any entity name not listed below, or a listed one in
		// another state, stays guaranteeing.
		String suretyStatus = SuretyStatusEnum.GUARANTING.getValue();
		if(DebtBillTypeEnum.LC_LETTERCREDIT.getValue().equals(entityName)) {
			if("done_close".equals(bizBill.getString("creditstatus"))){
				suretyStatus = SuretyStatusEnum.SETTLED.getValue();
			}
		} else if(DebtBillTypeEnum.CDM_PAYABLEBILL.getValue().equals(entityName)) {
			String draftStatus = bizBill.getString("draftbillstatus");
			//付款、撤销为已结清
			if("payoffed".equals(draftStatus) || "sendback".equals(draftStatus)){
				suretyStatus = SuretyStatusEnum.SETTLED.getValue();
			}
		} else if(DebtBillTypeEnum.GM_LETTEROFGUARANTEE.getValue().equals(entityName)) {
			if("cancelled".equals(bizBill.getString("bizstatus"))){
				suretyStatus = SuretyStatusEnum.SETTLED.getValue();
			}
		}
		return suretyStatus;
	}
	
	public static Date getEndIntDate(DynamicObject productFactory, Date bizDate) {
		Date endIntDate;
		// A missing product factory and a no-tail rule both give getLastDay(bizDate, 1); bizDate
		// is returned unchanged only for a rule that isNoTail rejects.
		if(EmptyUtil.isEmpty(productFactory)) {
			endIntDate = DateUtils.getLastDay(bizDate, 1);
		} else if(!IntHTRuleEnum.isNoTail(productFactory.getString("intheadtailrule"))) {
			endIntDate = bizDate;
		} else {
			endIntDate = DateUtils.getLastDay(bizDate, 1);
		}
		
		return endIntDate;
	}
	
	/**
	 * 根据类型获取对应的反写后的债权单据
	 * @param type 类型："append":追加；"release":释放
	 * @param dynamicObject 追加/释放单
	 * @param isAudit 是否审核
	 * @return
	 */
	public static List<DynamicObject> getWriteBackDebit (String type, DynamicObject dynamicObject, boolean isAudit) {
		DynamicObject org = dynamicObject.getDynamicObject("org");
		DynamicObject currency = dynamicObject.getDynamicObject("currency");
		DynamicObjectCollection entryCol = dynamicObject.getDynamicObjectCollection("entry");
		// 一个保证金登记可能存在多条分录，且同一单据也可能存在多条分录
		Set<Long> debitIdSet = entryCol.stream().filter(f -> DebtBillTypeEnum.LC_LETTERCREDIT.getValue()
							.equals(f.getString("debttype")))
							.map(o -> o.getLong("debtbillid")).collect(Collectors.toSet());
		// 存在债权单据关联的追加单数据
		DynamicObject[] debtBills = TmcDataServiceHelper.load("lc_lettercredit",
								String.join(",", "id", "billno", "promisrate", "suretycur", "totalsuretymoney",
								"amount", "currency", "amountscaleupper", "suretymoney", "isinit", "creditno"),
								new QFilter("id", "in", debitIdSet).toArray());
		// Bills without a surety currency are left out, so getExchangeRate later sees an empty
		// target and uses a rate of 1.
		Map<Long, Long> debitCurrencyIdMap = Arrays.stream(debtBills)
								.filter(o -> EmptyUtil.isNoEmpty(o.getDynamicObject("suretycur")))
								.collect(Collectors
								.toMap(k -> k.getLong("id"), v -> v.getDynamicObject("suretycur").getLong("id")));
		
		QFilter appFilter = new QFilter("entry.debtbillid", "in", debitIdSet);
		appFilter.and(new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue()));
		appFilter.and(new QFilter("entry.debttype", "=", DebtBillTypeEnum.LC_LETTERCREDIT.getValue()));
		// Sums every audited append for these letters of credit, each converted to the bill's
		// surety currency, giving the append total before the current document is applied.
		DynamicObjectCollection appendSuretyCol = QueryServiceHelper.query("fbd_surety_append",
				String.join(",", "entry.debtbillid", "entry.appendamt", "entry.debtcurrency", "currency", "org"),
				new QFilter[]{appFilter});
		Map<Long, BigDecimal> appendDebitMap = new HashMap<>(appendSuretyCol.size());
		for (DynamicObject appendSurety : appendSuretyCol) {
			BigDecimal appendAmt = appendSurety.getBigDecimal("entry.appendamt");
			if(EmptyUtil.isEmpty(appendAmt)){
				continue;
			}
			BigDecimal appendTotal = appendDebitMap.get(appendSurety.getLong("entry.debtbillid"));
			appendTotal = appendTotal == null ? Constants.ZERO : appendTotal;

			Long debitCurrencyId = debitCurrencyIdMap.get(appendSurety.getLong("entry.debtbillid"));
			BigDecimal exchangeRate = getExchangeRate(debitCurrencyId, appendSurety.getLong("currency"), appendSurety.getLong("org"));
			appendDebitMap.put(appendSurety.getLong("entry.debtbillid"), appendTotal.add(appendAmt.multiply(exchangeRate)));
		}

		QFilter reaFilter = new QFilter("entry.debtbillid", "in", debitIdSet);
		reaFilter.and(new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue()));
		reaFilter.and(new QFilter("entry.debttype", "=", DebtBillTypeEnum.LC_LETTERCREDIT.getValue()));
		DynamicObjectCollection reaSuretyCol = QueryServiceHelper.query("fbd_suretyreleasebill",
				String.join(",", "id", "entry.debtbillid", "amount", "entry.debtcurrency", "currency", "org"),
				new QFilter[]{reaFilter});
		Map<Long, BigDecimal> releaseDebitMap = new HashMap<>(reaSuretyCol.size());
		Set<Pair<Long, Long>> countedReleases = new HashSet<>(reaSuretyCol.size());
		for (DynamicObject reaSurety : reaSuretyCol) {
			// A release bill's header amount counts once per letter of credit, however many of its
			// entries name it.
			if (!countedReleases.add(Pair.of(reaSurety.getLong("id"), reaSurety.getLong("entry.debtbillid")))) {
				continue;
			}
			BigDecimal releaseTotal = releaseDebitMap.get(reaSurety.getLong("entry.debtbillid"));
			releaseTotal = releaseTotal == null ? Constants.ZERO : releaseTotal;

			Long debitCurrencyId = debitCurrencyIdMap.get(reaSurety.getLong("entry.debtbillid"));
			BigDecimal exchangeRate = getExchangeRate(debitCurrencyId, reaSurety.getLong("currency"), reaSurety.getLong("org"));
			// Releases are kept as negative sums built from the release bill's header amount, so
			// later they can simply be added to the surety money.
			releaseDebitMap.put(reaSurety.getLong("entry.debtbillid"),releaseTotal.subtract(exchangeRate.multiply(reaSurety.getBigDecimal("amount"))));
		}
		
		// Holds only the current document's converted change per debt bill, which drives the
		// change to promisrate; the append and release maps keep the running totals.
		Map<Long, BigDecimal> curChangeDebitMap = new HashMap<>(entryCol.size());
		// 保证金登记单的一条分录是不能对应多条追加单的，而一条追加分录可以同时对应多条保证金登记的分录
		for(DynamicObject entry : entryCol){
			if(!DebtBillTypeEnum.LC_LETTERCREDIT.getValue().equals(entry.getString("debttype"))) {
				continue;
			}
			BigDecimal appOrRelAmt = Constants.ZERO;
			BigDecimal total = null;
			if ("append".equals(type)) {
				//追加
				appOrRelAmt = entry.getBigDecimal("appendamt");
				if(EmptyUtil.isEmpty(appOrRelAmt)){
					continue;
				}
				// Auditing an append adds its amount and unauditing takes it off again; a release
				// works the other way round below.
				appOrRelAmt = isAudit ? appOrRelAmt : Constants.ZERO.subtract(appOrRelAmt);
				total = appendDebitMap.get(entry.getLong("debtbillid"));
			} else if ("release".equals(type)) {
				//释放
				if (curChangeDebitMap.containsKey(entry.getLong("debtbillid"))) {
					continue;
				}
				appOrRelAmt = dynamicObject.getBigDecimal("amount");
				total = releaseDebitMap.get(entry.getLong("debtbillid"));
				appOrRelAmt = isAudit ? Constants.ZERO.subtract(appOrRelAmt) : appOrRelAmt;
			}
			// With a type other than append or release the delta stays zero, and only the totals
			// from audited bills are recomputed.
			total = total == null ? Constants.ZERO : total;
			// 换算成与债权单据（开证，开证初始化）保证金币别相同后累加
			Long debitCurrencyId = debitCurrencyIdMap.get(entry.getLong("debtbillid"));
			BigDecimal exchangeRate = getExchangeRate(debitCurrencyId, currency.getLong("id"), org.getLong("id"));
			total = total.add(appOrRelAmt.multiply(exchangeRate));
			if ("append".equals(type)) {
				curChangeDebitMap.merge(entry.getLong("debtbillid"), appOrRelAmt.multiply(exchangeRate), BigDecimal::add);
				appendDebitMap.put(entry.getLong("debtbillid"), total);
			} else if ("release".equals(type)) {
				curChangeDebitMap.put(entry.getLong("debtbillid"), appOrRelAmt.multiply(exchangeRate));
				releaseDebitMap.put(entry.getLong("debtbillid"), total);
			}
		}
		// Letters of credit marked isinit take their base surety from the audited initialisation
		// record with the same creditno.
		Set<String> initCreditNoSet = Arrays.stream(debtBills).filter(f -> f.getBoolean("isinit")).map(o -> o.getString("creditno")).collect(Collectors.toSet());
		QFilter initFilter = new QFilter("creditno", "in", initCreditNoSet);
		initFilter.and(new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue()));
		DynamicObjectCollection letterCreditInitCol = QueryServiceHelper.query("lc_lettercredit_init", "creditno,totalsuretymoney", initFilter.toArray());
		// Collectors.toMap throws IllegalStateException if two audited initialisation records
		// share a creditno.
		Map<String, BigDecimal> creditNoMap = letterCreditInitCol.stream().collect(Collectors.toMap(k -> k.getString("creditno"), v -> v.getBigDecimal("totalsuretymoney")));
		// 重新计算开证单的保证金比例
		// 即仍以当前开证单的总保证金为结转基数
		List<DynamicObject> debtBillEntities = new ArrayList<>(debtBills.length);
		for (DynamicObject debitBill : debtBills) {

			BigDecimal appendAmt = appendDebitMap.get(debitBill.getLong("id"));
			appendAmt = appendAmt == null ? Constants.ZERO : appendAmt;
			// 追加，释放影响保证金比例
			if ("append".equals(type) || "release".equals(type)) {
				BigDecimal curChangeAmt = curChangeDebitMap.get(debitBill.getLong("id"));
				curChangeAmt = curChangeAmt == null ? Constants.ZERO : curChangeAmt;
				// This rate converts the surety-currency delta, or the document-currency delta of a
				// bill without a surety currency, into the letter of credit's own currency before it
				// is compared with the bill amount.
				BigDecimal exchangeRate = getExchangeRate(debitBill.getDynamicObject("currency").getLong("id"), debitCurrencyIdMap.getOrDefault(debitBill.getLong("id"), currency.getLong("id")), org.getLong("id"));
				// The ratio rises by delta*100/getAmount at scale 10; e.g. delta 10,000, amount
				// 1,000,000 and upper scale 10 give 1,000,000/1,100,000 = 0.9090909091. getAmount
				// must not be zero, or divide throws ArithmeticException.
				debitBill.set("promisrate", debitBill.getBigDecimal("promisrate").add(
						curChangeAmt.multiply(Constants.ONE_HUNDRED).multiply(exchangeRate)
								.divide(getAmount(debitBill), 10, RoundingMode.HALF_UP)));
			}
			BigDecimal releaseAmt = releaseDebitMap.get(debitBill.getLong("id"));
			releaseAmt = releaseAmt == null ? Constants.ZERO : releaseAmt;
			// 银保融系统做的当前开证单总保证金结转基数仍然以开证时的总保证金计算，无需考虑开证初始化的影响
	 		if(debitBill.getBoolean("isinit") && creditNoMap.get(debitBill.getString("creditno")) != null) {
	 			// Total surety equals base plus audited appends plus the negative release sum;
	 			// e.g. suretymoney 50,000, appends 10,000 plus a current audited 2,000, and
	 			// releases -5,000 give 57,000.
	 			debitBill.set("totalsuretymoney", creditNoMap.get(debitBill.getString("creditno")).add(appendAmt).add(releaseAmt));
	 		} else {
	 			debitBill.set("totalsuretymoney", debitBill.getBigDecimal("suretymoney").add(appendAmt).add(releaseAmt));
	 		}
			debtBillEntities.add(debitBill);
	 	}
		return debtBillEntities;
	}
	
	/**
	 * Returns the largest amount allowed by the upper tolerance in percent, e.g. 1,000,000 with
	 * amountscaleupper 10 gives 1,100,000.
	 */
	private static BigDecimal getAmount (DynamicObject letterCredit) {
		BigDecimal amount = letterCredit.getBigDecimal("amount");
		BigDecimal amountUpper = letterCredit.getBigDecimal("amountscaleupper");
		return amount.multiply(BigDecimal.ONE.add(amountUpper.divide(Constants.ONE_HUNDRED, 10, RoundingMode.HALF_UP)));
	}
	
	/**
	 * Gives a multiplier that turns an amount in currencyId into debitCurrencyId for the org on
	 * the current date; it is 1 when no target currency is given, when the currencies match, or
	 * when no rate is found.
	 */
	private static BigDecimal getExchangeRate (Long debitCurrencyId, Long currencyId, Long orgId) {
		BigDecimal exchangeRate = Constants.ONE;
		if(EmptyUtil.isNoEmpty(debitCurrencyId) && !debitCurrencyId.equals(currencyId)) {
			exchangeRate = TmcBusinessBaseHelper.getExchangeRateNew(currencyId, debitCurrencyId, orgId, DateUtils.getCurrentDate());
			exchangeRate = exchangeRate == null ? Constants.ONE : exchangeRate;
		}
		return exchangeRate;
	}
	
	/**
	 * 开证申请是否可提交
	 * @param letterCreditIdSet
	 * @return
	 */
	public static String checkInApply(Set<Long> letterCreditIdSet) {
		// A null result means the letters of credit may be submitted; the message is returned on
		// the first one found in change_ing.
		if(letterCreditIdSet.isEmpty()) {
			return null;
		}
		DynamicObjectCollection letterCreditCol = QueryServiceHelper.query("lc_lettercredit", "creditstatus", new QFilter[] {
				new QFilter("id", "in", letterCreditIdSet)
		});
		for (DynamicObject letterCreditDy : letterCreditCol) {
	 		if(EmptyUtil.isNoEmpty(letterCreditDy) && "change_ing".equals(letterCreditDy.getString("creditstatus"))) {
	 			return ResManager.loadKDString("存在在途的改证申请单，不允许提交。", "SuretyBillHelper_0", "tmc-fbd-common");
	 		}
	 	}
	 	return null;
	}
	 
	/**
	 * 追加/释放校验，单据是否已提交
	 * @param entries
	 * @return
	 */
	public static Set<String> checkDebtBillStatus(DynamicObjectCollection entries) {
		// 金额和授信为空均不作校验
		Map<String, List<Long>> debtBillMap = new HashMap<>(entries.size());
		for (DynamicObject entry : entries) {
			// Only entries that have both a credit and a release credit amount are checked.
			if(EmptyUtil.isNoEmpty(entry.getDynamicObject("credit")) && EmptyUtil.isNoEmpty(entry.getBigDecimal("releasecreditamt"))) {
				debtBillMap.computeIfAbsent(entry.getString("debttype"), v -> new ArrayList<>()).add(entry.getLong("debtbillid"));
			}
		}
		Set<String> billNos = new HashSet<>();
		if(EmptyUtil.isEmpty(debtBillMap)){
			// An empty set means nothing blocks the append or release.
			return billNos;
		}
		for (Entry<String, List<Long>> debtBill : debtBillMap.entrySet()) {
			// The debt type serves as the entity name, and a bill still in SAVE status adds its
			// bill number to the blocking set.
			DynamicObjectCollection bills = QueryServiceHelper.query(debtBill.getKey(), "billno", 
				 new QFilter[]{new QFilter("id", "in", debtBill.getValue())
				 	.and("billstatus", "=", BillStatusEnum.SAVE.getValue())});
			if(EmptyUtil.isNoEmpty(bills)) {
				billNos.addAll(bills.stream().map(o -> o.getString("billno")).collect(Collectors.toList()));
			}
		}
		return billNos;
	}
	
	/**
	 * 获取付款单/对私付款单的债权单据id与保证金剩余金额
	 * @param dataEntity
	 * @param debtTypeDebtIdSuretyAmtMap <业务类型：<债权单据id：保证金剩余金额>>
	 */
	public static void getCdmWriteBackDebit (DynamicObject dataEntity, Map<String, Map<Long, BigDecimal>> debtTypeDebtIdSuretyAmtMap) {

		// 付款单和对私付款单
		List<String> debtType = Arrays.asList("cdm_payablebill", "cdm_payablebill_ap_manual");
		Map<String, List<DynamicObject>> debtTypeDebtMaps =
				dataEntity.getDynamicObjectCollection("entry").stream()
				.filter(e -> debtType.contains(e.getString("debttype")))//对公，对私付款单
				.collect(Collectors.groupingBy(e -> e.getString("debttype")));

		for (Entry<String, List<DynamicObject>> debtTypeDebt : debtTypeDebtMaps.entrySet()) {
			Map<Long, BigDecimal> debtIdSuretyAmtMap = new HashMap<>(debtTypeDebt.getValue().size());
			for (DynamicObject debt : debtTypeDebt.getValue()) {
				// Every debt bill gets the same header surplusamount, since the remainder belongs
				// to the whole surety document.
				debtIdSuretyAmtMap.put(debt.getLong("debtbillid"), dataEntity.getBigDecimal("surplusamount"));
			}
			// An existing map value for the same debt type is replaced and not merged.
			debtTypeDebtIdSuretyAmtMap.put(debtTypeDebt.getKey(), debtIdSuretyAmtMap);
		}
	}
	
	/**
	 * @Description 关联生成保证金时修改付款单及对私付款单的保证金录入标记。
	 * @param debtTypeDebtIdSuretyAmtMap <业务类型：<债权单据id：保证金剩余金额>>
	 */
	public static void updateCdmSuretyInputStatus(Map<String, Map<Long, BigDecimal>> debtTypeDebtIdSuretyAmtMap){
		if(EmptyUtil.isEmpty(debtTypeDebtIdSuretyAmtMap)) {
			return;
		}
		for (Entry<String,Map<Long,BigDecimal>> debtTypeDebtIdSuretyAmt : debtTypeDebtIdSuretyAmtMap.entrySet()) {
			String entityName = debtTypeDebtIdSuretyAmt.getKey();
			Map<Long, BigDecimal> debtIdSuretyAmtMap = debtTypeDebtIdSuretyAmt.getValue();
			Set<Long> debtIdSet = debtIdSuretyAmtMap.keySet();
			if(EmptyUtil.equals(entityName, "cdm_payablebill_ap_manual")) {
				QFilter idFilter = new QFilter("id", "in", debtIdSet);
				DynamicObject[] payableBillApManual = TmcDataServiceHelper.load("cdm_payablebill_ap_manual",
																				"id,entryentity,entryentity.suretyinput", 
																				new QFilter[]{idFilter});
				for(DynamicObject data : payableBillApManual) {
						DynamicObjectCollection entrys = data.getDynamicObjectCollection("entryentity");
						BigDecimal surplusAmt = debtIdSuretyAmtMap.get(data.getLong("id"));
						// A nonzero remainder marks surety as entered; a zero remainder clears the
						// flag on every entryentity row.
						boolean suretyInput = surplusAmt.compareTo(BigDecimal.ZERO) != 0;
						entrys.stream().forEach(e -> e.set("suretyinput", suretyInput));
				}
				SaveServiceHelper.save(payableBillApManual);				
			} else if (EmptyUtil.equals(entityName, "cdm_payablebill")) {//对公付款单
				QFilter debtBillIdFilter = new QFilter("entry.debtbillid","in",debtIdSet);
				// Collects every debt bill id from the surety bills that reference these payable
				// bills, entries of other types included.
				DynamicObject[] suretyBills = TmcDataServiceHelper.load("fbd_suretybill", "id,entry,entry.debtbillid,entry.debttype", new QFilter[]{debtBillIdFilter});
				Set<Long> allDebtBillIds = new HashSet<>(8);
				for (DynamicObject suretyBill : suretyBills) {
					DynamicObjectCollection entrys = suretyBill.getDynamicObjectCollection("entry");
					Set<Long> debtBillIds = entrys.stream().map(a -> a.getLong("debtbillid")).collect(Collectors.toSet());
					allDebtBillIds.addAll(debtBillIds);
				}
				//根据allDebtBillIds获得所有的付款单，然后判断是否关联保证金，将标记维护到付款单上
				QFilter idFilter = new QFilter("id", "in", allDebtBillIds);
				DynamicObject[] payableBills = TmcDataServiceHelper.load("cdm_payablebill", "id,suretyinput", new QFilter[]{idFilter});
				if(EmptyUtil.isNoEmpty(payableBills)){
					boolean isNeedSave = false;
					for (DynamicObject payableBill : payableBills) {
						// Loaded bills that are absent from the map keep their flag, and a save
						// happens only if at least one flag was set.
						BigDecimal surplusAmt = debtIdSuretyAmtMap.get(payableBill.getLong("id"));
						if(EmptyUtil.isNoEmpty(surplusAmt)){
							boolean suretyInput = surplusAmt.compareTo(BigDecimal.ZERO) != 0;
							payableBill.set("suretyinput", suretyInput);
							isNeedSave = true;
						}
					}
					if(isNeedSave){
						SaveServiceHelper.save(payableBills);
					}
				}
			}
		}
	}

}
