/*
 * Backs a list of user profiles from which the widget's profiles are chosen: each row shows a
 * photo, the name, a selection marker and a two-column grid of the contact types that user has.
 * One shared click listener handles taps on the photo, the edit and delete buttons and every
 * contact-type cell, and it can only tell rows apart by the tags that getView and
 * buildAvailableContactTypeList set on those views. The selection lives in selectedUserIdList.
 * selectUser changes it, and getActualSelectedUserIds turns it into an underscore-joined string in
 * list order.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.utils.BitmapCacheManager;
import com.ua.selvirex.contacthdwidgets.utils.BitmapProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.WidgetDataUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.List;

public class SelectWidgetProfileAdapter extends ArrayAdapter<User> {

    private Activity activity;
    private List<User> users;
    private LayoutInflater inflater;

    /**
     * Static, so every instance of this adapter, and code outside it, reach the same cache manager
     * through this one field.
     */
    public static BitmapCacheManager bitmapCacheManager = BitmapCacheManager.getInstance();
    private Preferences preferences = Preferences.getInstance();
    private BitmapProcessingManager bitmapProcessingManager = BitmapProcessingManager.getInstance();
    /**
     * The caller's list is stored by reference and changed in place by selectUser, so the caller
     * sees each selection change without reading it back.
     */
    private List<String> selectedUserIdList;
    /**
     * Picks the selection rule: true means a tap replaces the selection with one id, and false
     * means a tap toggles the id in or out.
     */
    private boolean isSingleWidget = true;
    private View.OnClickListener clickListener;

    public SelectWidgetProfileAdapter(final Activity activity, List<User> users,
                                      List<String> selectedUserIdList, boolean isSingleWidget,
                                      View.OnClickListener clickListener) {
        super(activity, R.layout.list_item_select_widget_profile, users);
        this.activity = activity;
        this.users = users;
        this.selectedUserIdList = selectedUserIdList;
        this.isSingleWidget = isSingleWidget;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows. getItem and getView still expect a non-null list.
        return users != null ? users.size() : 0;
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes whenever setData or a removal shifts the
        // rows.
        return position;
    }

    /**
     * getCount, getItem and getView all read this field, so swapping it and then notifying redraws
     * the rows from the new list.
     */
    public void setData(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }
    public List<User> getData() {
        return this.users;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final ViewHolder vh;

        // Only newly inflated rows are wired to the listener. Recycled rows keep their listeners,
        // and only the tags set further down are refreshed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_select_widget_profile, parent, false);

            vh = new ViewHolder();
            vh.photo = (ImageView) convertView.findViewById(R.id.photo);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.deleteButton = (ImageView) convertView.findViewById(R.id.deleteButton);
            vh.editButton = (ImageView) convertView.findViewById(R.id.editButton);
            vh.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
            vh.availableContactTypeLayout = (LinearLayout) convertView.findViewById(R.id.availableContactTypeLayout);

            vh.photo.setOnClickListener(clickListener);
            vh.editButton.setOnClickListener(clickListener);
            vh.deleteButton.setOnClickListener(clickListener);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final User user = users.get(position);

        vh.name.setText(user.getName());

        if (user.isHaveImage()) {

            Uri photoUri = WidgetDataUtils.getPhotoUriBySizeType(user, User.PhotoSize.middle.toString(), false);
            Bitmap bitmap = bitmapCacheManager.getBitmapFromFile(activity, photoUri, R.drawable.no_photo);
            vh.photo.setImageBitmap(bitmap);

        } else {

            Bitmap bitmap = bitmapCacheManager.getBitmapFromResource(activity, R.drawable.no_photo);
            vh.photo.setImageBitmap(bitmap);
        }

        // Tags are rewritten on every bind because a recycled view still carries the previous
        // row's values. The stored row view is the kind of view selectUser searches for
        // R.id.checkBox.
        vh.photo.setTag(R.id.position, position);
        vh.photo.setTag(R.id.view, convertView);
        vh.editButton.setTag(user.getId());
        // The delete button carries the row position, while the edit button carries the user id.
        vh.deleteButton.setTag(position);

        // In single mode the marker always shows the unselected state, even for the user already
        // in the list. Only multi mode reflects selectedUserIdList.
        if (isSingleWidget) {

            vh.checkBox.setBackgroundResource(R.drawable.profile_not_selected);

        } else {

            if (selectedUserIdList.contains(user.getId())) {

                vh.checkBox.setBackgroundResource(R.drawable.profile_selected);
            } else {

                vh.checkBox.setBackgroundResource(R.drawable.profile_not_selected);
            }
        }

        vh.checkBox.setVisibility(View.VISIBLE);

        buildAvailableContactTypeList(vh.availableContactTypeLayout, user);

        return convertView;
    }

    /**
     * Walks the contact types in sorted order, and for each one the user has, tints its icon with
     * the type's color and fills the next free cell. A cell is column 2 of the last row if that is
     * still empty, otherwise column 1 of a newly inflated row. For types A, B and C, row 1 holds A
     * and B, and row 2 holds C with column 2 left as inflated. Each filled cell is tagged with the
     * type and user id for the shared listener.
     */
    public void buildAvailableContactTypeList(LinearLayout container, User user) {

        // Clearing is required because a recycled row's container still holds the previous user's
        // rows.
        container.removeAllViews();

        ContactType[] values = ContactType.getSortedValues();

        // Contact types are laid out two per row: the first fills column 1, the next fills column 2
        boolean wasFirstAdded = false;
        boolean wasSecondAdded = false;

        LinearLayout rowLayout2 = null;
        TextView lastText2 = null;
        ImageView lastIcon2 = null;

        for (ContactType type : values) {

            int resId = type.getWidgetImageResId();

            if (ContactType.hasContactType(type, user)) {

                Bitmap source = bitmapCacheManager.getBitmapFromResource(activity, resId);
                Bitmap bitmap = bitmapProcessingManager.getFillinColorBitmap(source, activity.getResources().getColor(type.getColorResId()));

                // rowLayout2, lastIcon2 and lastText2 are non-null here, because wasFirstAdded
                // only becomes true after the else branch assigns them.
                if (wasFirstAdded && !wasSecondAdded) {

                    rowLayout2.setTag(R.id.contact_type, type);
                    rowLayout2.setTag(R.id.user_id, user.getId());
                    rowLayout2.setOnClickListener(clickListener);

                    lastIcon2.setImageBitmap(bitmap);

                    lastText2.setText(ContactType.getGeneralDataByContactType(activity, type, user));

                    wasSecondAdded = true;

                } else {

                    View rowView = inflater.inflate(R.layout.list_item_contact_type_row, container, false);

                    LinearLayout rowLayout1 = (LinearLayout) rowView.findViewById(R.id.column1Layout);
                    rowLayout2 = (LinearLayout) rowView.findViewById(R.id.column2Layout);

                    TextView text1 = (TextView) rowView.findViewById(R.id.text1);
                    lastText2 = (TextView) rowView.findViewById(R.id.text2);

                    ImageView icon1 = (ImageView) rowView.findViewById(R.id.icon1);
                    lastIcon2 = (ImageView) rowView.findViewById(R.id.icon2);

                    rowLayout1.setTag(R.id.contact_type, type);
                    rowLayout1.setTag(R.id.user_id, user.getId());
                    rowLayout1.setOnClickListener(clickListener);

                    icon1.setImageBitmap(bitmap);

                    text1.setText(ContactType.getGeneralDataByContactType(activity, type, user));

                    container.addView(rowView);

                    wasFirstAdded = true;
                    // Resetting this makes column 2 of the row just added the next target.
                    wasSecondAdded = false;
                }
            }
        }

        // A zero count means the user has none of the types, so a centered message is shown in
        // place of the grid.
        if (container.getChildCount() == 0) {

            TextView emptyText = new TextView(activity);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            emptyText.setLayoutParams(params);
            emptyText.setText(R.string.no_available_connection_types);
            emptyText.setGravity(Gravity.CENTER_HORIZONTAL);

            container.addView(emptyText);
        }
    }

    /**
     * A null user is ignored. In single mode the list is cleared and refilled with the one id, and
     * no marker is redrawn. In multi mode the id is toggled and the marker in the given view is
     * updated at once, without notifyDataSetChanged. The view must therefore contain
     * R.id.checkBox, as a row view does.
     */
    public void selectUser(View view, User user, int position) {

        if (user != null) {

            String userId = user.getId();

            if (isSingleWidget) {

                selectedUserIdList.clear();
                selectedUserIdList.add(userId);
            } else {

                ImageView checkBox = (ImageView) view.findViewById(R.id.checkBox);

                if (selectedUserIdList.contains(userId)) {
                    selectedUserIdList.remove(userId);
                    checkBox.setBackgroundResource(R.drawable.profile_not_selected);
                } else {
                    selectedUserIdList.add(userId);
                    checkBox.setBackgroundResource(R.drawable.profile_selected);
                }
            }
        }
    }

    /**
     * Walks users rather than the selection, so the order follows the list and selected ids
     * missing from it are dropped. For users a, b, c and a selection of c, a, x, the result is
     * "a_c". An empty selection gives "".
     */
    public String getActualSelectedUserIds() {

        String userIds = "";

        for (User user : users) {
            String userId = user.getId();
            if (selectedUserIdList.contains(userId)) {
                // This check keeps the first id from getting a leading underscore.
                if (!TextUtils.isEmpty(userIds)) {
                    userIds += ("_" + userId);
                } else {
                    userIds = userId;
                }
            }
        }

        return userIds;
    }

    /**
     * Caches the row's child views in the row tag so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        private ImageView photo;
        private TextView name;
        private ImageView deleteButton;
        private ImageView editButton;
        private ImageView checkBox;
        private LinearLayout availableContactTypeLayout;
    }
}
