/*
 * Screen where a user answers a family device-share invitation identified by shareMessageId. init
 * loads the invitation details and fills the views, and the two buttons ask the server to accept
 * or refuse the invitation. Both requests first disable the buttons and show a loading indicator,
 * and their callbacks return early once the activity is finishing. The outcome goes back to the
 * caller as a shareStatus extra with RESULT_OK, set either by finishWithStatus or by onBackPressed
 * through the accepted flag. A successful accept instead shows a confirmation dialog whose confirm
 * button hands this screen and FamilyShareMessageActivity to ActivityStack.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.api.FamilyShareApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.ShareMessageDetails;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.ui.activity.message.FamilyShareMessageActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.glide.GlideUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.widget.SelectableRoundedImageView;

import com.orhanobut.logger.Logger;

import rx.Subscription;

/**
 * 接受共享设备的界面
 */
public class AcceptShareActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.a1c)
    SelectableRoundedImageView ivUserAvatar;
    @BindView(R.id.b4v)
    TextView tvUserName;
    @BindView(R.id.ay9)
    TextView tvFamilyName;
    @BindView(R.id.b50)
    TextView tvValidityPeriod;
    @BindView(R.id.b13)
    TextView tvPermission;
    @BindView(R.id.axf)
    TextView tvDeviceNumber;
    @BindView(R.id.aw)
    RelativeLayout acceptSharingBtn;
    @BindView(R.id.afm)
    RelativeLayout rejectShareBtn;

    /**
     * Created by the field initializer, so it exists before init runs. onDestroy sets it to null.
     */
    private FamilyShareApi familyShareApi = Http.http.createApi(FamilyShareApi.class);
    private Subscription subscription;
    /**
     * -1 means no id has been read. While it holds, acceptShare and refuseShare only show an error
     * toast, and loadShareMessageDetails does nothing.
     */
    private int shareMessageId = -1;
    /**
     * Set only after the server accepts the share. From then on, onBackPressed reports shareStatus
     * 1 whichever way the screen is left.
     */
    private boolean accepted = false;

    /**
     * Both buttons are switched together, so a second accept or refuse request cannot start while
     * one is in flight.
     */
    private void setButtonsClickable(boolean clickable) {
        acceptSharingBtn.setClickable(clickable);
        rejectShareBtn.setClickable(clickable);
    }

    // shareStatus: 1 accepted, 2 rejected, 3 already a family member
    private void finishWithStatus(int shareStatus) {
        // The result is set before onBackPressed finishes the activity, because Android delivers
        // only a result that was set before finish. If accepted is true, onBackPressed overwrites
        // this value with status 1.
        Intent intent = new Intent();
        intent.putExtra("shareStatus", shareStatus);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    private void acceptShare() {
        if (shareMessageId == -1) {
            showToast(R.string.gu);
            return;
        }
        setButtonsClickable(false);
        showLoading();
        // The server's answer arrives in the callback below. It decides whether the screen closes,
        // shows the dialog, or stays open for a retry.
        familyShareApi.agreeFamilyShare(shareMessageId).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo o) {
                // The reply can arrive after the user has left the screen. Returning here avoids
                // touching views or opening a dialog on a finishing activity.
                if (AcceptShareActivity.this.isFinishing()) {
                    return;
                }
                dismissLoading();
                // The buttons stay disabled after success, so the same invitation cannot be
                // answered a second time from this screen.
                accepted = true;
                showAcceptDialog();
            }

            @Override
            public void fail(int code) {
                if (AcceptShareActivity.this.isFinishing()) {
                    return;
                }
                dismissLoading();
                // The extra failure toast appears only when ErrorToastUtils.handleErrorCode
                // returns true for this code.
                if (ErrorToastUtils.handleErrorCode(AcceptShareActivity.this, code)) {
                    showToast(R.string.gu);
                }
                // Code 100029 closes the screen with status 3. Any other code re-enables both
                // buttons so the user can try again.
                if (code == 100029) {
                    finishWithStatus(3);
                } else {
                    setButtonsClickable(true);
                }
                Logger.e("--acceptShare--code = " + code, new Object[0]);
            }
        });
    }

    private void loadShareMessageDetails() {
        if (shareMessageId == -1) {
            return;
        }
        // Kept in subscription so that onDestroy can unsubscribe. A failed load is only logged,
        // and the views keep their layout defaults.
        subscription = FamilyApi.getInstance().getShareMessageDetails2(shareMessageId)
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String result) {
                        Logger.d("--getShareMessageDetails--result = " + result);
                        ShareMessageDetails shareMessageDetails = JsonParser.parseShareMessageDetails(result);
                        showShareMessageDetails(shareMessageDetails);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("--throwable = " + throwable.toString(), new Object[0]);
                    }
                });
    }

    /**
     * With null details nothing is changed. Otherwise every detail view is overwritten.
     */
    private void showShareMessageDetails(ShareMessageDetails messageDetails) {
        Logger.d("--getShareMessageDetails--messageDetails = " + messageDetails);
        if (messageDetails != null) {
            GlideUtil.loadImage(messageDetails.getMainUserHeadImg(), ivUserAvatar, R.drawable.a10);
            tvUserName.setText(messageDetails.getMainUserName());
            tvFamilyName.setText(messageDetails.getFamilyName());
            // isWholeTime 0 shows the range as start~end; for example, a start of 08:00 and an end
            // of 20:00 give "08:00~20:00". Any other value shows the fixed text R.string.ga.
            if (messageDetails.getIsWholeTime() == 0) {
                StringBuffer stringBuffer = new StringBuffer()
                        .append(messageDetails.getStartTime())
                        .append("~")
                        .append(messageDetails.getEndTime());
                tvValidityPeriod.setText(stringBuffer.toString());
            } else {
                tvValidityPeriod.setText(getText(R.string.ga));
            }
            // authType 1 selects R.string.g8. Any other value, 0 included, selects R.string.g9.
            if (messageDetails.getAuthType() == 1) {
                tvPermission.setText(R.string.g8);
            } else {
                tvPermission.setText(R.string.g9);
            }
            // The count is turned into a String first because TextView.setText(int) would read a
            // bare int as a string resource id.
            StringBuffer stringBuffer = new StringBuffer()
                    .append(messageDetails.getDeviceShareNum());
            tvDeviceNumber.setText(stringBuffer.toString());
        }
    }

    private void refuseShare() {
        // Cleared first so that a refusal is never reported as status 1 by onBackPressed.
        accepted = false;
        if (shareMessageId == -1) {
            showToast(R.string.gv);
            return;
        }
        setButtonsClickable(false);
        showLoading();
        familyShareApi.refuseFamilyShare(shareMessageId).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo o) {
                if (AcceptShareActivity.this.isFinishing()) {
                    return;
                }
                dismissLoading();
                // finishWithStatus(2) reaches onBackPressed with accepted false, so status 2 stays
                // in the result.
                finishWithStatus(2);
            }

            @Override
            public void fail(int code) {
                if (AcceptShareActivity.this.isFinishing()) {
                    return;
                }
                dismissLoading();
                setButtonsClickable(true);
                showToast(R.string.gv);
                Logger.e("--rejectShare--code = " + code, new Object[0]);
            }
        });
    }

    /**
     * Called only from the confirm button of the accept dialog.
     */
    private void openShareMessages() {
        ActivityStack.getInstance().finishActivitySimple(this);
        ActivityStack.getInstance().finishActivitiesOfClass(FamilyShareMessageActivity.class);
    }

    private void showAcceptDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(getString(R.string.gt));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                openShareMessages();
            }
        });
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing() && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @OnClick({R.id.aw, R.id.afm, R.id.au5})
    public void UIClick(View view) {
        // The ids match the @OnClick list and the listeners set in
        // AcceptShareActivity_ViewBinding. au5 is the only one of them without a field.
        switch (view.getId()) {
            case R.id.aw:// 接受共享
                acceptShare();
                break;
            case R.id.afm:// 拒绝共享
                refuseShare();
                break;
            case R.id.au5:// 上一个界面
                onBackPressed();
                break;

        }
    }

    @Override
    protected int getViewId() {
        return R.layout.a3;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.gm));
        loadShareMessageDetails();
    }

    @Override
    public void onBackPressed() {
        // Setting the result here covers every exit after a successful accept, including both the
        // toolbar back view and the system back key.
        if (accepted) {
            Intent intent = new Intent();
            intent.putExtra("shareStatus", 1);
            setResult(Activity.RESULT_OK, intent);
        }
        // ActivityStack is called before super.onBackPressed, which finishes the activity.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy stops the details callback from filling views of a
        // destroyed activity.
        unSubscribe(subscription);
        super.onDestroy();
        familyShareApi = null;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // This id is the value that acceptShare, refuseShare and loadShareMessageDetails send to
        // the server.
        shareMessageId = bundle.getInt("shareMessageId");
    }


}
