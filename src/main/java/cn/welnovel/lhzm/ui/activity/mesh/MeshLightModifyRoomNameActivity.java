/*
 * Lets the user rename one room entry that arrives in the launching bundle. init pre-fills an edit
 * box and caps its length. The toolbar's right button or the discard dialog runs submitRename,
 * which validates the trimmed text and then calls FamilyApi.updateGroupName. On a 200 status the
 * local database row is renamed, a DeviceRenameEvent is posted on EventBus and the screen closes;
 * any other result shows a toast. Grade 3 entries use a different title, hint, length field and
 * sibling list, and the pending request is kept so onDestroy can cancel it.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.EditTextUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import org.greenrobot.eventbus.EventBus;

public class MeshLightModifyRoomNameActivity extends BaseActivity {

    @BindView(R.id.o9)
    LoginAutoCompleteEdit editGroupRename;

    private Subscription subscription;
    /**
     * Both limits are 40. init applies them as a character LengthFilter, while validateRoomName
     * checks StringUtils.getTextLength against them.
     */
    private static int maxGroupNameLength = 40;
    private static int maxRoomNameLength = 40;

    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;

    /**
     * Read from the bundle key family_room_info. Its code identifies the entry in the API call,
     * the database update and the rename event, and its upCode selects the siblings checked for
     * duplicates.
     */
    private FamilyRoomInfo roomInfo;

    /**
     * 当前界面的合法性校验
     *
     * @return boolean
     */
    private boolean validateRoomName(String roomName) {
        // The checks run in order, and the first one that fails shows its own toast and returns
        // false. A name is submitted only when the device is online, roomInfo has a code, the box
        // is not blank, the length is in range, the name changed and no sibling already uses it.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.sk);
            return false;
        }

        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getCode())) {
            showToast(R.string.sl);
            return false;
        }

        //检查公共提示内容
        if (EditTextUtils.isEmpty(editGroupRename)) {
            if (roomInfo.getGrade() == 3) {
                showToast(R.string.j6);
            } else {
                showToast(R.string.j5);
            }
            return false;
        }

        // The length is measured on the trimmed name passed in, not on the raw box text.
        int nameLength = StringUtils.getTextLength(roomName);
        //检查别的内容
        if (roomInfo.getGrade() == 3) {
            if (nameLength < 1 || nameLength > maxGroupNameLength) {
                showToast(R.string.r7);
                return false;
            }
            //如果房间名字没有变化
            if (roomName.equals(roomInfo.getName())) {
                ActivityStack.getInstance().finishActivitySimple(this);
                return false;
            }
            // Grade 3 names are compared with the database list for the same upCode. The unchanged
            // case has already returned, so the entry cannot match itself, and equals is
            // case-sensitive, so "Kitchen" and "kitchen" do not clash.
            List<FamilyRoomInfo> groupList = DBHelper.getInstance().getGroupListByUpCode(roomInfo.getUpCode());
            if (!ListUtils.isEmpty(groupList)) {
                for (FamilyRoomInfo roomInfo : groupList) {
                    if (roomInfo.getName().equals(roomName)) {
                        showToast(R.string.j9);
                        return false;
                    }
                }
            }
        } else {
            if (nameLength < 1 || nameLength > maxRoomNameLength) {
                showToast(R.string.r7);
                return false;
            }
            //如果房间名字没有变化
            if (roomName.equals(roomInfo.getName())) {
                ActivityStack.getInstance().finishActivitySimple(this);
                return false;
            }
            // Other grades take their siblings from DeviceHelper.loadRoomList for the same upCode
            // and report a duplicate with a different toast.
            List<FamilyRoomInfo> roomList = DeviceHelper.loadRoomList(roomInfo.getUpCode());
            if (!ListUtils.isEmpty(roomList)) {
                for (FamilyRoomInfo roomInfo : roomList) {
                    if (roomInfo.getName().equals(roomName)) {
                        showToast(R.string.j8);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 放弃修改弹框
     */
    private void showDiscardDialog() {
        // Shown by handleBackPress when the box holds an edited name. Confirming submits it
        // through submitRename, and cancelling closes the screen without saving.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(getString(R.string.ih));
        dialog.setContentText(getString(R.string.ij));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                submitRename();
            }
        });
        dialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                ActivityStack.getInstance().finishActivitySimple(MeshLightModifyRoomNameActivity.this);
            }
        });

        if (isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * 提交重命名
     */
    private void submitRename() {
        //修改群/房间名称
        final String newName = editGroupRename.getText().toString().trim();
        // validateRoomName may already have toasted an error or finished the screen, because the
        // name was unchanged; in both cases nothing is sent.
        if(!validateRoomName(newName)){
            return;
        }
        //显示进度弹窗
        showLoading();
        // Stored so onDestroy can unsubscribe. Both callbacks return early when the activity is
        // finishing, so a late response touches no UI.
        subscription = FamilyApi.getInstance().updateGroupName(roomInfo.getCode(), newName).subscribe(new Action1<String>() {
            @Override
            public void call(String str) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Only status 200 from JsonParser.parseStatus counts as success. The database and
                // listeners are updated only after the server accepts, so a failed call leaves the
                // local name as it was.
                if (JsonParser.parseStatus(str) == 200) {
                    showToast(R.string.sm);
                    //更新数据库
                    DBHelper.getInstance().updateGroupName(roomInfo.getCode(), newName);
                    //通知上级页面重命名
                    EventBus.getDefault().post(new DeviceRenameEvent(roomInfo.getCode(), newName));
                    ActivityStack.getInstance().finishActivitySimple(MeshLightModifyRoomNameActivity.this);
                } else {
                    showToast(R.string.sl);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors from the call land here and are logged before the same failure toast that
                // a non-200 status gets.
                Logger.d("--updateFamilyName--throwable = " + throwable);
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showToast(R.string.sl);
            }
        });
    }

    private void handleBackPress() {
        //如果当前输入框的值跟原始的房间名称不一样就进行弹框提示
        String userInputGroup = editGroupRename.getText().toString().trim();
        // The screen closes without a prompt when the trimmed text is empty or equals the stored
        // name. For example, clearing the box and pressing back discards without asking.
        if (TextUtils.isEmpty(userInputGroup) || userInputGroup.equals(roomInfo.getName())) {
            ActivityStack.getInstance().finishActivitySimple(this);
            super.onBackPressed();
        } else {
            showDiscardDialog();
        }
    }

    @OnClick({R.id.au5, R.id.au6})
    public void UIClick(View view) {
        // au5 is toolbarBack and au6 is toolbarRight, as bound in the view binding. Back goes
        // through onBackPressed, so it gets the same discard check as the system back key.
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                submitRename();
                break;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.cp;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.ie);
        toolbarRight.setText(R.string.ik);

        // The default hint is replaced below for grade 3 entries. If roomInfo is null, the box
        // stays empty with no length filter.
        editGroupRename.setHint(getString(R.string.j5));
        if (roomInfo != null) {
            if (!TextUtils.isEmpty(roomInfo.getName())) {
                editGroupRename.setText(roomInfo.getName());
                // Moves the cursor to the end of the pre-filled name, so typing appends to it.
                editGroupRename.setSelection(editGroupRename.getText().length());
            }

            if (roomInfo.getGrade() == 3) {
                //提示设置成群名称
                toolbarTitle.setText(R.string.iy);
                editGroupRename.setHint(getString(R.string.j6));
                editGroupRename.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxGroupNameLength)});
            } else {
                editGroupRename.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxRoomNameLength)});
            }
        }

        //弹出键盘
        editGroupRename.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(editGroupRename, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    @Override
    public void onBackPressed() {
        // The system back key and the toolbar back view both route through handleBackPress.
        handleBackPress();
    }

    @Override
    public void onDestroy() {
        // Cancels any in-flight rename, so its callbacks are not delivered after the activity is
        // destroyed.
        unSubscribe(subscription);
        super.onDestroy();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // init relies on this value for the pre-filled name, the hint and the length limit.
        roomInfo = (FamilyRoomInfo) bundle.get("family_room_info");
    }

    @Override
    public void unSubscribe(Subscription subscription) {
        // A null or already unsubscribed subscription is ignored, so calling this when no rename
        // was sent does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
