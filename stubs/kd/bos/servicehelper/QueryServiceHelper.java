/*
 * Stand-in for the platform's QueryServiceHelper: flat rows read from the stand-in's store. A
 * property named as "entry.x" in the fields or the filters makes it one row per row of that entry
 * collection, else one row per bill; each row holds the selected names, a reference giving its id.
 * Rows come in the order the bills were saved; orderBys is not applied.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        return query(entityName, selectFields, filters, null);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBys) {
        List<String> fields = Arrays.stream(selectFields.split(",")).map(String::trim).toList();
        List<String> names = new ArrayList<>(fields);
        Arrays.stream(filters).forEach(filter -> names.addAll(filter.getProperties()));
        String entry = names.stream().filter(name -> name.contains("."))
                .map(name -> name.substring(0, name.indexOf('.'))).findFirst().orElse(null);
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject bill : BillStore.bills(entityName).values()) {
            List<DynamicObject> entryRows = entry == null ? Collections.singletonList(null) : bill.getDynamicObjectCollection(entry);
            for (DynamicObject entryRow : entryRows) {
                Function<String, Object> values = name -> {
                    Object value = entryRow != null && name.startsWith(entry + ".")
                            ? entryRow.get(name.substring(entry.length() + 1)) : bill.get(name);
                    return value instanceof DynamicObject ? ((DynamicObject) value).get("id") : value;
                };
                if (Arrays.stream(filters).allMatch(filter -> filter.test(values))) {
                    DynamicObject row = new DynamicObject(bill.getDynamicObjectType());
                    fields.forEach(field -> row.set(field, values.apply(field)));
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
