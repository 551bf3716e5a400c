package com.neusoft.si.j2clib.base.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Jackson decoding of the JSON that pages send.
 */
public class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * @return the decoded value, or null when json is null or empty
     */
    public static <T> T decode(String json, Class<T> type) throws IOException {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return MAPPER.readValue(json, type);
    }

    /**
     * @return the decoded value, or null when json is null or empty
     */
    public static <T> T decode(String json, TypeReference<T> type) throws IOException {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return MAPPER.readValue(json, type);
    }
}
