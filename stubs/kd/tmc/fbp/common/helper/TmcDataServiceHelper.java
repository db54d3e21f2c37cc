/* Stand-in for the base library's TmcDataServiceHelper: whole bills loaded from the stand-in's store. */
package kd.tmc.fbp.common.helper;

import java.util.Arrays;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BillStore;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class TmcDataServiceHelper {

    public static DynamicObject loadSingle(Object id, String entityName) {
        return BillStore.load(entityName, id);
    }

    public static DynamicObject[] load(Object[] ids, DynamicObjectType type) {
        return Arrays.stream(ids).map(id -> BillStore.load(type.getName(), id)).filter(Objects::nonNull)
                .toArray(DynamicObject[]::new);
    }

    /** The bills that pass the filters, a bill passing when one of its entry rows does. */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        Object[] ids = QueryServiceHelper.query(entityName, "id", filters).stream().map(row -> row.get("id")).distinct().toArray();
        return load(ids, MetadataServiceHelper.getDataEntityType(entityName));
    }
}
