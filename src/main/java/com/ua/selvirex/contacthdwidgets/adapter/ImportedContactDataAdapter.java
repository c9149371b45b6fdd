/*
 * Backs a checkbox list of contact data offered for import, each row showing its text, image,
 * selection state and a paid-version label. The list passed to setData is kept itself, so
 * selection changes made here are visible to whoever holds it through getData. selectData flips
 * the selection for every item of one data type and redraws.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.db.entity.ImportedContactData;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class ImportedContactDataAdapter extends BaseAdapter implements ListAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<ImportedContactData> items = new ArrayList<>();
    /**
     * Read in getView to decide whether the paid-version label is shown.
     */
    private Preferences preferences = Preferences.getInstance();

    public ImportedContactDataAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ImportedContactData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(ArrayList<ImportedContactData> items) {
        // Stores the caller's list itself, not a copy.
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<ImportedContactData> getData() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only new rows are inflated; recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.imported_contact_data_row, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.accessInPaidVersion = (TextView) convertView.findViewById(R.id.accessInPaidVersion);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImportedContactData importedContactData = items.get(position);
        holder.name.setText(importedContactData.getText());
        holder.image.setImageBitmap(importedContactData.getBitmap());
        holder.checkBox.setChecked(importedContactData.isSelected());

        // In the free build the label marks only items that are not free; in any other build it
        // marks every item while the app is not licensed.
        if ((importedContactData.isFree() == false && Config.VERSION_TYPE == Config.VersionType.FREE) ||
                (Config.VERSION_TYPE != Config.VersionType.FREE && preferences.getLicensed() == false)) {
            holder.accessInPaidVersion.setVisibility(View.VISIBLE);
        } else holder.accessInPaidVersion.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Toggles rather than sets, so calling twice for the same type restores the previous
     * selection. Items of other types are not touched.
     */
    public void selectData(ImportedContactData.ImportedDataType dataType) {
        for (ImportedContactData importedContactData : items) {
            if (importedContactData.getDataType() == dataType) {
                importedContactData.setSelected(!importedContactData.isSelected());
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView name;
        TextView accessInPaidVersion;
        ImageView image;
        CheckBox checkBox;
    }
}
