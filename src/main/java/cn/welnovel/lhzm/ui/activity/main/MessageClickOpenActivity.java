/*
 * A relay screen with no view. When the launching intent carries extras, their responseInfo string
 * goes to PushNotificationHelper.handleMessage, and onCreate finishes the activity whether or not
 * there were any extras.
 */
package cn.welnovel.lhzm.ui.activity.main;

import android.app.Activity;
import android.os.Bundle;

import cn.welnovel.lhzm.push.PushNotificationHelper;

/**
 * 点击推送通知后打开：把通知带来的消息（responseInfo）交给 PushNotificationHelper，由它打开对应页面，
 * 自身不显示。
 */
public class MessageClickOpenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            PushNotificationHelper.handleMessage(getIntent().getExtras().getString("responseInfo"));
        }
        finish();
    }
}
