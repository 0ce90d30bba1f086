/*
 * Lets a class name that failed to load still be passed around as a reflection Type.
 */
package feedback.descriptors;

import java.lang.reflect.Type;

class DummyClass implements Type {
    private String name;

    DummyClass(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return name;
    }
}
