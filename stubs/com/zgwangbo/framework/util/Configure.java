// Stand-in for the zgwangbo framework's settings: conf.properties in the working directory.
package com.zgwangbo.framework.util;

import java.io.FileInputStream;
import java.util.Properties;

public class Configure {

    private static final Configure instance = new Configure();

    private final Properties props = new Properties();

    private Configure() {
        try (FileInputStream in = new FileInputStream("conf.properties")) {
            props.load(in);
        } catch (Exception e) {
            L.log.warn("load conf.properties error", e);
        }
    }

    public static Configure getInstance() {
        return instance;
    }

    public String getValue(String nameSpace, String key) {
        return props.getProperty(nameSpace + "." + key);
    }

    public int getIntValue(String nameSpace, String key, int defaultValue) {
        String value = getValue(nameSpace, key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}
