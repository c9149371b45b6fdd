/*
 * Stand-in for the sign-in screens of Facebook (FacebookActivity), VK (VKServiceActivity),
 * Odnoklassniki (OkAuthActivity) and Twitter (OAuthActivity). The sign-in stand-ins start it for
 * result with their library's request code. "Sign in" answers RESULT_OK, "Cancel" and Back answer
 * RESULT_CANCELED; the account signed in is read from StubData where the result is handed back.
 */
package com.ua.selvirex.contacthdwidgets.stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain screen made in code: the network's name, then "Sign in" and "Cancel".
 */
public class SignInActivity extends Activity {

    public static final String EXTRA_NETWORK = "network";

    public static void start(Activity activity, String network, int requestCode) {
        Intent intent = new Intent(activity, SignInActivity.class).putExtra(EXTRA_NETWORK, network);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Sign in to " + getIntent().getStringExtra(EXTRA_NETWORK));
        layout.addView(title);
        layout.addView(button("Sign in", RESULT_OK));
        layout.addView(button("Cancel", RESULT_CANCELED));
        setContentView(layout);
    }

    private Button button(String text, final int resultCode) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> {
            setResult(resultCode);
            finish();
        });
        return button;
    }
}
