/*
 * Turns widget and contact data into click actions on RemoteViews. Each start helper gets an
 * action intent from IntentUtils and hands it to setIntentToWidget. For standalone widgets,
 * setIntentToWidget wraps the intent in a RedirectActivity intent inside a PendingIntent. For list
 * rows, it stores the intent in a fill-in intent that the host merges into the template from
 * getRedirectPendingIntentForGroup. In both paths the real action travels as the "intent_uri"
 * string made by toUri(0), and call and SMS actions get the SIM account handle copied out
 * separately. startTextClickActivity decides which message action the message text opens.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ua.selvirex.contacthdwidgets.activity.RedirectActivity;
import com.ua.selvirex.contacthdwidgets.activity.UsersPhotoListActivity;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;

public class RemoteViewClickActionUtils {

    /**
     * Template PendingIntent for all rows of a group list. Rows add their own intent_uri through
     * fill-in intents.
     */
    public static PendingIntent getRedirectPendingIntentForGroup(Context context, int widgetId) {
        Intent intent = new Intent();
        intent.setClass(context, RedirectActivity.class);
        intent.setAction("com.ua.selvirex.contacthdwidgetspaid.REDIRECT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The data URI embeds the intent's URI form and ends in the widget id, for example
        // ".../widget/id/42". PendingIntent matching ignores extras but compares data. Distinct
        // data therefore keeps each widget's PendingIntent separate, even though every one uses
        // request code 0 with FLAG_UPDATE_CURRENT.
        intent.setData(Uri.withAppendedPath(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME) + "://widget/id/"),
                String.valueOf(widgetId)));
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * When isListItem is false, the view gets its own PendingIntent. When it is
     * true, the view is a list row, and only a fill-in intent is set; it relies on the template
     * from getRedirectPendingIntentForGroup.
     */
    public static void setIntentToWidget(Context context, RemoteViews remoteViews, int viewId, int widgetId,
                                         boolean isListItem, Intent actionIntent) {
        //for single widget
        if (!isListItem) {
            PendingIntent intentToWidget = getRedirectPendingIntentForSingle(context, widgetId, actionIntent);
            remoteViews.setOnClickPendingIntent(viewId, intentToWidget);
        } else {
            //for list widget
            actionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // On click, the host merges this intent's extras into the group template, so the row
            // only needs to supply what differs.
            Intent fillIntent = new Intent();
            setSimSlotToIntentIfNeeded(actionIntent, fillIntent);
            // toUri(0) keeps only extras of simple types such as strings and numbers, so a
            // Parcelable account handle would be lost. That is why the previous step copies it as
            // its own extra.
            fillIntent.putExtra("intent_uri", actionIntent.toUri(0));
            remoteViews.setOnClickFillInIntent(viewId, fillIntent);
        }
    }

    /**
     * For call and SMS intents, copies the phone-account handle onto fillIntent under the key
     * DualSimManager provides. Other contact types, an unknown contact_type, or a missing handle
     * leave fillIntent unchanged.
     */
    public static void setSimSlotToIntentIfNeeded(Intent intent, Intent fillIntent) {
        String contactType = intent.getStringExtra("contact_type");
        ContactType contactTypeEnum = ContactType.getContactTypeByName(contactType);
        if (contactTypeEnum == ContactType.call || contactTypeEnum == ContactType.sms) {
            String extraKey = DualSimManager.getInstance().getPhoneAccountHandleName();
            Parcelable phoneAccountHandle = intent.getParcelableExtra(extraKey);
            if (phoneAccountHandle != null) {
                fillIntent.putExtra(extraKey, phoneAccountHandle);
            }
        }
    }

    /**
     * Every single-widget PendingIntent uses request code 0. They are told apart by the data URI
     * that getRedirectIntent sets.
     */
    public static PendingIntent getRedirectPendingIntentForSingle(Context context, int widgetId, Intent intent) {
        return PendingIntent.getActivity(context, 0, getRedirectIntent(context, widgetId, intent), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Modifies the caller's intent: the widget id and task flags are added before it is
     * serialised, so they become part of the intent_uri string. The outer redirect intent carries
     * its own flags, the SIM handle, the widget id and a per-widget data URI built the same way as
     * for groups.
     */
    public static Intent getRedirectIntent(Context context, int widgetId, Intent intent) {
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent redirectIntent = new Intent();
        redirectIntent.setClass(context, RedirectActivity.class);
        redirectIntent.setAction("com.ua.selvirex.contacthdwidgetspaid.REDIRECT");
        redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        redirectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This must happen before the intent is serialised on the next lines, because the handle
        // cannot survive toUri.
        setSimSlotToIntentIfNeeded(intent, redirectIntent);
        redirectIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        redirectIntent.putExtra("intent_uri", intent.toUri(0));
        redirectIntent.setData(Uri.withAppendedPath(Uri.parse(redirectIntent.toUri(Intent.URI_INTENT_SCHEME) + "://widget/id/"),
                String.valueOf(widgetId)));
        return redirectIntent;
    }

    /**
     * With a null user, no click action is set on the view.
     */
    public static void startWidgetClickActionActivity(Context context, RemoteViews remoteViews, int viewId, Widget widget,
                                                      User user, boolean isListItem) {
        if (user != null) {
            Intent actionIntent = IntentUtils.getWidgetClickActionIntent(context, user, widget);
            setIntentToWidget(context, remoteViews, viewId, widget.getWidgetId(), isListItem, actionIntent);
        }
    }

    /**
     * Always uses the standalone PendingIntent path, because folder and editor targets are never
     * list rows.
     */
    public static void startOpenFolderListActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId) {
        Intent intent = new Intent(context, UsersPhotoListActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setIntentToWidget(context, remoteViews, viewId, widgetId, false, intent);
    }

    public static void startWidgetEditorActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId) {
        Intent intent = IntentUtils.getWidgetEditorIntent(context, widgetId);
        setIntentToWidget(context, remoteViews, viewId, widgetId, false, intent);
    }

    /**
     * This helper and the ones below differ only in which IntentUtils factory builds the action
     * intent. isListItem picks a PendingIntent or a fill-in intent.
     */
    public static void startCallActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getCallButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startSmsActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getSmsButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startEmailActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getEmailButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startFbActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getFacebookButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startVkActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getVkontakteButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startOdklActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getOdnoklassnikiButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startTwitterActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getTwitterButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startSkypeActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getSkypeButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startWhatsAppActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getWhatsAppButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startViberActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getViberButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startCoupleActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getCoupleButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }
    
    public static void startLinkedinActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getLinkedinButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startInstagramActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getInstagramButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }
    
    public static void startTelegramActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getTelegramButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    public static void startCallSmsListActivity(Context context, RemoteViews remoteViews, int viewId, int widgetId, User user, boolean isListItem) {
        Intent actionIntent = IntentUtils.getCallSmsButtonActionIntent(context, user, widgetId, false);
        setIntentToWidget(context, remoteViews, viewId, widgetId, isListItem, actionIntent);
    }

    /**
     * Message type 1 opens SMS, 2 opens Facebook and 3 opens VK. Type 0 opens whichever channel
     * has the newest message, and other values set nothing. The switch unboxes getMessageTypeId,
     * so it must be non-null whenever the edit flag is set.
     */
    public static void startTextClickActivity(Context context, RemoteViews remoteViews, int viewId, Widget widget, User user, boolean isListItem) {
        if (widget.getCanEditMessageTypeId()) {
            switch (widget.getMessageTypeId()) {
                case 1:
                    startSmsActivity(context, remoteViews, viewId, widget.getWidgetId(), user, isListItem);
                    break;
                case 2:
                    startFbActivity(context, remoteViews, viewId, widget.getWidgetId(), user, isListItem);
                    break;
                case 3:
                    startVkActivity(context, remoteViews, viewId, widget.getWidgetId(), user, isListItem);
                    break;
                case 0:
                    // A channel's date counts only when the contact has that channel's id;
                    // otherwise it counts as 0. Example: SMS date 100 with a lookup key, Facebook
                    // date 250 with an id, and no VK id gives a maxTime of 250, so Facebook is
                    // chosen.
                    long maxTime = Math.max(!TextUtils.isEmpty(user.getLookupKey())
                                    ? user.getLastSmsTextDate() : 0,
                            Math.max(!TextUtils.isEmpty(user.getFacebookId())
                                            ? user.getLastFacebookTextDate() : 0,
                                    !TextUtils.isEmpty(user.getVkontakteId()) ? user.getLastVkontakteTextDate() : 0));
                    // If all three are 0, the message view gets no action. On equal dates the
                    // checks run in order, so SMS wins over Facebook and Facebook over VK.
                    if (maxTime != 0) {
                        if (maxTime == user.getLastSmsTextDate()) {
                            startSmsActivity(context, remoteViews, viewId, widget.getWidgetId(), user, isListItem);
                        } else if (maxTime == user.getLastFacebookTextDate()) {
                            startFbActivity(context, remoteViews, viewId, widget.getWidgetId(), user, isListItem);
                        } else if (maxTime == user.getLastVkontakteTextDate()) {
                            startVkActivity(context, remoteViews, viewId, widget.getWidgetId(), user, isListItem);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
