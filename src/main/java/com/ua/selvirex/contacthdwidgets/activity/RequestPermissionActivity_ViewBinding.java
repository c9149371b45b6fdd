/*
 * Connects the two buttons of RequestPermissionActivity's layout to its onExitButton and
 * onNextButton handlers, and undoes that wiring in unbind. Clicks go through
 * DebouncingOnClickListener, which drops repeat taps arriving in quick succession.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ua.selvirex.contacthdwidgetspaid.R;

public class RequestPermissionActivity_ViewBinding implements Unbinder {

    private RequestPermissionActivity target;
    private View exitButtonView;
    private View nextButtonView;

    public RequestPermissionActivity_ViewBinding(RequestPermissionActivity target) {
        // With no explicit root, the activity window's decor view is searched for both buttons.
        this(target, target.getWindow().getDecorView());
    }

    public RequestPermissionActivity_ViewBinding(final RequestPermissionActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is absent; the description names the handler in that
        // error message.
        view = Utils.findRequiredView(source, R.id.exitButton, "method 'onExitButton'");
        exitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.nextButton, "method 'onNextButton'");
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextButton();
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared first, so a second unbind call fails here instead of touching views
        // that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        exitButtonView.setOnClickListener(null);
        exitButtonView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
