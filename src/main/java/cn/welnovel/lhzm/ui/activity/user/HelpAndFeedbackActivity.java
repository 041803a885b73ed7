/*
 * Shows a list of help articles fetched from the server and opens each one in a web view,
 * alongside a feedback entry and a guide page link. init creates an empty list shared with
 * HelpAdapter; loadHelpList then refills that same list in place and notifies the adapter, and
 * item clicks read from it by position. The guide row is hidden at start.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.user.HelpAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.bean.WebInfo;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.WebViewActivity;
import com.library.activity.WebViewNoTitleActivity;
import com.library.adapter.OnItemClickListener;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.List;

public class HelpAndFeedbackActivity extends BaseActivity {


    @BindView(R.id.ako)
    RecyclerView mRvHelp;
    @BindView(R.id.a6p)
    LinearLayout mLlVoice;

    /**
     * Backing list of helpAdapter, so it must stay the same instance.
     */
    private List<WebInfo.ListBean> helpList;
    private HelpAdapter helpAdapter;

    private DeviceApi deviceApi;

    public HelpAndFeedbackActivity() {
        deviceApi = Http.http.createApi(DeviceApi.class);
    }

    @Override
    protected int getViewId() {
        return R.layout.c4;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        StatusBarUtils.setStatusBarDarkMode(this);

        setTitle(R.string.f8);
        helpList = new ArrayList<>();
        mLlVoice.setVisibility(View.GONE);
        helpAdapter = new HelpAdapter(helpList);
        mRvHelp.setLayoutManager(new LinearLayoutManager(mContext));
        mRvHelp.setAdapter(helpAdapter);
        mRvHelp.setHasFixedSize(true);
        initListener();

        // The list stays empty until the request succeeds.
        loadHelpList();
    }

    @OnClick({R.id.a46, R.id.a6p})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a46:
                startActivity(null, FeedbackActivity.class);
                break;
            case R.id.a6p:
                Bundle bundle = new Bundle();
                // Opens the guide page built from the current language.
                bundle.putString("url", buildHelpUrl());
                startActivity(bundle, WebViewNoTitleActivity.class);
                break;
        }
    }

    private void initListener() {

        helpAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes helpList, which is the adapter's own data.
                WebInfo.ListBean bean = helpList.get(position);
                if(bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", bean.getTitle());
                    // The item's content is passed as the URL; the log line prefixes it with the
                    // base URL.
                    bundle.putString("url", bean.getContent());
                    startActivity(bundle, WebViewActivity.class);
                    LogUtil.logError("webview_url:" + Http.baseUrl + bean.getContent());
                }
            }
        });
    }

    private void loadHelpList() {
        deviceApi.getHelpInfo(Http.getUserCode()).enqueue(new CallBack<WebInfo>() {
            @Override
            public void success(WebInfo webInfo) {
                // A null response or list keeps the current items, and a failure changes nothing.
                if(webInfo != null && webInfo.getList() != null) {

                    // Clears and refills rather than reassigning, so the adapter's reference stays
                    // valid.
                    helpList.clear();
                    helpList.addAll(webInfo.getList());
                    helpAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(int errCode) {
            }
        });
    }

    @Override
    protected void onGetBundle(Bundle data) {

    }

    private String buildHelpUrl() {

        // Builds the guide URL with two query parameters: languageType is 1 for "zh", 3 for "ja"
        // and 2 for anything else, and odmType comes from the flavor switch; "ja" gives
        // ...index?languageType=3&odmType=3.
        StringBuilder builder = new StringBuilder();
        builder.append("http://www.vendor.example/app/voide/guide/index");
        String languageApi =  language.equals("zh") ? "1" : (language.equals("ja") ? "3" : "2");
        builder.append("?languageType=");
        builder.append(languageApi);
        String odmApi = "";
        // The build flavor selects the odm type
        String flavor = "brandsmart";
        // With the flavor fixed to "brandsmart", odmType is always 3; any other value would leave
        // the parameter empty.
        switch(flavor) {
            case "brandsmart": {
                odmApi = "3";
                break;
            }
            default:
                break;
        }
        builder.append("&").append("odmType=").append(odmApi);
        return builder.toString();
    }
}
