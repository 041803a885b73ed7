/*
 * Lets the user name devices that were just added, saves the names to the server, and then either
 * opens room selection or closes. onGetBundle supplies the device list for the adapter, and
 * bindEvent collects the edit views, keyed by device code, that saveNames later reads. The next
 * button validates each collected name before saving; the done button asks for confirmation and
 * saves without that check. saveNames runs on a pool thread and reports back through the handler:
 * message 100 for a blank name, and 101 once the uploads have been queued.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.DeviceNameAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.event.ModifyDeviceNameEvent;
import cn.welnovel.lhzm.ui.activity.adddevice.SearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.family.ChooseRoomActivity;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.util.ActivityStack;
import com.library.util.TextUtil;
import com.library.util.ThreadPool;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyDeviceNameActivity extends BaseActivity {

    @BindView(R.id.akl)
    RecyclerView rvDeviceList;
    private ArrayList<DevicelightInfo.ResultBean> devices;
    private DeviceNameAdapter deviceAdapter;

    private DeviceApi deviceApi;
    /**
     * One edit view per device code; a later event for the same code replaces the earlier view.
     * Only views registered here are checked and saved.
     */
    private Map<String, View> editViews = new HashMap<>();
    /**
     * Activities are constructed on the main thread, so this handler runs pool-thread messages
     * there. Message 100 scrolls to a blank name's row and focuses it; message 101 finishes the
     * save, with arg1 set to 1 or 2 by saveNames.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    rvDeviceList.scrollToPosition(msg.arg1);
                    if (msg.obj != null) ((View) msg.obj).requestFocus();

                    // The loading indicator shown by saveNames is dismissed here because the save
                    // was abandoned.
                    dismissLoading();
                    showToast(R.string.mi);
                    break;

                case 101:
                    onNamesSaved(msg.arg1);
                    break;
            }
        }
    };

    public ModifyDeviceNameActivity() {
        deviceApi = Http.http.createApi(DeviceApi.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(ModifyDeviceNameEvent event) {
        editViews.put(event.deviceCode, event.view);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.a3y);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDeviceList.setLayoutManager(layoutManager);
        deviceAdapter = new DeviceNameAdapter(devices, ModifyDeviceNameActivity.this);
        rvDeviceList.setAdapter(deviceAdapter);
        if (!MyApplication.getInstance().isReady()) {
            ActivityStack.getInstance().finishActivitiesOfClass(SearchDeviceActivity.class);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.d5;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        devices = (ArrayList<DevicelightInfo.ResultBean>) bundle.getSerializable("add_success_list");
    }

    @OnClick({R.id.w9, R.id.aau})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.w9:
                new TwoButtonDialog(this,
                        getString(R.string.agi),
                        null, null, new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onConfirm() {
                        saveNames(true);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();

                break;
            case R.id.aau:
                // Stops at the first bad name and saves nothing, and HashMap order decides which
                // name is checked first. A name must be non-blank after trimming and measure 1 to
                // 40 by StringUtils.getDoubleWidthLength.
                for (String key : editViews.keySet()) {
                    EditText editText = (EditText) editViews.get(key);
                    String name = editText.getText().toString().trim();
                    if (TextUtil.isEmpty(name)) {
                        showToast(R.string.mi);
                        return;
                    } else {
                        int length = StringUtils.getDoubleWidthLength(name);
                        if (length < 1 || length > 40) {
                            showToast(R.string.r7);
                            return;
                        }
                    }

                }
                saveNames(false);
                break;
        }
    }

    /**
     * showHint is true from the done button and false from next; it only changes what onNamesSaved
     * does afterwards.
     */
    private void saveNames(boolean showHint) {
        showLoading();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EditText editText;
                    // A first pass checks every registered view before any upload, so a blank name
                    // stops the save with no names sent. The message carries that device's index
                    // in devices, or 0 if no device has that code, plus the view to focus.
                    for (String key : editViews.keySet()) {
                        editText = (EditText) editViews.get(key);
                        if (editText == null || TextUtil.isEmpty(editText.getText().toString().trim())) {
                            Message message = handler.obtainMessage(100);
                            for (int i = 0; i < devices.size(); i++) {
                                if (devices.get(i).getDeviceInfo().getOnlyCode().equals(key)) {
                                    message.arg1 = i;
                                    break;
                                }
                            }
                            message.obj = editText;
                            message.sendToTarget();
                            return;
                        }
                    }

                    // Names are sent one at a time with a 100 ms pause between them, followed by a
                    // 500 ms wait before completion is posted. The requests are asynchronous and
                    // their outcomes are not awaited, so 101 follows the delays rather than the
                    // responses. For example, four devices take about 900 ms.
                    for (String key : editViews.keySet()) {
                        editText = (EditText) editViews.get(key);
                        uploadDeviceName(key, editText.getText().toString().trim());

                        Thread.sleep(100);
                    }

                    Thread.sleep(500);
                    Message message = handler.obtainMessage();
                    message.what = 101;
                    message.arg1 = showHint ? 1 : 2;// 1: showHint 2: not
                    message.sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Value 2, from the next button, opens ChooseRoomActivity with the same devices before this
     * screen closes; value 1 only closes it.
     */
    private void onNamesSaved(int showHint) {
        dismissLoading();
        if(showHint == 2) {
            Bundle bundle=new Bundle();
            bundle.putSerializable("add_success_list", devices);
            startActivity(bundle, ChooseRoomActivity.class);
        }
        ActivityStack.getInstance().finishActivitySimple(ModifyDeviceNameActivity.this);
    }

    /**
     * Both callback branches are empty, so the result of each request has no effect on this
     * screen.
     */
    private void uploadDeviceName(String deviceCode, String name) {
        deviceApi.setDeviceName(Http.getUserCode(), deviceCode, name).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {

            }

            @Override
            public void fail(int i) {

            }
        });
    }
}
