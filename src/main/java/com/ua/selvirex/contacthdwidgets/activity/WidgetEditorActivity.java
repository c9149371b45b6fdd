/*
 * Lets the user configure one home-screen widget, identified by the app widget id in the launching
 * intent, through a live preview pager and a strip of settings. Startup first checks permissions
 * and, in non-free builds, licensing, relaunching itself via request code 301 until both pass. It
 * then builds one gallery per editable property in addViews and queries any stored row for the
 * widget through DbHandler. That query's callback fills widgetHashMap and the pager and then
 * starts the contact query, whose callback refreshes the settings menu. The fields widgetHashMap,
 * selectedUserIdsString, userHashMap and isEditWidget carry state between these callbacks. Saving
 * inserts or updates the row, broadcasts a refresh for the widget id and finishes with RESULT_OK.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.adapter.EditorBackgroundColorGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.adapter.EditorBackgroundGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.adapter.EditorClickActionGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.adapter.EditorColorGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.adapter.EditorCountItemsGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.adapter.EditorFolderMaskGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.adapter.EditorMaskGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.adapter.EditorMessageTypeGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.adapter.EditorPositionGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.adapter.EditorSettingsGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.adapter.EditorVisibilityGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.adapter.EditorWidgetPagerAdapter;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.WidgetDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.Background;
import com.ua.selvirex.contacthdwidgets.db.entity.ClickAction;
import com.ua.selvirex.contacthdwidgets.db.entity.Color;
import com.ua.selvirex.contacthdwidgets.db.entity.ItemsCount;
import com.ua.selvirex.contacthdwidgets.db.entity.Mask;
import com.ua.selvirex.contacthdwidgets.db.entity.MessageType;
import com.ua.selvirex.contacthdwidgets.db.entity.Position;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Visibility;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.dialog.WidgetButtonsEditorDialog;
import com.ua.selvirex.contacthdwidgets.enums.WidgetType;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.BitmapCacheManager;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.DeviceInfo;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.RequestPermissionManager;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPageGallery;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewTabPageIndicator;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Suppresses lint warnings for calls above the minimum API level across the whole activity; the
 * SDK check in canStartEditor guards only the permission path.
 */
@SuppressLint("NewApi")
public class WidgetEditorActivity extends Activity implements View.OnClickListener {

    /**
     * Home-screen widget id from the launching intent. It is INVALID_APPWIDGET_ID when the extra
     * is missing and stays 0 if getIntent() returns null. It keys the stored-row query, is stamped
     * onto newly inserted widgets and is sent in the refresh broadcast and result intent.
     */
    private int widgetId;
    /**
     * Derived from widgetId in onCreate. It selects the preset widgets loaded into widgetHashMap
     * and supplies the single flag passed to the preview pager and the profile picker.
     */
    private WidgetType widgetType;
    /**
     * Supplies the licence and free-use flags read in tryStartEditor, in the paid-item checks of
     * the mask and count galleries and in the save button check.
     */
    private Preferences preferences = Preferences.getInstance();
    /**
     * Shared bitmap cache, emptied whenever a new contact selection arrives and again in
     * onDestroy.
     */
    public BitmapCacheManager bitmapCacheManager = BitmapCacheManager.getInstance();
    /**
     * Turns the selected id string into the selection clause for the user query in getUsers.
     */
    private ReadDataHelper readDataHelper = ReadDataHelper.getInstance();

    /**
     * Each adapter pairs with the gallery field of the same stem: getItem or getMask maps a
     * gallery position to an entity, and moveToItem receives a stored id of the current widget.
     * All are assigned in addViews, and both refreshSettingsMenu and the settings listener use
     * them without null checks, so they must exist before any widget data reaches the pager.
     */
    private EditorSettingsGalleryAdapter settingsPagerAdapter;
    private EditorWidgetPagerAdapter widgetPagerAdapter;
    private EditorClickActionGalleryAdapter clickActionAdapter;
    private EditorBackgroundGalleryAdapter backgroundAdapter;
    private EditorMaskGalleryAdapter maskAdapter;
    private EditorBackgroundGalleryAdapter backgroundGroupAdapter;
    private EditorColorGalleryAdapter nameColorAdapter;
    private EditorColorGalleryAdapter messageColorAdapter;
    private EditorColorGalleryAdapter buttonColorAdapter;
    private EditorVisibilityGalleryAdapter nameVisibilityAdapter;
    private EditorMessageTypeGalleryAdapter messageTypeAdapter;
    private EditorPositionGalleryAdapter namePositionAdapter;
    private EditorVisibilityGalleryAdapter photoVisibilityAdapter;
    private EditorColorGalleryAdapter dateColorAdapter;
    private EditorColorGalleryAdapter phoneNumberColorAdapter;
    private EditorCountItemsGalleryAdapter lastItemsCountAdapter;
    private EditorColorGalleryAdapter folderImageColorAdapter;
    private EditorFolderMaskGalleryAdapter folderImageMaskAdapter;
    private EditorBackgroundColorGalleryAdapter nameBackgroundColorAdapter;

    /**
     * After any settings selection at most one of these galleries, or the folder name field, is
     * visible, because the settings listener hides all of them before showing the one that
     * matches.
     */
    private CustomViewPageGallery settingsGallery;
    private CustomViewPageGallery maskGallery;
    private CustomViewPageGallery backgroundGallery;
    private CustomViewPageGallery backgroundGroupGallery;
    private CustomViewPageGallery nameColorGallery;
    private CustomViewPageGallery messageColorGallery;
    private CustomViewPageGallery buttonColorGallery;
    private CustomViewPageGallery clickActionGallery;
    private CustomViewPageGallery nameVisibilityGallery;
    private CustomViewPageGallery messageTypeGallery;
    private CustomViewPageGallery namePositionGallery;
    private CustomViewPageGallery photoVisibilityGallery;
    private CustomViewPageGallery dateColorGallery;
    private CustomViewPageGallery phoneNumberColorGallery;
    private CustomViewPageGallery lastItemsCountGallery;
    private CustomViewPageGallery folderImageColorGallery;
    private CustomViewPageGallery folderImageMaskGallery;
    private CustomViewPageGallery nameBackgroundColorGallery;

    /**
     * Folder name input, shown only for the folder-name setting; its text is loaded from the
     * current widget in refreshSettingsMenu and written back by its TextWatcher.
     */
    private EditText folderNameEditText;

    /**
     * Runs the widget and user queries, the insert and the update asynchronously; results come
     * back through the DbHandler callbacks.
     */
    private AsyncQueryHandler dbHandler;

    /**
     * Editable widgets keyed by widget number. It starts empty and is replaced in the
     * editor-widget query callback by presets for widgetType, with any stored row put in place of
     * the preset of the same number.
     */
    private HashMap<Integer, Widget> widgetHashMap = new HashMap<>();

    /**
     * Selected contact ids as one string, passed to the profile picker and to getUsers. An empty
     * value means no contacts are chosen: save then only shows a toast, and refreshSettingsMenu
     * clicks item 1 rather than item 2.
     */
    private String selectedUserIdsString = "";
    /**
     * Contacts loaded for the selected ids, keyed by user id. Being a LinkedHashMap, it keeps the
     * cursor's sort order when handed to the pager.
     */
    private LinkedHashMap<String, User> userHashMap = new LinkedHashMap<>();

    /**
     * Becomes true only when a stored row for widgetId was found; onClick then updates that row
     * instead of inserting a new one.
     */
    private boolean isEditWidget = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_editor_activity);

        // Created before tryStartEditor because that call may reach getWidget, which needs the
        // handler at once.
        dbHandler = new DbHandler(getContentResolver());

        if (getIntent() != null) {
            // Falls back to INVALID_APPWIDGET_ID when the extra is absent, so the stored-row query
            // then matches on that value.
            widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.editor);
        findViewById(R.id.infoButton).setOnClickListener(this);
        findViewById(R.id.saveButton).setOnClickListener(this);

        // Must follow the read of widgetId, since the type is looked up from it.
        widgetType = WidgetType.getWidgetTypeByWidgetId(this, widgetId);

        tryStartEditor();
        // Leaving before a successful save reports RESULT_CANCELED to the caller; only the insert
        // and update callbacks replace it with RESULT_OK before finishing.
        setResult(RESULT_CANCELED);
    }

    /**
     * Has three outcomes. Without permissions it launches the permission request screen. In a paid
     * build with neither a licence nor free use it launches promo-code or licensing activation.
     * Otherwise it builds the editor and loads data. Both launch branches use request code 301,
     * and onActivityResult calls this method again for that code whatever the result, so the
     * checks repeat until they pass or the user leaves.
     */
    void tryStartEditor() {
        if (canStartEditor()) {
            // The licence gate applies only when VERSION_TYPE is not FREE, and either the licensed
            // flag or the use-free flag lets the user through.
            if ((Config.VERSION_TYPE != Config.VersionType.FREE) && !(preferences.getLicensed())
                    && !(preferences.getUseFree())) {
                if (Config.USE_PROMO_CODE) {
                    // Config.USE_PROMO_CODE decides which activation screen opens; both report
                    // back under request code 301.
                    startActivityForResult(IntentUtils.getPromoCodeActivationIntent(this), 301);
                } else {
                    startActivityForResult(IntentUtils.getLicensingIntent(this), 301);
                }
            } else {
                try {
                    // Shows the current wallpaper behind the preview. Any exception from reading
                    // it is caught and printed, so the editor still opens with the layout's own
                    // background.
                    Drawable newWallpaper = WallpaperManager.getInstance(this).getDrawable();
                    findViewById(R.id.mainLayout).setBackground(newWallpaper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // addViews must run before getWidget: the query callback passes data to
                // widgetPagerAdapter and then reaches refreshSettingsMenu, which touches every
                // adapter.
                addViews();
                getWidget();
            }
        } else {
            // Launched when canStartEditor is false; the same 301 code brings control back to
            // tryStartEditor for another check.
            startActivityForResult(RequestPermissionActivity.getActivityIntent(this, null, true, false), 301);
        }

    }

    /**
     * Returns true below API 23 (M), where no runtime permission is needed, and otherwise only
     * when the base permission is already granted. For example, on API 22 it returns true without
     * consulting RequestPermissionManager.
     */
    private boolean canStartEditor() {
        return (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.M) || RequestPermissionManager.isBasePermissionAdded();
    }

    /**
     * Builds the settings strip, every property gallery, the preview pager and the folder name
     * field once. The settings listener refers to galleries created later in this list, which
     * works because it runs only on a selection, after all of them exist.
     */
    public void addViews() {
        addSettingsMenu();
        addMaskGallary();
        addBackgroundGallary();
        addBackgroundGroupGallary();
        addNameColorGallary();
        addMessageColorGallary();
        addButtonColorGallary();
        addClickActionGallary();
        addNameVisibilityGallary();
        addMessageTypeGallary();
        addNamePositionGallary();
        addPhotoVisibilityGallary();
        addWidgetPagerAndIndicator();
        addDateColorGallary();
        addPhoneNumberColorGallary();
        addLastItemsCountGallary();
        addNameBackgroundColorGallary();
        addFolderNameField();
        addFolderImageMaskGallary();
        addFolderImageColorGallary();
    }

    public void addWidgetPagerAndIndicator() {
        // The preview adapter receives the widget type and its single flag; it holds the widgets
        // and user map set later by DbHandler.
        widgetPagerAdapter = new EditorWidgetPagerAdapter(this, widgetType.isSingle(), widgetType);

        ViewPager viewPager = (ViewPager) findViewById(R.id.widgetPager);
        viewPager.setAdapter(widgetPagerAdapter);

        CustomViewTabPageIndicator indicator = (CustomViewTabPageIndicator) findViewById(R.id.widgetIndicator);
        // The indicator is bound to the pager and receives the page-change listener, so page
        // swipes are reported through it.
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The current page is set first so that getCurrentWidget in refreshSettingsMenu
                // returns the widget now on screen, and the settings strip and galleries follow
                // the swipe.
                widgetPagerAdapter.setCurrentPage(position);
                refreshSettingsMenu(true, 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Lets the adapter reach the indicator when its pages or current page change.
        widgetPagerAdapter.setIndicator(indicator);
    }

    public void addSettingsMenu() {
        // Settings strip: each item selects which property gallery to show for the widget on the
        // current preview page.
        settingsPagerAdapter = new EditorSettingsGalleryAdapter(this);
        settingsGallery = (CustomViewPageGallery) findViewById(R.id.settingsMenu);
        settingsGallery.setAdapter(settingsPagerAdapter);
        settingsGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int position) {
                // Read on every selection, so the shown gallery always reflects the page currently
                // in the pager.
                Widget widget = widgetPagerAdapter.getCurrentWidget();
                // The strip position is mapped to a settings resource id, and the switch below
                // compares against that id rather than the raw position.
                int resourceId = settingsPagerAdapter.getSettingsTypeId(position);

                // Every editor is hidden first so that switching settings leaves only the matching
                // one visible; choices without a gallery, such as profile or random, leave all
                // hidden.
                maskGallery.setVisibility(View.GONE);
                backgroundGallery.setVisibility(View.GONE);
                backgroundGroupGallery.setVisibility(View.GONE);
                nameColorGallery.setVisibility(View.GONE);
                messageColorGallery.setVisibility(View.GONE);
                buttonColorGallery.setVisibility(View.GONE);
                clickActionGallery.setVisibility(View.GONE);
                nameVisibilityGallery.setVisibility(View.GONE);
                messageTypeGallery.setVisibility(View.GONE);
                namePositionGallery.setVisibility(View.GONE);
                photoVisibilityGallery.setVisibility(View.GONE);
                dateColorGallery.setVisibility(View.GONE);
                phoneNumberColorGallery.setVisibility(View.GONE);
                lastItemsCountGallery.setVisibility(View.GONE);
                folderNameEditText.setVisibility(View.GONE);
                folderImageMaskGallery.setVisibility(View.GONE);
                folderImageColorGallery.setVisibility(View.GONE);
                nameBackgroundColorGallery.setVisibility(View.GONE);

                switch (resourceId) {
                    case R.id.settings_mask:
                        // The gallery is moved to the widget's stored value before it is shown, so
                        // it opens on the current choice.
                        maskAdapter.moveToItem(widget.getMaskId());
                        maskGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_background:
                        backgroundAdapter.moveToItem(widget.getBackgroundId());
                        backgroundGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_background_group:
                        backgroundGroupAdapter.moveToItem(widget.getBackgroundGroupId());
                        backgroundGroupGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_name_color:
                        nameColorAdapter.moveToItem(widget.getNameColorId());
                        nameColorGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_message_color:
                        messageColorAdapter.moveToItem(widget.getMessageColorId());
                        messageColorGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_button_color:
                        buttonColorAdapter.moveToItem(widget.getButtonColorId());
                        buttonColorGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_click_action:
                        clickActionAdapter.moveToItem(widget.getClickActionId());
                        clickActionGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_name_visibility:
                        nameVisibilityAdapter.moveToItem(widget.getNameVisibilityId());
                        nameVisibilityGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_message_type:
                        messageTypeAdapter.moveToItem(widget.getMessageTypeId());
                        messageTypeGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_name_position:
                        namePositionAdapter.moveToItem(widget.getNamePositionId());
                        namePositionGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_photo_visibility:
                        photoVisibilityAdapter.moveToItem(widget.getPhotoVisibilityId());
                        photoVisibilityGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_profile:
                        // Opens the contact picker instead of a gallery; its result returns
                        // through onActivityResult under code 302.
                        startSelectWidgetProfilesActivity();
                        break;
                    case R.id.settings_date_color:
                        dateColorAdapter.moveToItem(widget.getDateColorId());
                        dateColorGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_phone_number_color:
                        phoneNumberColorAdapter.moveToItem(widget.getPhoneNumberColorId());
                        phoneNumberColorGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_last_items_count:
                        lastItemsCountAdapter.moveToItem(widget.getLastItemsCountId());
                        lastItemsCountGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_buttons:
                        // The dialog edits the current widget's buttons; its callback only redraws
                        // the preview.
                        new WidgetButtonsEditorDialog(WidgetEditorActivity.this, widgetPagerAdapter.getCurrentWidget(), new WidgetButtonsEditorDialog.OnWidgetEditedListener() {
                            @Override
                            public void onWidgetEdited(Widget widget) {
                                widgetPagerAdapter.refreshCurrentWidgetView();
                            }
                        });
                        break;
                    case R.id.settings_random:
                        // Randomizes the current widget's properties, redraws it, then calls
                        // refreshSettingsMenu with code 1 so every editable gallery moves to the
                        // new values.
                        EditorViewUtils.generateRandomWidgetView(widget);
                        widgetPagerAdapter.refreshCurrentWidgetView();
                        refreshSettingsMenu(true, 1);
                        break;
                    case R.id.settings_folder_name:
                        // No moveToItem is needed here, because refreshSettingsMenu already put
                        // the widget's folder name into the field.
                        folderNameEditText.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_folder_image:
                        folderImageMaskAdapter.moveToItem(widget.getFolderImageMaskId());
                        folderImageMaskGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_folder_image_color:
                        folderImageColorAdapter.moveToItem(widget.getFolderImageColorId());
                        folderImageColorGallery.setVisibility(View.VISIBLE);
                        break;
                    case R.id.settings_name_background_color:
                        nameBackgroundColorAdapter.moveToItem(widget.getNameBackgroundColorId());
                        nameBackgroundColorGallery.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Lets the settings adapter drive the gallery it is shown in.
        settingsPagerAdapter.setIndicator(settingsGallery);
    }

    /**
     * Hands the current widget to the settings adapter, optionally clicks a strip item, then moves
     * each gallery the widget allows editing to the widget's stored value. The clicked item
     * depends on the code and the selection: code 1 with no contacts clicks item 1, code 1 with
     * contacts clicks item 2, and any other code is clicked as given. For example, after the user
     * query loads ids, code 1 becomes a click on 2, while codes 2 and 3 from the folder mask
     * gallery are used unchanged.
     */
    public void refreshSettingsMenu(boolean shouldClickSelectedSettingItem, int codeSelectedSettingItem) {

        Widget widget = widgetPagerAdapter.getCurrentWidget();

        settingsPagerAdapter.setData(widget);

        if (shouldClickSelectedSettingItem) {
            if (codeSelectedSettingItem == 1 && selectedUserIdsString.isEmpty()) {
                settingsGallery.clickByItem(codeSelectedSettingItem);
            } else {
                if (codeSelectedSettingItem != 1) {
                    settingsGallery.clickByItem(codeSelectedSettingItem);
                } else {
                    settingsGallery.clickByItem(2);
                }
            }

        }

        // Galleries for properties the widget cannot edit are not moved and keep whatever position
        // they had before.
        if (widget.getCanEditMaskId()) {
            maskAdapter.moveToItem(widget.getMaskId());
        }
        if (widget.getCanEditBackgroundId()) {
            backgroundAdapter.moveToItem(widget.getBackgroundId());
        }
        if (widget.getCanEditBackgroundGroupId()) {
            backgroundGroupAdapter.moveToItem(widget.getBackgroundGroupId());
        }
        if (widget.getCanEditNameColorId()) {
            nameColorAdapter.moveToItem(widget.getNameColorId());
        }
        if (widget.getCanEditMessageTypeId()) {
            messageTypeAdapter.moveToItem(widget.getMessageTypeId());
        }
        if (widget.getCanEditMessageColorId()) {
            messageColorAdapter.moveToItem(widget.getMessageColorId());
        }
        if (widget.getCanEditDateColorId()) {
            dateColorAdapter.moveToItem(widget.getDateColorId());
        }
        if (widget.getCanEditPhoneNumberColorId()) {
            phoneNumberColorAdapter.moveToItem(widget.getPhoneNumberColorId());
        }
        if (widget.getCanEditButtonColorId()) {
            buttonColorAdapter.moveToItem(widget.getButtonColorId());
        }
        if (widget.getCanEditClickAction()) {
            clickActionAdapter.moveToItem(widget.getClickActionId());
        }
        if (widget.getCanEditNameVisibilityId()) {
            nameVisibilityAdapter.moveToItem(widget.getNameVisibilityId());
        }
        if (widget.getCanEditNamePositionId()) {
            namePositionAdapter.moveToItem(widget.getNamePositionId());
        }
        if (widget.getCanEditFolderName()) {
            // setText fires the folder name TextWatcher, which writes the trimmed text back to the
            // same widget and redraws the preview.
            folderNameEditText.setText(widget.getFolderName());
        }
        if (widget.getCanEditPhotoVisibilityId()) {
            photoVisibilityAdapter.moveToItem(widget.getPhotoVisibilityId());
        }
        if (widget.getCanEditLastItemsCountId()) {
            lastItemsCountAdapter.moveToItem(widget.getLastItemsCountId());
        }
        if (widget.getCanEditFolderImageMaskId()) {
            folderImageMaskAdapter.moveToItem(widget.getFolderImageMaskId());
        }
        if (widget.getCanEditFolderImageColorId()) {
            folderImageColorAdapter.moveToItem(widget.getFolderImageColorId());
        }
        if (widget.getCanEditNameBackgroundColorId()) {
            nameBackgroundColorAdapter.moveToItem(widget.getNameBackgroundColorId());
        }
    }

    public void addMaskGallary() {
        // Mask gallery for the current widget's mask.
        maskAdapter = new EditorMaskGalleryAdapter(this);
        maskGallery = (CustomViewPageGallery) findViewById(R.id.maskGallery);
        maskGallery.setAdapter(maskAdapter);
        maskGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Mask mask = maskAdapter.getMask(position);

                // Items of type 2 need the licensed flag; without it a paid-version dialog opens
                // and the widget keeps its old mask. This check reads only the licence flag, not
                // the use-free flag.
                if ((mask.getType() == 2) && !(preferences.getLicensed())) {
                    new AccessInPaidVersionDialog(WidgetEditorActivity.this);
                } else {
                    // Stores the chosen id on the current page's widget and redraws only that
                    // page.
                    widgetPagerAdapter.getCurrentWidget().setMaskId(mask.getId());
                    widgetPagerAdapter.refreshCurrentWidgetView();
                }
            }
        });
        maskAdapter.setIndicator(maskGallery);
    }

    public void addBackgroundGallary() {
        // Background gallery, writing the widget's background id.
        backgroundAdapter = new EditorBackgroundGalleryAdapter(this);
        backgroundGallery = (CustomViewPageGallery) findViewById(R.id.backgroundGallery);
        backgroundGallery.setAdapter(backgroundAdapter);
        backgroundGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Background background = backgroundAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setBackgroundId(background.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        backgroundAdapter.setIndicator(backgroundGallery);
    }

    public void addBackgroundGroupGallary() {
        // Uses the same adapter class as the background gallery but a separate instance, and
        // writes the background group id instead.
        backgroundGroupAdapter = new EditorBackgroundGalleryAdapter(this);
        backgroundGroupGallery = (CustomViewPageGallery) findViewById(R.id.backgroundGroupGallery);
        backgroundGroupGallery.setAdapter(backgroundGroupAdapter);
        backgroundGroupGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Background background = backgroundGroupAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setBackgroundGroupId(background.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        backgroundGroupAdapter.setIndicator(backgroundGroupGallery);
    }

    public void addNameColorGallary() {
        // Name color gallery; the selected Color's id goes into the name color field of the
        // current widget.
        nameColorAdapter = new EditorColorGalleryAdapter(this);
        nameColorGallery = (CustomViewPageGallery) findViewById(R.id.nameColorGallery);
        nameColorGallery.setAdapter(nameColorAdapter);
        nameColorGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Color color = nameColorAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setNameColorId(color.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        nameColorAdapter.setIndicator(nameColorGallery);
    }

    public void addMessageColorGallary() {
        // Message color gallery, same pattern, writing the message color id.
        messageColorAdapter = new EditorColorGalleryAdapter(this);
        messageColorGallery = (CustomViewPageGallery) findViewById(R.id.messageColorGallery);
        messageColorGallery.setAdapter(messageColorAdapter);
        messageColorGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Color color = messageColorAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setMessageColorId(color.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        messageColorAdapter.setIndicator(messageColorGallery);
    }

    public void addButtonColorGallary() {
        // Button color gallery, writing the button color id.
        buttonColorAdapter = new EditorColorGalleryAdapter(this);
        buttonColorGallery = (CustomViewPageGallery) findViewById(R.id.buttonColorGallery);
        buttonColorGallery.setAdapter(buttonColorAdapter);
        buttonColorGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Color color = buttonColorAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setButtonColorId(color.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        buttonColorAdapter.setIndicator(buttonColorGallery);
    }

    public void addClickActionGallary() {
        clickActionAdapter = new EditorClickActionGalleryAdapter(this);
        clickActionGallery = (CustomViewPageGallery) findViewById(R.id.clickActionGallery);
        clickActionGallery.setAdapter(clickActionAdapter);
        clickActionGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                ClickAction clickAction = clickActionAdapter.getItem(position);
                // Only stores the chosen action id on the current widget; no preview redraw
                // follows this selection.
                widgetPagerAdapter.getCurrentWidget().setClickActionId(clickAction.getId());
            }
        });
        clickActionAdapter.setIndicator(clickActionGallery);
    }

    public void addNameVisibilityGallary() {
        // Name visibility gallery, writing the name visibility id and redrawing.
        nameVisibilityAdapter = new EditorVisibilityGalleryAdapter(this);
        nameVisibilityGallery = (CustomViewPageGallery) findViewById(R.id.nameVisibilityGallery);
        nameVisibilityGallery.setAdapter(nameVisibilityAdapter);
        nameVisibilityGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Visibility visibility = nameVisibilityAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setNameVisibilityId(visibility.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        nameVisibilityAdapter.setIndicator(nameVisibilityGallery);
    }

    public void addFolderNameField() {
        // The watcher copies every text change into the current widget, including changes made by
        // setText in refreshSettingsMenu.
        folderNameEditText = (EditText) findViewById(R.id.folderNameEditText);

        folderNameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks for null because the text can change before the pager holds any widgets.
                Widget widget = widgetPagerAdapter.getCurrentWidget();
                if (widget != null) {
                    // Leading and trailing spaces are trimmed before storing; the field itself
                    // keeps them.
                    widget.setFolderName(folderNameEditText.getText().toString().trim());
                    widgetPagerAdapter.refreshCurrentWidgetView();
                }
            }
        });
    }

    public void addMessageTypeGallary() {
        // Message type gallery, writing the message type id.
        messageTypeAdapter = new EditorMessageTypeGalleryAdapter(this);
        messageTypeGallery = (CustomViewPageGallery) findViewById(R.id.messageTypeGallery);
        messageTypeGallery.setAdapter(messageTypeAdapter);
        messageTypeGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                MessageType messageType = messageTypeAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setMessageTypeId(messageType.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        messageTypeAdapter.setIndicator(messageTypeGallery);
    }

    public void addNamePositionGallary() {
        // Name position gallery, writing the name position id.
        namePositionAdapter = new EditorPositionGalleryAdapter(this);
        namePositionGallery = (CustomViewPageGallery) findViewById(R.id.namePositionGallery);
        namePositionGallery.setAdapter(namePositionAdapter);
        namePositionGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Position namePosition = namePositionAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setNamePositionId(namePosition.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        namePositionAdapter.setIndicator(namePositionGallery);
    }

    public void addPhotoVisibilityGallary() {
        // Photo visibility gallery; uses the same adapter class as name visibility but writes the
        // photo visibility id.
        photoVisibilityAdapter = new EditorVisibilityGalleryAdapter(this);
        photoVisibilityGallery = (CustomViewPageGallery) findViewById(R.id.photoVisibilityGallery);
        photoVisibilityGallery.setAdapter(photoVisibilityAdapter);
        photoVisibilityGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Visibility visibility = photoVisibilityAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setPhotoVisibilityId(visibility.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        photoVisibilityAdapter.setIndicator(photoVisibilityGallery);
    }

    public void addDateColorGallary() {
        // Date color gallery, writing the date color id.
        dateColorAdapter = new EditorColorGalleryAdapter(this);
        dateColorGallery = (CustomViewPageGallery) findViewById(R.id.dateColorGallery);
        dateColorGallery.setAdapter(dateColorAdapter);
        dateColorGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Color color = dateColorAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setDateColorId(color.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        dateColorAdapter.setIndicator(dateColorGallery);
    }

    public void addPhoneNumberColorGallary() {
        // Phone number color gallery, writing the phone number color id.
        phoneNumberColorAdapter = new EditorColorGalleryAdapter(this);
        phoneNumberColorGallery = (CustomViewPageGallery) findViewById(R.id.phoneNumberColorGallery);
        phoneNumberColorGallery.setAdapter(phoneNumberColorAdapter);
        phoneNumberColorGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Color color = phoneNumberColorAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setPhoneNumberColorId(color.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        phoneNumberColorAdapter.setIndicator(phoneNumberColorGallery);
    }

    public void addLastItemsCountGallary() {
        // Gallery for how many recent items the widget shows.
        lastItemsCountAdapter = new EditorCountItemsGalleryAdapter(this);
        lastItemsCountGallery = (CustomViewPageGallery) findViewById(R.id.lastItemsCountGallery);
        lastItemsCountGallery.setAdapter(lastItemsCountAdapter);
        lastItemsCountGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                ItemsCount itemsCount = lastItemsCountAdapter.getItem(position);

                // Same paid gate as the mask gallery: a type 2 count without the licensed flag
                // opens the paid-version dialog and leaves the widget unchanged.
                if ((itemsCount.getType() == 2) && !(preferences.getLicensed())) {
                    new AccessInPaidVersionDialog(WidgetEditorActivity.this);
                } else {
                    widgetPagerAdapter.getCurrentWidget().setLastItemsCountId(itemsCount.getId());
                    widgetPagerAdapter.refreshCurrentWidgetView();
                }
            }
        });
        lastItemsCountAdapter.setIndicator(lastItemsCountGallery);
    }

    public void addFolderImageMaskGallary() {
        // Folder image mask gallery, with the same type 2 licence check as the mask gallery.
        folderImageMaskAdapter = new EditorFolderMaskGalleryAdapter(this);
        folderImageMaskGallery = (CustomViewPageGallery) findViewById(R.id.folderImageMaskGallery);
        folderImageMaskGallery.setAdapter(folderImageMaskAdapter);
        folderImageMaskGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Mask mask = folderImageMaskAdapter.getMask(position);

                if ((mask.getType() == 2) && !(preferences.getLicensed())) {
                    new AccessInPaidVersionDialog(WidgetEditorActivity.this);
                } else {
                    Widget currentWidget = widgetPagerAdapter.getCurrentWidget();
                    currentWidget.setFolderImageMaskId(mask.getId());
                    widgetPagerAdapter.refreshCurrentWidgetView();
                    // After storing the mask, the settings menu is refreshed and clicked at item 2
                    // when the stored folder mask id is nonzero and at item 3 when it is 0.
                    if (currentWidget.getFolderImageMaskId() != 0) {
                        refreshSettingsMenu(true, 2);
                    } else {
                        refreshSettingsMenu(true, 3);
                    }
                }
            }
        });
        folderImageMaskAdapter.setIndicator(folderImageMaskGallery);
    }

    public void addFolderImageColorGallary() {
        // Folder image color gallery, writing the folder image color id.
        folderImageColorAdapter = new EditorColorGalleryAdapter(this);
        folderImageColorGallery = (CustomViewPageGallery) findViewById(R.id.folderImageColorGallery);
        folderImageColorGallery.setAdapter(folderImageColorAdapter);
        folderImageColorGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Color color = folderImageColorAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setFolderImageColorId(color.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        folderImageColorAdapter.setIndicator(folderImageColorGallery);
    }

    public void addNameBackgroundColorGallary() {
        // Name background gallery; its adapter yields Background entities, whose id becomes the
        // name background color id.
        nameBackgroundColorAdapter = new EditorBackgroundColorGalleryAdapter(this);
        nameBackgroundColorGallery = (CustomViewPageGallery) findViewById(R.id.nameBackgroundColorGallery);
        nameBackgroundColorGallery.setAdapter(nameBackgroundColorAdapter);
        nameBackgroundColorGallery.setOnItemSelectedListener(new CustomViewPageGallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                Background background = nameBackgroundColorAdapter.getItem(position);
                widgetPagerAdapter.getCurrentWidget().setNameBackgroundColorId(background.getId());
                widgetPagerAdapter.refreshCurrentWidgetView();
            }
        });
        nameBackgroundColorAdapter.setIndicator(nameBackgroundColorGallery);
    }

    /**
     * Passes the current id string and the single flag to the picker; the chosen ids come back
     * under request code 302.
     */
    public void startSelectWidgetProfilesActivity() {
        Intent intent = IntentUtils.getSelectWidgetProfilesIntent(this, selectedUserIdsString, widgetType.isSingle());
        startActivityForResult(intent, 302);
    }

    /**
     * Looks up the stored row whose widget id column equals widgetId; the result is handled under
     * TOKEN_GET_EDITOR_WIDGET with no sort order.
     */
    public void getWidget() {
        dbHandler.startQuery(DbHandler.TOKEN_GET_EDITOR_WIDGET, null, WidgetDbSchema.CONTENT_URI, WidgetDbSchema.Query.PROJECTION,
                WidgetDbSchema.Columns.WIDGET_ID + "=?", new String[]{String.valueOf(widgetId)}, null);
    }

    /**
     * The helper builds the whole selection clause, so no selection arguments are passed; results
     * are sorted by UserDbSchema.SORT_ORDER_NUMBER.
     */
    public void getUsers(String userIds) {
        String where = readDataHelper.getWhereUserIdList(userIds);
        dbHandler.startQuery(DbHandler.TOKEN_GET_SELECTED_USERS, null,
                UserDbSchema.CONTENT_URI, UserDbSchema.Query.PROJECTION,
                where, null, UserDbSchema.SORT_ORDER_NUMBER);
    }

    /**
     * Updates the row whose primary ID column matches the widget's id, which the editor-widget
     * query copied into every preset when the stored row was found.
     */
    public void updateWidget(Widget widget) {
        dbHandler.startUpdate(DbHandler.TOKEN_UPDATE_WIDGET, null, WidgetDbSchema.CONTENT_URI,
                widget.toContentValues(), WidgetDbSchema.Columns.ID + "=?",
                new String[]{widget.getId()});
    }

    /**
     * Inserts all of the widget's values as a new row; completion is reported under
     * TOKEN_INSERT_WIDGET.
     */
    public void insertWidget(Widget widget) {
        dbHandler.startInsert(DbHandler.TOKEN_INSERT_WIDGET, null, WidgetDbSchema.CONTENT_URI, widget.toContentValues());
    }

    @Override
    public void onClick(View v) {
        // Handles only the info and save buttons registered in onCreate.
        switch (v.getId()) {
            case R.id.infoButton:
                startActivity(new Intent(this, InfoActivity.class));
                break;
            case R.id.saveButton:
                // Save requires at least one selected contact; otherwise it only shows the
                // select-profile toast.
                if (!selectedUserIdsString.isEmpty()) {
                    Widget widget = widgetPagerAdapter.getCurrentWidget();
                    if (widget != null) {
                        // A widget with use type 2 is refused in a free build or without a
                        // licence, and the paid-version dialog opens instead of saving.
                        if ((widget.getUseTypeId() == 2) && ((Config.VERSION_TYPE == Config.VersionType.FREE) || !preferences.getLicensed())) {
                            new AccessInPaidVersionDialog(WidgetEditorActivity.this);
                        } else {
                            if (isEditWidget) {
                                updateWidget(widget);
                            } else {
                                // A new row gets a random UUID and the home-screen widget id
                                // before insertion, so later edits can find it by widget id.
                                widget.setRandomUuid();
                                widget.setWidgetId(widgetId);
                                insertWidget(widget);
                            }
                        }
                    } else {
                        // Reached when the pager has no current widget to save.
                        UIUtils.showSimpleToast(this, R.string.error_not_data_for_response);
                    }
                } else {
                    UIUtils.showSimpleToast(this, R.string.please_select_profile);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the permission or licensing screens repeats the checks in
        // tryStartEditor, whatever resultCode is.
        if (requestCode == 301) {
            tryStartEditor();
        } else if (requestCode == 302) {
            if (data != null) {
                // Reads the picker's ids from the "selected_user_ids" extra.
                selectedUserIdsString = data.getStringExtra("selected_user_ids");
                // An empty or missing selection, or no result data at all, closes the editor
                // without saving.
                if (!TextUtils.isEmpty(selectedUserIdsString)) {
                    // Every widget in the map receives the ids, so whichever page is saved carries
                    // the selection.
                    for (Widget widget : widgetHashMap.values()) {
                        widget.setUserIds(selectedUserIdsString);
                    }
                    // The bitmap cache is emptied before the users for the new selection are
                    // queried.
                    bitmapCacheManager.clearAllCache();
                    getUsers(selectedUserIdsString);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the shared bitmap cache before the activity is torn down.
        bitmapCacheManager.clearAllCache();
        super.onDestroy();
    }

    /**
     * AsyncQueryHandler subclass whose completion callbacks run on the thread that created it,
     * here the main thread, so they can touch the views and fields of the activity directly. Each
     * token identifies which started operation has finished.
     */
    class DbHandler extends AsyncQueryHandler {
        private static final int TOKEN_GET_SELECTED_USERS = 1;
        private static final int TOKEN_INSERT_WIDGET = 12;
        private static final int TOKEN_UPDATE_WIDGET = 13;
        private static final int TOKEN_GET_EDITOR_WIDGET = 11;

        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {
            switch (token) {
                case TOKEN_GET_SELECTED_USERS:
                    if (c != null) {
                        // The map is cleared before refilling so contacts from an earlier
                        // selection do not linger; a duplicate user id overwrites its entry in its
                        // original position.
                        userHashMap.clear();
                        while (c.moveToNext()) {
                            User user = User.fromCursor(c);
                            userHashMap.put(user.getId(), user);
                        }
                        c.close();

                        // If none of the selected ids matched a row, the selection is reset to
                        // empty, so save is refused and refreshSettingsMenu clicks item 1.
                        if (userHashMap.isEmpty()) {
                            selectedUserIdsString = "";
                        }
                    }
                    // Runs even when the cursor is null, in which case the pager gets the map
                    // unchanged from before.
                    widgetPagerAdapter.setUserHashMap(userHashMap);
                    // Code 1 becomes a click on item 2 when contacts are selected and on item 1
                    // when not.
                    refreshSettingsMenu(true, 1);
                    break;
                case TOKEN_GET_EDITOR_WIDGET:
                    // Stays 0 when no stored row exists, leaving the pager on its first page.
                    int pageIndex = 0;
                    // Starts from fresh presets for the widget type each time, discarding the
                    // earlier map.
                    widgetHashMap = EditorViewUtils.getWidgetsHashMap(widgetType);

                    if (c != null) {
                        if (c.moveToFirst()) {
                            Widget newWidget = Widget.fromCursor(c);
                            selectedUserIdsString = newWidget.getUserIds();
                            // The stored row replaces the preset with the same widget number.
                            widgetHashMap.put(newWidget.getWidgetNumber(), newWidget);

                            // Counts positions in the map's iteration order to find the stored
                            // widget's page. If the keys come out as 1, 2, 3 and the stored row
                            // has number 2, pageIndex becomes 1.
                            int i = 0;
                            for (Widget widget : widgetHashMap.values()) {
                                if (widget.getWidgetNumber() == newWidget.getWidgetNumber()) {
                                    pageIndex = i;
                                }
                                // Every preset takes the stored row's id, widget id and user ids,
                                // so saving from any page updates the same row.
                                widget.setId(newWidget.getId());
                                widget.setWidgetId(newWidget.getWidgetId());
                                widget.setUserIds(newWidget.getUserIds());

                                i++;
                            }

                            widgetPagerAdapter.setWidgetHashMap(widgetHashMap);
                            widgetPagerAdapter.moveToPage(pageIndex);

                            // Marks the session as editing, which makes save call updateWidget.
                            isEditWidget = true;
                        } else {
                            widgetPagerAdapter.setWidgetHashMap(widgetHashMap);
                        }

                        c.close();
                    } else {
                        widgetPagerAdapter.setWidgetHashMap(widgetHashMap);
                    }

                    // Always issued, also with an empty selection for a new widget, so the user
                    // map and settings menu are refreshed in every case.
                    getUsers(selectedUserIdsString);
                    break;
            }
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            // After an insert, broadcasts the refresh action with the widget id, returns that same
            // intent as RESULT_OK and closes the editor.
            if (token == TOKEN_INSERT_WIDGET) {
                Intent intent = new Intent("com.ua.selvirex.contacthdwidgets.APPWIDGET_REFRESH");
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                BroadcastUtils.sendBroadcastCompat(WidgetEditorActivity.this, intent);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            // After an update, sends the same refresh broadcast and RESULT_OK as the insert path
            // and closes the editor.
            if (token == TOKEN_UPDATE_WIDGET) {
                Intent intent = new Intent("com.ua.selvirex.contacthdwidgets.APPWIDGET_REFRESH");
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                BroadcastUtils.sendBroadcastCompat(WidgetEditorActivity.this, intent);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
