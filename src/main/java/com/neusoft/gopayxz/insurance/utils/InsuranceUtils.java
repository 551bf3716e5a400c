/*
 * Stores two person records, the selected one and self, as JSON strings under separate keys of one
 * private preferences file. write serializes a person or removes the key when given null. read
 * turns a missing key and an undecodable string into the same null, so callers cannot tell the two
 * cases apart.
 */
package com.neusoft.gopayxz.insurance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;

/**
 * Keeps the selected insurance person and the account holder's own person (self) in
 * SharedPreferences, as JSON.
 */
public class InsuranceUtils {

    private static final String PREF_NAME = "insurance";
    private static final String KEY_SELECTED = "selected";
    private static final String KEY_SELF = "self";

    /**
     * Unknown properties are ignored, so JSON written before PersonInfoEntity lost a field still
     * decodes.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static boolean hasSelectedInsurance(Context context) {
        // This decodes the full stored JSON, so an entry that no longer parses counts as no
        // selection.
        return getInsurance(context) != null;
    }

    public static PersonInfoEntity getInsurance(Context context) {
        return read(context, KEY_SELECTED);
    }

    public static void saveInsurance(Context context, PersonInfoEntity person) {
        // Passing null removes the stored selection, just as saveSelf does for self.
        write(context, KEY_SELECTED, person);
    }

    public static PersonInfoEntity getSelf(Context context) {
        return read(context, KEY_SELF);
    }

    /**
     * A null person removes the stored self.
     */
    public static void saveSelf(Context context, PersonInfoEntity person) {
        write(context, KEY_SELF, person);
    }

    public static void clearInsuranceCache(Context context) {
        // clear() empties the whole "insurance" file, so both the selection and self are removed.
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static PersonInfoEntity read(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // A decoding failure is logged and reported as null, and the bad string stays stored
            // until it is next overwritten.
            return MAPPER.readValue(json, PersonInfoEntity.class);
        } catch (Exception e) {
            LogUtil.e(InsuranceUtils.class, e.getMessage());
            return null;
        }
    }

    private static void write(Context context, String key, PersonInfoEntity person) {
        // Removing the key, rather than storing a JSON null, is what lets read answer null for "no
        // person".
        if (person == null) {
            prefs(context).edit().remove(key).apply();
            return;
        }
        try {
            // If serialization fails, only the log records it, and the value stored before is
            // kept.
            prefs(context).edit().putString(key, MAPPER.writeValueAsString(person)).apply();
        } catch (Exception e) {
            LogUtil.e(InsuranceUtils.class, e.getMessage());
        }
    }
}
