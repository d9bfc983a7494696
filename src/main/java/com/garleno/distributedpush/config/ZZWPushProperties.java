/*
 * Keeps string key/value settings in a properties file inside the app cache directory, reached
 * through one shared instance. init must run first, because every file access resolves the path
 * from the stored context. Each read reloads the whole file. Each write reloads the file, changes
 * one entry and rewrites the file. The typed get picks a parser from the runtime type of the
 * default it is given and falls back to that default's text when the key is absent.
 */
package com.garleno.distributedpush.config;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;
import java.util.Set;

public class ZZWPushProperties {

    private static final String APP_CONFIG = "zzw.properties";

    private static final String TAG = "ZZWPushProperties";

    /**
     * Application context set by init. Until init runs, it is null and the cache-dir lookup throws
     * inside the try blocks, so reads see no keys and writes are dropped.
     */
    private Context mContext;

    private ZZWPushProperties() {
    }

    /**
     * Returns an empty Properties when the file does not exist yet or when any read error is
     * caught, so callers never see an exception from loading.
     */
    private Properties get() {
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            File dirConf = new File(mContext.getCacheDir(), APP_CONFIG);
            if (!dirConf.exists()) {
                return props;
            }
            fis = new FileInputStream(dirConf);
            props.load(fis);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return props;
    }

    private static ZZWPushProperties instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * init is not called here.
     */
    public static ZZWPushProperties getInstance() {
        if (instance == null) {
            synchronized (ZZWPushProperties.class) {
                if (instance == null) {
                    instance = new ZZWPushProperties();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the entire file with p; entries absent from p are gone from disk afterwards.
     */
    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            File dirConf = new File(mContext.getCacheDir(), APP_CONFIG);
            fos = new FileOutputStream(dirConf);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
            p.store(writer, null);
            // Properties.store flushes the writer itself, so the buffered text has already reached
            // fos by this point.
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces one "key=value\n" line per stored key in the set's iteration order, or an empty
     * string when the file is missing or empty; each key is also logged at error level.
     */
    public String getAllPropertiesString() {
        final Properties props = get();
        StringBuilder builder = new StringBuilder();
        final Set<String> propertiesKeys = props.stringPropertyNames();
        if (propertiesKeys.size() > 0) {
            for (String key : propertiesKeys) {
                Log.e(TAG,"propertiesKey:"+key);
                String value = props.getProperty(key);
                builder.append(key);
                builder.append("=");
                builder.append(value);
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Stores the application context rather than the caller's, so an Activity passed in is not
     * held by the singleton.
     */
    public void init(Context ctx) {
        this.mContext = ctx.getApplicationContext();
    }

    /**
     * Keys that are not present are ignored, and the file is rewritten even when nothing changed,
     * including for an empty argument list.
     */
    public void remove(String... key) {
        Properties props = get();
        for (String k : key) {
            props.remove(k);
        }
        setProps(props);
    }

    /**
     * @description 存储a信息
     */
    public void set(String key, String value) {
        // A null key or value makes setProperty throw, and that exception leaves this method
        // because it is outside any try.
        Properties props = get();
        props.setProperty(key, value);
        setProps(props);
    }

    /**
     * @description :存储b信息
     */
    public void set(String key, Object value) {
        set(key, "" + value);
    }

    /**
     * @description :获取信息
     */
    public String get(String key, String... value) {
        // The default is the first extra argument, or null when none is given.
        String str = null;
        if (value != null && value.length > 0) {
            str = value[0];
        }
        // A stored value overrides the default. For example, get("mode", "auto") returns "auto"
        // until "mode" has been written.
        String res = get().getProperty(key);
        if (res != null) {
            str = res;
        }
        return str;
    }

    /**
     * @description :获取信息
     */
    public <V> V get(String key, Object... value) {
        // Without a default, obj stays "" and the final branch returns the stored string or "".
        Object obj = "";
        if (value != null && value.length > 0) {
            obj = value[0];
        }
        if (obj instanceof Integer) {
            // The string passed here selects the String overload above. Example: get("port", 8080)
            // returns 9000 when "9000" is stored, and otherwise parses "8080" back to 8080; stored
            // non-numeric text throws NumberFormatException.
            return (V) Integer.valueOf(Integer.parseInt(get(key, "" + obj)));
        } else if (obj instanceof String) {
            return (V) get(key, "" + obj);
        } else if (obj instanceof Boolean) {
            // parseBoolean never throws; any stored text other than "true" in any letter case
            // yields false.
            return (V) Boolean.valueOf(Boolean.parseBoolean(get(key, "" + obj)));
        } else if (obj instanceof Long) {
            return (V) Long.valueOf(Long.parseLong(get(key, "" + obj)));
        } else if (obj instanceof Float) {
            return (V) Float.valueOf(Float.parseFloat(get(key, "" + obj)));
        } else if (obj instanceof Double) {
            return (V) Double.valueOf(Double.parseDouble(get(key, "" + obj)));
        } else if (obj instanceof Short) {
            return (V) Short.valueOf(Short.parseShort(get(key, "" + obj)));
        } else if (obj instanceof Byte) {
            return (V) Byte.valueOf(Byte.parseByte(get(key, "" + obj)));
        }
        // Any other default type is returned as text, so the V the caller expects must be String
        // or the assignment fails with ClassCastException.
        return (V) get(key, "" + obj);
    }

}
