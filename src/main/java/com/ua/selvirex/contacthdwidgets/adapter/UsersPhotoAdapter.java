/*
 * Shows users as small photos cut to a mask shape, with each name below its photo. The mask is
 * loaded once in the constructor, and setData swaps the list and clears the bitmap file cache
 * before redrawing. Each bind loads the photo through the cache manager and applies the mask
 * again.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.utils.BitmapCacheManager;
import com.ua.selvirex.contacthdwidgets.utils.BitmapProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.utils.WidgetDataUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class UsersPhotoAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<User> users = new ArrayList<>();
    private LayoutInflater inflater;
    private BitmapProcessingManager bitmapProcessingManager = BitmapProcessingManager.getInstance();
    private BitmapCacheManager bitmapCacheManager = BitmapCacheManager.getInstance();
    private Bitmap maskBitmap;

    public UsersPhotoAdapter(Activity activity) {
        this.activity = activity;
        // The mask is the map entry with key 1 from EditorViewUtils. Its width and height set the
        // output size of every masked photo.
        this.maskBitmap = bitmapCacheManager.getBitmapFromResource(activity, EditorViewUtils.getMaskHashMap().get(1).getResId());
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return users.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(ArrayList<User> users) {
        this.users = users;
        // The file cache is cleared before notifying, so the redraw of the new list runs after the
        // clearing.
        bitmapCacheManager.clearFileCache();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_open_folder, parent, false);

            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.name = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final User user = users.get(position);

        // Rows use the small photo size, while the profile picker uses the middle size.
        final Uri photoUri = WidgetDataUtils.getPhotoUriBySizeType(user, User.PhotoSize.small.toString(), false);
        final Bitmap originalBitmap = bitmapCacheManager.getBitmapFromFile(activity, photoUri, R.drawable.no_photo);

        // The mask is applied on every bind and the result is not kept, so scrolling repeats this
        // bitmap work.
        final Bitmap bitmap = bitmapProcessingManager.getBitmapByMask(originalBitmap, maskBitmap, maskBitmap.getWidth(), maskBitmap.getHeight());

        holder.photo.setImageBitmap(bitmap);

        // An empty name hides the label. Setting visibility on both branches undoes state left on
        // a recycled row.
        if (!TextUtils.isEmpty(user.getName())) {

            holder.name.setText(user.getName());
            holder.name.setVisibility(View.VISIBLE);
        } else {

            holder.name.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView photo;
        TextView name;
    }
}
