/*
 * Asks for the password of the current Wi-Fi network, pre-filling the SSID and any password saved
 * earlier for it. onCreate builds the view and calls loadSavedPassword. Connect runs
 * validateInput, closes the dialog, passes SSID, BSSID and password to the listener, and saves the
 * password. Saved passwords live in one SSID-keyed HashMap in CacheDiskUtils under
 * "wifi_data_map", read afresh by saveWifiPassword, getSavedPassword and setWifiInfo.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.NetworkUtils;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;
import com.library.widget.PasswordEditText;

import java.util.HashMap;

public class WifiPasswordDialog extends CommonDialog implements View.OnClickListener{

    private PasswordEditText passwordInput;
    private WifiDialogListener listener;
    private TextView wifiNameText;
    private String wifiMac;
    private String ssid;

    public WifiPasswordDialog(Context context, WifiDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Checks run in order and stop at the first failure, showing its toast: a 5 GHz network first,
     * then an empty SSID label, then a blank password. Whitespace-only input counts as blank.
     */
    private boolean validateInput() {
        if (NetworkUtils.is5GHzWifi(getContext())) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.a6x), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(wifiNameText.getText().toString().trim())){
            String message = getContext().getResources().getString(R.string.nz);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            String message = getContext().getResources().getString(R.string.r);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Reads the whole map, adds or replaces the entry for ssid, and writes the map back, so a
     * repeated SSID keeps only its latest password. The SSID is also stored on its own under
     * "wifi_ssid".
     */
    public void saveWifiPassword(String ssid, String wifiPassword) {
        Object obj = com.blankj.utilcode.util.CacheDiskUtils.getInstance().getSerializable("wifi_data_map");
        HashMap<String, String> data = obj == null ? new HashMap<String, String>() : (HashMap<String, String>) obj;
        data.put(ssid, wifiPassword);
        com.blankj.utilcode.util.CacheDiskUtils.getInstance().put("wifi_data_map", data);
        com.blankj.utilcode.util.CacheDiskUtils.getInstance().put("wifi_ssid", ssid);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.h0);
        wifiNameText = (TextView) findViewById(R.id.b7j);
        TextView networkSettingText = (TextView) findViewById(R.id.aqw);
        passwordInput = (PasswordEditText) findViewById(R.id.b7k);
        TextView connectButton = (TextView) findViewById(R.id.aau);
        ImageView closeButton = (ImageView) findViewById(R.id.avl);

        Spanned htmlText = TextUtil.fromHtml(String.format(getContext().getResources().getString(R.string.a94)));
        networkSettingText.setText(htmlText);

        Typeface fontTypeface = Typeface.DEFAULT;
        passwordInput.setTypeface(fontTypeface);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());

        wifiNameText.setOnClickListener(this);
        networkSettingText.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        loadSavedPassword();
    }

    public void loadSavedPassword() {
        wifiMac = NetworkUtils.getBssid(getContext());
        // Double quotes are stripped from the SSID ("\"Home\"" becomes Home) before it is shown
        // and used as the map key. An empty SSID returns here, leaving both fields as they were.
        ssid = NetworkUtils.getSsid(getContext()).replaceAll("\"", "");
        if (TextUtil.isEmpty(ssid)) return;
        wifiNameText.setText(ssid);
        String password = getSavedPassword(ssid);
        if (TextUtil.isEmpty(password)) return;
        passwordInput.setText(password);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.avl) {
            cancel();
        } else if (id == R.id.aau) {
            if (validateInput()) {
                cancel();
                // The password is trimmed before it is sent and saved.
                String password = passwordInput.getText().toString().trim();
                listener.onConnect(ssid, wifiMac, password);
                saveWifiPassword(ssid, password);
            }
        } else if (id == R.id.aqw) {
            // This branch opens the system Wi-Fi settings and calls onBack without cancelling the
            // dialog.
            AndroidUtils.openWifiSettings(getContext());
            listener.onBack();
        }
    }

    /**
     * Returns an empty string when no map has been saved, and null when the map has no entry for
     * ssid.
     */
    public String getSavedPassword(String ssid) {
        Object obj = com.blankj.utilcode.util.CacheDiskUtils.getInstance().getSerializable("wifi_data_map");
        if (obj != null){
            HashMap<String, String> data = (HashMap<String, String>) obj;
            return data.get(ssid);
        }
        return "";
    }

    /**
     * Calls are ignored until the views exist or when either value is empty. Switching to a
     * different SSID clears the typed password, then fills in any saved password for the new SSID;
     * an SSID with no saved password leaves the field empty.
     */
    public void setWifiInfo(String ssid, String bssid) {
        if (wifiNameText != null && !TextUtil.isEmpty(ssid) && !TextUtil.isEmpty(bssid)) {
            if (!this.ssid.equals(ssid)) {
                passwordInput.setText("");
            }
            this.ssid = ssid;
            wifiMac = bssid;
            if (wifiNameText != null){
                wifiNameText.setText(ssid);
            }
            String savedPassword = null;
            Object obj = com.blankj.utilcode.util.CacheDiskUtils.getInstance().getSerializable("wifi_data_map");
            if (obj != null){
                HashMap<String, String> data = (HashMap<String, String>) obj;
                savedPassword = data.get(ssid);
            }
            if (passwordInput != null && !TextUtil.isEmpty(savedPassword)){
                passwordInput.setText(savedPassword);
            }
        }
    }

    public interface WifiDialogListener {
        void onConnect(String ssid, String bssid, String password);

        void onBack();
    }
}
