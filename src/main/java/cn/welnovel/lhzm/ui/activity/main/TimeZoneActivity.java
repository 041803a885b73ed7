/*
 * Lists the countries of a ServerCountryConfigInfo and returns the one tapped. onGetBundle takes
 * the config and the current country from the caller. init wires the adapter to the shared
 * countries list, then either shows the passed config at once or fetches one through
 * AuthApi.getServerCountryConfig. showCountries refills the list in place and marks the current
 * country, and selectCountry sends the chosen entry back and finishes.
 */
package cn.welnovel.lhzm.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.adapter.CountryAdapter;
import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.ServerCountryConfigInfo;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家/地区（也就选定了服务器：每个国家带着它的 serverId）。
 * 列表来自调用方传入的 timezone_list，没有时向服务器请求；选中后以结果码 101 和 countryInfo 返回。
 */
public class TimeZoneActivity extends BaseActivity {

    /**
     * The result code the login, register and forgot-password screens check.
     */
    public static final int RESULT_COUNTRY = 101;

    private final AuthApi authApi = Http.http.createApi(AuthApi.class);
    /**
     * The backing list is shared with the adapter. It is cleared and refilled, never replaced, so
     * the adapter always sees the current rows.
     */
    private final List<ServerCountryConfigInfo.CountryInfo> countries = new ArrayList<>();
    private ServerCountryConfigInfo countryConfig;
    private ServerCountryConfigInfo.CountryInfo currentCountry;
    private CountryAdapter adapter;

    @Override
    protected int getViewId() {
        return R.layout.activity_time_zone;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        countryConfig = (ServerCountryConfigInfo) bundle.getSerializable("timezone_list");
        currentCountry = (ServerCountryConfigInfo.CountryInfo) bundle.getSerializable("current_country");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.choose_country);
        RecyclerView recyclerView = findViewById(R.id.rv_country);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CountryAdapter(countries, this, isChinesesLanguage());
        // The click position indexes countries directly; this matches the adapter because both
        // hold the same list.
        adapter.setOnItemClickListener((a, view, position) -> selectCountry(countries.get(position)));
        recyclerView.setAdapter(adapter);
        // A config passed by the caller skips the network request entirely.
        if (countryConfig != null) {
            showCountries();
        } else {
            loadCountries();
        }
    }

    private void loadCountries() {
        showLoading();
        authApi.getServerCountryConfig().enqueue(new CallBack<ServerCountryConfigInfo>() {
            @Override
            public void success(ServerCountryConfigInfo info) {
                dismissLoading();
                countryConfig = info;
                showCountries();
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                // On failure the list stays empty and only the error code is shown; nothing
                // retries the request.
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * The country in use is marked; it is matched by id, since the one passed in is a copy.
     */
    private void showCountries() {
        countries.clear();
        // A null config or a null country list leaves the list empty, but the adapter is still
        // notified.
        if (countryConfig != null && countryConfig.getServerCountryList() != null) {
            for (ServerCountryConfigInfo.CountryInfo country : countryConfig.getServerCountryList()) {
                // setCheck is written on every entry, so a check left from an earlier pass is
                // cleared. With no current country, every entry is unchecked.
                country.setCheck(currentCountry != null && currentCountry.getId() == country.getId());
                countries.add(country);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void selectCountry(ServerCountryConfigInfo.CountryInfo country) {
        Intent data = new Intent();
        data.putExtra("countryInfo", country);
        // The result code is the custom 101, not RESULT_OK, so callers must compare against
        // RESULT_COUNTRY.
        setResult(RESULT_COUNTRY, data);
        finish();
    }
}
