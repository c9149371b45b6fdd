/*
 * Builds the Intents that a contact widget's buttons and click action start, and the Intents for
 * the app's own editor, list and settings screens. Low-level builders each make one Intent for a
 * calling, messaging or social client, mostly from a custom URI scheme or a contacts data-row URI.
 * Each *ButtonActionIntent method picks among those builders using a User's stored action id,
 * install checks and unread counts, or opens an editor when the needed identifier is empty or
 * silentMode is set. Each of them ends with isIntentAvailable and swaps a null or unresolvable
 * result for a ToastActivity intent. getWidgetClickActionIntent routes a Widget's click action id
 * to one of them, and call and SMS slot choice goes through the shared DualSimManager.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.activity.EditContactActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditCoupleActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditEmailActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditFacebookActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditInstagramActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditLinkedinActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditOdnoklassnikiActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditProfileActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditSkypeActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditTelegramActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditTwitterActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditViberActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditVkontakteActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditWhatsAppActivity;
import com.ua.selvirex.contacthdwidgets.activity.EmailListActivity;
import com.ua.selvirex.contacthdwidgets.activity.GroupImportContactActivity;
import com.ua.selvirex.contacthdwidgets.activity.LicensingActivity;
import com.ua.selvirex.contacthdwidgets.activity.MainActivity;
import com.ua.selvirex.contacthdwidgets.activity.PhoneListActivity;
import com.ua.selvirex.contacthdwidgets.activity.PromoCodeActivationActivity;
import com.ua.selvirex.contacthdwidgets.activity.SelectWidgetProfilesActivity;
import com.ua.selvirex.contacthdwidgets.activity.ShortcutFolderActivity;
import com.ua.selvirex.contacthdwidgets.activity.SimCardSelectActivity;
import com.ua.selvirex.contacthdwidgets.activity.ToastActivity;
import com.ua.selvirex.contacthdwidgets.activity.UsersPhotoListActivity;
import com.ua.selvirex.contacthdwidgets.activity.WidgetEditorActivity;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.widgetgroup.GroupWidgetService;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public class IntentUtils {
    /**
     * Shared by every call and SMS builder in this class to ask whether the device is dual SIM and
     * to get a phone account handle and its extra key for a slot.
     */
    private static DualSimManager dualSimManager;

    static {
        // Runs once when the class loads, so every static method sees the same manager instance
        // and no method here needs to initialize it first.
        dualSimManager = DualSimManager.getInstance();
    }

    /**
     * Opens a chat in the package pinned below by pointing the intent at the contact's data row.
     * The row id comes from ContactUtils as the first element of the array it returns for this
     * lookup key.
     */
    public static Intent getTelegramChatIntent(Context context, String lookupKey) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("org.telegram.messenger");
        String[] telegramData = ContactUtils.getTelegramDataByLookupKey(context, lookupKey);
        // When the array is empty or its first element is null, no data is set. The intent then
        // keeps only the action, flag and pinned package, and the caller's availability check
        // decides whether it can be used.
        if (telegramData.length > 0) {
            String telegramDataId = telegramData[0];
            if (telegramDataId != null) {
                // The data URI is the contacts provider's data table path with the row id
                // appended, so the receiving app gets the exact data row for this contact rather
                // than the whole contact.
                intent.setData(Uri.parse("content://com.android.contacts/data/" + telegramDataId));
            }
        }
        return intent;
    }

    /**
     * The id is appended after a fixed "u" prefix inside the fragment of the web chat address.
     * This builder needs no Context because it involves no contact lookup.
     */
    public static Intent getTelegramChatWebIntent(String telegramId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("https://web.telegram.org/#/im?p=u" + telegramId));
        return intent;
    }

    /**
     * ContactUtils resolves the contact's data row that carries this MIME type, and that row's URI
     * becomes the intent data. With a null URI the intent has no data.
     */
    public static Intent getLinkedinProfileIntent(Context context, String lookupKey) {
        String MIME_TYPE = "vnd.android.cursor.item/vnd.com.linkedin.android.profile";
        Uri uri = ContactUtils.getUriByLookupKeyAndMimeType(context, lookupKey, MIME_TYPE);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType(MIME_TYPE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        return intent;
    }

    /**
     * The stored profile URL is parsed as given. No scheme or host is added, so the value must
     * already be a full URL.
     */
    public static Intent getLinkedinProfileWebIntent(String linkedinProfileUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(linkedinProfileUrl));
        return intent;
    }

    /**
     * Uses the app's own profile scheme with the raw id appended. The id is not encoded, so it
     * must hold only characters that are valid in a URI path.
     */
    public static Intent getFacebookIntent(String facebookId) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        facebookIntent.setData(Uri.parse("fb://profile/" + facebookId));
        return facebookIntent;
    }

    /**
     * Builds a user URI in the messenger scheme from the same id that the profile and web builders
     * use.
     */
    public static Intent getFacebookMessengerIntent(Context context, String facebookId) {
        Intent messengerIntent = new Intent(Intent.ACTION_VIEW);
        messengerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        messengerIntent.setData(Uri.parse("fb-messenger://user/" + facebookId));
        return messengerIntent;
    }

    public static Intent getFacebookWebIntent(String facebookId) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webIntent.setData(Uri.parse("https://www.facebook.com/" + facebookId));
        return webIntent;
    }

    /**
     * The profile URI puts the id straight after the profile path, in the app's own scheme.
     */
    public static Intent getVkontakteProfileIntent(String vkontakteId) {
        Intent vkontakteIntent = new Intent(Intent.ACTION_VIEW);
        vkontakteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        vkontakteIntent.setData(Uri.parse("vkontakte://profile/" + vkontakteId));
        return vkontakteIntent;
    }

    /**
     * The id is appended directly to the write path with no separator, in the same scheme as the
     * profile builder.
     */
    public static Intent getVkontakteChatIntent(String vkontakteId) {
        Intent messengerIntent = new Intent(Intent.ACTION_VIEW);
        messengerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        messengerIntent.setData(Uri.parse("vkontakte://vk.com/write" + vkontakteId));
        return messengerIntent;
    }

    /**
     * setPackage limits resolution to that one package, so the plain http profile address opens in
     * that client and not in a browser. Without that package installed, the intent resolves to
     * nothing.
     */
    public static Intent getKateMobileProfileIntent(String vkontakteId) {
        Intent kateMobileIntent = new Intent(Intent.ACTION_VIEW);
        kateMobileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        kateMobileIntent.setPackage("com.perm.kate");
        kateMobileIntent.setData(Uri.parse("http://vk.com/id" + vkontakteId));
        return kateMobileIntent;
    }

    /**
     * Same package pinning as the profile variant. The id goes into the sel query parameter of the
     * messages page.
     */
    public static Intent getKateMobileChatIntent(String vkontakteId) {
        Intent messengerIntent = new Intent(Intent.ACTION_VIEW);
        messengerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        messengerIntent.setPackage("com.perm.kate");
        messengerIntent.setData(Uri.parse("http://vk.com/im?sel=" + vkontakteId));
        return messengerIntent;
    }

    /**
     * Same address as getKateMobileProfileIntent, but with no package set, so any app that handles
     * http links, usually a browser, can open it.
     */
    public static Intent getVkontakteWebIntent(String vkontakteId) {
        Intent vkontakteWebIntent = new Intent(Intent.ACTION_VIEW);
        vkontakteWebIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        vkontakteWebIntent.setData(Uri.parse("http://vk.com/id" + vkontakteId));
        return vkontakteWebIntent;
    }

    /**
     * App-scheme profile URI with the id appended as the last path segment.
     */
    public static Intent getOdnoklassnikiProfileIntent(String odnoklassnikiId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("odnoklassniki://m.odnoklassniki.ru/profile/" + odnoklassnikiId));
        return intent;
    }

    /**
     * The id goes into the chatWith parameter of a messages command URI in the same scheme.
     */
    public static Intent getOdnoklassnikiChatIntent(String odnoklassnikiId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("odnoklassniki://m.odnoklassniki.ru/dk?st.cmd=userMsgs&st.chatWith=" + odnoklassnikiId));
        return intent;
    }

    /**
     * Web fallback: a plain http profile page with the id appended.
     */
    public static Intent getOdnoklassnikiWebIntent(String odnoklassnikiId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("http://www.odnoklassniki.ru/profile/" + odnoklassnikiId));
        return intent;
    }

    /**
     * The app intent needs the numeric API user id in a user_id query parameter. The web intent
     * below needs the name code, so a User must hold both for actions 0 and 1 to work.
     */
    public static Intent getTwitterProfileIntent(String twitterApiId) {
        Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
        twitterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        twitterIntent.setData(Uri.parse("twitter://user?user_id=" + twitterApiId));
        return twitterIntent;
    }

    /**
     * The name code becomes the path of the public profile page.
     */
    public static Intent getTwitterWebIntent(String twitterNameCode) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webIntent.setData(Uri.parse("https://twitter.com/" + twitterNameCode));
        return webIntent;
    }

    /**
     * Appends the video flag to the call query only when video is true. For example, name "user1"
     * with video true gives "skype:user1?call&video=true", and with video false it gives
     * "skype:user1?call".
     */
    public static Intent getSkypeIntent(String skypeName, boolean video) {
        Intent skypeIntent = new Intent(Intent.ACTION_VIEW);
        skypeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String skypeUri = "skype:" + skypeName + "?call";
        if (video) {
            skypeUri += "&video=true";
        }
        skypeIntent.setData(Uri.parse(skypeUri));
        return skypeIntent;
    }

    /**
     * Uses the same scheme and name as the call builder, but with the chat query instead of call.
     */
    public static Intent getSkypeChatIntent(String skypeName) {
        Intent skypeIntent = new Intent(Intent.ACTION_VIEW);
        skypeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        skypeIntent.setData(Uri.parse("skype:" + skypeName + "?chat"));
        return skypeIntent;
    }

    /**
     * nSim is a slot index: only 0 and 1 add slot extras, and any other value such as -1 leaves
     * the intent unpinned. An empty or null number returns a SENDTO intent with no data.
     */
    public static Intent getSmsIntent(Context context, String smsNumber, int nSim) {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same slot index goes under three extra keys together with a force-slot flag set to
        // true.
        if (nSim == 0 || nSim == 1) {
            smsIntent.putExtra("simId", nSim);
            smsIntent.putExtra("simSlot", nSim);
            smsIntent.putExtra("com.android.phone.extra.slot", nSim);
            smsIntent.putExtra("com.android.phone.force.slot", true);
            // The manager's handle object goes in only when it is not null. It is cast to
            // Parcelable and stored under the key name the manager reports, so the handle and its
            // key must come from the same manager.
            Object phoneAccountHandle = dualSimManager.getPhoneAccountHandleObjectBySlot(nSim);
            if (phoneAccountHandle != null) {
                smsIntent.putExtra(dualSimManager.getPhoneAccountHandleName(), (Parcelable) phoneAccountHandle);
            }
        }
        if (!TextUtils.isEmpty(smsNumber)) {
            // Removes every character except digits, '+', '#', '*' and '|'. Inside the brackets
            // the pipe is a literal, so it is kept. For example, "+1 (555) 010-2030" becomes
            // "+15550102030".
            smsNumber = smsNumber.replaceAll("[^0-9|\\+\\#\\*]", "");
            Intent defaultSmsApp = getDefaultSmsApp(context);
            // This branch runs only when the manufacturer string contains the checked vendor name
            // and the default SMS app's launch intent names the com.android.mms package.
            // getDefaultSmsApp may return null, and the null check keeps getPackage from being
            // called on it.
            if (DeviceInfo.getDeviceManufacturer().toLowerCase().contains("samsung")
                    && defaultSmsApp != null && "com.android.mms".equals(defaultSmsApp.getPackage())) {
                // Looks up an existing conversation thread for the cleaned number, so the intent
                // can open that thread directly.
                String threadId = SmsUtils.getSmsThreadId(context, smsNumber);
                if (!TextUtils.isEmpty(threadId)) {
                    // This creates a new intent, so the slot extras and the NEW_TASK flag set
                    // above are not carried over to the thread view.
                    smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setData(Uri.parse("content://mms-sms/ui_message_contentlist/" + threadId));
                }
                // Runs whether or not a thread was found. If the current intent has no exported
                // handler, it becomes a fresh SENDTO to the smsto URI, again without slot extras
                // or flag.
                if (!isIntentAvailable(context, smsIntent)) {
                    smsIntent = new Intent(Intent.ACTION_SENDTO);
                    smsIntent.setData(Uri.fromParts("smsto", smsNumber, null));
                }
            } else {
                // On every other device the original intent keeps its slot extras and flag and
                // gains the smsto data.
                smsIntent.setData(Uri.fromParts("smsto", smsNumber, null));
            }
        }
        return smsIntent;
    }

    /**
     * Reads the package name saved under the secure setting key for the default SMS application
     * and asks PackageManager for that package's launch intent. Any exception is printed and null
     * is returned. getSmsIntent uses the result only for its package name.
     */
    private static Intent getDefaultSmsApp(Context context) {
        Intent launchIntent = null;
        try {
            String defaultApplication = Settings.Secure.getString(context.getContentResolver(), "sms_default_application");
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(defaultApplication);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launchIntent;
    }

    public static Intent getDualSmsIntent(Context context, String lookupKey, String phoneNumber) {
        Intent smsIntent;
        // On a dual SIM device, the slot stored for this number is used. If no slot is stored, the
        // user is sent to SimCardSelectActivity to pick one for this number. A single
        // SIM device passes -1 so that no slot extras are added.
        if (dualSimManager.isDualSIM()) {
            Integer simCardSlotId = ReadDataHelper.getSimCardSlotId(context, phoneNumber);
            if (simCardSlotId != null) {
                smsIntent = IntentUtils.getSmsIntent(context, phoneNumber, simCardSlotId);
            } else {
                smsIntent = IntentUtils.getSimCardListIntent(context, lookupKey, phoneNumber, PhoneListActivity.Type.SMS);
            }
        } else {
            smsIntent = IntentUtils.getSmsIntent(context, phoneNumber, -1);
        }
        return smsIntent;
    }

    /**
     * Like getSmsIntent, nSim 0 or 1 pins a slot and other values do not. When the ACTION_CALL
     * intent has no exported handler, a DIAL intent for the same number is returned instead.
     */
    public static Intent getCallIntent(Context context, String phoneNumber, int nSim) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The slot extras go in only when the number is not empty, because that whole block is
            // guarded by the emptiness check.
            if (nSim == 0 || nSim == 1) {
                callIntent.putExtra("simId", nSim);
                callIntent.putExtra("simSlot", nSim);
                callIntent.putExtra("com.android.phone.extra.slot", nSim);
                callIntent.putExtra("com.android.phone.force.slot", true);
                Object phoneAccountHandle = dualSimManager.getPhoneAccountHandleObjectBySlot(nSim);
                if (phoneAccountHandle != null) {
                    callIntent.putExtra(dualSimManager.getPhoneAccountHandleName(), (Parcelable) phoneAccountHandle);
                }
            }
            // Spaces are removed first, then the number is URL-encoded so that '#' stays part of
            // the number instead of starting a URI fragment. For example, "*100#" becomes
            // "*100%23" and "+380 50" becomes "%2B38050". '*' and digits stay unchanged.
            phoneNumber = phoneNumber.replace(" ", "");
            try {
                phoneNumber = URLEncoder.encode(phoneNumber, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
        }
        // The replacement DIAL intent carries no slot extras, and it is rebuilt from the already
        // encoded phoneNumber.
        if (!isIntentAvailable(context, callIntent)) {
            callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
        }
        // The flag is set after the fallback so that it applies to whichever of the two intents is
        // returned.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return callIntent;
    }

    /**
     * Same routing as getDualSmsIntent: use the stored slot for this number, open the SIM picker
     * when no slot is stored, or pass -1 on a single-SIM device so the call is not pinned.
     */
    public static Intent getDualCallIntent(Context context, String lookupKey, String phoneNumber) {
        Intent callIntent;
        if (dualSimManager.isDualSIM()) {
            Integer simCardSlotId = ReadDataHelper.getSimCardSlotId(context, phoneNumber);
            if (simCardSlotId != null) {
                callIntent = IntentUtils.getCallIntent(context, phoneNumber, simCardSlotId);
            } else {
                callIntent = IntentUtils.getSimCardListIntent(context, lookupKey, phoneNumber, PhoneListActivity.Type.CALL);
            }
        } else {
            callIntent = IntentUtils.getCallIntent(context, phoneNumber, -1);
        }
        return callIntent;
    }

    /**
     * With an empty or null number, the DIAL intent carries only the call-list type and no data.
     * The button methods call it with "" to open the call list.
     */
    public static Intent getCallLogIntent(String phoneNumber) {
        Intent callLogIntent = new Intent(Intent.ACTION_DIAL);
        callLogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callLogIntent.setType("vnd.android.cursor.dir/calls");
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Applies the same space removal and URL encoding as getCallIntent. If encoding
            // throws, the raw number without spaces is used instead.
            phoneNumber = phoneNumber.replace(" ", "");
            try {
                phoneNumber = URLEncoder.encode(phoneNumber, "UTF-8");
                callLogIntent.setData(Uri.parse("tel:" + phoneNumber));
            } catch (Exception e) {
                callLogIntent.setData(Uri.parse("tel:" + phoneNumber));
                e.printStackTrace();
            }
        }
        return callLogIntent;
    }

    /**
     * Appends the lookup key to the contacts lookup URI, so the contact can be opened through its
     * lookup key rather than a row id.
     */
    public static Intent getOpenContactIntent(String lookupKey) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uriContact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        intent.setData(uriContact);
        return intent;
    }

    /**
     * Tries a PICK over the contacts directory type first. Only when no exported activity resolves
     * it does the method switch to GET_CONTENT. The contacts content URI is then set as data on
     * whichever intent was kept.
     */
    public static Intent getOpenContactListIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        return intent;
    }

    /**
     * The address is set both in the mailto data and in EXTRA_EMAIL. Subject and body extras are
     * added only when non-empty, so the button path that passes "" adds neither.
     */
    public static Intent getEmailIntent(String email, String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }
        return intent;
    }

    /**
     * Parses any URL string as given, with no checks and no added scheme.
     */
    public static Intent getWebPageIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        return intent;
    }

    /**
     * Uses ContactManager, not ContactUtils, to find the contact data row with the profile MIME
     * type. A null URI leaves the intent without data, but the explicit class is still set.
     */
    public static Intent getWhatsAppMessageIntent(Context context, String whatsAppLookupKey) {
        String mimeType = "vnd.android.cursor.item/vnd.com.whatsapp.profile";
        Uri uri = ContactManager.getInstance().getUriByLookupKeyAndMimeType(context, whatsAppLookupKey, mimeType);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType(mimeType);
        if (uri != null) {
            intent.setData(uri);
        }
        // Setting an explicit package and class makes the intent open that activity directly, with
        // no chooser and no matching against other apps.
        intent.setClassName("com.whatsapp", "com.whatsapp.accountsync.ProfileActivity");
        return intent;
    }

    /**
     * The caller supplies the data row URI for the message MIME type. The intent first targets the
     * share activity class, and the availability check decides whether to switch to the second
     * class.
     */
    public static Intent getViberMessageIntent(Context context, Uri uri) {
        Intent intent = new Intent("android.intent.action.VIEW");
        String mimeType = "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_message";
        intent.setDataAndType(uri, mimeType);
        intent.setClassName("com.viber.voip", "com.viber.voip.WelcomeShareActivity");
        if (!isIntentAvailable(context, intent)) {
            // The second class is set without a new availability check. The button method's final
            // isIntentAvailable call is what catches the case where neither class resolves.
            intent.setClassName("com.viber.voip", "com.viber.voip.SystemDialogActivityPublic");
        }
        return intent;
    }

    /**
     * Uri.encode escapes the number before it is placed in the tel URI, so "+1 555" becomes
     * "%2B1%20555". The explicit class targets the app's welcome activity.
     */
    public static Intent getViberProfileIntent(String phone) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:" + Uri.encode(phone)));
        intent.setClassName("com.viber.voip", "com.viber.voip.WelcomeActivity");
        return intent;
    }

    /**
     * Same two-class fallback as getViberMessageIntent, with the out-call MIME type paired with
     * the caller's data row URI.
     */
    public static Intent getViberPaidCallIntent(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "vnd.android.cursor.item/vnd.com.viber.voip.viber_out_call_viber");
        intent.setClassName("com.viber.voip", "com.viber.voip.WelcomeShareActivity");
        if (!isIntentAvailable(context, intent)) {
            intent.setClassName("com.viber.voip", "com.viber.voip.SystemDialogActivityPublic");
        }
        return intent;
    }

    /**
     * Same two-class fallback as getViberMessageIntent, with the number-call MIME type.
     */
    public static Intent getViberFreeCallIntent(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_call");
        intent.setClassName("com.viber.voip", "com.viber.voip.WelcomeShareActivity");
        if (!isIntentAvailable(context, intent)) {
            intent.setClassName("com.viber.voip", "com.viber.voip.SystemDialogActivityPublic");
        }
        return intent;
    }

    /**
     * The "_u" path segment plus the pinned package makes the http profile link open in that app.
     * The web variant below uses the plain profile path and no package.
     */
    public static Intent getInstagramProfileIntent(String nameCode) {
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW);
        instagramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instagramIntent.setPackage("com.instagram.android");
        instagramIntent.setData(Uri.parse("http://instagram.com/_u/" + nameCode));
        return instagramIntent;
    }

    public static Intent getInstagramProfileWebIntent(String nameCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("http://www.instagram.com/" + nameCode));
        return intent;
    }

    /**
     * An ACTION_SEND of type text/plain pinned to one package, with no text extra, so the target
     * app opens its share screen empty.
     */
    public static Intent getCoupleMessageIntent() {
        Intent messengerIntent = new Intent(Intent.ACTION_SEND);
        messengerIntent.setPackage("com.tenthbit.juliet");
        messengerIntent.setType("text/plain");
        return messengerIntent;
    }

    /**
     * Opens the app's own phone list for a contact. The Type travels as its enum name string under
     * "type". phoneNumber may be null, and the button methods pass null for their list actions.
     */
    public static Intent getContactPhoneListIntent(Context context, String userId, String lookupKey, String phoneNumber, PhoneListActivity.Type type) {
        Intent intent = new Intent(context, PhoneListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("user_id", userId);
        intent.putExtra("lookup_key", lookupKey);
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("type", type.toString());
        return intent;
    }

    /**
     * Opens the app's own email list. The lookup key passed by the email button is the user's
     * email lookup key, not the contact lookup key.
     */
    public static Intent getContactEmailListIntent(Context context, String userId, String lookupKey, String email) {
        Intent intent = new Intent(context, EmailListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("user_id", userId);
        intent.putExtra("lookup_key", lookupKey);
        intent.putExtra("email", email);
        return intent;
    }

    /**
     * The picker calls or texts this number and stores the chosen slot for it. The type travels
     * as its enum name string.
     */
    public static Intent getSimCardListIntent(Context context, String lookupKey, String phoneNumber, PhoneListActivity.Type type) {
        Intent intent = new Intent(context, SimCardSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("lookup_key", lookupKey);
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("type", type.toString());
        return intent;
    }

    /**
     * Builds a market-scheme details URI for the package, for any app that handles that scheme.
     * The button methods use it whenever the client they need is not installed.
     */
    public static Intent getGooglePlayIntent(String apppackagename) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + apppackagename));
        return intent;
    }

    public static Intent getMarketIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(uri));
        return intent;
    }

    /**
     * Carries the widget id under the standard app widget extra key and the user id under
     * "user_id".
     */
    public static Intent getMainActivityIntent(Context context, int widgetId, String userId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("user_id", userId);
        return intent;
    }

    /**
     * The ContactType travels as its toString value under "contact_type". The call, SMS and
     * call-SMS button paths use this to open the contact editor.
     */
    public static Intent getContactActivityIntent(Context context, String userId, ContactType type) {
        Intent intent = new Intent(context, EditContactActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", type.toString());
        return intent;
    }

    /**
     * These per-service editor intents share one layout: "user_id" plus that service's fixed
     * ContactType name under "contact_type". Unlike the external-app intents above, they set no
     * NEW_TASK flag.
     */
    public static Intent getEmailActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditEmailActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.email.toString());
        return intent;
    }

    public static Intent getSkypeActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditSkypeActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.skype.toString());
        return intent;
    }

    public static Intent getFacebookActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditFacebookActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.fb.toString());
        return intent;
    }

    public static Intent getVkontakteActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditVkontakteActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.vk.toString());
        return intent;
    }

    public static Intent getTwitterActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditTwitterActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.twitter.toString());
        return intent;
    }

    public static Intent getLinkedinActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditLinkedinActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.linkedin.toString());
        return intent;
    }

    public static Intent getInstagramActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditInstagramActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.instagram.toString());
        return intent;
    }

    public static Intent getTelegramActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditTelegramActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.telegram.toString());
        return intent;
    }

    public static Intent getOdnoklassnikiActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditOdnoklassnikiActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.odkl.toString());
        return intent;
    }

    public static Intent getWhatsAppActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditWhatsAppActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.whatsapp.toString());
        return intent;
    }

    public static Intent getViberActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditViberActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.viber.toString());
        return intent;
    }

    public static Intent getCoupleActivityIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditCoupleActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("contact_type", ContactType.couple.toString());
        return intent;
    }

    /**
     * Passes only the widget id under the standard app widget extra key.
     */
    public static Intent getUsersPhotoListIntent(Context context, int widgetId) {
        Intent intent = new Intent(context, UsersPhotoListActivity.class);
        intent.putExtra(EXTRA_APPWIDGET_ID, widgetId);
        return intent;
    }

    public static Intent getEditProfileIntent(Context context, String userId) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }

    /**
     * Takes no extras at all.
     */
    public static Intent getGroupImportIntent(Context context) {
        return new Intent(context, GroupImportContactActivity.class);
    }

    public static Intent getWidgetEditorIntent(Context context, int widgetId) {
        Intent intent = new Intent(context, WidgetEditorActivity.class);
        intent.putExtra(EXTRA_APPWIDGET_ID, widgetId);
        return intent;
    }

    /**
     * The selected user ids are passed as one string, not as an array. is_single_widget travels
     * next to it.
     */
    public static Intent getSelectWidgetProfilesIntent(Context context, String selectedUserIds, boolean isSingleWidget) {
        Intent intent = new Intent(context, SelectWidgetProfilesActivity.class);
        intent.putExtra("selected_user_ids", selectedUserIds);
        intent.putExtra("is_single_widget", isSingleWidget);
        return intent;
    }

    /**
     * isEdit travels under "is_edit" together with the widget id.
     */
    public static Intent getShortcutFolderIntent(Context context, int widgetId, boolean isEdit) {
        Intent intent = new Intent(context, ShortcutFolderActivity.class);
        intent.putExtra(EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("is_edit", isEdit);
        return intent;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP replaces all other flags here. If the activity is already in the
     * task, the activities above it are finished.
     */
    public static Intent getLicensingIntent(Context context) {
        Intent intent = new Intent(context, LicensingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent getPromoCodeActivationIntent(Context context) {
        Intent intent = new Intent(context, PromoCodeActivationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Passes the widget id and then uses the intent's own URI form as its data.
     */
    public static Intent getGroupWidgetServiceIntent(Context context, int widgetId) {
        Intent intent = new Intent(context, GroupWidgetService.class);
        intent.putExtra(EXTRA_APPWIDGET_ID, widgetId);
        // Intent equality ignores extras, so without this data, intents for different widget ids
        // would compare equal and the system could treat them as one. Embedding the extras in the
        // data makes each widget id's intent distinct.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return intent;
    }

    public static Intent getShareIntent(String text, String title, File image) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        if (image != null) {
            sharingIntent.setType("image/*");
            Uri imageUri = Uri.fromFile(image);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        if (!TextUtils.isEmpty(title)) {
            sharingIntent.setType("text/plain");
            // EXTRA_SUBJECT receives the text argument and EXTRA_TEXT receives the title argument,
            // in that order.
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, text);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, title);
        }
        return sharingIntent;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * catch is what produces false. Other exceptions are not caught.
     */
    public static boolean isClientInstalled(Context context, String client_package_name) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(client_package_name, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true only when the intent is not null and at least one activity that resolves it
     * with MATCH_DEFAULT_ONLY is exported. Any exception from the query is printed and the result
     * stays false.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        boolean isIntentHandlersExists = false;
        if (intent != null) {
            try {
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : list) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    // The flag is overwritten on each pass and the loop stops at the first
                    // exported handler. For example, with handlers [not exported, exported] the
                    // result is true, and with [not exported] it is false.
                    isIntentHandlersExists = activityInfo.exported;
                    if (isIntentHandlersExists) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent != null && isIntentHandlersExists;
    }

    /**
     * A null user leaves the intent null, which the final check turns into the not-found toast. An
     * empty lookup key or silentMode opens the contact editor, and the choose-contact toast text
     * is added only when not silent.
     */
    public static Intent getCallButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getLookupKey()) || silentMode) {
                intent = IntentUtils.getContactActivityIntent(context, user.getId(), ContactType.call);
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_choose_contact));
                }
            } else {
                // Action ids are 0 for call, 1 for call log, 2 for call log when there are missed
                // calls and otherwise call, and 3 for phone list. Any other id falls to default
                // and calls.
                int action = user.getCallButtonActionId();
                switch (action) {
                    case 0:
                        intent = IntentUtils.getDualCallIntent(context, user.getLookupKey(), user.getPhoneNumber());
                        break;
                    case 1:
                        // An empty number makes getCallLogIntent return the plain call list with
                        // no tel data.
                        intent = IntentUtils.getCallLogIntent("");
                        break;
                    case 2:
                        // For example, a missed count of 2 opens the call log, while 0 starts the
                        // dual call for the stored number.
                        if (user.getMissedCallCount() > 0) {
                            intent = IntentUtils.getCallLogIntent("");
                        } else {
                            intent = IntentUtils.getDualCallIntent(context, user.getLookupKey(), user.getPhoneNumber());
                        }
                        break;
                    case 3:
                        // A null number is passed, so the list activity gets no preselected
                        // number.
                        intent = IntentUtils.getContactPhoneListIntent(context, user.getId(), user.getLookupKey(), null, PhoneListActivity.Type.CALL);
                        break;
                    default:
                        intent = IntentUtils.getDualCallIntent(context, user.getLookupKey(), user.getPhoneNumber());
                        break;
                }
                // These extras go on whatever intent the switch chose, including the SIM picker
                // intent, whose "phone_number" is overwritten with the user's stored number.
                intent.putExtra("contact_type", ContactType.call.toString());
                intent.putExtra("phone_number", user.getPhoneNumber());
            }
        }
        // This also catches a null intent from a null user. In every such case the ToastActivity
        // intent carries the application-not-found text.
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * Uses the same null, empty lookup key and silentMode handling as the call button, with the
     * SMS ContactType. Unread messages take priority over the stored action id.
     */
    public static Intent getSmsButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getLookupKey()) || silentMode) {
                intent = IntentUtils.getContactActivityIntent(context, user.getId(), ContactType.sms);
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_choose_contact));
                }
            } else {
                // With unread messages in several threads, the phone list opens so the user can
                // pick a thread. With a single thread, the SMS goes to the number of the last
                // message.
                if (user.getUnreadSmsCount() > 0) {
                    if (user.getUnreadSmsInSeveralThread()) {
                        intent = IntentUtils.getContactPhoneListIntent(context, user.getId(), user.getLookupKey(), null, PhoneListActivity.Type.SMS);
                    } else {
                        intent = IntentUtils.getDualSmsIntent(context, user.getLookupKey(), user.getLastSmsNumber());
                    }
                } else {
                    // Action ids are 0 for the last SMS number when one is known and otherwise the
                    // stored phone number, 1 for the stored phone number, and 2 for the phone
                    // list. Unknown ids use the stored phone number.
                    int action = user.getSmsButtonActionId();
                    switch (action) {
                        case 1:
                            intent = IntentUtils.getDualSmsIntent(context, user.getLookupKey(), user.getPhoneNumber());
                            break;
                        case 2:
                            intent = IntentUtils.getContactPhoneListIntent(context, user.getId(), user.getLookupKey(), null, PhoneListActivity.Type.SMS);
                            break;
                        case 0:
                            if (!TextUtils.isEmpty(user.getLastSmsNumber())) {
                                intent = IntentUtils.getDualSmsIntent(context, user.getLookupKey(), user.getLastSmsNumber());
                            } else {
                                intent = IntentUtils.getDualSmsIntent(context, user.getLookupKey(), user.getPhoneNumber());
                            }
                            break;
                        default:
                            intent = IntentUtils.getDualSmsIntent(context, user.getLookupKey(), user.getPhoneNumber());
                    }
                }
                // "phone_number" always carries the user's stored number, even when the intent
                // targets the last SMS number.
                intent.putExtra("contact_type", ContactType.sms.toString());
                intent.putExtra("phone_number", user.getPhoneNumber());
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * Unlike call and SMS, the client install check runs before the action switch. A missing
     * client always gives the store page, whatever the action id.
     */
    public static Intent getSkypeButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getSkypeLogin()) || silentMode) {
                intent = IntentUtils.getSkypeActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_enter_skype_login));
                }
            } else {
                if (IntentUtils.isClientInstalled(context, "com.skype.raider")) {
                    int action = user.getSkypeButtonActionId();
                    // Ids are 0 for chat, 1 for video call and 2 for voice call. Any other id
                    // leaves the intent null, and the final check turns that into the not-found
                    // toast.
                    switch (action) {
                        case 0:
                            intent = IntentUtils.getSkypeChatIntent(user.getSkypeLogin());
                            break;
                        case 1:
                            intent = IntentUtils.getSkypeIntent(user.getSkypeLogin(), true);
                            break;
                        case 2:
                            intent = IntentUtils.getSkypeIntent(user.getSkypeLogin(), false);
                            break;
                    }
                } else {
                    intent = IntentUtils.getGooglePlayIntent("com.skype.raider");
                }
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * An empty Facebook id or silentMode opens the Facebook editor with the select-friend toast.
     * Otherwise the action id picks the messenger, the main app, an unread-based choice between
     * them, or the web page.
     */
    public static Intent getFacebookButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getFacebookId()) || silentMode) {
                intent = IntentUtils.getFacebookActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_select_friend));
                }
            } else {
                int action = user.getFacebookButtonActionId();
                switch (action) {
                    case 0:
                        // Either of the two messenger packages counts as installed. When neither
                        // is present, the store page for the first package opens.
                        if (IntentUtils.isClientInstalled(context, "com.facebook.orca")
                                || IntentUtils.isClientInstalled(context, "com.facebook.mlite")) {
                            intent = IntentUtils.getFacebookMessengerIntent(context, user.getFacebookId());
                        } else {
                            intent = IntentUtils.getGooglePlayIntent("com.facebook.orca");
                        }
                        break;
                    case 1:
                        if (IntentUtils.isClientInstalled(context, "com.facebook.katana")) {
                            intent = IntentUtils.getFacebookIntent(user.getFacebookId());
                        } else {
                            intent = IntentUtils.getGooglePlayIntent("com.facebook.katana");
                        }
                        break;
                    case 2:
                        // Unread count above zero prefers the messenger and zero prefers the main
                        // app. Each side falls back to its own store page.
                        if (user.getUnreadFacebookCount() > 0) {
                            if (IntentUtils.isClientInstalled(context, "com.facebook.orca")
                                    || IntentUtils.isClientInstalled(context, "com.facebook.mlite")) {
                                intent = IntentUtils.getFacebookMessengerIntent(context, user.getFacebookId());
                            } else {
                                intent = IntentUtils.getGooglePlayIntent("com.facebook.orca");
                            }
                        } else {
                            if (IntentUtils.isClientInstalled(context, "com.facebook.katana")) {
                                intent = IntentUtils.getFacebookIntent(user.getFacebookId());
                            } else {
                                intent = IntentUtils.getGooglePlayIntent("com.facebook.katana");
                            }
                        }
                        break;
                    case 3:
                        // The web action needs no installed client.
                        intent = IntentUtils.getFacebookWebIntent(user.getFacebookId());
                        break;
                }
                // Extras are added only for known action ids, so an unknown id leaves the intent
                // null and ends as the toast. The extras carry user_id and facebook_id along with
                // the contact type.
                if (intent != null) {
                    intent.putExtra("contact_type", ContactType.fb.toString());
                    intent.putExtra("user_id", user.getId());
                    intent.putExtra("facebook_id", user.getFacebookId());
                }
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * Same structure as the Facebook button. Client preference for each action is the two package
     * names checked first, then the com.perm.kate package, then the store page.
     */
    public static Intent getVkontakteButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getVkontakteId()) || silentMode) {
                intent = IntentUtils.getVkontakteActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_select_friend));
                }
            } else {
                int action = user.getVkontakteButtonActionId();
                switch (action) {
                    case 0:
                        // The first client pair routes to the scheme-based builders, while the
                        // com.perm.kate package routes to the package-pinned http builders.
                        if (IntentUtils.isClientInstalled(context, "com.vkontakte.android")
                                || IntentUtils.isClientInstalled(context, "com.vkcoffee.android")) {
                            intent = IntentUtils.getVkontakteChatIntent(user.getVkontakteId());
                        } else if (IntentUtils.isClientInstalled(context, "com.perm.kate")) {
                            intent = IntentUtils.getKateMobileChatIntent(user.getVkontakteId());
                        } else {
                            intent = IntentUtils.getGooglePlayIntent("com.vkontakte.android");
                        }
                        break;
                    case 1:
                        if (IntentUtils.isClientInstalled(context, "com.vkontakte.android")
                                || IntentUtils.isClientInstalled(context, "com.vkcoffee.android")) {
                            intent = IntentUtils.getVkontakteProfileIntent(user.getVkontakteId());
                        } else if (IntentUtils.isClientInstalled(context, "com.perm.kate")) {
                            intent = IntentUtils.getKateMobileProfileIntent(user.getVkontakteId());
                        } else {
                            intent = IntentUtils.getGooglePlayIntent("com.vkontakte.android");
                        }
                        break;
                    case 2:
                        if (IntentUtils.isClientInstalled(context, "com.vkontakte.android")
                                || IntentUtils.isClientInstalled(context, "com.vkcoffee.android")) {
                            // Inside the installed branch, the unread count picks chat over
                            // profile. For example, an unread count of 3 opens chat and 0 opens
                            // the profile.
                            if (user.getUnreadVkontakteCount() > 0) {
                                intent = IntentUtils.getVkontakteChatIntent(user.getVkontakteId());
                            } else {
                                intent = IntentUtils.getVkontakteProfileIntent(user.getVkontakteId());
                            }
                        } else if (IntentUtils.isClientInstalled(context, "com.perm.kate")) {
                            if (user.getUnreadVkontakteCount() > 0) {
                                intent = IntentUtils.getKateMobileChatIntent(user.getVkontakteId());
                            } else {
                                intent = IntentUtils.getKateMobileProfileIntent(user.getVkontakteId());
                            }
                        } else {
                            intent = IntentUtils.getGooglePlayIntent("com.vkontakte.android");
                        }
                        break;
                    case 3:
                        // The web action skips all install checks.
                        intent = IntentUtils.getVkontakteWebIntent(user.getVkontakteId());
                        break;
                }
                if (intent != null) {
                    intent.putExtra("contact_type", ContactType.vk.toString());
                    intent.putExtra("user_id", user.getId());
                    intent.putExtra("vkontakte_id", user.getVkontakteId());
                }
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * One package check governs actions 0 to 2, and action 3 uses the web page. The id itself is
     * never checked against the installed package.
     */
    public static Intent getOdnoklassnikiButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getOdnoklassnikiId()) || silentMode) {
                intent = IntentUtils.getOdnoklassnikiActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_select_friend));
                }
            } else {
                int action = user.getOdnoklassnikiButtonActionId();
                switch (action) {
                    case 0:
                        if (IntentUtils.isClientInstalled(context, "ru.ok.android")) {
                            intent = IntentUtils.getOdnoklassnikiChatIntent(user.getOdnoklassnikiId());
                        } else {
                            intent = IntentUtils.getGooglePlayIntent("ru.ok.android");
                        }
                        break;
                    case 1:
                        if (IntentUtils.isClientInstalled(context, "ru.ok.android")) {
                            intent = IntentUtils.getOdnoklassnikiProfileIntent(user.getOdnoklassnikiId());
                        } else {
                            intent = IntentUtils.getGooglePlayIntent("ru.ok.android");
                        }
                        break;
                    case 2:
                        if (IntentUtils.isClientInstalled(context, "ru.ok.android")) {
                            if (user.getUnreadOdnoklassnikiCount() > 0) {
                                intent = IntentUtils.getOdnoklassnikiChatIntent(user.getOdnoklassnikiId());
                            } else {
                                intent = IntentUtils.getOdnoklassnikiProfileIntent(user.getOdnoklassnikiId());
                            }
                        } else {
                            intent = IntentUtils.getGooglePlayIntent("ru.ok.android");
                        }
                        break;
                    case 3:
                        intent = IntentUtils.getOdnoklassnikiWebIntent(user.getOdnoklassnikiId());
                        break;
                }
                if (intent != null) {
                    intent.putExtra("contact_type", ContactType.odkl.toString());
                    intent.putExtra("user_id", user.getId());
                    intent.putExtra("odnoklassniki_id", user.getOdnoklassnikiId());
                    // Unlike the other social buttons, this one also passes the stored button
                    // action id as an extra.
                    intent.putExtra("button_action_id", user.getOdnoklassnikiButtonActionId());
                }
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * Action 0 opens the app profile using the Twitter id, or the store page when the app is
     * missing. Action 1 opens the web profile using the separate name code. Any other id ends as
     * the toast.
     */
    public static Intent getTwitterButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getTwitterId()) || silentMode) {
                intent = IntentUtils.getTwitterActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_select_friend));
                }
            } else {
                int action = user.getTwitterButtonActionId();
                switch (action) {
                    case 0:
                        if (IntentUtils.isClientInstalled(context, "com.twitter.android")) {
                            intent = IntentUtils.getTwitterProfileIntent(user.getTwitterId());
                        } else {
                            intent = IntentUtils.getGooglePlayIntent("com.twitter.android");
                        }
                        break;
                    case 1:
                        // Uses getTwitterNameCode, not getTwitterId. An empty name code here still
                        // gives a URI without checks.
                        intent = IntentUtils.getTwitterWebIntent(user.getTwitterNameCode());
                        break;
                }
                if (intent != null) {
                    intent.putExtra("contact_type", ContactType.twitter.toString());
                    intent.putExtra("user_id", user.getId());
                    intent.putExtra("twitter_id", user.getTwitterId());
                }
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * An empty email or silentMode opens the email editor with the enter-email toast. Action 1
     * opens the email list, and 0 or any other id composes to the stored address.
     */
    public static Intent getEmailButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getEmail()) || silentMode) {
                intent = IntentUtils.getEmailActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_enter_email));
                }
            } else {
                int action = user.getEmailButtonActionId();
                switch (action) {
                    case 0:
                        intent = IntentUtils.getEmailIntent(user.getEmail(), "", "");
                        break;
                    case 1:
                        // Passes the email lookup key and the address to preselect.
                        intent = IntentUtils.getContactEmailListIntent(context, user.getId(), user.getEmailLookupKey(), user.getEmail());
                        break;
                    default:
                        intent = IntentUtils.getEmailIntent(user.getEmail(), "", "");
                }
                // Both extras go on whichever intent the switch built, so the compose intent also
                // carries them.
                intent.putExtra("email", user.getEmail());
                intent.putExtra("contact_type", ContactType.email.toString());
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * The gate is the WhatsApp lookup key, not the contact lookup key. The install check comes
     * before the switch, and ids other than 0 and 1 leave the intent null.
     */
    public static Intent getWhatsAppButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getWhatsAppLookupKey()) || silentMode) {
                intent = IntentUtils.getWhatsAppActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_choose_contact));
                }
            } else {
                if (IntentUtils.isClientInstalled(context, "com.whatsapp")) {
                    int action = user.getWhatsAppButtonActionId();
                    switch (action) {
                        case 0:
                            intent = IntentUtils.getWhatsAppMessageIntent(context, user.getWhatsAppLookupKey());
                            break;
                        case 1:
                            // Passes the WhatsApp lookup key, not the contact lookup key, into the
                            // phone list with the WHATS_APP type.
                            intent = IntentUtils.getContactPhoneListIntent(context, user.getId(), user.getWhatsAppLookupKey(), null, PhoneListActivity.Type.WHATS_APP);
                            break;
                    }
                } else {
                    intent = IntentUtils.getGooglePlayIntent("com.whatsapp");
                }
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * Gated on the Viber lookup key and on the install check. Ids 0 to 4 map to message, profile,
     * free call, paid call and phone list, and any other id ends as the toast.
     */
    public static Intent getViberButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getViberLookupKey()) || silentMode) {
                intent = IntentUtils.getViberActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_choose_contact));
                }
            } else {
                if (IntentUtils.isClientInstalled(context, "com.viber.voip")) {
                    int action = user.getViberButtonActionId();
                    switch (action) {
                        case 0:
                            // Each data-row action looks up a URI with the same MIME type that the
                            // builder then pairs with it. A mismatch would point the intent at a
                            // row of the wrong kind.
                            intent = IntentUtils.getViberMessageIntent(context, ContactUtils.getUriByLookupKeyAndMimeType(context, user.getViberLookupKey(), "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_message"));
                            break;
                        case 1:
                            // The profile action uses the stored Viber phone number, not a data
                            // row.
                            intent = IntentUtils.getViberProfileIntent(user.getViberPhoneNumber());
                            break;
                        case 2:
                            intent = IntentUtils.getViberFreeCallIntent(context, ContactUtils.getUriByLookupKeyAndMimeType(context, user.getViberLookupKey(), "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_call"));
                            break;
                        case 3:
                            intent = IntentUtils.getViberPaidCallIntent(context, ContactUtils.getUriByLookupKeyAndMimeType(context, user.getViberLookupKey(), "vnd.android.cursor.item/vnd.com.viber.voip.viber_out_call_viber"));
                            break;
                        case 4:
                            intent = IntentUtils.getContactPhoneListIntent(context, user.getId(), user.getViberLookupKey(), null, PhoneListActivity.Type.VIBER);
                            break;
                    }
                } else {
                    intent = IntentUtils.getGooglePlayIntent("com.viber.voip");
                }
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * Here the condition is inverted compared with the other buttons: the action path runs only
     * when the couple account is added and silentMode is off. Every other case opens the couple
     * editor.
     */
    public static Intent getCoupleButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (user.isCoupleAdded() && !silentMode) {
                Integer action = user.getCoupleButtonActionId();
                // Only action id 0 is handled. Any other id leaves the intent null and ends as the
                // toast.
                if (action == 0) {
                    if (IntentUtils.isClientInstalled(context, "com.tenthbit.juliet")) {
                        intent = IntentUtils.getCoupleMessageIntent();
                    } else {
                        intent = IntentUtils.getGooglePlayIntent("com.tenthbit.juliet");
                    }
                }
            } else {
                // This branch also runs when silentMode is on for an added account. The toast text
                // is attached only when not silent.
                intent = IntentUtils.getCoupleActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_accept_attach_couple_account));
                }
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * Gated on the LinkedIn id. Action 0 opens the app profile through a contacts data row, and
     * action 1 opens the stored profile URL.
     */
    public static Intent getLinkedinButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getLinkedinId()) || silentMode) {
                intent = IntentUtils.getLinkedinActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_select_friend));
                }
            } else {
                int action = user.getLinkedinButtonActionId();
                switch (action) {
                    case 0:
                        if (IntentUtils.isClientInstalled(context, "com.linkedin.android")) {
                            // When no LinkedIn-specific lookup key is stored, the main contact
                            // lookup key is used to find the profile data row.
                            String linkedinLookupKey = user.getLinkedinLookupKey();
                            if (TextUtils.isEmpty(linkedinLookupKey)) {
                                linkedinLookupKey = user.getLookupKey();
                            }
                            intent = IntentUtils.getLinkedinProfileIntent(context, linkedinLookupKey);
                        } else {
                            intent = IntentUtils.getGooglePlayIntent("com.linkedin.android");
                        }
                        break;
                    case 1:
                        // Does not check the install state, so it depends only on some app
                        // handling the stored URL.
                        intent = IntentUtils.getLinkedinProfileWebIntent(user.getLinkedinProfileUrl());
                        break;
                }
                if (intent != null) {
                    intent.putExtra("contact_type", ContactType.linkedin.toString());
                    intent.putExtra("user_id", user.getId());
                    intent.putExtra("linkedin_id", user.getLinkedinId());
                }
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * The gate and both actions use the Instagram name code. Action 0 needs the app installed, and
     * action 1 opens the web profile.
     */
    public static Intent getInstagramButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getInstagramNameCode()) || silentMode) {
                intent = IntentUtils.getInstagramActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_select_friend));
                }
            } else {
                int action = user.getInstagramButtonActionId();
                switch (action) {
                    case 0:
                        if (IntentUtils.isClientInstalled(context, "com.instagram.android")) {
                            intent = IntentUtils.getInstagramProfileIntent(user.getInstagramNameCode());
                        } else {
                            intent = IntentUtils.getGooglePlayIntent("com.instagram.android");
                        }
                        break;
                    case 1:
                        intent = IntentUtils.getInstagramProfileWebIntent(user.getInstagramNameCode());
                        break;
                }
                if (intent != null) {
                    intent.putExtra("contact_type", ContactType.instagram.toString());
                    intent.putExtra("user_id", user.getId());
                    // The "instagram_id" extra carries the name code, since no separate id is read
                    // here.
                    intent.putExtra("instagram_id", user.getInstagramNameCode());
                }
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * Gated on the Telegram lookup key. The install check runs first, so even the web action 1
     * becomes the store page when the app is missing.
     */
    public static Intent getTelegramButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getTelegramLookupKey()) || silentMode) {
                intent = IntentUtils.getTelegramActivityIntent(context, user.getId());
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_choose_contact));
                }
            } else {
                if (!IntentUtils.isClientInstalled(context, "org.telegram.messenger")) {
                    intent = IntentUtils.getGooglePlayIntent("org.telegram.messenger");
                } else {
                    int action = user.getTelegramButtonActionId();
                    switch (action) {
                        case 0:
                            intent = IntentUtils.getTelegramChatIntent(context, user.getTelegramLookupKey());
                            break;
                        case 1:
                            // The web chat uses getTelegramId, while action 0 uses the lookup key.
                            // A user can have one without the other.
                            intent = IntentUtils.getTelegramChatWebIntent(user.getTelegramId());
                            break;
                    }
                }
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * With a lookup key present and silentMode off, this always opens the phone list with the
     * CALL_SMS type and the stored number preselected. There is no action id switch.
     */
    public static Intent getCallSmsButtonActionIntent(Context context, User user, int widgetId, boolean silentMode) {
        Intent intent = null;
        if (user != null) {
            if (TextUtils.isEmpty(user.getLookupKey()) || silentMode) {
                intent = IntentUtils.getContactActivityIntent(context, user.getId(), ContactType.call);
                if (!silentMode) {
                    intent.putExtra("toast_text", context.getString(R.string.toast_choose_contact));
                }
            } else {
                intent = IntentUtils.getContactPhoneListIntent(context, user.getId(), user.getLookupKey(), user.getPhoneNumber(), PhoneListActivity.Type.CALL_SMS);
            }
        }
        if (!isIntentAvailable(context, intent)) {
            intent = new Intent(context, ToastActivity.class);
            intent.putExtra("toast_text", context.getString(R.string.toast_application_not_found));
        }
        return intent;
    }

    /**
     * Needs a non-null user on every path that reaches getMainActivityIntent, because the user's
     * id is read directly there. A null widget opens the main screen with widget id 0.
     */
    public static Intent getWidgetClickActionIntent(Context context, User user, Widget widget) {
        Intent intent;
        if (widget != null) {
            int widgetId = widget.getWidgetId();
            int action = widget.getClickActionId();
            // Click ids 1 to 8 and 10 to 16 go to the button methods with silentMode false, so a
            // missing identifier shows its hint toast. Id 9 has no case and goes to default.
            switch (action) {
                case 0:
                    intent = IntentUtils.getMainActivityIntent(context, widgetId, user.getId());
                    break;
                case 1:
                    intent = IntentUtils.getCallButtonActionIntent(context, user, widgetId, false);
                    break;
                case 2:
                    intent = IntentUtils.getSmsButtonActionIntent(context, user, widgetId, false);
                    break;
                case 3:
                    intent = IntentUtils.getEmailButtonActionIntent(context, user, widgetId, false);
                    break;
                case 4:
                    intent = IntentUtils.getSkypeButtonActionIntent(context, user, widgetId, false);
                    break;
                case 5:
                    intent = IntentUtils.getFacebookButtonActionIntent(context, user, widgetId, false);
                    break;
                case 6:
                    intent = IntentUtils.getVkontakteButtonActionIntent(context, user, widgetId, false);
                    break;
                case 7:
                    intent = IntentUtils.getWhatsAppButtonActionIntent(context, user, widgetId, false);
                    break;
                case 8:
                    intent = IntentUtils.getViberButtonActionIntent(context, user, widgetId, false);
                    break;
                case 10:
                    intent = IntentUtils.getCallSmsButtonActionIntent(context, user, widgetId, false);
                    break;
                case 11:
                    intent = IntentUtils.getCoupleButtonActionIntent(context, user, widgetId, false);
                    break;
                case 12:
                    intent = IntentUtils.getTwitterButtonActionIntent(context, user, widgetId, false);
                    break;
                case 13:
                    intent = IntentUtils.getOdnoklassnikiButtonActionIntent(context, user, widgetId, false);
                    break;
                case 14:
                    intent = IntentUtils.getInstagramButtonActionIntent(context, user, widgetId, false);
                    break;
                case 15:
                    intent = IntentUtils.getTelegramButtonActionIntent(context, user, widgetId, false);
                    break;
                case 16:
                    intent = IntentUtils.getLinkedinButtonActionIntent(context, user, widgetId, false);
                    break;
                // Unknown ids such as 9 or 17 open the main screen for this widget and user, the
                // same as id 0.
                default:
                    intent = IntentUtils.getMainActivityIntent(context, widgetId, user.getId());
                    break;
            }
        } else {
            intent = IntentUtils.getMainActivityIntent(context, 0, user.getId());
        }
        return intent;
    }
}
