/*
 * Builds the list of settings pages for one widget and feeds it to a CustomViewPageGallery. The
 * pages depend on which of the widget's fields are editable. The list starts empty, and only
 * setData fills it; setData then tells the gallery to refresh, so setIndicator must run before
 * setData. Each page carries an Integer settings id as its tag, and getSettingsTypeId returns that
 * id for a position. The order of the checks in getPageIndicatorList is the order of the pages.
 * Each page's divider is hidden when a closely related page comes directly after it.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPageGallery;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPagerGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.viewpager.GalleryItemView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditorSettingsGalleryAdapter implements CustomViewPagerGalleryAdapter {
    private LayoutInflater inflater;
    private CustomViewPageGallery indicator;
    /**
     * Starts empty, so getCount is 0 until setData runs.
     */
    private ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

    public EditorSettingsGalleryAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    public void setIndicator(CustomViewPageGallery indicator) {
        this.indicator = indicator;
    }

    @Override
    public int getCount() {
        return pageIndicatorViewList.size();
    }

    @Override
    public GalleryItemView getView(int pos) {
        return pageIndicatorViewList.get(pos);
    }

    /**
     * Replaces the stored list rather than adding to it, then asks the gallery to re-read count
     * and views. A null widget leaves the gallery with no pages.
     */
    public void setData(Widget widget) {
        pageIndicatorViewList = getPageIndicatorList(widget);
        indicator.notifyDataSetChanged();
    }

    /**
     * A null widget returns an empty list. Any other widget always gets the random page first.
     * Each later page is added only when its capability flag, and for some pages a folder image
     * mask condition, allows it.
     */
    public ArrayList<GalleryItemView> getPageIndicatorList(Widget widget) {
        ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

        if (widget != null) {

            pageIndicatorViewList.add(createIndicatorView(R.id.settings_random, R.drawable.editor_settings_random, R.string.setting_random, true));

            if (widget.getCanEditUserIds()) {
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_profile, R.drawable.editor_settings_profiles, R.string.setting_profiles, true));
            }

            if (widget.getCanEditLastItemsCountId()) {
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_last_items_count, R.drawable.editor_settings_count, R.string.setting_items_count, true));
            }

            if (widget.getCanEditPhotoVisibilityId()) {
                // The photo visibility divider is hidden when the mask page can follow. For
                // example, photo visibility and mask both editable gives no divider here.
                boolean isVisibleDivider = !widget.getCanEditMaskId();
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_photo_visibility, R.drawable.editor_settings_photo_visibility, R.string.setting_photo_visibility, isVisibleDivider));
            }

            // && binds tighter than ||, so the mask page appears when the mask is editable and
            // either the folder image mask id is exactly 0 or the folder image mask itself is not
            // editable. Example: mask editable, folder image mask editable, id 5 leaves the mask
            // page out.
            if (widget.getCanEditMaskId() && widget.getFolderImageMaskId() != null && widget.getFolderImageMaskId() == 0 ||
                    widget.getCanEditMaskId() && !widget.getCanEditFolderImageMaskId()) {
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_mask, R.drawable.editor_settings_frame, R.string.setting_mask, true));
            }

            if (widget.getCanEditBackgroundGroupId()) {
                // The divider is hidden when the plain background page follows, so the two
                // background pages read as one group.
                boolean isVisibleDivider = !widget.getCanEditBackgroundId();
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_background_group, R.drawable.editor_settings_bg_group, R.string.setting_background_group, isVisibleDivider));
            }

            if (widget.getCanEditBackgroundId()) {
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_background, R.drawable.editor_settings_bg, R.string.setting_background, true));
            }

            if (widget.getCanEditFolderImageMaskId()) {
                // An id of 0 means the folder image color page, which needs a non-zero id, will
                // not follow, so the divider is shown. Any other id hides it. This unboxes the id,
                // so it relies on the id being non-null whenever the folder image mask is
                // editable.
                boolean isVisibleDivider = widget.getFolderImageMaskId() == 0;
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_folder_image, R.drawable.editor_settings_frame, R.string.setting_folder_image, isVisibleDivider));
            }

            // The null check comes before the != 0 test because the id is an Integer and comparing
            // it with 0 unboxes it.
            if (widget.getFolderImageMaskId() != null &&
                    widget.getFolderImageMaskId() != 0 &&
                    widget.getCanEditFolderImageColorId()) {
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_folder_image_color, R.drawable.editor_settings_color, R.string.setting_folder_image_color, true));
            }

            if (widget.getCanEditFolderName()) {
                // The divider is hidden when the name visibility page comes next.
                boolean isVisibleDivider = !widget.getCanEditNameVisibilityId();
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_folder_name, R.drawable.editor_settings_folder_name, R.string.setting_folder_name, isVisibleDivider));
            }

            if (widget.getCanEditNameVisibilityId()) {
                // The divider is shown only when neither the name position page nor the name color
                // page follows, so the name pages stay visually grouped.
                boolean isVisibleDivider = !widget.getCanEditNamePositionId() &&
                        !widget.getCanEditNameColorId();
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_name_visibility, R.drawable.editor_settings_name_visibility, R.string.setting_name_visibility, isVisibleDivider));
            }

            if (widget.getCanEditNamePositionId()) {
                boolean isVisibleDivider = !widget.getCanEditNameColorId();
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_name_position, R.drawable.editor_settings_name_position, R.string.setting_name_position, isVisibleDivider));
            }

            if (widget.getCanEditNameColorId()) {
                // The divider is hidden when the name background color page comes next.
                boolean isVisibleDivider = !widget.getCanEditNameBackgroundColorId();
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_name_color, R.drawable.editor_settings_color, R.string.setting_name_color, isVisibleDivider));
            }

            if (widget.getCanEditNameBackgroundColorId()) {
                boolean isVisibleDivider = true;
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_name_background_color, R.drawable.editor_settings_color, R.string.setting_background_color, isVisibleDivider));
            }

            if (widget.getCanEditMessageTypeId()) {
                // The divider is hidden when the message color page comes next.
                boolean isVisibleDivider = !widget.getCanEditMessageColorId();
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_message_type, R.drawable.editor_settings_message_type, R.string.setting_message_type, isVisibleDivider));
            }

            if (widget.getCanEditMessageColorId()) {
                boolean isVisibleDivider = true;
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_message_color, R.drawable.editor_settings_color, R.string.setting_message_color, isVisibleDivider));
            }

            if (widget.getCanEditDateColorId()) {
                boolean isVisibleDivider = true;
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_date_color, R.drawable.editor_settings_color, R.string.setting_date_color, isVisibleDivider));
            }

            if (widget.getCanEditPhoneNumberColorId()) {
                boolean isVisibleDivider = true;
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_phone_number_color, R.drawable.editor_settings_color, R.string.setting_number_color, isVisibleDivider));
            }

            if (widget.getCanEditButtons()) {
                // The divider is hidden when the button color page comes next.
                boolean isVisibleDivider = !widget.getCanEditButtonColorId();
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_buttons, R.drawable.editor_settings_buttons, R.string.setting_buttons, isVisibleDivider));
            }

            if (widget.getCanEditButtonColorId()) {
                boolean isVisibleDivider = true;
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_button_color, R.drawable.editor_settings_color, R.string.setting_buttons_color, isVisibleDivider));
            }

            if (widget.getCanEditClickAction()) {
                // Click action is checked last, so when present it is the final page and gets no
                // divider.
                boolean isVisibleDivider = false;
                pageIndicatorViewList.add(createIndicatorView(R.id.settings_click_action, R.drawable.editor_settings_click_action, R.string.setting_click_action, isVisibleDivider));
            }

        }

        return pageIndicatorViewList;
    }

    /**
     * Inflates the shared settings page layout and fills in the given drawable and string
     * resources. It shows or removes the divider; GONE also frees the divider's space.
     * settingsType becomes the tag, so it must be an id that getSettingsTypeId's callers
     * recognise.
     */
    public GalleryItemView createIndicatorView(int settingsType, int icon, int name, boolean isVisibleDivider) {
        GalleryItemView pageIndicatorFrameLayout = (GalleryItemView) inflater.inflate(R.layout.editor_settings_gallery_view, null);
        ImageView image = (ImageView) pageIndicatorFrameLayout.findViewById(R.id.icon);
        image.setImageResource(icon);
        TextView text = (TextView) pageIndicatorFrameLayout.findViewById(R.id.name);
        text.setText(name);
        View divider = pageIndicatorFrameLayout.findViewById(R.id.divider);
        divider.setVisibility(isVisibleDivider ? View.VISIBLE : View.GONE);
        // An int is autoboxed to Integer here, which is what getSettingsTypeId unboxes.
        pageIndicatorFrameLayout.setTag(settingsType);

        return pageIndicatorFrameLayout;
    }

    /**
     * The cast and unboxing rely on every page coming from createIndicatorView. pos must lie
     * within getCount, or the list access throws IndexOutOfBoundsException.
     */
    public int getSettingsTypeId(int pos) {
        return (Integer) pageIndicatorViewList.get(pos).getTag();
    }
}
