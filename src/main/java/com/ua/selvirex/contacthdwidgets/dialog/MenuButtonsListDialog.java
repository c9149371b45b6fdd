/*
 * Lists the selectable menu-button styles as preview images in a centered dialog and reports the
 * chosen style id to a listener. The constructor builds every item view once from three parallel
 * resource arrays and tags each view with its id and type; click handling reads those tags back.
 * Type 2 entries need the license and otherwise open the paid store listing. Type 3 entries stay
 * locked until the user has shared the free app or holds a license. Any other entry, and any
 * unlocked one, is selected and closes the dialog.
 */
package com.ua.selvirex.contacthdwidgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.adapter.SelectMenuButtonsAdapter;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class MenuButtonsListDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Preferences preferences = Preferences.getInstance();
    private Activity activity;
    private ListView list;
    private SelectMenuButtonsAdapter menuButtonsAdapter;
    private MenuButtonsListDialog.OnMenuButtonsListSelectedListener onSelectedListener;

    public MenuButtonsListDialog(Activity activity, MenuButtonsListDialog.OnMenuButtonsListSelectedListener onSelectedListener) {
        super(activity);
        this.activity = activity;
        this.onSelectedListener = onSelectedListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            show();
            setContentView(R.layout.menu_buttons_list_dialog);
            setCancelable(true);
            UIUtils.setMaxDialogWidth(activity, this, Config.MAX_DIALOG_WIDTH);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            list = (ListView) findViewById(R.id.list);
            list.setOnItemClickListener(this);
            menuButtonsAdapter = new SelectMenuButtonsAdapter(activity, createMenuButtonViewList());
            list.setAdapter(menuButtonsAdapter);
        } catch (Exception e) {

        }
    }

    /**
     * Index i of the id, preview and type arrays describes the same entry. The count comes from
     * the id array, and missing values default to 0. The TypedArrays are recycled after use, as
     * the platform requires.
     */
    public ArrayList<View> createMenuButtonViewList() {
        ArrayList<View> itemViewList = new ArrayList<>();
        TypedArray previewImageIds = activity.getResources().obtainTypedArray(R.array.menuButtonPreviews);
        TypedArray menuButtonIds = activity.getResources().obtainTypedArray(R.array.menuButtonIds);
        TypedArray menuButtonTypes = activity.getResources().obtainTypedArray(R.array.menuButtonTypes);

        for (int i = 0; i < menuButtonIds.length(); i++) {
            itemViewList.add(createItemView(menuButtonIds.getInt(i, 0), previewImageIds.getResourceId(i, 0), menuButtonTypes.getInt(i, 0)));
        }
        previewImageIds.recycle();
        menuButtonIds.recycle();
        menuButtonTypes.recycle();
        return itemViewList;
    }

    private View createItemView(int id, int imageRes, int type) {
        final View listItemView = LayoutInflater.from(getContext()).inflate(R.layout.select_menu_layout, null);
        listItemView.setTag(R.id.menu_id, id);
        listItemView.setTag(R.id.type, type);

        ImageView widgetImage = (ImageView) listItemView.findViewById(R.id.buttonsImage);
        // Each lock overlay gets the preview image's height so it covers that image. These type
        // checks match the ones in onItemClick, so an entry shown locked is also handled as locked
        // there.
        if (type == 2 && !preferences.getLicensed()) {
            LinearLayout isPaidLayout = (LinearLayout) listItemView.findViewById(R.id.isPaidLayout);
            isPaidLayout.getLayoutParams().height = widgetImage.getLayoutParams().height;
            isPaidLayout.setVisibility(View.VISIBLE);
        } else if (type == 3 && !preferences.getLicensed() && !preferences.getShared()) {
            LinearLayout isSharedLayout = (LinearLayout) listItemView.findViewById(R.id.isSharedLayout);
            isSharedLayout.getLayoutParams().height = widgetImage.getLayoutParams().height;
            isSharedLayout.setVisibility(View.VISIBLE);
        }
        widgetImage.setImageResource(imageRes);
        return listItemView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View item = menuButtonsAdapter.getItem(position);
        if (item != null) {
            // The tags are stored as Integer, so the casts unbox them. A type 2 entry on an
            // unlicensed install only opens the store and leaves the dialog open.
            if (((int) item.getTag(R.id.type) == 2) && !preferences.getLicensed()) {
                activity.startActivity(IntentUtils.getMarketIntent(Config.MARKET_LINK_PAID));
            } else if (((int) item.getTag(R.id.type) == 3) && !preferences.getLicensed() && !preferences.getShared()) {
                // Sharing needs a connection. When online the share sheet opens, the shared flag
                // is saved and this row's overlay is hidden at once, so the next tap selects the
                // entry; offline only a toast appears.
                if (UIUtils.isOnline(getContext())) {
                    String title = getContext().getString(R.string.app_name);
                    String desc = getContext().getString(R.string.share_text) + "   " + Config.MARKET_LINK_FREE;
                    activity.startActivity(IntentUtils.getShareIntent(title, desc, null));

                    preferences.setShared(true);
                    item.findViewById(R.id.isSharedLayout).setVisibility(View.GONE);
                } else {
                    UIUtils.showSimpleToast(getContext(), R.string.no_internet_connection);
                }
            } else {
                // Reached for plain entries and for locked types once they are unlocked, such as
                // type 3 after sharing, or either type with a license.
                onSelectedListener.onMenuButtonsSelected((int) item.getTag(R.id.menu_id));
                MenuButtonsListDialog.this.dismiss();
            }
        }
    }


    public interface OnMenuButtonsListSelectedListener {
        void onMenuButtonsSelected(int id);
    }
}
