/*
 * Stand-in for the VK Android SDK's com.vk.sdk.api.VKError, written from the project's callers
 * (VkontakteManager).
 */
package com.vk.sdk.api;

public class VKError {

    public String errorMessage;

    public VKError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
