/* Stand-in for the base library's TmcOperateServiceHelper: of the operations, "delete" removes the bills from the stand-in's store. */
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.OperateOption;
import kd.bos.servicehelper.BillStore;

public class TmcOperateServiceHelper {

    public static void execOperate(String operation, String entityName, Object[] ids, OperateOption option) {
        if (!"delete".equals(operation)) {
            throw new UnsupportedOperationException(operation);
        }
        for (Object id : ids) {
            BillStore.bills(entityName).remove(((Number) id).longValue());
        }
    }
}
