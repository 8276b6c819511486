// Part of the small working replacement of the Firebase Realtime Database client for this app
// (stubs/): a copy of the data at one path, taken when it is delivered.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** Null when nothing is stored here; otherwise a new object of the given class. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) CustomClassMapper.fromNode(node, valueType);
    }

    /** The children in key order; none for a leaf. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }
}
