/* Stand-in for the platform's MetadataServiceHelper: an entity's type, known by its name. */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObjectType;

public class MetadataServiceHelper {

    public static DynamicObjectType getDataEntityType(String entityName) {
        return new DynamicObjectType(entityName);
    }
}
