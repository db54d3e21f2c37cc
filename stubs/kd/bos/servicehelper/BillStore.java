/*
 * The stand-in's own: the in-memory store of saved bills, by entity name and id, that the
 * stand-in's services share. It keeps copies, and a load gives a copy.
 */
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class BillStore {

    public static final Map<String, Map<Long, DynamicObject>> BILLS = new HashMap<>();

    public static Map<Long, DynamicObject> bills(String entityName) {
        return BILLS.computeIfAbsent(entityName, k -> new LinkedHashMap<>());
    }

    /** The saved bill of that id, or null where there is none. */
    public static DynamicObject load(String entityName, Object id) {
        DynamicObject bill = bills(entityName).get(((Number) id).longValue());
        return bill == null ? null : bill.copy();
    }
}
