/*
 * Turns a stored folder widget into a home-screen shortcut, or opens that folder when an existing
 * shortcut is tapped. On creation, a first-time setup or an edit opens the widget editor with
 * request code 301; a plain launch passes straight to the photo list and finishes. After the
 * editor returns OK, getUsers queries the folder's contacts through DbHandler. When the query
 * completes, the contacts are ordered, an icon bitmap is rendered, and the shortcut intent is
 * returned as the activity result.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.BitmapProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.BytesBitmap;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.RemoteViewBuilder;
import com.ua.selvirex.contacthdwidgets.utils.SortUtils;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.utils.WidgetDataUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShortcutFolderActivity extends Activity {

    private int widgetId;
    private boolean isEdit;

    private ReadDataHelper readDataHelper = ReadDataHelper.getInstance();
    private BitmapProcessingManager bitmapProcessingManager = BitmapProcessingManager.getInstance();
    private AsyncQueryHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled is set first, so every exit other than a completed query reports cancellation
        // to the caller.
        setResult(RESULT_CANCELED);

        dbHandler = new DbHandler(getContentResolver());

        if (getIntent() != null) {
            widgetId = getIntent().getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            isEdit = getIntent().getBooleanExtra("is_edit", false);
        }

        // With no widget id in the intent, this is a new shortcut, so it gets a random id from
        // UIUtils.getRandomInt(10000, 100000) before the editor opens.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                widgetId = UIUtils.getRandomInt(10000, 100000);
            }
            startActivityForResult(IntentUtils.getWidgetEditorIntent(this, widgetId), 301);
        } else {
            // Shortcuts built in onQueryComplete carry no "is_edit" extra, so tapping one lands
            // here, shows the photo list and closes this activity at once.
            if (isEdit) {
                startActivityForResult(IntentUtils.getWidgetEditorIntent(this, widgetId), 301);
            } else {
                startActivity(IntentUtils.getUsersPhotoListIntent(this, widgetId));
                finish();
            }
        }
    }

    public void getUsers(int appWidgetId) {
        Widget widget = readDataHelper.getWidget(this, appWidgetId);
        // Restricts the query to the widget's user ids and keeps only rows whose original photo
        // URI is set, e.g. "(<id list>) and <photo column> IS NOT NULL".
        String where = "(" + readDataHelper.getWhereUserIdList(widget.getUserIds()) + ")" + " and " + UserDbSchema.Columns.ORIGIN_PHOTO_URI + " IS NOT NULL";
        // The Widget is passed as the cookie, so onQueryComplete gets it back without a field.
        dbHandler.startQuery(1, widget, UserDbSchema.CONTENT_URI, UserDbSchema.Query.PROJECTION, where, null, UserDbSchema.SORT_ORDER_ASC_LIMIT_8);
    }

    public Bitmap getBitmap(Widget widget, ArrayList<User> sortedUsers) {
        Bitmap bitmap;

        // A mask id of 0 means the folder image is composed from the sorted users; any other id
        // uses the mask bitmap instead.
        if (widget.getFolderImageMaskId() == 0) {
            bitmap = WidgetDataUtils.getPrepareFolderBitmap(this, widget, sortedUsers, false);
        } else {
            bitmap = WidgetDataUtils.getFolderMaskBitmap(this, widget);
        }

        // The image is cropped to 128 by 128 and stored as bytes on the widget before the folder
        // view is built from that same widget.
        widget.setFolderPhotoByteArray(BytesBitmap.getBytes(bitmapProcessingManager.getCroppedBitmap(bitmap, 128d, 128d)));
        // The folder RemoteViews are inflated against this activity and drawn into a bitmap, which
        // becomes the shortcut icon.
        return UIUtils.getBitmapByView(RemoteViewBuilder.buildFolderWidgetView(this, widget).apply(this, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 301 continues; any other result closes the activity with
        // the cancelled result set in onCreate.
        if (requestCode == 301 && resultCode == RESULT_OK) {
            getUsers(widgetId);
        } else {
            finish();
        }
    }

    class DbHandler extends AsyncQueryHandler {
        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Token 1 matches the query started in getUsers.
            if (token == 1) {
                Widget widget = (Widget) cookie;
                HashMap<String, User> usersMap = User.cursorToUserHashMap(cursor);

                // Puts the query rows back into the order of the widget's user id list, since the
                // map itself has no order.
                ArrayList<User> sortedUsers = SortUtils.getSortedUserList(widget.getUserIds(), usersMap);

                // first step: define the action that will be sent when the shortcut is clicked.
                final Intent intent = new Intent(ShortcutFolderActivity.this, ShortcutFolderActivity.class);
                // Only the widget id is attached, so a later tap on this shortcut takes the
                // photo-list branch in onCreate.
                intent.putExtra("appWidgetId", widgetId);

                Intent shortcutIntent = new Intent();
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

                // second step: share the short name of the shortcut.
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, widget.getFolderName());

                // third step: icon
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, getBitmap(widget, sortedUsers));

                // This is the only place an OK result is set, and it happens only after the query
                // has finished.
                setResult(RESULT_OK, shortcutIntent);

                finish();
            }
        }
    }
}
