/*
 * Full-screen popup for choosing one of four light modes and tuning the selected one. Index i of
 * the buttons, layouts and modeViews lists belongs to one mode, so bindLightInfo can select the
 * button, layout and view at the bound mode's index and hide the others. A button click or a
 * parameter change reported by a LightModeView builds pendingLightInfo, re-encodes its light info
 * with SignalCode.updateLightInfo and passes it to the LightModeListener. The shown selection
 * changes only when bindLightInfo is called again. The popup closes through the dismiss area or
 * the back key.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.widget.PopupWindowCompat;

import cn.welnovel.lhzm.bean.CameraLightInfo;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;
import com.p2p.pppp_api.SignalCode;

import java.util.ArrayList;
import java.util.List;

public class LightModePopWindow extends PopupWindow implements View.OnClickListener, LightModeView.OnLightParameterChangeListener {

    private Context context;
    private LinearLayout modeLayout0;
    private LinearLayout modeLayout1;
    private LinearLayout modeLayout2;
    private LinearLayout modeLayout3;

    private SettingDeviceButton modeButton0;
    private SettingDeviceButton modeButton1;
    private SettingDeviceButton modeButton2;
    private SettingDeviceButton modeButton3;

    private LightModeView modeView0;
    private LightModeView modeView1;
    private LightModeView modeView2;
    private LightModeView modeView3;
    private RelativeLayout dismissArea;
    private LightModeListener listener;
    private View anchor;
    /**
     * This is the last info passed to bindLightInfo; changeMode ignores clicks while it is null.
     */
    public CameraLightInfo lightInfo;
    /**
     * This holds the info most recently built for the listener: either a clone made by changeMode
     * or the object a LightModeView reported.
     */
    private CameraLightInfo pendingLightInfo;

    /**
     * The three lists are filled in the same order, so a shared index names one mode;
     * bindLightInfo depends on that pairing.
     */
    private List<SettingDeviceButton> buttons = new ArrayList<>();
    private List<LinearLayout> layouts = new ArrayList<>();
    private List<LightModeView> modeViews = new ArrayList<>();

    public LightModePopWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = null;
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.r1, null);
            bindViews(contentView);
            bindListeners(contentView);
        }
        // This is set even when inflation did not run, leaving getContentView() null so dismiss
        // and showAsDropDown only log.
        setContentView(contentView);
        collectLayouts();
        collectButtons();
        collectModeViews();
    }

    private void bindViews(View contentView) {
        modeLayout0 = (LinearLayout) contentView.findViewById(R.id.a2x);
        modeLayout1 = (LinearLayout) contentView.findViewById(R.id.a4z);
        modeLayout2 = (LinearLayout) contentView.findViewById(R.id.a3x);
        modeLayout3 = (LinearLayout) contentView.findViewById(R.id.a6d);

        modeButton0 = (SettingDeviceButton) contentView.findViewById(R.id.ec);
        modeButton1 = (SettingDeviceButton) contentView.findViewById(R.id.a8r);
        modeButton2 = (SettingDeviceButton) contentView.findViewById(R.id.ne);
        modeButton3 = (SettingDeviceButton) contentView.findViewById(R.id.at6);

        modeView0 = (LightModeView) contentView.findViewById(R.id.eb);
        modeView1 = (LightModeView) contentView.findViewById(R.id.a8q);
        modeView2 = (LightModeView) contentView.findViewById(R.id.nd);
        modeView3 = (LightModeView) contentView.findViewById(R.id.at3);

        dismissArea = (RelativeLayout) contentView.findViewById(R.id.ahu);
    }

    private void collectModeViews() {
        modeViews.add(modeView0);
        modeViews.add(modeView1);
        modeViews.add(modeView2);
        modeViews.add(modeView3);
    }

    private void collectButtons() {
        buttons.add(modeButton0);
        buttons.add(modeButton1);
        buttons.add(modeButton2);
        buttons.add(modeButton3);
    }

    /**
     * Every mode view gets the anchor passed to showAsDropDown; this runs before the content-view
     * check.
     */
    private void updateAnchors() {
        modeView0.setAnchor(anchor);
        modeView1.setAnchor(anchor);
        modeView2.setAnchor(anchor);
        modeView3.setAnchor(anchor);
    }

    @Override
    public void dismiss() {
        if (getContentView() != null) {
            super.dismiss();
        } else {
            com.orhanobut.logger.Logger.e("LightModePopWindow-- dismiss getContentView == null");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Each button enters its loading state and requests its own mode index. bindLightInfo
            // later calls setLoadingComplete on every button.
            case R.id.ec:
                modeButton0.startLoading();
                changeMode(0);
                break;
            case R.id.ne:
                modeButton2.startLoading();
                changeMode(2);
                break;
            case R.id.a8r:
                modeButton1.startLoading();
                changeMode(1);
                break;
            case R.id.ahu:
                dismiss();
                break;
            case R.id.at6:
                modeButton3.startLoading();
                changeMode(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The anchor is stored and handed to the mode views before the popup is shown.
        this.anchor = anchor;
        updateAnchors();
        if (getContentView() != null) {
            // From API 24 the height is set to the space below the anchor's visible bottom. For
            // example, a 1920 px tall display with the anchor ending at 600 px gives 1320 px.
            // Earlier versions keep MATCH_PARENT.
            if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            PopupWindowCompat.showAsDropDown(this, anchor, xoff, yoff, Gravity.BOTTOM);
        } else {
            com.orhanobut.logger.Logger.e("LightModePopWindow-- showOnAnchor getContentView == null");
        }
    }

    private void bindListeners(View contentView) {
        modeView0.setLightParameterChangListener(this);
        modeView1.setLightParameterChangListener(this);
        modeView2.setLightParameterChangListener(this);
        modeView3.setLightParameterChangListener(this);
        modeButton0.setOnClickListener(this);
        modeButton1.setOnClickListener(this);
        modeButton2.setOnClickListener(this);
        modeButton3.setOnClickListener(this);
        dismissArea.setOnClickListener(this);
        // The popup is neither focusable nor closed by outside touches, so it is closed by a tap
        // on the dismiss area or by the back-key listener below.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void collectLayouts() {
        layouts.add(modeLayout0);
        layouts.add(modeLayout1);
        layouts.add(modeLayout2);
        layouts.add(modeLayout3);
    }

    private void changeMode(int mode) {
        if (lightInfo == null) {
            return;
        }
        // The mode is edited on the clone, so lightInfo keeps the bound mode.
        pendingLightInfo = (CameraLightInfo) lightInfo.clone();
        // Choosing the active mode again switches away from it: active mode 0 becomes 1, any other
        // becomes 0. A different mode is taken as is. For example, with bound mode 2 a click on
        // button 2 gives 0 and a click on button 3 gives 3.
        if (pendingLightInfo.getMode() == mode) {
            if (mode == 0) {
                pendingLightInfo.setMode(1);
            } else {
                pendingLightInfo.setMode(0);
            }
        } else {
            pendingLightInfo.setMode(mode);
        }
        // Encoding and notification need a listener; without one pendingLightInfo is kept but
        // neither encoded nor sent. The value passed for mode changes is 0.
        if (listener != null) {
            pendingLightInfo.setLightInfo(SignalCode.updateLightInfo(pendingLightInfo.getLightInfo(),
                    pendingLightInfo.getMode(), 0));
            listener.onLightInfoChanged(pendingLightInfo, 0);
        }
    }

    /**
     * A value of -1 keeps the current animation style.
     */
    public void setAnimStyle(int anim) {
        if (anim != -1) {
            this.setAnimationStyle(anim);
        }
    }

    /**
     * This stores the info and refreshes the selection. A null info is stored but leaves the views
     * unchanged, and so does a mode of 4 or more. A negative mode matches no index, so every
     * button is marked incomplete, every layout deselected and every mode view hidden.
     */
    public void bindLightInfo(CameraLightInfo cameraLightInfo) {
        lightInfo = cameraLightInfo;
        if (lightInfo != null) {
            int mode = cameraLightInfo.getMode();
            if (ListUtils.isEmpty(buttons)) {
                return;
            }
            if (mode < buttons.size()) {
                for (int i = 0; i < buttons.size(); i++) {
                    if (mode == i) {
                        // The matching mode's button ends loading, its layout is selected, and its
                        // view is shown and filled from the info.
                        buttons.get(i).setLoadingComplete(true);
                        layouts.get(i).setSelected(true);
                        modeViews.get(i).setVisibility(View.VISIBLE);
                        modeViews.get(i).updateUI(cameraLightInfo);
                    } else {
                        buttons.get(i).setLoadingComplete(false);
                        layouts.get(i).setSelected(false);
                        modeViews.get(i).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onLightParameterChanged(CameraLightInfo data, int paramType, int paramValue) {
        // This logs the pending info before it is replaced by data.
        com.orhanobut.logger.Logger.d("LightModePopWindow--setLightInfo = " + pendingLightInfo);
        // The object from the mode view becomes the pending info. paramType and paramValue are
        // encoded into it, and paramValue is forwarded as the listener's value.
        pendingLightInfo = data;
        if (listener != null) {
            pendingLightInfo.setLightInfo(SignalCode.updateLightInfo(pendingLightInfo.getLightInfo(),
                    paramType, paramValue));
            listener.onLightInfoChanged(pendingLightInfo, paramValue);
        }
    }

    /**
     * The listener receives the info to apply. value is 0 after a mode button and the changed
     * parameter value after a LightModeView change.
     */
    public interface LightModeListener {
        void onLightInfoChanged(CameraLightInfo lightInfo, int value);
    }

    public void setListener(LightModeListener listener) {
        this.listener = listener;
    }
}
