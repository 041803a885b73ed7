/*
 * Lists the switches of a smart panel config and opens the settings screen for the tapped one. The
 * config arrives in the bundle under SmartPanelConfigInfo and is read by onGetBundle. init copies
 * its switch list into switchList, which backs the adapter. Tapping a row passes that switch and
 * the whole config to SmartPanelSwitchSetActivity.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.panel.SwitchInfoAdapter;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo.SwitchInfo;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartPanelConfigActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.au7)
    TextView toolbarTitle;

    @BindView(R.id.aqt)
    RecyclerView switchRecyclerView;
    private SwitchInfoAdapter switchAdapter;
    /**
     * Holds copies of the config's switches. It stays empty when the config is null or has no
     * switches, so the list shows nothing.
     */
    private List<SwitchInfo> switchList = new ArrayList<>();
    private SmartPanelConfigInfo panelConfig;

    private void loadSwitchList() {
        if(panelConfig != null && !ListUtils.isEmpty(panelConfig.getSwitchInfo())) {
            switchList.addAll(panelConfig.getSwitchInfo());
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        toolbarTitle.setText(getString(R.string.aka));

        loadSwitchList();

        switchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        switchAdapter = new SwitchInfoAdapter(switchList);
        switchRecyclerView.setAdapter(switchAdapter);
        switchAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing bundle leaves panelConfig null.
        if(bundle != null) {
            panelConfig = (SmartPanelConfigInfo) bundle.getSerializable("SmartPanelConfigInfo");
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.eb;
    }

    @OnClick(R.id.au5)
    public void UIClick(View view) {
        if (view.getId() == R.id.au5) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions past the end of the list are ignored rather than indexed.
        if(!ListUtils.isEmpty(switchList)) {
            if (position < switchList.size()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("SwitchInfo", switchList.get(position));
                bundle.putSerializable("SmartPanelConfigInfo", panelConfig);
                startActivity(bundle, SmartPanelSwitchSetActivity.class);
            }
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }
}
