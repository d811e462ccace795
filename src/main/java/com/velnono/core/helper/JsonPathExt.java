/*
 * Wraps JsonPath.read so that a path that cannot be resolved yields null instead of throwing
 * InvalidPathException; other exceptions still propagate.
 */
package com.velnono.core.helper;

import com.jayway.jsonpath.Filter;
import com.jayway.jsonpath.InvalidPathException;
import com.jayway.jsonpath.JsonPath;

public class JsonPathExt {

    public static <T> T readOpt(Object json, java.lang.String jsonPath, Filter... filters) {
        T value = null;
        try {
            value = JsonPath.read(json, jsonPath, filters);
        } catch (InvalidPathException e) {}  // ignore element not found
        return value;
    }
}
