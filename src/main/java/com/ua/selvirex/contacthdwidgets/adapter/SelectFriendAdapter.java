/*
 * Builds list rows of social friends, each with a name and a small photo. Rows are recycled
 * through a ViewHolder, and photos are loaded with Picasso as described in the comment inside
 * getView.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ua.selvirex.contacthdwidgets.models.SocialFriend;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class SelectFriendAdapter extends BaseAdapter implements ListAdapter {

    private Activity activity;
    private ArrayList<SocialFriend> friends;
    private LayoutInflater inflater;

    public SelectFriendAdapter(Activity activity, ArrayList<SocialFriend> friends) {
        this.activity = activity;
        this.friends = friends;
        // The inflater is fetched once and reused for every new row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public SocialFriend getItem(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and given a holder. A recycled row reuses its tagged holder,
        // so its name and photo must be set again on every bind.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_select_friend, parent, false);

            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.photo = (ImageView) view.findViewById(R.id.photo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The friend is looked up by position on every bind, so changes to the list show on the
        // next redraw.
        SocialFriend friend = friends.get(i);
        holder.name.setText(friend.getName());
        // Picasso loads the photo asynchronously. The row shows no_photo until the load finishes,
        // and noFade turns off the fade-in. A row reused for a friend without a photo drops the
        // earlier friend's load.
        if (!TextUtils.isEmpty(friend.getSmallPhotoUrl())) {
            Picasso.with(activity).load(friend.getSmallPhotoUrl()).placeholder(R.drawable.no_photo).noFade().into(holder.photo);
        } else {
            Picasso.with(activity).cancelRequest(holder.photo);
            holder.photo.setImageResource(R.drawable.no_photo);
        }
        return view;
    }

    public static class ViewHolder {
        TextView name;
        ImageView photo;
    }
}
