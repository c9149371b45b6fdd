/*
 * Stand-in for the VK Android SDK's com.vk.sdk.api.model.VKUsersArray, written from the project's
 * callers (SocialFriend.convertVkUsersToFriends).
 */
package com.vk.sdk.api.model;

import java.util.ArrayList;

/**
 * The users of an answer, in its order.
 */
public class VKUsersArray extends ArrayList<VKApiUserFull> {
}
