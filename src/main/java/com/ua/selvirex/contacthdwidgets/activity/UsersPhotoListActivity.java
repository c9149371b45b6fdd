/*
 * Shows a widget's contacts as a photo grid inside a popup anchored where the widget or shortcut
 * was tapped. onCreate builds the popup, its anchor point and the grid. onResume calls getUsers,
 * which starts an async query, so returning from the editor reloads the list. DbHandler fills the
 * grid and title, then shows the popup. Tapping a contact starts the widget's click action, the
 * settings button opens the matching editor, and dismissing the popup finishes the activity.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.adapter.UsersPhotoAdapter;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.enums.WidgetType;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.quickaction.QuickAction;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class UsersPhotoListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ReadDataHelper readDataHelper = ReadDataHelper.getInstance();
    private Preferences preferences = Preferences.getInstance();

    private AsyncQueryHandler dbHandler;

    private RelativeLayout actionBarLayout;
    private TextView actionBarTitle;

    private View pointView;
    private View quickActionView;
    private ProgressBar progressBar;
    private GridView gridview;
    private UsersPhotoAdapter adapter;

    private QuickAction quickAction;

    private int widgetId;
    private Widget widget;
    private WidgetType widgetType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.users_photo_list_activity);

        if (getIntent() != null) {
            widgetId = getIntent().getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        dbHandler = new DbHandler(getContentResolver());

        // The widget type decides whether the settings button and an empty title bar are hidden.
        widgetType = WidgetType.getWidgetTypeByWidgetId(this, widgetId);

        /**
         * get display to determine device width
         */
        Display display = getWindowManager().getDefaultDisplay();

        L.i("UsersPhotoListActivity", "Display width: " + display.getWidth());

        /**
         * get source bounds for point center position
         */
        Rect sourceBounds = getIntent().getSourceBounds();
        // Default anchor when the launcher gives no source bounds: x at the right edge and y 100
        // dp above the bottom. For example, on a 1080 by 1920 display where getPxFromDp returns
        // 300, this gives x = 1080 and y = 1620.
        int yMargin = display.getHeight() - UIUtils.getPxFromDp(this, 100);
        int xMargin = display.getWidth();

        if (sourceBounds != null) {
            // The launcher's bounds are the tapped widget's rectangle, so the popup points at its
            // center.
            yMargin = sourceBounds.centerY();
            xMargin = sourceBounds.centerX();
        }

        pointView = findViewById(R.id.pointView);
        LinearLayout.LayoutParams pointViewLayoutParams = (LinearLayout.LayoutParams) pointView.getLayoutParams();
        // pointView is only an anchor; its margins position it, and quickAction.show uses it
        // later.
        pointViewLayoutParams.setMargins(xMargin, yMargin, 0, 0);
        pointView.setLayoutParams(pointViewLayoutParams);

        quickActionView = LayoutInflater.from(this).inflate(R.layout.user_photo_list_quickaction_view, null);
        actionBarLayout = (RelativeLayout) quickActionView.findViewById(R.id.actionBarLayout);
        actionBarTitle = (TextView) quickActionView.findViewById(R.id.actionBarTitle);
        progressBar = (ProgressBar) quickActionView.findViewById(R.id.progressBar);
        quickActionView.findViewById(R.id.settingsButton).setOnClickListener(this);

        if (WidgetType.shortcut_folder == widgetType) {
            quickActionView.findViewById(R.id.settingsButton).setVisibility(View.GONE);
        }

        adapter = new UsersPhotoAdapter(this);
        gridview = (GridView) quickActionView.findViewById(R.id.gridView);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);

        int maxWidth = UIUtils.getPxFromDp(this, Config.MAX_QUICK_ACTION_WIDTH);
        // The popup width is the smaller of the display width and the configured maximum, e.g.
        // min(1080, maxWidth).
        int width = display.getWidth() <= maxWidth ? display.getWidth() : maxWidth;

        quickAction = new QuickAction(this);
        quickAction.setCustomContentView(quickActionView, width);
        // Dismissing the popup closes the activity, so no empty window stays behind.
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUsers(widgetId);
    }

    public void getUsers(int appWidgetId) {
        // The spinner is hidden again only in onQueryComplete, so if no widget is found it stays
        // visible and the popup is never shown.
        progressBar.setVisibility(View.VISIBLE);
        widget = readDataHelper.getWidget(this, appWidgetId);

        if (widget != null) {
            String where = readDataHelper.getWhereUserIdList(widget.getUserIds());
            // No cookie is passed; the callback reads the widget field set just above.
            dbHandler.startQuery(1, null, UserDbSchema.CONTENT_URI, UserDbSchema.Query.PROJECTION, where, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settingsButton) {
            // Shortcut folders are edited through ShortcutFolderActivity with the edit flag set;
            // every other type opens the widget editor directly.
            if (WidgetType.shortcut_folder == widgetType) {
                startActivity(IntentUtils.getShortcutFolderIntent(this, widgetId, true));
            } else {
                startActivity(IntentUtils.getWidgetEditorIntent(this, widgetId));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = adapter.getItem(position);

        if (user != null) {
            // The click action depends on both the chosen user and the widget's settings.
            startActivity(IntentUtils.getWidgetClickActionIntent(this, user, widget));
            finish();
        }
    }

    class DbHandler extends AsyncQueryHandler {
        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (token == 1) {
                ArrayList<User> users = User.cursorToUserList(cursor);
                String folderName = widget.getFolderName();

                // With no folder name, the title bar is hidden only for shortcut folders; other
                // types keep the bar untitled.
                if (TextUtils.isEmpty(folderName)) {
                    if (WidgetType.shortcut_folder == widgetType) {
                        actionBarLayout.setVisibility(View.GONE);
                    }
                } else {
                    actionBarTitle.setText(folderName);
                }

                adapter.setData(users);
                progressBar.setVisibility(View.GONE);

                // The popup is shown 10 ms later through the handler, after this callback returns;
                // any exception from show is printed and swallowed.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            quickAction.show(pointView, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 10);
            }
        }
    }
}
