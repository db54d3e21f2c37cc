/* Stand-in for the platform's DynamicObjectType: an entity, known by its name. */
package kd.bos.dataentity.entity;

public class DynamicObjectType {

    private final String name;

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
