/*
 * Shows a swipeable editor preview of home-screen widgets, one page and one tab view per widget.
 * setWidgetHashMap fills parallel lists of tabs, widgets and page slots; pages are built eagerly
 * for the first slot and lazily in instantiateItem for the rest, then cached. Each page is
 * refreshed from the widget's settings and the contacts in userHashMap, so setUserHashMap
 * re-renders every built page. The tab indicator must be set through setIndicator before
 * setWidgetHashMap or moveToPage is called. setCurrentPage records which widget the current-page
 * methods act on.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.StackView;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.Button;
import com.ua.selvirex.contacthdwidgets.db.entity.Color;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.enums.WidgetType;
import com.ua.selvirex.contacthdwidgets.utils.BitmapProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.BytesBitmap;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.utils.WidgetDataUtils;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPagerAdapter;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewTabPageIndicator;
import com.ua.selvirex.contacthdwidgets.viewpager.TabView;
import com.ua.selvirex.contacthdwidgets.widgetdata.CallType;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetButton;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetColor;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetName;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetSize;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetTypeText;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class EditorWidgetPagerAdapter extends PagerAdapter implements CustomViewPagerAdapter {

    /**
     * Shared by every instance; it is read only to check the licence before showing the
     * paid-version overlay.
     */
    private static Preferences preferences = Preferences.getInstance();

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Used only to crop the shortcut folder image.
     */
    private BitmapProcessingManager bitmapProcessingManager = BitmapProcessingManager.getInstance();
    /**
     * Type fixed at construction; refreshGroupWidget switches on this rather than on each widget's
     * own type id.
     */
    private WidgetType widgetType;
    /**
     * Contacts keyed by id string, as they appear in a widget's underscore-separated user ids.
     */
    private HashMap<String, User> userHashMap = new HashMap<>();
    private CustomViewTabPageIndicator indicator;
    /**
     * indicatorViewList, widgetList and pageViewList are index-aligned: entry i of each belongs to
     * the same widget.
     */
    private ArrayList<TabView> indicatorViewList = new ArrayList<>();
    private ArrayList<Widget> widgetList = new ArrayList<>();
    /**
     * A null entry is a page not built yet; instantiateItem fills it and keeps it for reuse.
     */
    private ArrayList<View> pageViewList = new ArrayList<>();

    /**
     * Chooses between single-contact and group layouts and refresh paths for every page.
     */
    private boolean isSingleWidget = true;
    /**
     * Index of the current page, used by getCurrentWidget and refreshCurrentWidgetView.
     */
    private int pageId = 0;
    /**
     * Static, so each new adapter overwrites it; it holds 20 dp in pixels for the overlay height.
     */
    private static int pxPadding = 0;

    public EditorWidgetPagerAdapter(Activity activity, boolean isSingleWidget, WidgetType widgetType) {
        this.activity = activity;
        this.isSingleWidget = isSingleWidget;
        this.widgetType = widgetType;
        pxPadding = UIUtils.getPxFromDp(activity, 20);
        inflater = LayoutInflater.from(activity);
    }

    public void setIndicator(CustomViewTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * Builds the page on the first visit and caches it in its slot, so later visits reuse the same
     * view with its state. The slot must already exist, which createLists ensures.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        if (pageViewList.get(position) == null) {
            View pageView = createPageView(position);
            pageViewList.set(position, pageView);
        }
        View pageView = pageViewList.get(position);

        ((ViewPager) container).addView(pageView, 0);
        return pageView;
    }

    /**
     * Only detaches the view; the cached page stays in pageViewList and is re-added on the next
     * instantiateItem.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
     * so it re-instantiates them from the cache after new widgets are added.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The page count follows the tab list, which grows in step with widgetList.
     */
    @Override
    public int getCount() {
        return indicatorViewList.size();
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public Widget getItem(int position) {
        if (position >= 0 && position < getCount()) return widgetList.get(position);
        else return null;
    }

    @Override
    public TabView getTabView(int position) {
        return indicatorViewList.get(position);
    }

    public void setCurrentPage(int pageId) {
        this.pageId = pageId;
    }

    /**
     * Moves through the indicator, so setIndicator must have been called first.
     */
    public void moveToPage(int pageId) {
        indicator.setCurrentItem(pageId);
    }

    public Widget getCurrentWidget() {
        if (pageId >= 0 && pageId < getCount()) return widgetList.get(this.pageId);
        else return null;
    }

    /**
     * Relies on pageId being a valid index whose page has been built.
     */
    public void refreshCurrentWidgetView() {
        refreshWidget(widgetList.get(pageId), pageViewList.get(pageId));
    }

    /**
     * Skips slots whose page has not been built; those get current data when instantiateItem first
     * creates them.
     */
    public void refreshAllWidgetsView() {
        for (int i = 0; i < pageViewList.size(); i++) {
            Widget widget = widgetList.get(i);
            View widgetView = pageViewList.get(i);
            if (widget != null && widgetView != null) refreshWidget(widget, widgetView);
        }
    }

    /**
     * The map is kept by reference and all built pages are re-rendered at once.
     */
    public void setUserHashMap(HashMap<String, User> userHashMap) {
        this.userHashMap = userHashMap;
        refreshAllWidgetsView();
    }

    /**
     * Tab order follows the map's iteration order. Both the pager and the indicator are told to
     * refresh so their counts match.
     */
    public void setWidgetHashMap(HashMap<Integer, Widget> widgetHashMap) {
        createLists(widgetHashMap);
        notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    /**
     * Appends to the existing lists rather than replacing them, so a second call adds tabs and
     * pages after the current ones.
     */
    public void createLists(HashMap<Integer, Widget> widgetHashMap) {
        for (Widget widget : widgetHashMap.values()) {
            indicatorViewList.add(createIndicatorView(widget));
            widgetList.add(widget);
        }
        //only the first page is created here, the others are created in instantiateItem
        for (int i = pageViewList.size(); i < widgetList.size(); i++) {
            // Only the widgets just added get slots. Only the first page is built eagerly, and only
            // when no page list exists yet. Every other slot gets a null placeholder for
            // instantiateItem.
            if (i == 0 && pageViewList.size() == 0) {
                pageViewList.add(0, createPageView(0));
            } else {
                pageViewList.add(null);
            }
        }
    }

    /**
     * Uses the widget's own type id for the size label, independent of the adapter-level
     * widgetType.
     */
    public TabView createIndicatorView(Widget widget) {
        WidgetType widgetType = WidgetType.getWidgetType(widget.getTypeId());
        TabView indicatorView = (TabView) inflater.inflate(R.layout.editor_widget_indicator_view, null);
        ((TextView) indicatorView.findViewById(R.id.name)).setText(WidgetName.getWidgetNameResId(widget.getNameId()));
        ((TextView) indicatorView.findViewById(R.id.size)).setText(WidgetTypeText.getWidgetTypeTextResId(widgetType));

        return indicatorView;
    }

    /**
     * Builds one preview: the outer preview layout, inside it the style layout chosen by the
     * single or group style id, sized to the widget type's dimensions and centred, then filled
     * with data. The widget at position must exist, since getItem returns null otherwise.
     */
    public View createPageView(int position) {
        Widget widget = getItem(position);
        WidgetType widgetType = WidgetType.getWidgetType(widget.getTypeId());

        View pageView = inflater.inflate(R.layout.editor_widget_preview, null);

        View widgetStyleView = isSingleWidget ? inflater.inflate(EditorViewUtils.getWidgetStyleResId(widget.getWidgetStyleId()), null)
                : inflater.inflate(EditorViewUtils.getGroupWidgetStyleResId(widget.getWidgetGroupStyleId()), null);

        LinearLayout widgetLayout = (LinearLayout) pageView.findViewById(R.id.widgetLayout);

        // The layout params are changed in place and take effect when the page is attached.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) widgetLayout.getLayoutParams();
        params.width = WidgetSize.getWidgetWidth(widgetType);
        params.height = WidgetSize.getWidgetHeight(widgetType);
        params.gravity = Gravity.CENTER;

        widgetLayout.addView(widgetStyleView);
        refreshWidget(widget, pageView);

        return pageView;
    }

    /**
     * The widget content is looked up under R.id.widget, while the paid overlay is looked up on
     * the whole page.
     */
    public void refreshWidget(Widget widget, View pageView) {
        View widgetView = pageView.findViewById(R.id.widget);

        if (isSingleWidget) refreshSingleWidget(widget, widgetView);
        else refreshGroupWidget(widget, widgetView);

        refreshPageSystemView(widget, pageView);
    }

    /**
     * Only the first id in the underscore-separated list is used: "12_34" looks up "12". The user
     * is null when there are no ids or the id is not in the map, and the view then shows
     * placeholders.
     */
    public void refreshSingleWidget(Widget widget, View widgetView) {
        User user = null;
        String ids = widget.getUserIds();
        if (!TextUtils.isEmpty(ids)) {
            String[] idsArray = ids.split("_");
            user = userHashMap.get(idsArray[0]);
        }
        refreshSingleOrItemWidgetView(activity, widget, user, widgetView);
    }

    /**
     * Collects one entry per id, null for ids missing from the map, and renders them according to
     * the adapter-level widget type.
     */
    @SuppressLint("NewApi")
    public void refreshGroupWidget(Widget widget, View widgetView) {
        ArrayList<User> userList = new ArrayList<>();
        String ids = widget.getUserIds();
        if (!TextUtils.isEmpty(ids)) {
            String[] idsArray = ids.split("_");

            for (String id : idsArray) {
                userList.add(userHashMap.get(id));
            }
        }

        //if no contacts
        if (userList.size() == 0) {
            for (int i = 0; i < 4; i++) {
                User dummyUser = null;
                userList.add(i, dummyUser);
            }
        }

        switch (widgetType) {
            case group:
                GridView gridView = (GridView) widgetView.findViewById(R.id.list);
                if (gridView != null) {
                    // The grid's adapter is created once and then only given new data, so later
                    // refreshes reuse it.
                    if (gridView.getAdapter() == null) {
                        EditorGroupWidgetAdapter adapter = new EditorGroupWidgetAdapter(activity, widget);
                        adapter.setData(userList);
                        gridView.setAdapter(adapter);
                    } else {
                        EditorGroupWidgetAdapter adapter = (EditorGroupWidgetAdapter) gridView.getAdapter();
                        adapter.setData(userList);
                    }
                }
                refreshGroupWidgetView(activity, widget, widgetView);
                break;
            case stack:
                StackView stackView = (StackView) widgetView.findViewById(R.id.list);
                if (stackView != null) {
                    // As with the grid, the stack adapter is created on first refresh and updated
                    // afterwards.
                    if (stackView.getAdapter() == null) {
                        EditorStackWidgetAdapter adapter = new EditorStackWidgetAdapter(activity, widget);
                        adapter.setData(userList);
                        stackView.setAdapter(adapter);
                    } else {
                        EditorStackWidgetAdapter adapter = (EditorStackWidgetAdapter) stackView.getAdapter();
                        adapter.setData(userList);
                    }
                }
                refreshGroupWidgetView(activity, widget, widgetView);
                break;
            case folder:
                // A non-zero mask id selects the mask image; a null or zero id builds the image
                // from the contacts. The result is stored on the widget as bytes before the view
                // refresh reads the folder photo.
                Bitmap folderBitmap;
                if (widget.getFolderImageMaskId() != null && widget.getFolderImageMaskId() != 0) {
                    folderBitmap = WidgetDataUtils.getFolderMaskBitmap(activity, widget);
                } else {
                    folderBitmap = WidgetDataUtils.getPrepareFolderBitmap(activity, widget, userList, true);
                }
                widget.setFolderPhotoByteArray(BytesBitmap.getBytes(folderBitmap));
                refreshFolderWidgetView(activity, widget, widgetView);
                break;
            case shortcut_folder:
                if (widget.getFolderImageMaskId() != null && widget.getFolderImageMaskId() != 0) {
                    folderBitmap = WidgetDataUtils.getFolderMaskBitmap(activity, widget);
                } else {
                    folderBitmap = WidgetDataUtils.getPrepareFolderBitmap(activity, widget, userList, true);
                }
                // Same as folder, but the image is cropped to 128 by 128 before it is stored.
                folderBitmap = bitmapProcessingManager.getCroppedBitmap(folderBitmap, 128, 128);
                widget.setFolderPhotoByteArray(BytesBitmap.getBytes(folderBitmap));
                refreshFolderWidgetView(activity, widget, widgetView);
                break;
        }
    }

    /**
     * Applies each setting that is editable for this widget type or has a value; the name
     * background needs both. A null user leaves contact-specific texts and images untouched and
     * uses placeholder messages.
     */
    public static void refreshSingleOrItemWidgetView(Context context, Widget widget, User user, View widgetView) {
        if (widget.getCanEditPhotoVisibilityId() || widget.getPhotoVisibilityId() != null) {
            int visibility = WidgetDataUtils.getPhotoVisibilityState(context, widget);
            widgetView.findViewById(R.id.photo).setVisibility(visibility);
        }

        if (widget.getCanEditPhoto()) {
            Bitmap bitmap = WidgetDataUtils.getUserPhotoBitmap(context, widget, user, true);
            ((ImageView) widgetView.findViewById(R.id.photo)).setImageBitmap(bitmap);
        }

        if (widget.getCanEditBackgroundId() || widget.getBackgroundId() != null) {
            int backgroundResId = WidgetDataUtils.getBackgroundResId(context, widget);
            widgetView.findViewById(R.id.background).setBackgroundResource(backgroundResId);
        }

        if (widget.getCanEditNamePositionId() || widget.getNamePositionId() != null) {
            int namePositionState = WidgetDataUtils.getNamePositionState(context, widget);
            ((LinearLayout) widgetView.findViewById(R.id.nameLayout)).setGravity(namePositionState);
        }

        if (widget.getCanEditNameColorId() || widget.getNameColorId() != null) {
            int textColor = WidgetDataUtils.getNameColor(context, widget);
            ((TextView) widgetView.findViewById(R.id.name)).setTextColor(textColor);
        }

        if (widget.getCanEditNameBackgroundColorId() && widget.getNameBackgroundColorId() != null) {
            int backgroundColorResId = WidgetDataUtils.getNameBackgroundColorResId(context, widget);
            widgetView.findViewById(R.id.name).setBackgroundResource(backgroundColorResId);
        }

        if (widget.getCanEditNameVisibilityId() || widget.getNameVisibilityId() != null) {
            // With no user the name is treated as present, so the placeholder name is shown or
            // hidden only by the setting.
            boolean isHaveText = user != null ? !TextUtils.isEmpty(user.getName()) : true;
            int nameVisibility = WidgetDataUtils.getNameVisibilityState(context, widget, isHaveText);
            widgetView.findViewById(R.id.name).setVisibility(nameVisibility);
        }

        // The name text is written only when the widget exposes its name color or visibility.
        if (user != null && (widget.getCanEditNameColorId() || widget.getCanEditNameVisibilityId())) {
            ((TextView) widgetView.findViewById(R.id.name)).setText(user.getName());
        }

        if (widget.getCanEditDateColorId() || widget.getDateColorId() != null) {
            int textColor = WidgetDataUtils.getDateColor(context, widget);
            ((TextView) widgetView.findViewById(R.id.date)).setTextColor(textColor);
        }

        if (user != null && (widget.getCanEditDateColorId())) {
            // Relative times are given to the second; dates older than a week are shown as date
            // and time.
            String date = DateUtils.getRelativeDateTimeString(context, user.getLastSmsTextDate(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString();
            ((TextView) widgetView.findViewById(R.id.date)).setText(date);
        }

        if (widget.getCanEditPhoneNumberColorId() || widget.getPhoneNumberColorId() != null) {
            int textColor = WidgetDataUtils.getPhoneNumberColor(context, widget);
            ((TextView) widgetView.findViewById(R.id.phoneNumber)).setTextColor(textColor);
        }

        if (user != null && (widget.getCanEditPhoneNumberColorId())) {
            ((TextView) widgetView.findViewById(R.id.phoneNumber)).setText(String.valueOf(user.getPhoneNumber()));
        }

        if (widget.getCanEditMessageTypeId() || widget.getMessageTypeId() != null) {
            // "-" stays when there is no user and the message type is missing or not 0 to 3.
            String message = "-";

            if (user != null) {
                message = WidgetDataUtils.getMessageText(context, widget, user);
            } else if (widget.getMessageTypeId() != null) {
                switch (widget.getMessageTypeId()) {
                    case 0:
                        message = context.getString(R.string.last_message_text);
                        break;
                    case 1:
                        message = context.getString(R.string.last_sms_text);
                        break;
                    case 2:
                        message = context.getString(R.string.last_facebook_text);
                        break;
                    case 3:
                        message = context.getString(R.string.last_vkontakte_text);
                        break;
                }
            }

            ((TextView) widgetView.findViewById(R.id.message)).setText(message);
        }

        if (widget.getCanEditMessageColorId() || widget.getMessageColorId() != null) {
            int textColor = WidgetDataUtils.getMessageColor(context, widget);
            ((TextView) widgetView.findViewById(R.id.message)).setTextColor(textColor);
        }

        if (user != null && user.getCallType() != null) {
            int callTypeImgResId = CallType.getCallTypeResId(user.getCallType());
            ((ImageView) widgetView.findViewById(R.id.callType)).setImageResource(callTypeImgResId);
        }

        // A button color id not in the color map yields null, which is passed on to
        // getButtonBitmap.
        if (widget.getCanEditButtons() || widget.getButtonIds() != null) {
            Color color = WidgetColor.getColorHashMap().get(widget.getButtonColorId());
            LinkedHashMap<Integer, Button> buttonHashMap = WidgetButton.getButtonHashMap();
            // Button ids are comma-separated. The i-th id fills the i-th slot layout, and slots
            // past the array length, or all of them when there are no ids, are left as they are.
            String[] buttonIdArray = !TextUtils.isEmpty(widget.getButtonIds()) ? widget.getButtonIds().split(",") : new String[0];

            for (int i = 0; i < buttonIdArray.length; i++) {
                int layoutResId = WidgetButton.getButtonLayoutIdByPosition(i);
                LinearLayout buttonLayout = (LinearLayout) widgetView.findViewById(layoutResId);
                Button button = buttonHashMap.get(Integer.valueOf(buttonIdArray[i]));

                // An unknown id or a button of type none hides its slot; otherwise the slot's old
                // content is replaced by a fresh button view and shown.
                if (button != null && button.getType() != ContactType.none) {
                    FrameLayout buttonView = (FrameLayout) LayoutInflater.from(context).inflate(ContactType.getContactTypeById(button.getId()).getButtonViewResId(), null);
                    ((ImageView) buttonView.findViewById(R.id.image)).setImageBitmap(WidgetDataUtils.getButtonBitmap(context, widget, user, button, color));
                    buttonLayout.removeAllViews();
                    buttonLayout.addView(buttonView);
                    buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only the group background is applied; the contact slots are drawn by the grid or stack
     * adapters.
     */
    private static void refreshGroupWidgetView(Context context, Widget widget, View widgetView) {
        if (widget.getCanEditBackgroundGroupId()) {
            int backgroundGroupResId = WidgetDataUtils.getBackgroundGroupResId(context, widget);
            widgetView.findViewById(R.id.background).setBackgroundResource(backgroundGroupResId);
        }
    }

    /**
     * Unlike the single view, each setting is applied only when editable, and the name shows the
     * folder name instead of a contact name.
     */
    private static void refreshFolderWidgetView(Context context, Widget widget, View widgetView) {
        if (widget.getCanEditPhoto()) {
            Bitmap bitmap = WidgetDataUtils.getFolderPhotoBitmap(context, widget);
            ((ImageView) widgetView.findViewById(R.id.photo)).setImageBitmap(bitmap);
        }

        if (widget.getCanEditNamePositionId()) {
            int namePositionState = WidgetDataUtils.getNamePositionState(context, widget);
            ((LinearLayout) widgetView.findViewById(R.id.nameLayout)).setGravity(namePositionState);
        }

        if (widget.getCanEditNameColorId()) {
            int textColor = WidgetDataUtils.getNameColor(context, widget);
            ((TextView) widgetView.findViewById(R.id.name)).setTextColor(textColor);
        }

        if (widget.getCanEditNameVisibilityId()) {
            // The name counts as present only when the folder name is non-empty.
            boolean isHaveText = !TextUtils.isEmpty(widget.getFolderName());
            int nameVisibility = WidgetDataUtils.getNameVisibilityState(context, widget, isHaveText);
            widgetView.findViewById(R.id.name).setVisibility(nameVisibility);
        }

        if (widget.getCanEditFolderName()) {
            ((TextView) widgetView.findViewById(R.id.name)).setText(widget.getFolderName());
        }
    }

    /**
     * For a widget with use type 2 and no licence, the overlay is shown at the widget height plus
     * the padding, and tapping it opens the paid-version dialog. This method only ever makes the
     * overlay visible; nothing here hides it again.
     */
    private void refreshPageSystemView(Widget widget, View widgetView) {
        if (widgetView != null) {
            if (widget.getUseTypeId() == 2 && !preferences.getLicensed()) {
                WidgetType widgetType = WidgetType.getWidgetType(widget.getTypeId());
                TextView isPaidText = (TextView) widgetView.findViewById(R.id.isPaidText);
                isPaidText.getLayoutParams().height = WidgetSize.getWidgetHeight(widgetType) + pxPadding;
                isPaidText.setVisibility(View.VISIBLE);
                isPaidText.setOnClickListener(v -> {
                    new AccessInPaidVersionDialog(activity);
                });
            }
        }
    }
}
