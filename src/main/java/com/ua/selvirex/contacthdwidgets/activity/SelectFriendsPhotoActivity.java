/*
 * Lets the user pick a friend's photo from the vk or odkl social network and returns it to the
 * caller as a saved image file. onCreate reads "social_type" and, when online, starts that
 * network's login. Login success requests the friend list, and the list callback fills the grid
 * adapter. Tapping a cell downloads the friend's large photo with Picasso, writes it to a file,
 * and finishes with RESULT_OK carrying the file path and the friend. The progress bar is shown
 * before each network step and hidden on each result or failure.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.adapter.SelectFriendsPhotoAdapter;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.models.SocialFriend;
import com.ua.selvirex.contacthdwidgets.service.UpdateService;
import com.ua.selvirex.contacthdwidgets.social.odnoklassniki.OdnoklassnikiManager;
import com.ua.selvirex.contacthdwidgets.social.vkontakte.VkontakteManager;
import com.ua.selvirex.contacthdwidgets.utils.FileProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.io.File;
import java.util.ArrayList;

public class SelectFriendsPhotoActivity extends Activity implements
        AdapterView.OnItemClickListener,
        OdnoklassnikiManager.OnGetOdklFriendsListListener,
        OdnoklassnikiManager.OnOdklLoginStatusListener,
        VkontakteManager.OnGetVkFriendsListListener,
        VkontakteManager.OnVkLoginStatusListener {

    private SelectFriendsPhotoAdapter friendAdapter;
    private GridView gridview;
    private ProgressBar progressBar;
    private ContactType type;

    private VkontakteManager vkontakteManager = VkontakteManager.getInstance();
    private OdnoklassnikiManager odnoklassnikiManager = OdnoklassnikiManager.getInstance();
    private FileProcessingManager fileProcessingManager = FileProcessingManager.getInstance();
    /** Picasso holds its targets weakly, so the one loading the chosen photo is kept here. */
    private Target photoTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_friends_photo_activity);
        UIUtils.setMaxActivityWidth(this, Config.MAX_ACTIVITY_WIDTH);

        if (getIntent().getExtras() != null) {
            // Left null when there are no extras; then neither login branch runs and the grid
            // stays empty.
            type = (ContactType) getIntent().getExtras().get("social_type");
        }

        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.select_friend_photo);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Offline, only a toast appears; no login is attempted, so no friend list will ever
        // arrive.
        if (UIUtils.isOnline(this)) {
            if (type == ContactType.vk) {
                progressBar.setVisibility(View.VISIBLE);
                vkontakteManager.login(this, null, this);
            } else if (type == ContactType.odkl) {
                progressBar.setVisibility(View.VISIBLE);
                odnoklassnikiManager.login(this, null, this);
            }
        } else UIUtils.showSimpleToast(getApplicationContext(), R.string.no_internet_connection);

        // Starts empty; setData in the friend-list callbacks supplies the rows.
        friendAdapter = new SelectFriendsPhotoAdapter(this, new ArrayList<>());
        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(friendAdapter);
        gridview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The clicked position indexes the adapter's current list, so it reflects the most recent
        // setData call.
        selectImage(friendAdapter.getItem(position));
    }

    private void selectImage(final SocialFriend friend) {
        progressBar.setVisibility(View.VISIBLE);
        Picasso.with(this).load(friend.getLargePhotoUrl()).into(photoTarget = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Saving the file and setting the result run through runOnUiThread, so setResult
                // and finish() are called on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        File file = fileProcessingManager.saveBitmapToFile(bitmap, "", FileProcessingManager.FileType.IMAGE);

                        Intent intent = new Intent();
                        // Uri.fromFile(...).getPath() gives the plain file-system path of the
                        // saved image, which the caller receives as a string.
                        intent.putExtra("file_path", Uri.fromFile(file).getPath());
                        // The friend travels with the path so the caller knows whose photo was
                        // chosen.
                        intent.putExtra("user", friend);
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                });
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // On failure only the spinner is hidden; no result is set and the activity stays
                // open for another choice.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sign-in results; each manager takes only its own request code.
        vkontakteManager.onActivityResult(requestCode, resultCode, data);
        // Both managers receive every result; each one ignores request codes it did not issue.
        odnoklassnikiManager.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnFriendSelectedListener {
        public void onFriendSelected(SocialFriend friend);
    }

    @Override
    public void onVkLoginSuccess(String accessToken) {
        // The spinner is shown again because the friend-list request is a second network call
        // after login.
        progressBar.setVisibility(View.VISIBLE);
        vkontakteManager.getFriendsList(this);
    }

    @Override
    public void onVkLoginFail(String errorMsg) {
        progressBar.setVisibility(View.GONE);
        UIUtils.showSimpleToast(this, R.string.oops_check_internet_connection);
    }

    @Override
    public void onGetVkFriendsListSuccess(ArrayList<SocialFriend> result) {
        progressBar.setVisibility(View.GONE);
        friendAdapter.setData(result);
    }

    @Override
    public void onGetVkFriendsListFail(String errorMsg) {
        progressBar.setVisibility(View.GONE);
        UIUtils.showSimpleToast(this, R.string.oops_check_internet_connection);
    }

    @Override
    public void onOdklLoginSuccess(String accessToken) {
        progressBar.setVisibility(View.VISIBLE);
        // Unlike the vk call, odkl's friend-list request takes a context as well as the listener.
        odnoklassnikiManager.getFriendsList(this, this);
    }

    @Override
    public void onGetOdklFriendsListSuccess(ArrayList<SocialFriend> result) {
        progressBar.setVisibility(View.GONE);
        friendAdapter.setData(result);
    }

    @Override
    public void onGetOdklFriendsListFail(String errorMsg) {
        progressBar.setVisibility(View.GONE);
        // A failed list load leaves whatever the grid already shows and reports only a toast.
        UIUtils.showSimpleToast(this, R.string.oops_check_internet_connection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpdateService.removeClassFromStack(this);
    }
}
