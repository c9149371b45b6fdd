/*
 * Builds the rows of a list of phone numbers for one contact. How each row looks and behaves
 * depends on the PhoneListActivity.Type passed in. Click handlers build intents through
 * IntentUtils from the contact's lookup key and the row's number. Every handler then goes through
 * the private startActivity, which launches the intent only if something can handle it and then
 * closes the host activity.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.activity.PhoneListActivity;
import com.ua.selvirex.contacthdwidgets.db.entity.CallSmsPhone;
import com.ua.selvirex.contacthdwidgets.utils.BitmapProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.ContactUtils;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class PhoneAdapter extends BaseAdapter implements ListAdapter {

    /**
     * Backing data in list order; position in the list is also the item id.
     */
    private ArrayList<CallSmsPhone> phoneNumbersList;
    private Activity activity;
    private PhoneListActivity.Type type;
    private LayoutInflater inflater;
    /**
     * Contact lookup key, used to build the call and message intents that the click handlers
     * start.
     */
    private String lookupKey;

    /**
     * Shared singleton instance, used here only to tint the SMS icon.
     */
    private BitmapProcessingManager bitmapProcessingManager = BitmapProcessingManager.getInstance();

    public PhoneAdapter(Activity activity, PhoneListActivity.Type type, String lookupKey, ArrayList<CallSmsPhone> phoneNumbers) {
        this.activity = activity;
        this.type = type;
        this.lookupKey = lookupKey;
        this.phoneNumbersList = phoneNumbers;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return phoneNumbersList.size();
    }

    @Override
    public CallSmsPhone getItem(int position) {
        return phoneNumbersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are recycled: a ViewHolder is built once per inflated row and stored as its
        // tag, so a reused row skips the findViewById lookups.
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.list_item_phone, parent, false);

            holder.buttonLayout = (LinearLayout) itemView.findViewById(R.id.buttonLayout);
            holder.phone = (TextView) itemView.findViewById(R.id.phone);
            holder.count = (TextView) itemView.findViewById(R.id.count);
            holder.callFreeButton = (Button) itemView.findViewById(R.id.callFreeButton);
            holder.callPaidButton = (Button) itemView.findViewById(R.id.callPaidButton);
            holder.showChatButton = (Button) itemView.findViewById(R.id.showChatButton);

            holder.smsButtonLayout = (LinearLayout) itemView.findViewById(R.id.smsButtonLayout);
            holder.smsButton = (ImageView) itemView.findViewById(R.id.smsButton);

            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        // Declared final so that each click listener below captures the number of the row it was
        // bound for, not one read later.
        final CallSmsPhone phone = phoneNumbersList.get(position);
        holder.phone.setText(phone.getPhone());

        int count = phone.getCount();
        // The type chooses which parts of the row are shown and wired. For example, CALL with a
        // count of 3 shows "3" next to the number, a count of 0 hides the count, and the button
        // bar is hidden in both cases.
        switch (type) {
            case CALL:
            case SMS:
                if (count > 0) {
                    holder.count.setText(String.valueOf(count));
                    holder.count.setVisibility(View.VISIBLE);
                } else {
                    holder.count.setVisibility(View.GONE);
                }
                holder.buttonLayout.setVisibility(View.GONE);
                break;
            case CALL_SMS:
                holder.smsButtonLayout.setVisibility(View.VISIBLE);
                // The icon is decoded and tinted with the black_transparence colour again each
                // time a CALL_SMS row is bound.
                Bitmap smsBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_editor_sms_icon);
                smsBitmap = bitmapProcessingManager.getFillinColorBitmap(smsBitmap, activity.getResources().getColor(R.color.black_transparence));
                holder.smsButton.setImageBitmap(smsBitmap);
                holder.smsButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In CALL_SMS mode, tapping the SMS area starts a message to this row's
                        // number and tapping the number itself starts a call.
                        startActivity(IntentUtils.getDualSmsIntent(activity, lookupKey, phone.getPhone()));
                    }
                });
                holder.phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(IntentUtils.getDualCallIntent(activity, lookupKey, phone.getPhone()));
                    }
                });
                break;
            case WHATS_APP:
                holder.count.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.GONE);
                break;

            case VIBER:
                holder.count.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                // Each of these three buttons resolves a contact data URI only when it is clicked.
                // The lookup key is combined with a call or message MIME type, and the matching
                // IntentUtils builder turns that URI into an intent.
                holder.callFreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mimeType = "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_call";
                        Uri viberContactUri = ContactUtils.getUriByLookupKeyAndMimeType(activity, lookupKey, mimeType);
                        startActivity(IntentUtils.getViberFreeCallIntent(activity, viberContactUri));
                    }
                });
                holder.callPaidButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mimeType = "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_call";
                        Uri viberContactUri = ContactUtils.getUriByLookupKeyAndMimeType(activity, lookupKey, mimeType);
                        startActivity(IntentUtils.getViberPaidCallIntent(activity, viberContactUri));
                    }
                });
                holder.showChatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mimeType = "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_message";
                        Uri viberContactUri = ContactUtils.getUriByLookupKeyAndMimeType(activity, lookupKey, mimeType);
                        startActivity(IntentUtils.getViberMessageIntent(activity, viberContactUri));
                    }
                });
                break;
            // Any type without its own case only shows or hides the count, using the same rule as
            // CALL and SMS.
            default:
                if (count > 0) {
                    holder.count.setText(String.valueOf(count));
                    holder.count.setVisibility(View.VISIBLE);
                } else {
                    holder.count.setVisibility(View.GONE);
                }
                break;
        }
        return itemView;
    }

    /**
     * A successful launch also finishes the host activity, so the list closes after an action is
     * picked. If no app resolves the intent, a toast is shown and the activity stays open.
     */
    private void startActivity(Intent intent) {
        if (IntentUtils.isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
            activity.finish();
        } else {
            UIUtils.showSimpleToast(activity, activity.getString(R.string.toast_application_not_found));
        }
    }

    /**
     * Cached child views of one row; some are used only by certain types.
     */
    public static class ViewHolder {
        TextView phone;
        TextView count;

        LinearLayout buttonLayout;
        Button callFreeButton;
        Button callPaidButton;
        Button showChatButton;

        LinearLayout smsButtonLayout;
        ImageView smsButton;
    }
}
