/*
 * Stand-in for the VK Android SDK's com.vk.sdk.api.VKParameters, written from the project's
 * callers (VkontakteManager).
 */
package com.vk.sdk.api;

import java.util.HashMap;

/**
 * A request's parameters by name.
 */
public class VKParameters extends HashMap<String, Object> {

    /**
     * Takes names and values in turn: from("fields", "nickname,photo_100").
     */
    public static VKParameters from(Object... args) {
        VKParameters parameters = new VKParameters();
        for (int i = 0; i + 1 < args.length; i += 2) {
            parameters.put(String.valueOf(args[i]), args[i + 1]);
        }
        return parameters;
    }
}
