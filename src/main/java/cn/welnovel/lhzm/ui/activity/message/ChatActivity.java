/*
 * Hosts a FriendChatFragment for a single chat. onGetBundle reads the peer id, title, the from
 * flag and any shared files from the launch bundle, and init depends on those fields. init builds
 * the fragment's arguments from them and adds the fragment to the container. The toolbar back view
 * calls HxUtils.clearUnreadCount before finishing, while the system back key only finishes. The
 * right icon either opens FriendDetailActivity or finishes, depending on the from flag.
 */
package cn.welnovel.lhzm.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.ui.fragment.FriendChatFragment;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.HxUtils;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;

public class ChatActivity extends BaseActivity {

    @BindView(R.id.zp)
    ImageView mIvRight;
    private String hxId;
    private String title;
    /**
     * Set from the "from" key, and false when the key is absent. It decides what the right icon
     * does.
     */
    private boolean fromFriendDetail;
    private ArrayList<String> shareFileList;
    private boolean shareIsVideo;

    @Override
    protected int getViewId() {
        return R.layout.au;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        // The concatenation hands setTitle a String even when title is null.
        setTitle(title + "");
        FriendChatFragment chatFragment = new FriendChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 1);
        bundle.putString("userId", hxId);
        // The share list and the video flag go to the fragment unchanged, including a null list.
        bundle.putSerializable("share_file_list_to_family", shareFileList);
        bundle.putBoolean("share_file_is_video", shareIsVideo);
        chatFragment.setArguments(bundle);
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.add(R.id.r6, chatFragment);
        fragmentManager.commit();
        // Only this back view clears the unread count. onBackPressed finishes without doing so.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HxUtils.clearUnreadCount(mContext);
                finish();
            }
        });

    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        hxId = bundle.getString("hx_id");
        title = bundle.getString("title");
        fromFriendDetail = bundle.getBoolean("from");
        // This is an unchecked cast. Bundle returns null when the key is missing.
        shareFileList = (ArrayList<String>) bundle.getSerializable("share_file_list_to_family");
        shareIsVideo = bundle.getBoolean("share_file_is_video");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.zp)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zp:
                if (fromFriendDetail) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hx_id", hxId);
                    bundle.putBoolean("from", true);
                    // The friend's id and the from flag go out again under the same keys this
                    // activity reads, with request code 54.
                    startForResult(bundle, 54, FriendDetailActivity.class);
                } else {
                    finish();
                }
                break;
        }
    }
}
