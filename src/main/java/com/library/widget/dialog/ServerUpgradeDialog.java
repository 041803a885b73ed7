/*
 * Shows a title and a message with one confirm button, which dismisses the dialog and then calls
 * the listener. setContent stores both texts and writes them at once if the views exist; otherwise
 * onCreate writes them.
 */
package com.library.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.library.R;
import com.library.activity.BaseActivity;

/**
 * Tells the user about server maintenance; the layout's text stays until setContent gives other.
 */
public class ServerUpgradeDialog extends Dialog {
    private final ServerUpgradeListener listener;
    private TextView tvTitle;
    private TextView tvContent;
    private String title;
    private String content;

    public interface ServerUpgradeListener {
        void onConfirm();
    }

    public ServerUpgradeDialog(BaseActivity activity, ServerUpgradeListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_server_upgrade);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so the listener runs with the dialog closing.
                dismiss();
                listener.onConfirm();
            }
        });
        // Only a set title starts the copy. Content is written along with it, so a null content
        // then shows as empty text.
        if (title != null) {
            tvTitle.setText(title);
            tvContent.setText(content);
        }
    }

    public void setContent(String title, String content) {
        this.title = title;
        this.content = content;
        // Unlike onCreate, this writes a null title too, which shows as empty.
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvContent.setText(content);
        }
    }
}
