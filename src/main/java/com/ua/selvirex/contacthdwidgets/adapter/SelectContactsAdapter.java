/*
 * Shows contacts with a photo, a name and a checkbox, and keeps the set of selected contacts as a
 * list of lookup keys. getView reads the checkbox state from that list, and selectUser, selectAll
 * and unselectAll change it. Photos are loaded once per lookup key from the imported photo URI and
 * kept in a static map that all instances share.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectContactsAdapter extends BaseAdapter implements ListAdapter {

    private Activity activity;
    private ArrayList<User> users;
    /**
     * Static, so the cache lasts across adapter instances; entries are keyed by lookup key and
     * never removed here.
     */
    public static HashMap<String, Bitmap> userPhotoHashMap = new HashMap<>();
    private LayoutInflater inflater;
    /**
     * Selected contacts as lookup keys, not positions, so a selection stays with its contact if
     * the order of the user list changes.
     */
    private ArrayList<String> selectedUserIdList = new ArrayList<>();
    /**
     * Decoded once per adapter and used whenever a contact has no readable imported photo.
     */
    private Bitmap noPhotoBitmap;

    public SelectContactsAdapter(Activity activity, ArrayList<User> users) {
        this.activity = activity;
        this.users = users;
        noPhotoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_photo);
        inflater = LayoutInflater.from(activity);
    }

    public ArrayList<String> getSelectedUserIdList() {
        return selectedUserIdList;
    }

    @Override
    public int getCount() {
        // A null user list is reported as zero rows.
        if (users != null) {
            return users.size();
        }
        return 0;
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_select_contact, parent, false);
            holder = new ViewHolder();

            holder.photo = (ImageView) view.findViewById(R.id.photo);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        User user = users.get(position);
        holder.name.setText(user.getName());
        // The checkbox is set on every bind because a recycled row may still show the previous
        // contact's state.
        holder.checkBox.setChecked(selectedUserIdList.contains(user.getLookupKey()));
        if (userPhotoHashMap.containsKey(user.getLookupKey())) {
            holder.photo.setImageBitmap(userPhotoHashMap.get(user.getLookupKey()));
        } else {
            Bitmap photo = null;
            // An empty or null URI skips the load. Any exception while reading the image is logged
            // and also leads to the fallback.
            if (!TextUtils.isEmpty(user.getImportedPhotoUri())) {
                try {
                    photo = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Uri.parse(user.getImportedPhotoUri()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (photo == null) {
                photo = noPhotoBitmap;
            }
            holder.photo.setImageBitmap(photo);
            // The fallback is cached too, so a contact whose photo failed to load keeps showing
            // no_photo and the load is not retried.
            userPhotoHashMap.put(user.getLookupKey(), photo);
        }
        return view;
    }

    public int getSelectedUsersCount() {
        return selectedUserIdList.size();
    }

    public static class ViewHolder {
        private ImageView photo;
        private TextView name;
        private CheckBox checkBox;
    }

    /**
     * Toggles one contact: its lookup key is removed if present and added if absent, and the row's
     * checkbox is flipped to match. Nothing happens if the user is null or the view has no
     * checkbox.
     */
    public void selectUser(View view, User user, int position) {
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        if (user != null && checkBox != null) {
            String lookupKey = user.getLookupKey();
            if (selectedUserIdList.contains(lookupKey)) {
                selectedUserIdList.remove(lookupKey);
            } else {
                selectedUserIdList.add(lookupKey);
            }
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    public void selectAll() {
        // Clearing first keeps keys from appearing twice. With three users, the list ends with
        // exactly three keys.
        selectedUserIdList.clear();
        for (User user : users) {
            selectedUserIdList.add(user.getLookupKey());
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        // When nothing is selected the list is not refreshed.
        if (selectedUserIdList.size() > 0) {
            selectedUserIdList.clear();
            notifyDataSetChanged();
        }
    }
}
