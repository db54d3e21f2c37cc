/* Stand-in for the base library's TmcBotpHelper. */
package kd.tmc.fbp.common.helper;

import java.util.HashSet;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;

public class TmcBotpHelper {

    /** One bill of the target entity generated from the source bill, or null where there is none. */
    public static DynamicObject getTargetBill(String entityName, Long billId, String targetEntityName) {
        HashSet<Long> targetIds = BFTrackerServiceHelper.findTargetBills(entityName, new Long[]{billId}).get(targetEntityName);
        return targetIds == null ? null : TmcDataServiceHelper.loadSingle(targetIds.iterator().next(), targetEntityName);
    }
}
