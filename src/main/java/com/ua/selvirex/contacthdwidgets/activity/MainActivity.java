/*
 * Builds the round contact menu. onCreate counts the start, reads the widget id and contact id
 * from the intent, and sets up the views and a result receiver. onResume then calls buildMenu,
 * which loads the contact, picks the allowed buttons and places them on a ring that fits the
 * screen. Each button's tag holds its MainMenuButton, and onClick uses it to start an IntentUtils
 * intent, open a dialog whose dismissal rebuilds the menu, or ask UpdateService to refresh.
 * widgetType is set in onCreate and user in buildMenu before any button exists, so onClick and
 * getItemsCount can read both. A failed refresh returns through the receiver to onReceiveResult.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.BuyPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.dialog.ShareDialog;
import com.ua.selvirex.contacthdwidgets.dialog.VoteInMarketDialog;
import com.ua.selvirex.contacthdwidgets.enums.MainMenuButton;
import com.ua.selvirex.contacthdwidgets.enums.WidgetType;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.service.DetachableResultReceiver;
import com.ua.selvirex.contacthdwidgets.service.UpdateService;
import com.ua.selvirex.contacthdwidgets.utils.BitmapCacheManager;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.utils.WidgetDataUtils;
import com.ua.selvirex.contacthdwidgets.views.CircleItemView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher, and the quick menu a widget tap opens: the contact's photo and name with a ring
 * of round buttons, one per MainMenuButton that showButton allows for this contact and widget.
 * Started with no contact ("user_id"), it opens the instruction walkthrough and closes.
 */
public class MainActivity extends Activity implements View.OnClickListener, DialogInterface.OnDismissListener,
        DetachableResultReceiver.Receiver {

    /** Least distance of the buttons' centres from the photo's centre. */
    private static final int MENU_RADIUS_DP = 120;

    /**
     * Fetched once, when the activity object is made, and kept for its whole life; buildMenu uses
     * all three on every rebuild.
     */
    private Preferences preferences = Preferences.getInstance();
    private ReadDataHelper readDataHelper = ReadDataHelper.getInstance();
    private BitmapCacheManager bitmapCacheManager = BitmapCacheManager.getInstance();

    /**
     * Carries UpdateService's answer back to onReceiveResult. It stays null when onCreate leaves
     * early, which is why onDestroy checks it.
     */
    private DetachableResultReceiver receiver;

    private ImageView photo;
    private TextView name;
    private FrameLayout menuLayout;

    /**
     * With an intent that has no widget id this is AppWidgetManager.INVALID_APPWIDGET_ID, which is
     * 0. It is passed unchanged to the editor, to the refresh request and to every channel intent.
     */
    private int widgetId;
    private String userId;
    /**
     * Set only by buildMenu; onClick and getItemsCount read it, and they can only run for buttons
     * built after it is set.
     */
    private User user;
    /**
     * Passed to MainMenuButton.showButton, so the same contact can show a different set of buttons
     * in different widget kinds.
     */
    private WidgetType widgetType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every start counts: the share, rating and buy buttons show at given counts.
        preferences.setNamberStartMainActivity(preferences.getNamberStartMainActivity() + 1);

        if (getIntent() != null) {
            // No validation here: the id only selects the widget type and is handed on to other
            // screens and the service.
            widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            userId = getIntent().getStringExtra("user_id");
        }

        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, InstructionActivity.class));
            finish();
            // The return skips inflating the views, so photo, name and menuLayout stay null;
            // onResume's isFinishing check keeps buildMenu from touching them.
            return;
        }

        setContentView(R.layout.main_activity);
        photo = (ImageView) findViewById(R.id.photo);
        name = (TextView) findViewById(R.id.name);
        menuLayout = (FrameLayout) findViewById(R.id.menuLayout);

        // Id 0 (no widget) reads as single_1x1.
        widgetType = WidgetType.getWidgetTypeByWidgetId(this, widgetId);

        // A Handler made here, in onCreate on the main thread, binds to the main looper, so
        // results reach onReceiveResult on the UI thread, where touching views and showing toasts
        // is allowed.
        receiver = new DetachableResultReceiver(new Handler());
        receiver.setReceiver(this);
    }

    /**
     * The menu is built here, so whatever another screen changed (profile data, SIM choice,
     * permissions) shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Guards the early-finish path from onCreate, where the views were never set up.
        if (!isFinishing()) {
            buildMenu();
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            // Cleared before the activity goes away, so the receiver no longer points at this
            // activity.
            receiver.setReceiver(null);
        }
        super.onDestroy();
    }

    /**
     * Reads the contact and lays out one button per shown MainMenuButton, clockwise from the top.
     */
    private void buildMenu() {
        // One read per rebuild, so the badges and name are as fresh as the data behind
        // readDataHelper at each resume or dialog close.
        ArrayList<User> users = readDataHelper.getUsers(this, userId);
        // No row for this id: the menu cannot be built, so the screen closes after a toast instead
        // of showing an empty ring.
        if (users.isEmpty()) {
            UIUtils.showSimpleToast(this, R.string.user_not_found);
            finish();
            return;
        }
        // Only the first match is used, even if the read returns more than one.
        user = users.get(0);

        name.setText(user.getName());
        // The middle photo size is used. R.drawable.no_photo is also handed to the file loader
        // along with the photo's Uri.
        if (user.isHaveImage()) {
            Uri photoUri = WidgetDataUtils.getPhotoUriBySizeType(user, User.PhotoSize.middle.toString(), false);
            photo.setImageBitmap(bitmapCacheManager.getBitmapFromFile(this, photoUri, R.drawable.no_photo));
        } else {
            photo.setImageBitmap(bitmapCacheManager.getBitmapFromResource(this, R.drawable.no_photo));
        }

        // MainMenuButton.values() runs in declaration order, so that order sets the buttons'
        // clockwise order from the top.
        List<MainMenuButton> buttons = new ArrayList<>();
        for (MainMenuButton type : MainMenuButton.values()) {
            if (MainMenuButton.showButton(type, user, widgetType)) {
                buttons.add(type);
            }
        }

        // buildMenu runs on every resume and after every dialog, so the old buttons must go first
        // or the ring would fill with duplicates.
        menuLayout.removeAllViews();
        // Ends up as the largest side, in px, of any button, label included; the ring spacing
        // below is based on it.
        int size = 0;
        for (MainMenuButton type : buttons) {
            CircleItemView item = new CircleItemView(this);
            item.setIcon(MainMenuButton.getImageResIdByMenuId(type, user.getMenuStyleId()));
            // The icons are plain shapes, so each button also says what it is, in a whole word.
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView label = new TextView(this);
            // The label is the enum constant's own name as declared, for example "sms" for
            // MainMenuButton.sms.
            label.setText(type.name());
            item.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            item.setItemsCount(getItemsCount(type));
            // onClick reads this tag back to know which button was tapped.
            item.setTag(type);
            item.setOnClickListener(this);
            // Every button sits in the centre of the FrameLayout; only the translations set later
            // move it out onto the ring.
            menuLayout.addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Measured here, before any layout pass, so the size is known now; unspecified lets
            // the button take its natural size.
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            size = Math.max(size, Math.max(item.getMeasuredWidth(), item.getMeasuredHeight()));
        }

        // Neighbours' centres stand a button's size apart, also where the ring runs diagonally, so
        // the ring grows with the number of buttons; a ring wider than the screen shrinks as a whole.
        double radius = Math.max(UIUtils.getPxFromDp(this, MENU_RADIUS_DP),
                size / (Math.sqrt(2) * Math.sin(Math.PI / buttons.size())));
        // Worked example: 16 buttons of 120 px give sin(π/16) ≈ 0.195, and 120 / (1.414 × 0.195) ≈
        // 435 px. Neighbours then stand 2 × 435 × 0.195 ≈ 170 px apart, which is the 120 px
        // button's diagonal. With 8 buttons of 100 px the formula gives about 185 px, so 120 dp
        // wins whenever it is larger, for example 240 px at density 2.
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // Worked example: a 720 px short side, a 435 px radius and 120 px buttons give 720 / 990 ≈
        // 0.73. The cap at 1 means a small ring is never enlarged.
        float scale = (float) Math.min(1, Math.min(screen.widthPixels, screen.heightPixels) / (2 * radius + size));
        for (int i = 0; i < buttons.size(); i++) {
            // Child i is buttons.get(i), because the views were added in list order right after
            // removeAllViews.
            View item = menuLayout.getChildAt(i);
            // Angle 0 puts the first button straight up, since screen y grows downward and the y
            // offset is −cos. With 4 buttons, i = 1 gives π/2, so x = +radius and y = 0: the
            // second button is on the right, which makes the order clockwise.
            double angle = 2 * Math.PI * i / buttons.size();
            item.setScaleX(scale);
            item.setScaleY(scale);
            // The offset is scaled as well as the button, so the whole ring shrinks about the
            // centre and buttons keep their spacing relative to their size.
            item.setTranslationX((float) (scale * radius * Math.sin(angle)));
            item.setTranslationY((float) (-scale * radius * Math.cos(angle)));
        }
    }

    /**
     * The badge of a channel button: missed calls, unread SMS or unread messages. Null for the
     * others, which hides the badge.
     */
    private String getItemsCount(MainMenuButton type) {
        Integer count = null;
        switch (type) {
            case call:
                count = user.getMissedCallCount();
                break;
            case sms:
                count = user.getUnreadSmsCount();
                break;
            case fb:
                count = user.getUnreadFacebookCount();
                break;
            case vk:
                count = user.getUnreadVkontakteCount();
                break;
            case odkl:
                count = user.getUnreadOdnoklassnikiCount();
                break;
            case twitter:
                count = user.getUnreadTwitterCount();
                break;
            case linkedin:
                count = user.getUnreadLinkedinCount();
                break;
            case instagram:
                count = user.getUnreadInstagramCount();
                break;
        }
        // For example, a count of 3 becomes the badge text "3".
        return count != null ? String.valueOf(count) : null;
    }

    @Override
    public void onClick(View v) {
        // Set in buildMenu; only the ring's buttons have this listener.
        MainMenuButton type = (MainMenuButton) v.getTag();
        switch (type) {
            case settings:
                startActivity(IntentUtils.getWidgetEditorIntent(this, widgetId));
                break;
            case refresh:
                Bundle bundle = new Bundle();
                bundle.putSerializable("main_menu_item", type);
                bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                // UpdateService receives the receiver, so its answer comes back to
                // onReceiveResult. The bundle carries the tapped type and this widget's id.
                UpdateService.startAction(this, receiver, 9, bundle);
                break;
            // Each dialog shows itself and changes the start counter, so the menu is rebuilt
            // when it closes.
            case share:
                new ShareDialog(this).setOnDismissListener(this);
                break;
            case rating:
                new VoteInMarketDialog(this).setOnDismissListener(this);
                break;
            case buy:
                new BuyPaidVersionDialog(this).setOnDismissListener(this);
                break;
            case call:
                // From here on, each channel button builds its intent from the loaded user and
                // this widget id through IntentUtils and starts it at once.
                startActivity(IntentUtils.getCallButtonActionIntent(this, user, widgetId, false));
                break;
            case sms:
                startActivity(IntentUtils.getSmsButtonActionIntent(this, user, widgetId, false));
                break;
            case email:
                startActivity(IntentUtils.getEmailButtonActionIntent(this, user, widgetId, false));
                break;
            case skype:
                startActivity(IntentUtils.getSkypeButtonActionIntent(this, user, widgetId, false));
                break;
            case fb:
                startActivity(IntentUtils.getFacebookButtonActionIntent(this, user, widgetId, false));
                break;
            case vk:
                startActivity(IntentUtils.getVkontakteButtonActionIntent(this, user, widgetId, false));
                break;
            case odkl:
                startActivity(IntentUtils.getOdnoklassnikiButtonActionIntent(this, user, widgetId, false));
                break;
            case twitter:
                startActivity(IntentUtils.getTwitterButtonActionIntent(this, user, widgetId, false));
                break;
            case whatsapp:
                startActivity(IntentUtils.getWhatsAppButtonActionIntent(this, user, widgetId, false));
                break;
            case viber:
                startActivity(IntentUtils.getViberButtonActionIntent(this, user, widgetId, false));
                break;
            case couple:
                startActivity(IntentUtils.getCoupleButtonActionIntent(this, user, widgetId, false));
                break;
            case instagram:
                startActivity(IntentUtils.getInstagramButtonActionIntent(this, user, widgetId, false));
                break;
            case telegram:
                startActivity(IntentUtils.getTelegramButtonActionIntent(this, user, widgetId, false));
                break;
            case linkedin:
                startActivity(IntentUtils.getLinkedinButtonActionIntent(this, user, widgetId, false));
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A full rebuild: it re-reads the user and lays out the whole ring again.
        buildMenu();
    }

    /**
     * UpdateService answers only a failed refresh, with result code 3 and "err_msg".
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Any other code, or a missing bundle, is ignored.
        if (resultCode == 3 && resultData != null) {
            UIUtils.showSimpleToast(this, resultData.getString("err_msg"));
        }
    }
}
