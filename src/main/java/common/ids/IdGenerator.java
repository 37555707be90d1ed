package common.ids;

import java.util.UUID;

public final class IdGenerator {

    /**
     * A new random id, unique for each call.
     */
    public static String newId() {
        // A random version 4 UUID: 36 characters with hyphens.
        return UUID.randomUUID().toString();
    }
}
