// Stand-in for Firebase Realtime Database (not served here): the database is the JSON file named by
// the system property "firebase.database", stubs/firebase-database.json by default.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;

public class FirebaseDatabase {
    private final JSONObject root;

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    /** Reads the database file afresh; with no file the database is empty. */
    public static FirebaseDatabase getInstance() {
        String file = System.getProperty("firebase.database", "stubs/firebase-database.json");
        try {
            return new FirebaseDatabase(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (NoSuchFileException e) {
            return new FirebaseDatabase(new JSONObject());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read database " + file, e);
        }
    }

    /** Looks the slash-separated path up in the tree; the value is null where there is no node. */
    public DatabaseReference getReference(String path) {
        Object node = root;
        // Empty segments, as from a leading slash, give null here; Firebase skips them.
        for (String key : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return new DatabaseReference(node);
    }
}
