package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

/**
 * Takes a promo code. This build holds no promo key, so every code is refused and the licence
 * state is left as it is; the callers re-read it when this screen closes.
 */
public class PromoCodeActivationActivity extends Activity implements View.OnClickListener {

    private EditText promoCodeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_code_activation_activity);
        UIUtils.setMaxActivityWidth(this, Config.MAX_DIALOG_WIDTH);

        promoCodeEditText = (EditText) findViewById(R.id.promoCodeEditText);
        findViewById(R.id.activateButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activateButton) {
            String code = promoCodeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                UIUtils.showSimpleToast(this, R.string.toast_enter_promo_code);
            } else {
                UIUtils.showSimpleToast(this, R.string.toast_promo_code_not_valid);
            }
        }
    }
}
