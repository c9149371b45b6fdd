/*
 * Runs requested background actions and keeps track, per calling class, of which requested tasks
 * are still pending. startAction tags each intent with the caller's class name and a random task
 * id, records the pair with addTask, then starts the service. onHandleIntent acts only if
 * isContainTask still finds that id, and it removes the id first. removeClassFromStack drops a
 * class's whole set, so that class's queued intents do nothing when their turn comes. Only request
 * code 9 does work: after an optional delay it broadcasts a refresh for one widget or for all
 * widgets.
 */
package com.ua.selvirex.contacthdwidgets.service;

import android.app.Activity;
import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.ua.selvirex.contacthdwidgets.helpers.UpdateDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

public class UpdateService extends IntentService {

    private static final String TAG = "UpdateService";
    private UpdateDataHelper updateDataHelper;
    // Pending task ids per calling class name
    public static HashMap<String, HashSet<Long>> classList = new HashMap<>();

    public UpdateService() {
        super(TAG);
        updateDataHelper = UpdateDataHelper.getInstance();
    }

    /**
     * The receiver and bundle are optional. Bundle extras are copied in last, so they can
     * overwrite the request code, class name or task id. Any exception while building the intent
     * or starting the service is caught, and the action is then never run.
     */
    public static void startAction(Context context, DetachableResultReceiver receiver, int actionId, Bundle bundle) {
        try {
            Intent intent = new Intent(Intent.ACTION_SYNC, null, context,
                    UpdateService.class);
            if (receiver != null) {
                intent.putExtra("extra_receiver", receiver);
            }
            intent.putExtra("request_code", actionId);
            // removeClassFromStack matches on activity.getClass().getName(), so only tasks started
            // with an activity as the context can be cancelled that way.
            intent.putExtra("class_name", context.getClass().getName());
            intent.putExtra("task_id", new Random().nextLong());
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Recorded before startService so that the entry already exists when onHandleIntent
            // checks for it.
            addTask(intent);
            context.startService(intent);
        } catch (Exception e) {
            L.e(TAG, "Start action exception. Action id = " + actionId);
        }
    }

    public static synchronized void addTask(Intent intent) {
        String className = intent.getStringExtra("class_name");
        // A missing task id reads as 0.
        long taskId = intent.getLongExtra("task_id", 0);

        // The first task of a class creates its set. Sets are not dropped when they empty out,
        // only by removeClassFromStack.
        HashSet<Long> tasksIdSet = classList.get(className);
        if (tasksIdSet != null) {
            tasksIdSet.add(taskId);
        } else {
            tasksIdSet = new HashSet<>();
            tasksIdSet.add(taskId);
            classList.put(className, tasksIdSet);
        }
    }

    public static synchronized void removeTask(Intent intent) {
        String className = intent.getStringExtra("class_name");
        long taskId = intent.getLongExtra("task_id", 0);

        HashSet<Long> tasksIdSet = classList.get(className);
        if (tasksIdSet != null) {
            tasksIdSet.remove(taskId);
        }
    }

    /**
     * Clears every pending id of the activity's class, so intents it already queued are skipped in
     * onHandleIntent.
     */
    public static synchronized void removeClassFromStack(Activity activity) {
        String className = activity.getClass().getName();
        classList.remove(className);
    }

    /**
     * Returns false when the class has no set, for example after removeClassFromStack.
     */
    public static synchronized boolean isContainTask(Intent intent) {
        String className = intent.getStringExtra("class_name");
        long taskId = intent.getLongExtra("task_id", 0);

        HashSet<Long> tasksIdSet = classList.get(className);
        if (tasksIdSet != null) {
            return tasksIdSet.contains(taskId);
        } else {
            return false;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService delivers intents one at a time on a single worker thread, so the work
        // below runs off the main thread.
        ResultReceiver receiver = intent.getParcelableExtra("extra_receiver");
        int action = intent.getIntExtra("request_code", -1);

        // The check and the removal are two separately synchronized calls.
        if (isContainTask(intent)) {
            removeTask(intent);

            Bundle result = new Bundle();
            result.putInt("action", action);
            // The menu item extra is passed through unchanged so the receiver can tell which item
            // the result belongs to.
            result.putSerializable("main_menu_item", intent.getSerializableExtra("main_menu_item"));

            switch (action) {
                // Refresh widget
                case 9:
                    try {
                        // When no widget id is given, INVALID_APPWIDGET_ID leads refreshWidget to
                        // refresh every widget.
                        final int widgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);

                        int time = intent.getIntExtra("time_to_wait", 0);
                        if (time > 0) {
                            // The delay is in milliseconds and blocks the worker thread, which
                            // also holds back any intents queued after this one.
                            Thread.sleep(time);
                        }

                        refreshWidget(widgetId);
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                        // Only failures produce a result (code 3 with an error message), and only
                        // when a receiver was supplied. A successful refresh sends nothing back.
                        result.putString("err_msg", getString(R.string.oops_check_internet_connection));
                        if (receiver != null)
                            receiver.send(3, result);
                    }
                    break;
            }
        }
    }

    public void refreshWidget(int widgetId) {
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(this);
        } else {
            BroadcastUtils.sendRefreshWidgetBroadcastCompat(this, widgetId);
        }
    }
}
