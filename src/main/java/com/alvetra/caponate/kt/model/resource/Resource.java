package com.alvetra.caponate.kt.model.resource;

import com.alvetra.caponate.kt.model.BinaryReader;

import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * Common header of every resource: its name, then a byte that is 1 for a resource fetched online.
 */
public class Resource {
    private final String name;
    private final boolean online;

    public Resource(BinaryReader reader) throws IOException {
        // The fields are read in this order: name, then the online byte.
        name = reader.readString();
        // Only the byte 1 means online; any other value is local.
        online = reader.readByte() == 1;
    }

    /** A resource known only by its url, which is online. */
    public Resource(String url) {
        name = url;
        online = true;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public enum Type {
        INVALID(-1),
        FILE(0),
        CARDFILE(1),
        TEXT(2),
        FONT(3),
        IMAGE(4),
        COLLECTION(5),
        RSSFEED(6),
        AUDIO(7),
        VIDEO(8),
        ZIP(9);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public static Type fromInt(int value) {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            // An unknown type byte throws here instead of giving INVALID; INVALID comes only from
            // -1.
            throw new NoSuchElementException("resource type " + value);
        }
    }
}
