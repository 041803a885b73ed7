/*
 * Shows one of two description pages, picked by the integer in descStyle. updateContent reads
 * descStyle, so onGetBundle must store the "use_desc_style" value before init calls updateContent.
 * Otherwise the default 0 is used. updateContent sets the toolbar title, the example image and the
 * caption for that style, then renders five hint strings as HTML through setHtmlText. Both the
 * toolbar back view and the system back key end in onBackPressed.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

public class AlexaUseDescActivity extends BaseActivity {


    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.axs)
    TextView tvEchoHint1;
    @BindView(R.id.axt)
    TextView tvEchoHint2;
    @BindView(R.id.axu)
    TextView tvEchoHint3;
    @BindView(R.id.axv)
    TextView tvEchoHint4;
    @BindView(R.id.axw)
    TextView tvEchoHint5;

    @BindView(R.id.xo)
    ImageView ivExample;

    @BindView(R.id.ay1)
    TextView tvExample;


    /**
     * On Android N (API 24) and later, the overload that takes flags is used in compact mode.
     * Older releases only have the single-argument fromHtml.
     */
    private void setHtmlText(TextView tv, String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv.setText(Html.fromHtml(str));
        }
    }

    /**
     * Only 0 and 1 have content. 0 is also what a missing key or a null bundle leaves here.
     */
    private int descStyle = 0;
    private void updateContent() {
        String hint1,hint2,hint3,hint4,hint5;
        // Each hint starts empty. For an unhandled style such as 2, no case matches: the title,
        // image and caption keep their layout values, and all five hint views are cleared.
        hint1 = hint2 = hint3 = hint4 = hint5= "";
        switch (descStyle){
            case 0:
                toolbarTitle.setText(getText(R.string.aen));
                ivExample.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tg));
                tvExample.setText(getText(R.string.aek));

                hint1 = getString(R.string.ae_);
                hint2 = getString(R.string.aed);
                hint3 = getString(R.string.aee);
                hint4 = getString(R.string.aeg);
                hint5 = getString(R.string.aef);

                break;
            case 1:
                toolbarTitle.setText(getText(R.string.aeo));
                ivExample.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.x1));
                tvExample.setText(getText(R.string.ael));

                // The first hint string is the same in both styles; hints two to five differ.
                hint1 = getString(R.string.ae_);
                hint2 = getString(R.string.aea);
                hint3 = getString(R.string.aeb);
                hint4 = getString(R.string.aec);
                hint5 = getString(R.string.aej);
                break;
        }
        // The hints are set after the switch, so every style, including an unhandled one, writes
        // all five views.
        setHtmlText(tvEchoHint1, hint1);
        setHtmlText(tvEchoHint2, hint2);
        setHtmlText(tvEchoHint3, hint3);
        setHtmlText(tvEchoHint4, hint4);
        setHtmlText(tvEchoHint5, hint5);
    }




    @OnClick({R.id.au5,})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.a7;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null){
            // Bundle.getInt returns 0 when the key is absent, which selects style 0.
            descStyle = bundle.getInt("use_desc_style");
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        updateContent();

    }

    @Override
    public void onBackPressed() {
        // The activity is removed from the shared ActivityStack before the default back handling
        // finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
