/*
 * Builds the RemoteViews that the app's home-screen widgets display, picking each layout from the
 * widget's stored style id. The single-contact view fills photo, background, name, message, date,
 * call-type and phone-number views from the Widget settings and the User data. It also inflates
 * one child layout per configured button id and attaches click actions through
 * RemoteViewClickActionUtils. The isListItem flag is passed through so that these actions become
 * fill-in intents when the view is a row of a group list. Group, folder and error views follow the
 * same pattern with fewer fields, and each builder returns a fresh RemoteViews.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.ua.selvirex.contacthdwidgets.db.entity.Button;
import com.ua.selvirex.contacthdwidgets.db.entity.Color;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.widgetdata.CallType;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetButton;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetColor;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.LinkedHashMap;

import static com.ua.selvirex.contacthdwidgets.utils.RemoteViewClickActionUtils.*;

public class RemoteViewBuilder {

    private static RemoteViewBuilder instance;

    /**
     * Builds the view for one contact. Most blocks apply a setting when the widget either allows
     * editing it or has a stored value for it; a widget with neither keeps the layout's default.
     * The date, call-type, phone-number and whole-widget click steps check user for null. The name
     * blocks call user.getName() directly, so a null user only works when those blocks are
     * skipped.
     */
    public static RemoteViews buildSingleWidgetView(Context context, Widget widget,
                                                    User user, boolean isListItem) {
        // Every view id used below is looked up inside this style layout, so each style layout is
        // expected to contain them.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), EditorViewUtils.getWidgetStyleResId(widget.getWidgetStyleId()));

        if (widget.getCanEditPhotoVisibilityId() || widget.getPhotoVisibilityId() != null) {
            remoteViews.setViewVisibility(R.id.photo, WidgetDataUtils.getPhotoVisibilityState(context, widget));
        }
        // A null bitmap leaves whatever image the layout already shows.
        if (widget.getCanEditPhoto()) {
            Bitmap photo = WidgetDataUtils.getUserPhotoBitmap(context, widget, user, false);
            if (photo != null) {
                remoteViews.setImageViewBitmap(R.id.photo, photo);
            }
        }

        if (widget.getCanEditBackgroundId() || widget.getBackgroundId() != null) {
            // setInt calls the named setter on the target view when the host applies the views, so
            // the method name must match a remotable View method exactly.
            remoteViews.setInt(R.id.background, "setBackgroundResource", WidgetDataUtils.getBackgroundResId(context, widget));
        }

        if (widget.getCanEditNamePositionId() || widget.getNamePositionId() != null) {
            remoteViews.setInt(R.id.nameLayout, "setGravity", WidgetDataUtils.getNamePositionState(context, widget));
        }
        if (widget.getCanEditNameColorId() || widget.getNameColorId() != null) {
            remoteViews.setTextColor(R.id.name, WidgetDataUtils.getNameColor(context, widget));
        }

        // Unlike the neighbouring blocks, this one needs both the edit flag and a stored colour
        // id; otherwise the name keeps the layout's background.
        if (widget.getCanEditNameBackgroundColorId() && widget.getNameBackgroundColorId() != null) {
            remoteViews.setInt(R.id.name, "setBackgroundResource", WidgetDataUtils.getNameBackgroundColorResId(context, widget));
        }
        if ((widget.getCanEditNameVisibilityId() || widget.getNameVisibilityId() != null)) {
            // The third argument tells WidgetDataUtils whether the name has text, so the
            // visibility state can account for an empty name.
            remoteViews.setViewVisibility(R.id.name, WidgetDataUtils.getNameVisibilityState(context, widget, !TextUtils.isEmpty(user.getName())));
        }
        // The name text is written whenever either the name colour or the name visibility is
        // editable.
        if (widget.getCanEditNameColorId() || widget.getCanEditNameVisibilityId()) {
            remoteViews.setTextViewText(R.id.name, user.getName());
        }

        if (widget.getCanEditMessageTypeId() || widget.getMessageTypeId() != null) {
            remoteViews.setTextViewText(R.id.message, WidgetDataUtils.getMessageText(context, widget, user));
        }
        if (widget.getCanEditMessageColorId() || widget.getMessageColorId() != null) {
            remoteViews.setTextColor(R.id.message, WidgetDataUtils.getMessageColor(context, widget));
        }

        if (widget.getCanEditDateColorId() || widget.getDateColorId() != null) {
            remoteViews.setTextColor(R.id.date, WidgetDataUtils.getDateColor(context, widget));
        }
        // getRelativeDateTimeString shows times within a week relatively with second resolution,
        // for example "5 minutes ago" plus the time. Older times are shown as an absolute date and
        // time.
        if (user != null && widget.getCanEditDateColorId()) {
            remoteViews.setTextViewText(R.id.date, DateUtils.getRelativeDateTimeString
                    (context, user.getLastSmsTextDate(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString());
        }

        if (user != null && user.getCallType() != null) {
            // The icon resource comes from the CallType mapping, so the view only changes when the
            // user has a recorded call type.
            remoteViews.setImageViewResource(R.id.callType, CallType.getCallTypeResId(user.getCallType()));
        }

        if (widget.getCanEditPhoneNumberColorId() || widget.getPhoneNumberColorId() != null) {
            remoteViews.setTextColor(R.id.phoneNumber, WidgetDataUtils.getPhoneNumberColor(context, widget));
        }
        if (user != null && widget.getCanEditPhoneNumberColorId()) {
            remoteViews.setTextViewText(R.id.phoneNumber, user.getPhoneNumber());
        }

        //Set button icons from widget preference
        if (widget.getCanEditButtons() || widget.getButtonIds() != null) {
            // The colour may be null when the stored id is not in the table; it is passed to
            // getButtonBitmap as is.
            Color color = WidgetColor.getColorHashMap().get(widget.getButtonColorId());
            LinkedHashMap<Integer, Button> buttonHashMap = WidgetButton.getButtonHashMap();
            // getButtonIds is a comma-separated list of integer ids, for example "3,1,7" fills
            // three slots in that order. An entry that is not a plain integer, such as " 1" with a
            // space, makes Integer.valueOf throw NumberFormatException.
            String[] buttonIds = TextUtils.isEmpty(widget.getButtonIds()) ? new String[0] : widget.getButtonIds().split(",");
            for (int i = 0; i < buttonIds.length; i++) {
                // List position i selects the i-th button slot of the layout. Slots past the end
                // of the list are not touched and keep their layout visibility.
                int viewId = WidgetButton.getButtonLayoutIdByPosition(i);

                String currId = buttonIds[i];
                int id = Integer.valueOf(currId);

                Button button = buttonHashMap.get(id);
                // Ids missing from the button table and buttons of type none hide their slot in
                // the else branch.
                if (button != null && button.getType() != ContactType.none) {
                    // The child layout is chosen by looking the ContactType up from the button id,
                    // not from getType().
                    ContactType buttonType = ContactType.getContactTypeById(button.getId());
                    int buttonViewResId = buttonType.getButtonViewResId();

                    RemoteViews viewButton = new RemoteViews(context.getPackageName(), buttonViewResId);
                    viewButton.setImageViewBitmap(R.id.image, WidgetDataUtils.getButtonBitmap(context, widget, user, button, color));

                    // Clearing the slot first ensures it holds exactly this button view rather
                    // than the layout's own children plus this one.
                    remoteViews.removeAllViews(viewId);
                    remoteViews.addView(viewId, viewButton);
                    remoteViews.setViewVisibility(viewId, View.VISIBLE);

                    // Click actions target fixed ids such as R.id.callButton, which belong to the
                    // inflated button layouts. For call, sms, fb and vk, the badge data (missed
                    // calls or unread counts) is then written onto the button's own RemoteViews.
                    switch (button.getType()) {
                        case call:
                            startCallActivity(context, remoteViews, R.id.callButton, widget.getWidgetId(), user, isListItem);
                            WidgetDataUtils.setMissedCallData(user, viewButton);
                            break;
                        case sms:
                            startSmsActivity(context, remoteViews, R.id.smsButton, widget.getWidgetId(), user, isListItem);
                            WidgetDataUtils.setUnreadSmsCountData(user, viewButton);
                            break;
                        case email:
                            startEmailActivity(context, remoteViews, R.id.emailButton, widget.getWidgetId(), user, isListItem);
                            break;
                        case skype:
                            startSkypeActivity(context, remoteViews, R.id.skypeButton, widget.getWidgetId(), user, isListItem);
                            break;
                        case fb:
                            startFbActivity(context, remoteViews, R.id.fbButton, widget.getWidgetId(), user, isListItem);
                            WidgetDataUtils.setUnreadFbCountData(user, viewButton);
                            break;
                        case vk:
                            startVkActivity(context, remoteViews, R.id.vkButton, widget.getWidgetId(), user, isListItem);
                            WidgetDataUtils.setUnreadVkCountData(user, viewButton);
                            break;
                        case odkl:
                            startOdklActivity(context, remoteViews, R.id.odklButton, widget.getWidgetId(), user, isListItem);
                            break;
                        case twitter:
                            startTwitterActivity(context, remoteViews, R.id.twButton, widget.getWidgetId(), user, isListItem);
                            break;
                        case whatsapp:
                            startWhatsAppActivity(context, remoteViews, R.id.whatsappButton, widget.getWidgetId(), user, isListItem);
                            break;
                        case viber:
                            startViberActivity(context, remoteViews, R.id.viberButton, widget.getWidgetId(), user, isListItem);
                            break;
                        case linkedin:
                            startLinkedinActivity(context, remoteViews, R.id.linkedinButton, widget.getWidgetId(), user, isListItem);
                            break;
                        case instagram:
                            startInstagramActivity(context, remoteViews, R.id.instagramButton, widget.getWidgetId(), user, isListItem);
                            break;
                        case telegram:
                            startTelegramActivity(context, remoteViews, R.id.telegramButton, widget.getWidgetId(), user, isListItem);
                            break;
                        case couple:
                            startCoupleActivity(context, remoteViews, R.id.coupleButton, widget.getWidgetId(), user, isListItem);
                            break;
                        case call_sms_list:
                            startCallSmsListActivity(context, remoteViews, R.id.callSmsListButton, widget.getWidgetId(), user, isListItem);
                            break;
                    }
                } else {
                    remoteViews.setViewVisibility(viewId, View.GONE);
                }
            }
        }

        // The whole-widget action is set on the root first. The message view then gets its own
        // action, if startTextClickActivity chooses one.
        startWidgetClickActionActivity(context, remoteViews, R.id.widget, widget, user, isListItem);
        startTextClickActivity(context, remoteViews, R.id.message, widget, user, isListItem);
        return remoteViews;
    }

    /**
     * Builds the group widget: a list whose rows come from a RemoteViewsService, plus an edit
     * button. setRemoteAdapter(int, Intent) needs API 14, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static RemoteViews buildGroupWidgetView(Context context, Widget widget) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), EditorViewUtils.getGroupWidgetStyleResId(widget.getWidgetGroupStyleId()));

        if (widget.getCanEditBackgroundGroupId()) {
            remoteViews.setInt(R.id.background, "setBackgroundResource", WidgetDataUtils.getBackgroundGroupResId(context, widget));
        }

        // Both views are made visible explicitly, whatever visibility the style layout declares.
        remoteViews.setViewVisibility(R.id.list, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.editButton, View.VISIBLE);

        RemoteViewClickActionUtils.startWidgetEditorActivity(context, remoteViews, R.id.editButton, widget.getWidgetId());

        Intent appWidgetServiceIntent = IntentUtils.getGroupWidgetServiceIntent(context, widget.getWidgetId());
        // Row content is supplied by the service named in this intent, keyed by the widget id.
        remoteViews.setRemoteAdapter(R.id.list, appWidgetServiceIntent);
        PendingIntent openUserIntent = RemoteViewClickActionUtils.getRedirectPendingIntentForGroup(context, widget.getWidgetId());
        // List rows cannot carry their own PendingIntents. Each row only sets a fill-in intent,
        // which the host merges into this template on click.
        remoteViews.setPendingIntentTemplate(R.id.list, openUserIntent);
        return remoteViews;
    }

    /**
     * Builds the folder widget from the group style layout, using the folder's photo and name.
     * Unlike the single-contact view, each block here depends only on its edit flag. A tap
     * anywhere opens the folder's contact list.
     */
    public static RemoteViews buildFolderWidgetView(Context context, Widget widget) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), EditorViewUtils.getGroupWidgetStyleResId(widget.getWidgetGroupStyleId()));

        if (widget.getCanEditPhoto()) {
            Bitmap photo = WidgetDataUtils.getFolderPhotoBitmap(context, widget);
            if (photo != null) {
                remoteViews.setImageViewBitmap(R.id.photo, photo);
            }
        }

        if (widget.getCanEditNamePositionId()) {
            remoteViews.setInt(R.id.nameLayout, "setGravity", WidgetDataUtils.getNamePositionState(context, widget));
        }
        if (widget.getCanEditNameColorId()) {
            remoteViews.setTextColor(R.id.name, WidgetDataUtils.getNameColor(context, widget));
        }

        if ((widget.getCanEditNameVisibilityId())) {
            // Visibility takes into account whether the folder name is empty.
            remoteViews.setViewVisibility(R.id.name, WidgetDataUtils.getNameVisibilityState(context, widget, !TextUtils.isEmpty(widget.getFolderName())));
        }
        if (widget.getCanEditNameColorId() || widget.getCanEditNameVisibilityId()) {
            remoteViews.setTextViewText(R.id.name, widget.getFolderName());
        }

        startOpenFolderListActivity(context, remoteViews, R.id.widget, widget.getWidgetId());
        return remoteViews;
    }

    /**
     * The error view has one action: its configure button opens the widget editor for widgetId, so
     * the user can set the widget up again.
     */
    public static RemoteViews buildErrorWidgetView(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_error);
        RemoteViewClickActionUtils.startWidgetEditorActivity(context, remoteViews, R.id.configureButton, widgetId);
        return remoteViews;
    }

}
