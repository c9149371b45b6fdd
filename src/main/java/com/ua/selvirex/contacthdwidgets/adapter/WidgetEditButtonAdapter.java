/*
 * Edits an ordered list of widget buttons, where each row is a spinner offering the choices of an
 * EditButtonsSpinnerAdapter. Picking a choice overwrites that Button's id in place and asks the
 * preview listener to refresh. getResultIdsString then serializes the edited ids for storage.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ua.selvirex.contacthdwidgets.db.entity.Button;
import com.ua.selvirex.contacthdwidgets.interfaces.OnPreviewRefreshListener;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.List;

public class WidgetEditButtonAdapter extends ArrayAdapter<Button> {

    static class ViewHolder {
        Spinner spinner;
    }

    private Activity activity;
    private List<Button> buttonList;
    private LayoutInflater inflater;
    private OnPreviewRefreshListener previewRefreshListener;

    public WidgetEditButtonAdapter(Activity activity, List<Button> buttonList, OnPreviewRefreshListener previewRefreshListener) {
        super(activity, R.layout.list_item_edit_button, buttonList);
        this.activity = activity;
        this.buttonList = buttonList;
        this.previewRefreshListener = previewRefreshListener;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return buttonList.size();
    }

    @Override
    public Button getItem(int position) {
        return buttonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Joins the ids with commas in list order: ids 3, 7 and 1 give "3,7,1", and an empty list
     * gives "". Because String.valueOf of an int is never empty, the isEmpty check is true only
     * before the first id.
     */
    public String getResultIdsString() {

        String result = "";

        for (Button button : buttonList) {
            int id = button.getId();
            if (TextUtils.isEmpty(result)) {
                result = String.valueOf(id);
            } else {
                result = result + "," + String.valueOf(id);
            }
        }

        return result;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder vh;

        EditButtonsSpinnerAdapter spinnerAdapter;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_edit_button, parent, false);

            vh = new ViewHolder();
            vh.spinner = (Spinner) convertView.findViewById(R.id.spinner);

            // Each new row gets its own spinner adapter, and a recycled row reuses it through
            // getAdapter.
            spinnerAdapter = new EditButtonsSpinnerAdapter(activity);

            vh.spinner.setAdapter(spinnerAdapter);

            convertView.setTag(vh);
        } else {

            vh = (ViewHolder) convertView.getTag();
            spinnerAdapter = (EditButtonsSpinnerAdapter) vh.spinner.getAdapter();
        }

        final Button button = buttonList.get(position);
        final EditButtonsSpinnerAdapter finalSpinnerAdapter = spinnerAdapter;

        // The spinner's index is looked up from the button id through the adapter's map. The row
        // position stored in the tag is not read in this file.
        vh.spinner.setSelection(UIUtils.getPositionByKey(button.getId(), spinnerAdapter.getAllButtonsHashMap()));
        vh.spinner.setTag(position);

        // The listener is replaced on every bind so it captures the current row's Button. The
        // final copies exist because the anonymous class can only capture final locals.
        vh.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // This position is the chosen spinner entry, and it shadows the row position of
                // getView.
                button.setId(finalSpinnerAdapter.getItem(position).getId());
                previewRefreshListener.onPreviewRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return convertView;
    }
}
