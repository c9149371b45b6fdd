/*
 * Stand-in for the accounts and friends that Facebook, VK, Odnoklassniki and Twitter hold: the
 * data file accounts.json next to this class (copied onto the class path from stubs/), read by the
 * sign-in stand-ins and by StubServer. Photo entries name placeholder PNGs in photos/ and are
 * answered as file:// addresses of those files.
 */
package com.ua.selvirex.contacthdwidgets.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Read-only access to the data file. Each network (facebook, vk, odnoklassniki, twitter) has an
 * "account", the one its sign-in screen signs in, and that account's "friends".
 */
public final class StubData {

    private static JsonObject data;

    private StubData() {
    }

    public static JsonObject account(String network) {
        return network(network).getAsJsonObject("account");
    }

    /**
     * The friend of the network's account whose key has the given value, or null.
     */
    public static JsonObject friend(String network, String key, String value) {
        for (JsonElement friend : network(network).getAsJsonArray("friends")) {
            JsonElement found = friend.getAsJsonObject().get(key);
            if (found != null && !found.isJsonNull() && found.getAsString().equals(value)) {
                return friend.getAsJsonObject();
            }
        }
        return null;
    }

    public static Iterable<JsonElement> friends(String network) {
        return network(network).getAsJsonArray("friends");
    }

    /**
     * The friend as a service answers it: those of the given fields that the friend has, and each
     * photo field (one that starts with photoPrefix) set to the address of the friend's photo.
     */
    public static JsonObject select(JsonObject friend, String photoPrefix, String... fields) {
        JsonObject answer = new JsonObject();
        for (String field : fields) {
            String name = field.trim();
            if (name.startsWith(photoPrefix) && friend.has("photo")) {
                answer.addProperty(name, photoUrl(friend.get("photo").getAsString()));
            } else if (friend.has(name)) {
                answer.add(name, friend.get(name));
            }
        }
        return answer;
    }

    /**
     * The file:// address of a photo named in the data file.
     */
    public static String photoUrl(String photo) {
        try {
            return "file://" + new File(StubData.class.getResource(photo).toURI()).getAbsolutePath();
        } catch (Exception e) {
            throw new IllegalStateException("No photo file " + photo, e);
        }
    }

    private static synchronized JsonObject network(String network) {
        if (data == null) {
            try (Reader reader = new InputStreamReader(StubData.class.getResourceAsStream("accounts.json"),
                    StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the stand-ins' data file accounts.json", e);
            }
        }
        return data.getAsJsonObject(network);
    }
}
