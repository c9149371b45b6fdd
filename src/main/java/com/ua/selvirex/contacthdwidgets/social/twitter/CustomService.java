/*
 * Declares the Retrofit GET endpoints for one page of a user's followers or friends; each takes a
 * user id, page size and cursor, and Gson fills a TwitterManager.FriendsResult.
 */
package com.ua.selvirex.contacthdwidgets.social.twitter;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface CustomService {
    @GET("/1.1/followers/list.json")
    Call<TwitterManager.FriendsResult> followers(@Query("user_id") long userId,
                                                 @Query("count") Integer pageSize,
                                                 @Query("cursor") Integer cursor);

    /**
     * TwitterManager pages through this endpoint, starting at cursor -1 and following next_cursor.
     */
    @GET("/1.1/friends/list.json")
    Call<TwitterManager.FriendsResult> friends(@Query("user_id") long userId,
                                               @Query("count") Integer pageSize,
                                               @Query("cursor") long cursor);
}
