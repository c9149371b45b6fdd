/*
 * Shows a borderless, centered dialog that lists social friends sorted by name and reports the one
 * the user taps. The constructor builds and shows the window at once, copies and sorts the given
 * list, and hands the sorted copy to a SelectFriendAdapter. onItemClick then reads the tapped
 * friend back from that adapter, closes the dialog and passes the friend to the caller's listener.
 */
package com.ua.selvirex.contacthdwidgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ua.selvirex.contacthdwidgets.adapter.SelectFriendAdapter;
import com.ua.selvirex.contacthdwidgets.models.SocialFriend;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SelectFriendDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Activity activity;
    private ListView list;
    private SelectFriendAdapter friendAdapter;
    /**
     * Receives the chosen friend. It is called without a null check, so the constructor needs a
     * non-null listener.
     */
    private OnFriendsListSelectedListener onSelectedListener;

    public interface OnFriendsListSelectedListener {
        void onFriendsSelected(SocialFriend friend);
    }

    public SelectFriendDialog(Activity activity, ArrayList<SocialFriend> friendsList, OnFriendsListSelectedListener onSelectedListener) {
        super(activity);
        this.activity = activity;
        this.onSelectedListener = onSelectedListener;
        // This must run before show() and setContentView, because a window feature can only be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any exception thrown while the view is built is caught here, so construction returns
        // normally even if the list was not set up.
        try {
            show();
            setContentView(R.layout.select_friend_dialog);
            setCancelable(true);
            getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            list = (ListView) findViewById(R.id.list);
            list.setOnItemClickListener(this);
            list.setFastScrollEnabled(true);
            friendAdapter = new SelectFriendAdapter(activity, sortFriendsList(friendsList));
            list.setAdapter(friendAdapter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Works on an array copy, so the caller's list keeps its order. Arrays.sort on objects is
     * stable, so friends with equal names keep their input order, and the result is a new
     * ArrayList.
     */
    private ArrayList<SocialFriend> sortFriendsList(ArrayList<SocialFriend> friendsList) {
        SocialFriend resultList[] = friendsList.toArray(new SocialFriend[friendsList.size()]);
        Arrays.sort(resultList, new Comparator<SocialFriend>() {
            public int compare(SocialFriend friend1, SocialFriend friend2) {
                return friend1.getName().compareTo(friend2.getName());
            }
        });

        ArrayList<SocialFriend> sortFriendsArrayList = new ArrayList<>();
        for (SocialFriend sortFriend : resultList) {
            sortFriendsArrayList.add(sortFriend);
        }
        return sortFriendsArrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SocialFriend friend = friendAdapter.getItem(position);
        if (friend != null) {
            // Dismissing first means the dialog is already closed when the listener runs. A null
            // item leaves the dialog open.
            dismiss();
            onSelectedListener.onFriendsSelected(friend);
        }
    }
}
