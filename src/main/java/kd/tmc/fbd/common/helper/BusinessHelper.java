/*
 * Finds bills generated downstream from a source bill through the BOTP tracker. It either deletes
 * generated receipt and payment bills or builds a multilingual message that lists the downstream
 * bills. Both message builders return an empty string when nothing is found; otherwise they prefix
 * the text with an operation-failed notice, so a non-empty result can block the caller's
 * operation. checkTargetBills covers every downstream entity and queries bill numbers, while
 * checkTargetBill checks one named target entity.
 */
package kd.tmc.fbd.common.helper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.tmc.fbd.common.enums.FbdEntityEnum;
import kd.tmc.fbp.common.helper.TmcBotpHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

public class BusinessHelper {

    /**
     * 删除下游收款单、付款单
     *
     * @param data 删除的单据
     */
    public static void delPushRecPayBill(DynamicObject data) {
        // The source entity name and id are read from the passed object, which must therefore
        // carry its id. The tracker maps each target entity name to its bill ids.
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findTargetBills(data.getDynamicObjectType().getName(), new Long[]{data.getLong("id")});
        botpMap.forEach((entity, ids) -> {
            // Only cas_recbill and cas_paybill targets are deleted; other downstream entities are
            // left in place.
            if ("cas_recbill".equals(entity) || "cas_paybill".equals(entity)) {
                // Each matching entity's delete runs in a newly started transaction, separate from
                // the caller's, and all of that entity's ids go in one call.
                try (TXHandle tx = TX.requiresNew()) {
                    OperateOption operateOption = OperateOption.create();
                    operateOption.setVariableValue("isdelbypaysche", "1");
                    TmcOperateServiceHelper.execOperate("delete", entity, ids.toArray(), operateOption);
                }
            }
        });
    }

    public static String checkTargetBill(String entityName, Long billId, String targetEntityName) {
        StringBuilder msg = new StringBuilder();
        DynamicObject targetBill = TmcBotpHelper.getTargetBill(entityName, billId, targetEntityName);
        // With no target bill found, msg stays empty and an empty string is returned.
        if (EmptyUtil.isNoEmpty(targetBill)) {
            String targetBillName = FbdEntityEnum.getName(targetEntityName);
            String billNo = targetBill.getString("billno");
            // Falls back to the raw entity identifier when FbdEntityEnum has no name for it, e.g.
            // target cas_paybill with bill number P001 yields cas_paybill单据“P001”。.
            String existBillsMsg = String.format(ResManager.loadKDString("%1$s单据“%2$s”。", "BusinessHelper_1", "tmc-fbd-common"), StringUtils.isBlank(targetBillName) ? targetEntityName : targetBillName, billNo);
            msg.append(existBillsMsg);
        }
        if (msg.length() > 0) {
            msg.insert(0, ResManager.loadKDString("操作失败，已存在下游单据：", "BusinessHelper_0", "tmc-fbd-common"));
        }
        return msg.toString();
    }


    /**
     * 是否存在下游业务单据
     *
     * @param entityName 正向单据标识
     * @param billId     单据id
     * @return 存在下游单据时的提示信息，否则为空字符串
     */
    public static String checkTargetBills(String entityName, Long billId) {
        StringBuilder msg = new StringBuilder();
        Map<String, HashSet<Long>> botpMap = BFTrackerServiceHelper.findTargetBills(entityName, new Long[]{billId});
        // A null or empty tracker result leaves msg empty, so the method returns "".
        if (botpMap != null && botpMap.size() > 0) {
            for (Map.Entry<String, HashSet<Long>> entry : botpMap.entrySet()) {
                // One sentence per target entity is appended, in the map's iteration order.
                String existBillsMsg = getExistBillsMsg(entry.getKey(), entry.getValue());
                msg.append(existBillsMsg);
            }
        }
        if (msg.length() > 0) {
            msg.insert(0, ResManager.loadKDString("操作失败，已存在下游单据：", "BusinessHelper_0", "tmc-fbd-common"));
        }
        return msg.toString();
    }

    /**
     * Queries only the bill numbers of the given ids. It returns "" when none are found, so that
     * entity adds nothing to the combined message.
     */
    private static String getExistBillsMsg(String targetEntityName, HashSet<Long> targetBillIds) {
        // 查询下游单据, 查出单据编号
        DynamicObjectCollection targetBills = QueryServiceHelper.query(targetEntityName, "billno",
                new QFilter[]{new QFilter("id", QCP.in, targetBillIds)});
        if (targetBills != null && targetBills.size() > 0) {
            List<String> billnos = targetBills.stream().map(v -> v.getString("billno")).collect(Collectors.toList());
            String targetBillName = FbdEntityEnum.getName(targetEntityName);
            // All bill numbers for the entity are joined with commas, e.g. ids for B1 and B2 give
            // “B1,B2”.
            return String.format(ResManager.loadKDString("%1$s单据“%2$s”。", "BusinessHelper_1", "tmc-fbd-common"), StringUtils.isBlank(targetBillName)
                    ? targetEntityName : targetBillName, String.join(",", billnos));
        }
        return "";
    }
}
