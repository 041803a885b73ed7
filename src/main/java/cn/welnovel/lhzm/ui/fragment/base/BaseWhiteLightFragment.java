/*
 * Drives a brightness slider screen. On setup it reads the current device, lets the subclass
 * prepare it, registers itself as the slider's listener and shows the stored brightness as a
 * percent. Touching or releasing the slider clears the shared command queue, and the subclass
 * sends each value. Device status updates move the slider only while the user is not dragging it.
 */
package cn.welnovel.lhzm.ui.fragment.base;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.widget.ScrollLightView;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;

public abstract class BaseWhiteLightFragment extends BaseFragment implements ScrollLightView.ProgressListener {
	public DevicelistInfo.DeviceInfo deviceInfo;
	@BindView(R.id.b1d)
	public TextView tvProgress;
	@BindView(R.id.alm)
	public ScrollLightView scrollLightView;

	@Override
	protected int getLayoutId() {
		return R.layout.k4;
	}

	/**
	 * Without a device, the listener is never registered and the slider stays inert.
	 */
	@Override
	protected void initView(Bundle bundle) {

		deviceInfo = MyApplication.getInstance().getDeviceInfo();
		if (deviceInfo == null) return;

		initDevice();

		bindScrollListener();

		refreshBrightness();
	}


	/**
	 * Incoming reports are ignored while the user drags, so they do not pull the slider away from
	 * the finger.
	 */
	public void onlineStatusEvent(OnlineStatusEvent status) {
		if (destroyed) {
			return;
		}
		int brightness = DeviceUtils.brightnessToPercent(status.getBrightness());
		if (scrollLightView != null && !scrollLightView.isDragging()) {
			scrollLightView.setBrogress(brightness);
			tvProgress.setText(brightness + "%");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}


	@Override
	public void onTouchDown() {
		CommandQueue.getInstance().clearQueue();
		onBrightnessSet();
	}

	@Override
	public void onProgressChanged(int progress, boolean touchUp) {
		if (touchUp){
			CommandQueue.getInstance().clearQueue();
		}
		tvProgress.setText(progress +"%");
		sendBrightness(progress,touchUp);
	}


	/**
	 * The status argument is not read; the value comes from deviceInfo.
	 */
	public void onDeviceInfoUpdate(WiFiLightDeviceInfo status) {
		if (destroyed) {
			return;
		}
		// The host has already written the reported brightness into deviceInfo.
		int brightness = DeviceUtils.brightnessToPercent(deviceInfo.getLightBrightness());
		if ( scrollLightView != null && !scrollLightView.isDragging()) {
			scrollLightView.setBrogress(brightness);
			tvProgress.setText(brightness+ "%");
		}
	}

	private void refreshBrightness() {
		// Sets the label and slider from the stored raw brightness converted to a percent.
		int brightness = DeviceUtils.brightnessToPercent(deviceInfo.getLightBrightness());
		tvProgress.setText(brightness + "%");
		scrollLightView.setBrogress(brightness);
	}



	private void bindScrollListener() {
		scrollLightView.setOnProcgressListener(this);
	}


	public abstract void initDevice();

	public abstract void onBrightnessSet() ;


	public abstract void sendBrightness(int percent, boolean touchUp);



}
