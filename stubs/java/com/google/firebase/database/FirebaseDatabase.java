// Firebase Realtime Database (com.google.firebase.database), a small working replacement of the
// Firebase client for this app (stubs/): one JSON-like tree per process, held in memory and
// loaded at first use from the seed file (system property "stubs.database.seed", default
// stubs/seed/database.json; an empty tree when that file is absent). Listeners and write Tasks
// are called back on the main thread, as the real client delivers them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Every write goes through write(). Under the class lock it replaces the node at the path in the
 * shared root, pruning maps left empty. It then picks each listener whose path is an ancestor, a
 * descendant or the same path. Outside the lock it posts those listeners, and then the completion
 * of the returned Task, to the main looper in that order. Each Listen re-copies its path when it
 * runs, so a listener that is hit but whose data did not change delivers nothing.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final List<Listen> LISTENS = new ArrayList<>();
    /** Null, a leaf (String, Long, Double, Boolean) or a TreeMap of children in key order. */
    private static Object root = readSeed();
    private static long lastPushTime, pushCount;

    /**
     * Unlike the real client, this needs no initialised default FirebaseApp and never throws here.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    /** For tests: forgets every listener and puts the tree back to the seed file. */
    public static synchronized void reset() {
        LISTENS.clear();
        root = readSeed();
    }

    static Task<Void> write(List<String> path, Object node) {
        List<Listen> hit = new ArrayList<>();
        synchronized (FirebaseDatabase.class) {
            root = put(root, path, 0, node);
            for (Listen l : LISTENS) {
                int n = Math.min(l.path.size(), path.size());
                if (l.path.subList(0, n).equals(path.subList(0, n))) {
                    hit.add(l);
                }
            }
        }
        for (Listen l : hit) {
            onMain(l);
        }
        final TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        onMain(new Runnable() {
            @Override
            public void run() {
                done.setResult(null);
            }
        });
        return done.getTask();
    }

    static void listen(List<String> path, ValueEventListener listener, boolean once) {
        Listen l = new Listen(path, listener, once);
        if (!once) {
            synchronized (FirebaseDatabase.class) {
                LISTENS.add(l);
            }
        }
        onMain(l);
    }

    static synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (Iterator<Listen> it = LISTENS.iterator(); it.hasNext(); ) {
            Listen l = it.next();
            if (l.listener == listener && l.path.equals(path)) {
                it.remove();
            }
        }
    }

    /** 20 characters: the time in 8, then a counter in 12, so later keys sort after earlier ones. */
    static synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
        }
        long n = pushCount;
        for (int i = 19; i >= 8; i--, n /= 64) {
            key[i] = PUSH_CHARS.charAt((int) (n % 64));
        }
        return new String(key);
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap ? (TreeMap<String, Object>) node : CustomClassMapper.newNode();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object copyAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> map = CustomClassMapper.newNode();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            map.put((String) e.getKey(), copy(e.getValue()));
        }
        return map;
    }

    private static Object readSeed() {
        File file = new File(System.getProperty("stubs.database.seed", "stubs/seed/database.json"));
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return fromJson(new Gson().fromJson(reader, JsonElement.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Whole numbers become Longs and decimals Doubles; arrays become children "0", "1", ... */
    private static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isString()) {
                return p.getAsString();
            }
            String s = p.getAsString();
            return s.contains(".") || s.contains("e") || s.contains("E") ? (Object) p.getAsDouble() : (Object) p.getAsLong();
        }
        TreeMap<String, Object> map = CustomClassMapper.newNode();
        if (json.isJsonArray()) {
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                Object child = fromJson(json.getAsJsonArray().get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                Object child = fromJson(e.getValue());
                if (child != null) {
                    map.put(e.getKey(), child);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * One value listener (or one single read). Each run delivers a copy of the data at its path
     * taken then, unless it equals what this listener was last given.
     */
    private static class Listen implements Runnable {
        final List<String> path;
        final ValueEventListener listener;
        final boolean once;
        boolean delivered;
        Object last;

        Listen(List<String> path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }

        @Override
        public void run() {
            Object now;
            synchronized (FirebaseDatabase.class) {
                if (!once && !LISTENS.contains(this)) {
                    return;
                }
                now = copyAt(path);
                if (delivered && Objects.equals(now, last)) {
                    return;
                }
                delivered = true;
                last = now;
            }
            listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), now));
        }
    }
}
