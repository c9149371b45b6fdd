/*
 * Shows a grid or list of friend photos and provides fast-scroll sections keyed by the first
 * letter of each name. setData replaces the list, rebuilds the section tables with
 * prepareLettersList and then refreshes the view. The constructor builds no sections, so until
 * prepareLettersList runs, getSections returns an empty array.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.squareup.picasso.Picasso;
import com.ua.selvirex.contacthdwidgets.models.SocialFriend;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectFriendsPhotoAdapter extends BaseAdapter implements SectionIndexer {

    private Activity activity;
    private ArrayList<SocialFriend> users;
    private LayoutInflater inflater;

    /**
     * Maps a section letter to its index; the index follows the order in which each letter first
     * appears.
     */
    private HashMap<String, Integer> sectionsMap = new HashMap<>();
    private ArrayList<String> sectionsList = new ArrayList<>();
    /**
     * One entry for each user: the index of that user's section.
     */
    private ArrayList<Integer> sectionForPosition = new ArrayList<>();
    /**
     * One entry for each section: the first user position in that section.
     */
    private ArrayList<Integer> positionForSection = new ArrayList<>();

    public SelectFriendsPhotoAdapter(Activity activity, ArrayList<SocialFriend> users) {
        this.activity = activity;
        this.users = users;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public SocialFriend getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(ArrayList<SocialFriend> users) {
        this.users = users;
        // Sections are rebuilt before notifyDataSetChanged so that the redrawn list and the fast
        // scroller agree.
        prepareLettersList();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_select_friends_photo, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SocialFriend friend = users.get(position);
        // Every row starts a Picasso load into the recycled image view, which shows no_photo until
        // the load finishes.
        Picasso.with(activity).load(friend.getSmallPhotoUrl()).placeholder(R.drawable.no_photo).noFade().into(holder.image);
        return view;
    }

    public void prepareLettersList() {
        sectionsMap.clear();
        sectionsList.clear();
        sectionForPosition.clear();
        positionForSection.clear();

        // Letters are taken in list order, not sorted. For names "bob", "Anna", "Ben" the sections
        // are B at index 0 and A at index 1, because "bob" is uppercased to B.
        for (int i = 0; i < users.size(); i++) {
            String name = users.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                String section = name.substring(0, 1).toUpperCase();
                if (!sectionsMap.containsKey(section)) {
                    sectionsMap.put(section, sectionsMap.size());
                    sectionsList.add(section);
                }
            }
        }

        // Users with an empty name are put in section 0. For the example above this list becomes
        // [0, 1, 0].
        for (int i = 0; i < users.size(); i++) {
            String name = users.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                String section = name.substring(0, 1).toUpperCase();
                if (sectionsMap.containsKey(section)) {
                    sectionForPosition.add(sectionsMap.get(section));
                } else {
                    sectionForPosition.add(0);
                }
            } else {
                sectionForPosition.add(0);
            }
        }

        for (int i = 0; i < sectionsMap.size(); i++) {
            positionForSection.add(0);
        }

        // Finds the first user of each section by a scan over all users; the cost is the number of
        // sections times the number of users. Each section came from at least one user, so every
        // placeholder 0 is overwritten. For the example the result is [0, 1].
        for (int i = 0; i < sectionsMap.size(); i++) {
            for (int j = 0; j < users.size(); j++) {
                if (sectionForPosition.get(j) == i) {
                    positionForSection.set(i, j);
                    break;
                }
            }
        }
    }

    @Override
    public Object[] getSections() {
        return sectionsList.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return positionForSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    static class ViewHolder {
        ImageView image;
    }
}
