/*
 * Stand-in for the VK Android SDK's com.vk.sdk.api.VKApi, written from the project's callers
 * (VkontakteManager).
 */
package com.vk.sdk.api;

import com.vk.sdk.api.methods.VKApiFriends;

public class VKApi {

    public static VKApiFriends friends() {
        return new VKApiFriends();
    }
}
