// Stand-in for the Telink Bluetooth mesh SDK (com.telink.bluetooth.light.Parameters): the settings
// of one LightService operation, held by name.
package com.telink.bluetooth.light;

import java.util.HashMap;
import java.util.Map;

public class Parameters {

    public static final String PARAM_MESH_NAME = "mesh_name";
    public static final String PARAM_OUT_OF_MESH = "out_of_mesh";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_NEW_MESH_NAME = "new_mesh_name";
    public static final String PARAM_NEW_PASSWORD = "new_password";
    public static final String PARAM_LONG_TERM_KEY = "long_term_key";
    public static final String PARAM_DEVICE_LIST = "device_list";
    public static final String PARAM_SCAN_TIMEOUT_SECONDS = "scan_timeout_seconds";
    public static final String PARAM_SCAN_MODE = "scan_mode";
    public static final String PARAM_AUTO_ENABLE_NOTIFICATION = "auto_enable_notification";
    public static final String PARAM_AUTO_REFRESH_NOTIFICATION_REPEAT = "auto_refresh_repeat";
    public static final String PARAM_AUTO_REFRESH_NOTIFICATION_DELAY = "auto_refresh_delay";

    protected final Map<String, Object> values = new HashMap<>();

    public static LeScanParameters createScanParameters() {
        return new LeScanParameters();
    }

    public static LeUpdateParameters createUpdateParameters() {
        return new LeUpdateParameters();
    }

    public Parameters set(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
