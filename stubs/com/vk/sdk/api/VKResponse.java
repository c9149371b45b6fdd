/*
 * Stand-in for the VK Android SDK's com.vk.sdk.api.VKResponse, written from the project's callers
 * (VkontakteManager).
 */
package com.vk.sdk.api;

public class VKResponse {

    /** The answer parsed into the model of the method, e.g. a VKUsersArray for friends.get. */
    public Object parsedModel;
}
