/* Stand-in for the platform's SaveServiceHelper: puts bills, which carry their id, into the stand-in's store. */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BillStore;

public class SaveServiceHelper {

    public static void save(DynamicObject[] dataEntities) {
        for (DynamicObject bill : dataEntities) {
            BillStore.bills(bill.getDynamicObjectType().getName()).put(bill.getLong("id"), bill.copy());
        }
    }
}
