/*
 * The host's part in the tests and the example: bills and entry rows made from name/value pairs,
 * where a list value becomes the rows of that entry, and saved into the stand-in's store.
 */
package kd.tmc.fbd.common;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class Bills {

    @SuppressWarnings("unchecked")
    public static DynamicObject of(String entityName, Object... namesAndValues) {
        DynamicObject bill = new DynamicObject(new DynamicObjectType(entityName));
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String name = (String) namesAndValues[i];
            if (namesAndValues[i + 1] instanceof List) {
                bill.getDynamicObjectCollection(name).addAll((List<DynamicObject>) namesAndValues[i + 1]);
            } else {
                bill.set(name, namesAndValues[i + 1]);
            }
        }
        return bill;
    }

    public static DynamicObject save(String entityName, Object... namesAndValues) {
        DynamicObject bill = of(entityName, namesAndValues);
        SaveServiceHelper.save(new DynamicObject[]{bill});
        return bill;
    }
}
