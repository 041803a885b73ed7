/*
 * Lists the current user's families from the local database so one can be picked to share with the
 * user whose code arrives in the bundle. Tapping a family asks the server whether that family can
 * be shared with that user. If the server agrees, the flow moves on to SelectShareDeviceActivity
 * with the family and user code. familyList is the same list instance the adapter shows, and it is
 * refilled once when the query finishes.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.share.FamilyRoomAdapter;
import cn.welnovel.lhzm.api.FamilyShareApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SelectFamilyActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView             toolbarTitle;
    @BindView(R.id.ql)
    RecyclerView         familyRecyclerView;
    private FamilyShareApi shareApi           = Http.http.createApi(FamilyShareApi.class);
    /**
     * The adapter reads this list directly, so it is changed in place and then the adapter is
     * notified.
     */
    private List<FamilyRoomInfo> familyList = new ArrayList<>();
    private FamilyRoomAdapter adapter;

    //被共享用户编码
    private String beShareUserCode;


    @Override
    protected int getViewId() {
        return R.layout.e5;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // The key must match the one the calling screen puts in the bundle. If it is missing,
        // beShareUserCode stays null and checkAndShare refuses every tap.
        beShareUserCode = bundle.getString("beShareUserCode");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.g5));
        ((SimpleItemAnimator) familyRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        familyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilyRoomAdapter(familyList);
        familyRecyclerView.setAdapter(adapter);
        // itemClickListener is declared below, but field initializers run before init, so it is
        // already set when this line runs.
        adapter.setOnItemClickListener(itemClickListener);
        loadFamilies();
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!ListUtils.isEmpty(familyList)) {
                checkAndShare(familyList.get(position));
            }
        }
    };

    /**
     * observeOn(io) moves the database query onto an IO thread, and the second observeOn brings
     * the result back to the main thread before any list or adapter work. The query is passed the
     * value 1. Errors are only logged, so the list then stays empty.
     */
    private void loadFamilies() {
        Observable.just(Integer.valueOf(1))
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Integer, List<FamilyRoomInfo>>() {
                    @Override
                    public List<FamilyRoomInfo> call(Integer integer) {
                        return DBHelper.getInstance().getFamilyListByMain(integer);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<FamilyRoomInfo>>() {
                    @Override
                    public void call(List<FamilyRoomInfo> familyRoomInfos) {
                        refreshFamilies(familyRoomInfos);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("--getFamilyList--throwable = " + throwable);
                    }
                });
    }

    /**
     * An empty or null result leaves the current list as it is, rather than clearing it.
     */
    private void refreshFamilies(List<FamilyRoomInfo> familyRoomInfos) {
        if (!ListUtils.isEmpty(familyRoomInfos)) {
            familyList.clear();
            familyList.addAll(familyRoomInfos);
            adapter.notifyDataSetChanged();
        }
    }

    private void checkAndShare(FamilyRoomInfo familyRoom) {
        // Without a target user or a family code no request is sent, and the same toast used for a
        // failed check is shown.
        if (TextUtils.isEmpty(beShareUserCode) || familyRoom == null || TextUtils.isEmpty(familyRoom.getCode())) {
            showToast(getString(R.string.gx));
            return;
        }
        showLoading();
        shareApi.checkFamilyIsCanShareUser(Http.getUserCode(), beShareUserCode, familyRoom.getCode()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo response) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                Bundle bundle = new Bundle();
                // SelectShareDeviceActivity receives the whole FamilyRoomInfo as a Serializable
                // under family_room_info, together with the target user code.
                bundle.putSerializable("family_room_info", familyRoom);
                bundle.putString("beShareUserCode", beShareUserCode);
                startActivity(bundle, SelectShareDeviceActivity.class);
            }

            @Override
            public void fail(int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // The generic toast is shown only when handleErrorCode returns true for this code.
                if (ErrorToastUtils.handleErrorCode(SelectFamilyActivity.this, code)) {
                    showToast(R.string.gx);
                }
                Logger.e("--checkFamilyIsCanShareUser--code = " + code);
            }
        });
    }

    @OnClick(R.id.au5)
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The activity leaves ActivityStack before the normal back handling finishes it.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The API and listener are released after super.onDestroy. A check callback that arrives
        // later returns at its isFinishing test instead.
        shareApi = null;
        itemClickListener = null;
    }
}
