/*
 * Lists SIM cards as rows showing the operator name, the number and a slot icon, each text field
 * hidden when it is empty. Rows are recycled through a ViewHolder kept in the row tag.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.SimCardPhone;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class SimCardAdapter extends BaseAdapter implements ListAdapter {

    public static class ViewHolder {
        ImageView simCardImageView;
        TextView operatorName;
        TextView simNumber;
    }

    private final static String TAG = "SimCardAdapter";
    private Activity activity;
    private ArrayList<SimCardPhone> simCardList;
    private LayoutInflater inflater;

    public SimCardAdapter(Activity activity, ArrayList<SimCardPhone> simCardList) {
        this.activity = activity;
        this.simCardList = simCardList;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Expects a non-null list, because a null list throws here.
        return simCardList.size();
    }

    @Override
    public SimCardPhone getItem(int position) {
        return simCardList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder vh;

        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_sim_card, parent, false);

            vh.operatorName = (TextView) convertView.findViewById(R.id.operatorName);
            vh.simNumber = (TextView) convertView.findViewById(R.id.simNumber);
            vh.simCardImageView = (ImageView) convertView.findViewById(R.id.simCardImageView);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        SimCardPhone simCardPhone = simCardList.get(position);

        // Visibility is set on both branches because a recycled row may have been hidden for an
        // earlier card with no operator name.
        if (!TextUtils.isEmpty(simCardPhone.getOperatorName())) {
            vh.operatorName.setText(simCardPhone.getOperatorName());
            vh.operatorName.setVisibility(View.VISIBLE);
        } else {
            vh.operatorName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(simCardPhone.getSimNumber())) {
            vh.simNumber.setText(simCardPhone.getSimNumber());
            vh.simNumber.setVisibility(View.VISIBLE);
        } else {
            vh.simNumber.setVisibility(View.GONE);
        }

        // Slot 0 gets the first SIM icon, and every other slot value, such as 1, gets the second.
        if (simCardPhone.getSlotId() == 0) {
            vh.simCardImageView.setImageResource(R.drawable.sim_card_1);
        } else {
            vh.simCardImageView.setImageResource(R.drawable.sim_card_2);
        }

        return convertView;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it is stable only while the list is unchanged.
        return i;
    }
}
