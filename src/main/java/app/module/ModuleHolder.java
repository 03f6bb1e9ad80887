/*
 * Process-wide singleton holding one Class reference; getType returns null until setType has been
 * called.
 */
package app.module;

public class ModuleHolder {

    private static volatile ModuleHolder instance;

    private Class type;

    private ModuleHolder() {

    }

    public static ModuleHolder getInstance() {

        if (instance == null) {
            synchronized (ModuleHolder.class) {
                if (instance == null) {
                    instance = new ModuleHolder();
                }
            }
        }

        return instance;
    }

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        this.type = type;
    }
}
