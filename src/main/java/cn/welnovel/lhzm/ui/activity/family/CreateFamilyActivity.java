/*
 * Creates a family, or renames an existing one when a "family_room_info" extra is present. init
 * sets up a 40-character name field, fills it with the current name in rename mode and loads the
 * local family list on an IO thread for duplicate checks. The toolbar save button runs
 * validateName and then sends either addFamilyGroup or updateGroupName. Only a response status of
 * 200 counts as success. A rename also updates the local database and posts a DeviceRenameEvent,
 * and both paths then close the screen.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.util.EditTextUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 创建家庭界面/或修改家庭名称
 */
public class CreateFamilyActivity extends BaseActivity {
    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au6)
    TextView toolbarRight;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.oc)
    LoginAutoCompleteEdit editRename;
    private FamilyRoomInfo familyRoom; //修改家庭用
    /**
     * Local families used only by validateName to reject duplicate names. It stays empty until the
     * background load finishes.
     */
    private List<FamilyRoomInfo> familyList = new ArrayList<>();

    @OnClick({R.id.au5, R.id.au6})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                submitName();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.bj;
    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.i8));
        toolbarRight.setText(getText(R.string.ik));
        editRename.setHint(getText(R.string.r4));
        //最大输入40字符
        editRename.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        // In rename mode the cursor is placed after the existing name so the user can edit it at
        // once.
        if (familyRoom != null) {
            editRename.setText(familyRoom.getName());
            if (!TextUtils.isEmpty(editRename.getText()))
                editRename.setSelection(editRename.getText().length());
        }
        loadFamilyList();
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from ActivityStack before the default back handling finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null)
            familyRoom = (FamilyRoomInfo) bundle.getSerializable("family_room_info");
    }

    public void loadFamilyList() {
        // Passes the value 1 as the argument to getFamilyList on an IO thread, then delivers the
        // result on the main thread.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, List<FamilyRoomInfo>>() {
                    @Override
                    public List<FamilyRoomInfo> call(Integer pageSize) {
                        return DBHelper.getInstance().getFamilyList(pageSize);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FamilyRoomInfo>>() {
                               @Override
                               public void call(List<FamilyRoomInfo> familyRoomInfoList) {
                                   // An empty or null result leaves the previous list unchanged
                                   // instead of clearing it.
                                   if (!ListUtils.isEmpty(familyRoomInfoList)) {
                                       familyList.clear();
                                       familyList.addAll(familyRoomInfoList);
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e("--getFamilyList--throwable = " + throwable);
                                // Nothing is done once the activity is finishing. Otherwise the
                                // loading indicator is dismissed, even though this method never
                                // shows one.
                                if (isFinishing()) return;
                                dismissLoading();
                            }
                        });
    }

    //创建家庭
    private void createFamily(String familyName) {
        // Sends a create request with the user code and the new name. The loading indicator was
        // shown by submitName, and both callbacks dismiss it.
        FamilyApi.getInstance().addFamilyGroup(Http.getUserCode(), familyName)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        // Guards against touching the UI after the screen has started to close.
                        if (isFinishing()) return;
                        dismissLoading();
                        int status = JsonParser.parseStatus(response);
                        if (status == 200) {
                            JsonParser.parseFamilyRoomInfo(response);
                            showToast(R.string.r2);
                            onBackPressed();
                        } else {
                            showToast(R.string.r3);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("--createFamily--throwable = " + throwable);
                        if (isFinishing()) return;
                        dismissLoading();
                        showToast(R.string.r3);
                    }
                });
    }

    //修改家庭名称
    private void updateFamilyName(String familyName) {
        // In rename mode, familyRoom is non-null because submitName takes this branch only then.
        FamilyApi.getInstance().updateGroupName(familyRoom.getCode(), familyName)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        if (isFinishing()) return;
                        dismissLoading();
                        int status = JsonParser.parseStatus(response);
                        if (status == 200) {
                            showToast(R.string.sm);
                            // The local row is updated only after the server confirms, and
                            // listeners are told of the new name by code.
                            DBHelper.getInstance().updateGroupName(familyRoom.getCode(), familyName);
                            EventBus.getDefault().post(new DeviceRenameEvent(familyRoom.getCode(), familyName));
                            onBackPressed();
                        } else
                            showToast(R.string.sl);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("--updateFamilyName--throwable = " + throwable);
                        if (isFinishing()) return;
                        dismissLoading();
                        showToast(R.string.sl);
                    }
                });
    }

    //family名称输入检测
    private boolean validateName() {
        // Checks run in order: network, then empty field, then length, then unchanged name, then
        // duplicate. The first check that fails shows its message and stops.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.sk);
            return false;
        } else if (EditTextUtils.isEmpty(editRename)) {
            showToast(R.string.r4);
            return false;
        } else {
            String familyName = editRename.getText().toString().trim();
            int nameLength = StringUtils.getLength(familyName);
            // Length is measured with StringUtils.getLength on the trimmed text and must lie
            // between 1 and 40.
            if (nameLength < 1 || nameLength > 40) {
                showToast(R.string.r7);
                return false;
            } else if (familyRoom != null && familyRoom.getName().equals(familyName)) {
                onBackPressed();
                return false;
            } else if (!ListUtils.isEmpty(familyList)) {
                for (FamilyRoomInfo familyInfo : familyList) {
                    // Exact, case-sensitive comparison against every loaded family, so a name that
                    // differs only in case passes.
                    if (familyInfo.getName().equals(familyName)) {
                        showToast(R.string.j7);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void submitName() {
        if (validateName()) {
            String familyName = editRename.getText().toString().trim();
            // The loading indicator is shown only after validation passes, so rejected input never
            // shows it.
            showLoading();
            if (familyRoom == null)
                createFamily(familyName);
            else
                updateFamilyName(familyName);
        }
    }
}
