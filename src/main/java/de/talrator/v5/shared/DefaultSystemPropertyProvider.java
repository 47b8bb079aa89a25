package de.talrator.v5.shared;

/** Reads the properties of the running JVM: the default SystemPropertyProvider. */
public class DefaultSystemPropertyProvider implements SystemPropertyProvider {

    @Override
    public String getProperty(String key) {
        return System.getProperty(key);
    }

}
