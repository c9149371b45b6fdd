/*
 * Lists a contact's email addresses, one row per string. The row's text view has the id phone, and
 * a ViewHolder kept in the row tag avoids repeated lookups when rows are recycled.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EmailAdapter extends BaseAdapter implements ListAdapter {

    private String lookupKey;
    private ArrayList<String> emailList;
    private Activity activity;
    private LayoutInflater inflater;

    public EmailAdapter(Activity activity, String lookupKey, ArrayList<String> emailList) {
        this.activity = activity;
        this.lookupKey = lookupKey;
        this.emailList = emailList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return emailList.size();
    }

    @Override
    public String getItem(int position) {
        return emailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the list has no other stable key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its holder in the tag, so only new rows are inflated and
        // looked up.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_email, parent, false);
            holder.email = (TextView) convertView.findViewById(R.id.phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String email = emailList.get(position);
        holder.email.setText(email);

        return convertView;
    }

    public static class ViewHolder {
        TextView email;
    }
}
