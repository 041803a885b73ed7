/*
 * Shows a fixed page of upgrade precautions: a set title and HTML-formatted text, with nothing
 * read from the launching bundle.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.TextUtil;

public class NetworkUpgradeDescribeActivity extends BaseActivity {

    @BindView(R.id.adr)
    TextView precautions;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.a0g);
        // String.format with no arguments still processes format escapes, so the text must use %%
        // for a literal percent sign.
        precautions.setText(TextUtil.fromHtml(String.format(getString(R.string.a0f))));

    }

    @Override
    protected int getViewId() {
        return R.layout.db;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }
}
