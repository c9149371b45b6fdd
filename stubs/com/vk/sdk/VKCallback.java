/*
 * Stand-in for the VK Android SDK's com.vk.sdk.VKCallback, written from the project's callers
 * (VkontakteManager).
 */
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT> {

    void onResult(RESULT res);

    void onError(VKError error);
}
