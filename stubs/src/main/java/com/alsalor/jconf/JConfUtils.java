// Stand-in for the com.alsalor jconf library, which no registry serves.
package com.alsalor.jconf;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JConfUtils {

    private static final Gson GSON = new Gson();

    /**
     * Convierte el objeto a JSON.
     *
     * @param jconf null para todos los campos, o un arreglo JSON con los nombres
     * de los campos que se dejan en cada elemento, como ["name","size"]
     */
    public static String gen(Object object, String jconf) {
        JsonElement tree = GSON.toJsonTree(object);
        if (jconf != null) {
            Set<String> keep = new HashSet<>();
            for (JsonElement field : JsonParser.parseString(jconf).getAsJsonArray()) {
                keep.add(field.getAsString());
            }
            Iterable<JsonElement> items = tree.isJsonArray() ? tree.getAsJsonArray() : Collections.singleton(tree);
            for (JsonElement item : items) {
                item.getAsJsonObject().entrySet().removeIf(entry -> !keep.contains(entry.getKey()));
            }
        }
        return GSON.toJson(tree);
    }
}
