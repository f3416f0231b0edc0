/*
 * Reads and writes string, integer and boolean values in one private SharedPreferences file, whose
 * name is held in mHiddenTessla. Each method first calls the native storeDataApplication and only
 * then opens the file, so the name is in place before any read or write. The plain methods use the
 * static application context set by the constructor or storeData, while the ...Value variants open
 * the file through the context passed to them. setString passes both key and value through
 * StringCrypto.setEncryptedString before storing them.
 */
package com.velmeria.addtimestampandtextonvideos.utilitis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Setter and getter methods for the shared preferences.
 */
public class AK {
    /**
     * Static, so the application context of the most recent constructor or storeData call is
     * shared by every instance.
     */
    private static Context mContext;
    /**
     * The preference file name, assigned by storeDataApplication before each method opens the file.
     */
    private String mHiddenTessla;

    public AK(Context context) {
        mContext = context.getApplicationContext();
    }

    static {
        // Loaded when the class is first used, before storeDataApplication can be called; if the
        // library cannot be loaded, the class cannot be initialised.
        System.loadLibrary("Native");
    }

    /**
     * Like the constructor, this replaces the shared static context for every instance, and then
     * writes the value unchanged under the key.
     */
    public void storeData(Context storeContext, String key, String value) {
        mContext = storeContext.getApplicationContext();
        storeDataApplication(mContext);

        SharedPreferences preferences = mContext.getSharedPreferences(mHiddenTessla, Context.MODE_PRIVATE);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public native void storeDataApplication(Context context);

    /**
     * @param key        Key value which kept on the shared preference.
     * @param value      need to store value.
     * @param storeOrder flag passed to the encryption of key and value.
     */
    public void setString(String key, String value, boolean storeOrder) {

        // A null key writes nothing. Otherwise the stored key is the transformed one, so a plain
        // getter given the original key does not find it.
        storeDataApplication(mContext);
        if (key != null) {
            String keyEncrypt = StringCrypto.setEncryptedString(key,
                    storeOrder);
            String valueEncrypt = StringCrypto.setEncryptedString(
                    value, storeOrder);

            SharedPreferences preferences = mContext.getSharedPreferences(mHiddenTessla, Context.MODE_PRIVATE);
            preferences.edit().putString(keyEncrypt, valueEncrypt)
                    .apply();

        }
    }

    /**
     * The file is opened through contextValue, but storeDataApplication is still called with the
     * static context.
     */
    public void setStringValue(Context contextValue, String key, String value) {
        storeDataApplication(mContext);
        if (key != null) {
            SharedPreferences preferences = contextValue.getSharedPreferences(mHiddenTessla, Context.MODE_PRIVATE);
            preferences.edit().putString(key, value).apply();
        }

    }

    /**
     * Unlike the string and boolean setters, this one has no null check on the key.
     */
    public void setInteger(String key, int value) {
        storeDataApplication(mContext);
        SharedPreferences preferences = mContext.getSharedPreferences(mHiddenTessla, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).apply();
    }

    public void setIntValue(Context contextValue, String key, int value) {
        storeDataApplication(mContext);
        SharedPreferences preferences = contextValue.getSharedPreferences(mHiddenTessla, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        storeDataApplication(mContext);
        if (key != null) {
            SharedPreferences preferences = mContext.getSharedPreferences(mHiddenTessla,
                    Context.MODE_PRIVATE);
            preferences.edit().putBoolean(key, value).apply();
        }

    }

    public void setBoolValue(Context contextValue, String key, boolean value) {
        storeDataApplication(mContext);
        if (key != null) {
            SharedPreferences preferences = contextValue.getSharedPreferences(mHiddenTessla, Context.MODE_PRIVATE);
            preferences.edit().putBoolean(key, value).apply();
        }

    }

    /**
     * @param key
     * @return the stored value for the key, or def if none is stored,
     * trimmed.
     */
    public String getString(String key, String def) {
        storeDataApplication(mContext);
        SharedPreferences preferences = mContext.getSharedPreferences(mHiddenTessla, Context.MODE_PRIVATE);

        // trim runs on the result, so a stored "  abc " comes back as "abc", and an absent key
        // returns def trimmed.
        return preferences.getString(key, def).trim();
    }

    public String getStringValue(Context contextValue, String key, String def) {
        storeDataApplication(mContext);
        SharedPreferences preferences = contextValue.getSharedPreferences(mHiddenTessla, Context.MODE_PRIVATE);
        return preferences.getString(key, def).trim();
    }

    public int getInteger(String key, int def) {
        storeDataApplication(mContext);
        SharedPreferences preferences = mContext.getSharedPreferences(mHiddenTessla, Context.MODE_PRIVATE);

        return preferences.getInt(key, def);
    }

    public int getIntValue(Context contextValue, String key, int def) {
        storeDataApplication(mContext);
        SharedPreferences preferences = contextValue.getSharedPreferences(mHiddenTessla,
                Context.MODE_PRIVATE);
        return preferences.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        storeDataApplication(mContext);
        SharedPreferences preferences = mContext.getSharedPreferences(mHiddenTessla,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(key, def);
    }

    public boolean getBoolValue(Context contextValue, String key, boolean def) {
        storeDataApplication(mContext);
        SharedPreferences preferences = contextValue.getSharedPreferences(mHiddenTessla,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(key, def);
    }
}
