/*
 * Shows a title and link-bearing content with confirm and cancel buttons. Each button dismisses
 * the dialog and then calls the matching listener method. Title and content may be set before or
 * after onCreate: they are kept in fields, and apply() copies them to the views once the views
 * exist.
 */
package com.library.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.library.R;
import com.library.activity.BaseActivity;

/**
 * Asks the user to accept an updated privacy policy; the content holds links to the articles.
 */
public class PrivacyPolicyDialog extends Dialog {
    private final PrivacyPolicyListener listener;
    private TextView tvTitle;
    private TextView tvContent;
    private String title;
    private CharSequence content;

    public interface PrivacyPolicyListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The activity is the dialog's context. Both button handlers call listener without a null
     * check, so it must not be null.
     */
    public PrivacyPolicyDialog(BaseActivity activity, PrivacyPolicyListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // Lets the article links in the content take taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the listener runs with the dialog already
                // closing and may show other UI.
                dismiss();
                listener.onConfirm();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
        // Applies any text set before the dialog was created.
        apply();
    }

    public void setTitleText(String title) {
        this.title = title;
        apply();
    }

    public void setContent(CharSequence content) {
        this.content = content;
        apply();
    }

    private void apply() {
        // The views are found in onCreate; until then the values are only stored.
        if (tvTitle == null) {
            return;
        }
        // A null value keeps the layout's own text.
        if (title != null) {
            tvTitle.setText(title);
        }
        if (content != null) {
            tvContent.setText(content);
        }
    }
}
