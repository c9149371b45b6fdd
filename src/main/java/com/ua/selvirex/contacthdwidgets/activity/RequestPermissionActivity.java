/*
 * Hosts a screen that explains and requests runtime permissions, then optionally resumes a pending
 * action. A caller builds the launch intent with getActivityIntent, which serializes the pending
 * Intent to a URI string and the permission list to text. onCreate decodes both and the refresh
 * flag. Tapping next hands the list to RequestPermissionManager, and the system's result comes
 * back through onRequestPermissionsResult. When every permission is granted, widgets may be
 * refreshed, the screen finishes and the pending Intent is started; exiting or pressing back
 * always sends both refresh broadcasts.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.RequestPermissionManager;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.Arrays;

public class RequestPermissionActivity extends AppCompatActivity {

    /**
     * Default permission set, used whenever the launch intent carries no "permission_to_request"
     * extra.
     */
    public static String[] basePermissionToRequest = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};

    private RequestPermissionManager permissionManager = RequestPermissionManager.getInstance();

    private boolean refreshWidgets = false;
    private String[] permissionToRequest = basePermissionToRequest;
    /**
     * Pending action decoded from "intent_uri"; stays null when the extra is absent or unparsable,
     * in which case a successful grant only closes this screen.
     */
    private Intent nextIntent = null;

    public static Intent getActivityIntent(Context context, Intent intent, boolean refreshWidgets, boolean showInUi) {
        return getActivityIntent(context, intent, refreshWidgets, showInUi, null);
    }

    public static Intent getActivityIntent(Context context, Intent intent, boolean refreshWidgets, boolean showInUi, String[] permissionToRequest) {
        Intent rpIntent = new Intent(context, RequestPermissionActivity.class);
        // NEW_TASK lets a non-activity context, such as a widget provider or service, start this
        // screen.
        if (showInUi) rpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent != null) rpIntent.putExtra("intent_uri", intent.toUri(0));
        // Arrays.toString turns {"a", "b"} into "[a, b]"; onCreate reverses exactly that format,
        // so the separator and brackets must stay in step.
        if (permissionToRequest != null) rpIntent.putExtra("permission_to_request", Arrays.toString(permissionToRequest));
        rpIntent.putExtra("com.ua.selvirex.contacthdwidgets.APPWIDGET_REFRESH", refreshWidgets);
        return rpIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission);
        ButterKnife.bind(this);

        // Defaults to true only for intents not built by getActivityIntent, which always writes
        // this extra.
        refreshWidgets = getIntent().getBooleanExtra("com.ua.selvirex.contacthdwidgets.APPWIDGET_REFRESH", true);

        String uri = getIntent().getStringExtra("intent_uri");
        String request = getIntent().getStringExtra("permission_to_request");

        // The list arrives in Arrays.toString form: "[a, b, c]"
        if (request != null) {
            // Example: "[a, b]" becomes "a, b" after trimming the brackets, then splits into {"a",
            // "b"}. An empty array arrives as "[]" and comes out as a single empty string.
            permissionToRequest = request.substring(1, request.length() - 1).split(", ");
        }

        if (!TextUtils.isEmpty(uri)) {
            try {
                nextIntent = Intent.parseUri(uri, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.exitButton)
    public void onExitButton() {
        // Exit sends both refresh broadcasts regardless of refreshWidgets.
        BroadcastUtils.sendRefreshFlowerBroadcastCompat(this);
        BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(this);
        finish();
    }

    @OnClick(R.id.nextButton)
    public void onNextButton() {
        permissionManager.requestPermission(this, permissionToRequest, new RequestPermissionManager.RequestPermissionListener() {
            @Override
            public void onAllPermissionGranted() {
                if (refreshWidgets) {
                    BroadcastUtils.sendRefreshFlowerBroadcastCompat(RequestPermissionActivity.this);
                    BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(RequestPermissionActivity.this);
                }
                // finish() only schedules teardown, so this activity can still be used as the
                // context for startActivity on the next line.
                finish();

                if (nextIntent != null) {
                    startActivity(nextIntent);
                }
            }

            @Override
            public void onAllPermissionNotGranted() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system's grant results to the shared manager so it can settle the request
        // begun in onNextButton and invoke its listener.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        BroadcastUtils.sendRefreshFlowerBroadcastCompat(this);
        BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(this);
        super.onBackPressed();
    }
}
