/*
 * Edits the ordered list of buttons on a widget and shows a live row preview of the result. The
 * widget's comma-separated button ids seed a drag-sort list. Every drop, remove or
 * adapter-reported change goes through onPreviewRefresh, which writes the adapter's id string back
 * into the same Widget object and redraws the preview. Save and back both hand that changed widget
 * to the listener and close the dialog, so there is no discard path.
 */
package com.ua.selvirex.contacthdwidgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.ua.selvirex.contacthdwidgets.adapter.WidgetEditButtonAdapter;
import com.ua.selvirex.contacthdwidgets.db.entity.Button;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.interfaces.OnPreviewRefreshListener;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetButton;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WidgetButtonsEditorDialog extends Dialog implements View.OnClickListener, DragSortListView.DropListener, DragSortListView.RemoveListener, OnPreviewRefreshListener {

    private Activity activity;
    private Widget widget;
    private LayoutInflater inflater;
    private WidgetEditButtonAdapter adapter;
    private LinearLayout previewLayout;
    private OnWidgetEditedListener onWidgetEditedListener;

    public interface OnWidgetEditedListener {
        void onWidgetEdited(Widget widget);
    }

    public WidgetButtonsEditorDialog(Activity activity, Widget widget, OnWidgetEditedListener onWidgetEditedListener) {
        super(activity);
        this.activity = activity;
        this.onWidgetEditedListener = onWidgetEditedListener;
        this.widget = widget;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            show();
            setContentView(R.layout.widget_buttons_editor_dialog);
            // Back still works here: onBackPressed is overridden below to save and dismiss instead
            // of cancelling.
            setCancelable(false);
            getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            inflater = LayoutInflater.from(activity);
            TextView actionBarTitle = ((TextView) findViewById(R.id.actionBarTitle));
            actionBarTitle.setText(R.string.button_settings_dialog_title);
            findViewById(R.id.saveButton).setOnClickListener(this);
            previewLayout = (LinearLayout) findViewById(R.id.previewLayout);
            DragSortListView listview = ((DragSortListView) findViewById(R.id.list));
            listview.setDropListener(this);
            listview.setRemoveListener(this);
            // Each comma-separated piece must parse as an integer. An empty id string or a
            // non-numeric piece throws NumberFormatException, which the catch below logs, and the
            // list and preview are then left unset.
            String[] widgetButtonsIds = widget.getButtonIds().split(",");
            ArrayList<Button> buttonArrayList = new ArrayList<>();
            for (String buttonId : widgetButtonsIds) {
                Button button = new Button(Integer.valueOf(buttonId));
                buttonArrayList.add(button);
            }
            adapter = new WidgetEditButtonAdapter(activity, buttonArrayList, this);
            listview.setAdapter(adapter);
            refreshPreviewLayout();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void refreshPreviewLayout() {
        previewLayout.removeAllViews();
        LinkedHashMap<Integer, Button> buttonHashMap = WidgetButton.getButtonHashMap();
        // Unlike the constructor, this guards against an empty id string, so a widget with no
        // buttons gets an empty preview.
        String[] widgetButtonsIds = TextUtils.isEmpty(widget.getButtonIds()) ? new String[0] : widget.getButtonIds().split(",");
        for (String buttonId : widgetButtonsIds) {
            // Ids missing from the button map and buttons of type none are skipped. For example,
            // ids "1,5,9" with 9 unknown give two preview frames.
            Button button = buttonHashMap.get(Integer.valueOf(buttonId));
            if (button != null && button.getType() != ContactType.none) {
                int buttonViewResId = button.getType().getButtonViewResId();
                // The view is inflated without a parent, so the root's XML layout params are
                // dropped and must be set below. A weight of 1 at full size splits the row equally
                // among the frames shown.
                FrameLayout frameLayout = (FrameLayout) inflater.inflate(buttonViewResId, null);
                frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                ((ImageView) frameLayout.findViewById(R.id.image)).setImageResource(button.getImageResId());
                frameLayout.findViewById(R.id.count).setVisibility(View.GONE);
                previewLayout.addView(frameLayout);
            }
        }
    }

    @Override
    public void onPreviewRefresh() {
        // The widget is changed in place before save, so any holder of the same object already
        // sees the new order.
        widget.setButtonIds(this.adapter.getResultIdsString());
        refreshPreviewLayout();
    }

    public void drop(int from, int to) {
        // Removing first shifts later items left, so inserting at to puts the item in its final
        // slot. For A,B,C, drop(0, 2) gives B,C and then B,C,A.
        if (from != to) {
            Button item = adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);
            onPreviewRefresh();
        }
    }

    public void remove(int which) {
        // The adapter changes before onPreviewRefresh, so the id string it builds no longer
        // contains the removed button.
        adapter.remove(adapter.getItem(which));
        onPreviewRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                onWidgetEditedListener.onWidgetEdited(widget);
                dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back commits the edits in exactly the same way as the save button.
        onWidgetEditedListener.onWidgetEdited(widget);
        dismiss();
    }
}
