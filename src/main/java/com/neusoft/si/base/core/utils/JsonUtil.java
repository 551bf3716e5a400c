/*
 * A single shared, thread-safe Jackson mapper that ignores unknown properties when decoding.
 * Unlike the catching wrapper in InsuranceUtils, both methods throw their errors to the caller.
 */
package com.neusoft.si.base.core.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON encoding and decoding with Jackson; unknown properties are ignored.
 */
public class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String encode(Object value) throws JsonProcessingException {
        return MAPPER.writeValueAsString(value);
    }

    public static <T> T decode(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }
}
