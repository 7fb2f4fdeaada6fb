// Stand-in for Firebase Realtime Database's DataSnapshot: the value of a node when it was read.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The node's value, or null where there is no such node. */
    public <T> T getValue(Class<T> valueType) {
        // Casts only; Firebase would convert numeric types.
        return value == null ? null : valueType.cast(value);
    }
}
