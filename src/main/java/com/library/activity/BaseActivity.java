/*
 * Base for the app's screens. onCreate normalizes and stores the UI language, inflates the
 * subclass layout from getViewId and binds views. It then registers with EventBus, wires an
 * optional back icon and title, passes intent extras to onGetBundle and finally calls init.
 * Subclasses share helpers for slide-animated navigation, a single reusable toast, a loading
 * dialog with an optional timeout and RxJava unsubscription. A RegionServerUpgradeEvent that
 * reaches the resumed activity leads, through SystemMessageApi, to a privacy-policy or
 * server-upgrade dialog, and confirming that dialog is reported back through the same API.
 */
package com.library.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.library.R;
import com.library.api.SystemMessageApi;
import com.library.dto.EmptyDto;
import com.library.dto.ServerCountryConfigInfo;
import com.library.dto.WebInfo;
import com.library.event.RegionServerUpgradeEvent;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.AppUtils;
import com.library.util.BadgeUtils;
import com.library.util.DateUtils;
import com.library.util.LogUtil;
import com.library.util.TextUtil;
import com.library.widget.LoadingDialog;
import com.library.widget.dialog.PrivacyPolicyDialog;
import com.library.widget.dialog.ServerUpgradeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate just before the loading dialog is built, and null until then.
     */
    protected BaseActivity mContext;
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    /**
     * Created in onCreate and set to null in onDestroy, so the loading helpers check it before
     * use.
     */
    public LoadingDialog mLoading;
    /**
     * True between onResume and onPause. Every instance is registered on the bus, so
     * regionServerUpgrade uses this flag to let only the visible activity react.
     */
    public boolean isFront;
    /**
     * Becomes true in onDestroy before the superclass call and is not reset anywhere in this
     * class.
     */
    public boolean mDestroy = false;
    private Unbinder unbinder;
    /**
     * One toast is reused by showToast, so a new message replaces the current text instead of
     * queuing another toast.
     */
    private Toast mToast;
    /**
     * Kept so that showUpdatePrivacyPolicyDialog can skip building a second dialog while one is
     * showing.
     */
    public PrivacyPolicyDialog updatePrivacyPolicyDialog;

    /**
     * Kept so that a new server-upgrade dialog can cancel one that is still on screen.
     */
    private ServerUpgradeDialog serverUpgradeDialog;

    /**
     * Each activity instance builds its own API proxy when it is constructed, so Http.http must be
     * non-null by then.
     */
    private SystemMessageApi appApi = Http.http.createApi(SystemMessageApi.class);

    /**
     * Holds "zh", "ja" or "en" once setAppLanguage has run, and null before that.
     */
    public String language;

    /**
     * Reads the language of the current configuration locale and keeps Chinese and Japanese; any
     * other language, for example "fr", becomes "en". The result goes into the field and into the
     * "language" preferences under "system_language".
     */
    public void setAppLanguage() {
        //获取设置对象
        Resources resources = getResources();
        resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        language = config.locale.getLanguage();
        //根据语言适配
        if (language.equals("zh"))
            config.locale = Locale.CHINESE;
        else if (language.equals("ja"))
            config.locale = Locale.JAPANESE;
        else {
            language = "en";
            config.locale = Locale.ENGLISH;
        }

        SPUtils.getInstance("language").put("system_language", language);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    /**
     * Created while the activity is constructed on the main thread, so delayed dismissals also run
     * on the main thread.
     */
    public Handler loadingHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so language is set before init and before any subclass calls
        // isChinesesLanguage.
        setAppLanguage();
        supportRequestWindowFeature(1);
        // Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
        // hidden when the screen starts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The layout must be in place before ButterKnife binds and before the findViewById calls
        // below.
        setContentView(getViewId());
        unbinder = ButterKnife.bind(this);
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 取得xml檔根視圖
        View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // Null-checked because getChildAt returns null when the content frame holds no view.
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.setFitsSystemWindows(true);
        }

        // Both views are optional: a layout without iv_back or tv_title leaves them null, and
        // setBackClick and setTitle then skip them.
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        setBackClick();

        mContext = this;
        // A tap outside the loading dialog dismisses it.
        mLoading = new LoadingDialog(mContext);
        mLoading.setCanceledOnTouchOutside(true);
        // Extras are delivered before init so that subclasses can use them there. When there are
        // no extras, onGetBundle is not called.
        if (getIntent() != null && getIntent().getExtras() != null) {
            onGetBundle(getIntent().getExtras());
        }

        ActivityStack.getInstance().pushActivity(this);
        init(savedInstanceState);

        internationalize();
    }

    /**
     * The back icon closes the screen through finish, so the slide-right exit animation plays.
     */
    private void setBackClick() {
        if (mIvBack != null) {
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected abstract int getViewId();

    /**
     * Called last in onCreate, after views are bound, extras are delivered and the loading dialog
     * exists.
     */
    protected abstract void init(Bundle savedInstanceState);

    protected abstract void onGetBundle(Bundle bundle);


    /**
     * Subscribed to Object, so with EventBus's default event inheritance it receives every event
     * posted to the default bus. It is empty here for subclasses to override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object client) {

    }

    @Override
    public void onDestroy() {
        // onDestroy runs on the main thread, so runOnUiThread inside dismissLoading runs at once
        // and the dialog is dismissed before the reference is dropped.
        dismissLoading();
        mLoading = null;
        EventBus.getDefault().unregister(this);

        mDestroy = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the loading dialog on pause keeps a spinner from being left over the screen when
        // the user returns.
        dismissLoading();
        isFront = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time one of these screens starts, the stored badge count is set to zero and the
        // launcher badge is reset.
        SPUtils.getInstance("badge").put("badgeCount", 0);
        BadgeUtils.resetBadge(Utils.getApp().getApplicationContext());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Every start and startForResult helper plays the slide-left animation. A null bundle simply
     * adds no extras.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    public void startActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    public void startForResult(int code, Class<?> cls) {
        startActivityForResult(new Intent(this, cls), code);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    public void startForResult(Bundle bundle, int code, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Every finish that goes through this class, including finishResult and the back icon, plays
     * the slide-right animation. finishSimple skips the animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public void finishSimple() {
        super.finish();
    }

    /**
     * Sets RESULT_OK with the given data before finishing, so the caller's onActivityResult
     * receives it.
     */
    public void finishResult(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    public void finishResult() {
        setResult(RESULT_OK);
        finish();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Callable from any thread, because the toast is built or updated on the UI thread. The
     * argument is joined to an empty string, so numbers appear as text and null appears as "null".
     * The reused toast is given the long duration again each time.
     */
    public void showToast(final Object o) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(mContext, "" + o, Toast.LENGTH_LONG);
                } else {
                    mToast.setText("" + o);
                    mToast.setDuration(Toast.LENGTH_LONG);
                }
                mToast.show();
            }
        });
    }

    public void stopService(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        stopService(intent);
    }

    public void showLoading() {
        showLoading(true);
    }

    /**
     * Earlier callbacks are removed first, so only the latest timeout in milliseconds counts. For
     * example, showLoading(5000) followed one second later by showLoading(2000) dismisses two
     * seconds after the second call. The dialog is shown cancelable.
     */
    public void showLoading(long timeout) {
        showLoading(true);
        loadingHandler.removeCallbacksAndMessages(null);
        loadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, timeout);
    }

    /**
     * Does nothing once onDestroy has cleared mLoading. A dialog that is already showing is
     * dismissed and shown again with the new cancelable setting.
     */
    public void showLoading(boolean enableBack) {
        if (mLoading != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                    mLoading.setCancelable(enableBack);
                    mLoading.show();
                }
            });
        }
    }

    /**
     * mLoading is checked inside the runnable because onDestroy may have cleared it by the time
     * the runnable runs. reset() is called even when the dialog is hidden, and any exception is
     * printed and dropped.
     */
    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mLoading != null) {
                        mLoading.reset();
                        if (mLoading.isShowing()) {
                            mLoading.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * This overload is chosen for String arguments and does nothing when the layout has no
     * tv_title.
     */
    public void setTitle(String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTvTitle != null) {
                    mTvTitle.setText(title);
                }
            }
        });
    }


    /**
     * Sends resource titles to the custom title view instead of the window title.
     */
    @Override
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    /**
     * Does nothing for a null subscription or one that is already unsubscribed.
     */
    public void unSubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Returns false until setAppLanguage has set language.
     */
    public boolean isChinesesLanguage() {
        if (!TextUtil.isEmpty(language)) {
            return language.equals("zh");
        }
        return false;
    }

    /**
     * Fetches the country list and shows the upgrade dialog for the first entry whose abbreviation
     * matches areaCode, ignoring case, so "us" matches "US". The entry is labelled with its
     * Chinese or English name, and txt is passed on as the upgrade time. An empty areaCode, a null
     * list, no match or a failed request shows nothing.
     */
    public void getServerConfig(final int updateType, String txt, final String areaCode) {
        appApi.getServerCountryConfig().enqueue(new CallBack<ServerCountryConfigInfo>() {
            @Override
            public void success(ServerCountryConfigInfo serverCountryConfigInfo) {
                if (TextUtil.isEmpty(areaCode)) return;
                List<ServerCountryConfigInfo.CountryInfo> serverConfigList = serverCountryConfigInfo.getServerCountryList();
                if (serverConfigList != null) {
                    for (int i = 0; i < serverConfigList.size(); i++) {
                        ServerCountryConfigInfo.CountryInfo countryInfo = serverConfigList.get(i);
                        if (countryInfo.getNameAbb().equalsIgnoreCase(areaCode)) {
                            String txtName = isChinesesLanguage() ? countryInfo.getNameCn() :
                                    countryInfo.getNameEn();
                            showServerUpgradeDialog(updateType, txt, txtName);
                            return;
                        }
                    }
                }
            }

            @Override
            public void fail(int resultCode) {

            }
        });
    }

    /**
     * Only the first article in the about-info list is shown. A null or empty response, or a
     * failed request, shows nothing.
     */
    public void getPrivacyPolicy() {
        appApi.getAboutInfo().enqueue(new CallBack<WebInfo>() {
            @Override
            public void success(WebInfo webInfo) {
                if (webInfo != null) {
                    if (webInfo.getList() != null && !webInfo.getList().isEmpty()) {
                        List<WebInfo.ListBean> listBeans = webInfo.getList();
                        List<WebInfo.ListBean> listBeanList = new ArrayList<>();
                        listBeanList.add(listBeans.get(0));
                        showUpdatePrivacyPolicyDialog(listBeanList);
                    }
                }
            }

            @Override
            public void fail(int resultCode) {

            }
        });
    }

    /**
     * Tells the server the user has seen a notice: type 1 after the privacy dialog is accepted,
     * and type 2 after a type-2 server notice is confirmed. Both outcomes are ignored.
     */
    private void saveUserAlreadyKnowMes(int type) {
        appApi.saveUserAlreadyKnowMes(type, Http.getUserCode()).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {

            }

            @Override
            public void fail(int resultCode) {

            }
        });
    }

    /**
     * Replaces any upgrade dialog still on screen. For type 3, the app exits on confirm or on
     * back, and an outside touch does not close the dialog. For type 2, confirming records the
     * notice and an outside touch closes the dialog.
     */
    private void showServerUpgradeDialog(final int type, String time, String areaCode) {
        if (isFinishing()) return;
        if (serverUpgradeDialog != null && serverUpgradeDialog.isShowing())
            serverUpgradeDialog.cancel();
        serverUpgradeDialog = new ServerUpgradeDialog(mContext, new ServerUpgradeDialog.ServerUpgradeListener() {
            @Override
            public void onConfirm() {
                if (type == 3) {
                    //需要退出进程
                    ActivityStack.getInstance().exitApp(mContext);
                } else {
                    saveUserAlreadyKnowMes(2);
                }
            }
        });
        serverUpgradeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Auto-repeat events from a held back key are skipped. For type 3, a back press
                // exits and is consumed; otherwise returning false leaves the key to the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (type == 3) {
                        //需要退出进程
                        ActivityStack.getInstance().exitApp(mContext);
                        return true;
                    }
                }
                return false;
            }
        });
        serverUpgradeDialog.setCanceledOnTouchOutside(type == 2 ? true : false);
        String timeTxt = null;
        String offsetTimeTxt = null;
        boolean isChinese = isChinesesLanguage();
        // time must parse as a long, so a non-numeric string throws NumberFormatException out of
        // this method.
        if (!TextUtil.isEmpty(time)) {
            timeTxt = DateUtils.formatTime(Long.parseLong(time), null, isChinese);
            //偏移两个小时后的时间
            offsetTimeTxt = DateUtils.formatTimeWithOffsetHours(Long.parseLong(time), 2, null, isChinese);
        }
        // Type-2 text needs a place name and both formatted times; when any is missing, setContent
        // is not called.
        if (type == 2 && !TextUtil.isEmpty(areaCode) && !TextUtil.isEmpty(timeTxt) && !TextUtil.isEmpty(offsetTimeTxt)) {
            String title = getString(R.string.server000);

            // Which app name fills the title depends on AppUtils.isRegionEmpty().
            title = TextUtil.fromHtml(String.format(title, AppUtils.isRegionEmpty() ? mContext.getResources().getString(R.string.app_name_us) : mContext.getResources().getString(R.string.app_name_cn))).toString();

            String summary = getString(R.string.server001);
            summary = TextUtil.fromHtml(String.format(summary, areaCode, timeTxt, offsetTimeTxt)).toString();
            serverUpgradeDialog.setContent(title, summary);
        }

        // The type-3 text needs only the later time.
        if (type == 3 && !TextUtil.isEmpty(offsetTimeTxt)) {
            String serverStop = getString(R.string.server014);
            String summary = getString(R.string.server002);
            summary = TextUtil.fromHtml(String.format(summary, offsetTimeTxt)).toString();
            serverUpgradeDialog.setContent(serverStop, summary);
        }
        serverUpgradeDialog.show();
    }


    /**
     * Unlike the server dialog, a privacy dialog that is already showing is kept and the new
     * request is dropped. Accepting records notice type 1 and declining exits the app. An outside
     * touch does nothing, and back goes to the activity's onBackPressed and is consumed.
     */
    private void showUpdatePrivacyPolicyDialog(List<WebInfo.ListBean> list) {
        if (isFinishing()) return;
        if (list == null || list.size() == 0) return;
        if (updatePrivacyPolicyDialog != null && updatePrivacyPolicyDialog.isShowing())
            return;
        updatePrivacyPolicyDialog = new PrivacyPolicyDialog(mContext, new PrivacyPolicyDialog.PrivacyPolicyListener() {
            @Override
            public void onConfirm() {
                saveUserAlreadyKnowMes(1);
            }

            @Override
            public void onCancel() {
                //需要退出进程
                ActivityStack.getInstance().exitApp(mContext);
            }
        });
        updatePrivacyPolicyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        String updateTxt = getString(R.string.server017);

        updateTxt = TextUtil.fromHtml(String.format(updateTxt, AppUtils.isRegionEmpty() ? mContext.getResources().getString(R.string.app_name_us) : mContext.getResources().getString(R.string.app_name_cn))).toString();
        updatePrivacyPolicyDialog.setTitleText(updateTxt);

        updatePrivacyPolicyDialog.setContent(TextUtil.buildArticleLinks(this, mContext.getResources().getString(R.string.server010), mContext.getResources().getString(R.string.server013), null, list));
        updatePrivacyPolicyDialog.setCanceledOnTouchOutside(false);
        updatePrivacyPolicyDialog.show();
    }


    /**
     * Handled only by a resumed activity that is not finishing, and only when the message is
     * non-empty. Type 1 carries a language code and fetches the policy only when it matches, so
     * "EN" matches "en". Type 2 carries the upgrade time and looks up the name for areaCode. Type
     * 3 shows the stop dialog at once. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void regionServerUpgrade(RegionServerUpgradeEvent event) {
        if (isFinishing()) return;
        if (!isFront) return;
        if (TextUtil.isEmpty(event.message)) return;
        LogUtil.logError("-----RegionServerUpgradeEvent------" + event.toString() + "---language:" + language);
        switch (event.type) {
            case 1:
                if (event.message.equalsIgnoreCase(language))
                    getPrivacyPolicy();
                break;
            case 2:
                getServerConfig(event.type, event.message, event.areaCode);
                break;
            case 3:
                showServerUpgradeDialog(event.type, event.message, event.areaCode);
                break;
        }
    }

    private void internationalize() {
    }

}
