package co.com.bancolombia.logging.technical.utilities;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hides sensitive values before a JSON document is logged: every field whose name is listed gets
 * its value replaced by a mask, at any depth (inside nested objects and arrays). It masks, it
 * does not encrypt.
 */
public final class Cipher {

    public static final String MASK = "****";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private Cipher() {
    }

    /**
     * Returns the JSON with the named fields masked; an empty or null list returns the JSON
     * re-serialized unchanged. Text that is not JSON fails with an IOException.
     */
    public static String cipherMessage(String json, List<String> fieldsToHide) throws IOException {
        JsonNode root = MAPPER.readTree(json);
        // Covers input that parses to no node, which returns the empty string instead of JSON.
        if (root == null) {
            return "";
        }
        if (fieldsToHide != null && !fieldsToHide.isEmpty()) {
            hide(root, fieldsToHide);
        }
        // The output is compact JSON, so the spacing and line breaks of the input are not kept.
        return MAPPER.writeValueAsString(root);
    }

    private static void hide(JsonNode node, List<String> fieldsToHide) {
        if (node.isObject()) {
            ObjectNode object = (ObjectNode) node;
            // The names are copied first so the loop walks a fixed list while values are being
            // replaced.
            List<String> names = new ArrayList<>();
            object.fieldNames().forEachRemaining(names::add);
            for (String name : names) {
                // Matching is exact and case-sensitive. A matched object or array is replaced
                // whole by the mask and is not walked, e.g. {"a":{"pin":1}} with "a" listed gives
                // {"a":"****"}.
                if (fieldsToHide.contains(name)) {
                    object.put(name, MASK);
                } else {
                    hide(object.get(name), fieldsToHide);
                }
            }
        } else if (node.isArray()) {
            // Array elements are walked but never masked themselves; only named object fields are.
            // Scalars and nulls end the recursion.
            node.forEach(element -> hide(element, fieldsToHide));
        }
    }
}
