/*
 * Chat screen built on EaseChatFragment that acts as its own helper, registered in onCreate.
 * Tapping an avatar looks the user up among friends cached by Hawk and opens that friend's detail
 * screen. Tapping a location bubble turns the message body into a geo URI for a map app. The other
 * helper hooks are left empty or return false or null.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.MyFriendsInfo;
import cn.welnovel.lhzm.ui.activity.message.ChatActivity;
import cn.welnovel.lhzm.ui.activity.message.FriendDetailActivity;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.cache.ContactsCacheUtils;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.library.util.LogUtil;
import com.library.util.PermissionUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class FriendChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

        ContactsCacheUtils.getInstance().getUser(username);
        // Hawk returns null when nothing is stored under this key, hence the check below.
        List<MyFriendsInfo.ListBean> myFriendsInfo = Hawk.get("friend_list");
        if (myFriendsInfo != null) {
            for (MyFriendsInfo.ListBean friendsInfo : myFriendsInfo) {
                // Friends are matched by getFriendHxId against the tapped username.
                if (friendsInfo.getFriendHxId().equals(username)) {
                    Bundle data = new Bundle();
                    data.putSerializable("CONTACT_DTO", friendsInfo);
                    ((ChatActivity) getActivity()).startActivity(data, FriendDetailActivity.class);
                    // Closes the host chat activity once the detail screen has been launched.
                    getActivity().finish();
                }
            }
        }


    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        if (message.getType() == EMMessage.Type.LOCATION) {
            // A body with too few fields or fields too short, or no app to view the URI, throws
            // here and falls through to return false.
            try {
                String str = message.getBody().toString();
                if (!PermissionUtils.isEmpty(str)) {
                    // For a body such as location:Park,lat:1.5,lng:2.5 the substrings below give
                    // Park, 1.5 and 2.5, which are opened as geo:1.5,2.5?q=Park.
                    String[] data = str.split(",");
                    String location = data[0].substring(9);
                    String latitude = data[1].substring(4);
                    String longitude = data[2].substring(4);
                    Uri mapUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + location);
                    Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
                    startActivity(intent);
                    LogUtil.logError(str);
                    // True reports the click as handled.
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChatFragmentHelper(this);
    }
}
