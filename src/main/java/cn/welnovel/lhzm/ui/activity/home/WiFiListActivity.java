/*
 * Lists nearby Wi-Fi networks from the WifiManager's latest scan results, drops entries with an
 * empty SSID, and returns the chosen SSID to the caller. The adapter gets a header view, so each
 * list position is one more than the matching index in scanResults. A row tap puts the SSID under
 * "wifi_name" and finishes with result code 100.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.welnovel.lhzm.adapter.WifiListAdapter;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import java.util.Iterator;
import java.util.List;

public class WiFiListActivity extends BaseActivity {

    @BindView(R.id.b7i)
    RecyclerView wifiList;

    private WifiManager wifiManager;

    /**
     * Removes through the iterator so the list can shrink during the loop without a
     * ConcurrentModificationException; every SSID that TextUtil reports empty is dropped.
     */
    private void removeHiddenNetworks(List<ScanResult> results) {
        for (Iterator<ScanResult> it = results.iterator(); it.hasNext();) {
            if (TextUtil.isEmpty(it.next().SSID)) {
                it.remove();
            }
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.ff;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(WiFiListActivity.this);

        mTvTitle.setText(R.string.a6w);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // getScanResults returns the results of the last completed scan and does not start a new
        // one, so the list can be stale or empty.
        final List<ScanResult> scanResults = wifiManager.getScanResults();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        wifiList.setLayoutManager(manager);

        // When null is returned no adapter is set, and the list stays blank.
        if (scanResults != null) {
            removeHiddenNetworks(scanResults);
            LogUtil.logError("======scanResults========" + scanResults.size());
            View headerView = View.inflate(WiFiListActivity.this, R.layout.np, null);
            WifiListAdapter adapter = new WifiListAdapter(mContext, scanResults, headerView);
            wifiList.setAdapter(adapter);

            adapter.setOnItemClickListener(new WifiListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Position 0 is the header view
                    if (0 != position) {
                        Intent intent = getIntent();
                        // Position 3 maps to scanResults.get(2); the adapter was given this same
                        // filtered list, so the indexes line up with its rows.
                        intent.putExtra("wifi_name", scanResults.get(position - 1).SSID);
                        // The launching intent is reused as the result data.
                        setResult(100, intent);
                        WiFiListActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }
}
