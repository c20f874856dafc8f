/*
 * Stores app settings in SharedPreferences. Each private helper opens the named preferences file
 * in private mode and reads or writes one typed value; only the device-token getter and setter are
 * public, and both use the ".settings" file under KEY_DEVICE_TOKEN. Writes use apply(), which
 * updates the in-memory preferences at once and writes to disk in the background, so a read that
 * follows in the same process already sees the new value.
 */
package com.zenvetro.icountries

import android.content.Context
import android.content.SharedPreferences

import java.util.LinkedHashSet

object SettingsUtils {

    private val SETTINGS_FILE_NAME = ".settings"
    private val KEY_DEVICE_TOKEN = "KEY_DEVICE_TOKEN"

    private fun getString(context: Context, fileName: String, key: String, def: String?): String? {
        val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        return prefs.getString(key, def)
    }

    private fun getLongSet(
        context: Context,
        fileName: String,
        key: String
    ): Set<Long> {
        val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val set = mutableSetOf<Long>()
        // The empty default means a missing key gives an empty set, so the !! cannot fail for that
        // case. Entries that are not valid longs are dropped, and the result is a new mutable set.
        for (i in prefs.getStringSet(key, LinkedHashSet())!!) {
            try {
                set.add(i.toLong())
            } catch (e: NumberFormatException) {
                // skip malformed values
            }
        }
        return set
    }

    private fun getBoolean(context: Context, fileName: String, key: String, def: Boolean): Boolean {
        val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        return prefs.getBoolean(key, def)
    }

    private fun getInt(context: Context, fileName: String, key: String, def: Int): Int {
        val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        return prefs.getInt(key, def)
    }

    private fun setString(context: Context, fileName: String, key: String, value: String?) {
        val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // Passing a null value to putString removes the key, so later reads return the caller's
        // default.
        prefs.edit().putString(key, value).apply()
    }

    private fun setBoolean(context: Context, fileName: String, key: String, value: Boolean) {
        val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(key, value).apply()
    }

    private fun setInt(context: Context, fileName: String, key: String, value: Int) {
        val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        prefs.edit().putInt(key, value).apply()
    }

    /**
     * Longs are stored as their decimal strings, so {1, 2} is saved as {"1", "2"}. A null set
     * stores an empty set; it does not remove the key.
     */
    private fun setLongSet(context: Context, fileName: String, key: String, setLong: Set<Long>?) {
        val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        val edit: SharedPreferences.Editor = prefs.edit()
        val set = mutableSetOf<String>()
        setLong?.forEach { value -> set.add(value.toString()) }
        edit.putStringSet(key, set).apply()
    }

    /**
     * Returns null until a token has been saved.
     */
    fun getDeviceToken(context: Context): String? {
        return getString(context, SETTINGS_FILE_NAME, KEY_DEVICE_TOKEN, null)
    }

    fun setDeviceToken(context: Context, deviceToken: String) {
        setString(context, SETTINGS_FILE_NAME, KEY_DEVICE_TOKEN, deviceToken)
    }


}
