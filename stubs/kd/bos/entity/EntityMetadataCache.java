/*
 * Stand-in for the platform's EntityMetadataCache: it knows the operations that the host registers
 * for an entity, each a map with "key" and "name", the name a map from language code to text.
 */
package kd.bos.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityMetadataCache {

    private static final Map<String, List<Map<String, Object>>> OPERATES = new HashMap<>();

    /** The stand-in's own: the host's part, registering one operation of an entity. */
    public static void addOperate(String entityNumber, String key, Map<String, String> name) {
        OPERATES.computeIfAbsent(entityNumber, k -> new ArrayList<>()).add(Map.of("key", key, "name", name));
    }

    public static List<Map<String, Object>> getDataEntityOperate(String entityNumber) {
        return OPERATES.getOrDefault(entityNumber, List.of());
    }
}
