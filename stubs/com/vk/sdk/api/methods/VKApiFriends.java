/*
 * Stand-in for the VK Android SDK's com.vk.sdk.api.methods.VKApiFriends, written from the
 * project's callers (VkontakteManager).
 */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public class VKApiFriends {

    public VKRequest get(VKParameters params) {
        return new VKRequest("friends.get", params);
    }
}
