package cn.welnovel.lhzm.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.bean.NewDeviceSystemMsgInfo;
import cn.welnovel.lhzm.bean.UnreadInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.message.ChatActivity;
import cn.welnovel.lhzm.ui.activity.message.DeviceMessageActivity;
import cn.welnovel.lhzm.ui.activity.message.FamilyShareMessageActivity;
import cn.welnovel.lhzm.ui.activity.message.SystemMessageActivity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.hle.mankasmart.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMContact;
import com.hyphenate.easeui.cache.ContactsCacheUtils;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.DensityUtils;
import com.library.util.PermissionUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

/**
 * 设备消息列表
 */
public class MessageListFragment extends EaseConversationListFragment {
    private TextView deviceMsgView;
    private TextView deviceUnreadView;
    private TextView systemMsgView;
    private TextView systemUnreadView;
    private TextView familyShareMsgView;
    private TextView familyUnreadView;
    private View headerView;
    private UnreadInfo unreadInfo;
    private UserApi userApi = Http.http.createApi(UserApi.class);
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "top" item
            SwipeMenuItem topItem = new SwipeMenuItem(getContext());
            // set item background
            topItem.setBackground(new ColorDrawable(Color.parseColor("#ff7849")));
            // set item width
            topItem.setWidth(DensityUtils.dip2px(getContext(), 73.707f));
            // set item title
            topItem.setTitle(getString(R.string.ne));
            // set item title fontsize
            topItem.setTitleSize(18);
            // set item title font color
            topItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(topItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff2c2c")));
            // set item width
            deleteItem.setWidth(DensityUtils.dip2px(getContext(), 73.707f));
            // set item title
            deleteItem.setTitle(getString(R.string.wh));
            // set item title fontsize
            deleteItem.setTitleSize(18);
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuListView.OnSwipeListener swipeListener = new SwipeMenuListView.OnSwipeListener() {
        @Override
        public void onSwipeStart(int position) {
            if (position == 0 || conversationListView.getAdapter() == null) {
                return;
            }
            View view = conversationListView.getAdapter().getListItemView(position + 1, conversationListView);
            if (view != null && view instanceof SwipeMenuLayout) {
                com.orhanobut.logger.Logger.e("SwipeStart  position=" + position, new Object[0]);
                String name = Hawk.get("top_message_user_name");
                String topName = getString(R.string.ne);
                LinearLayout llMenu = (LinearLayout) ((SwipeMenuLayout) view).getMenuView().getChildAt(0);
                ((TextView) llMenu.getChildAt(0)).setTextSize(18);
                if (!PermissionUtils.isEmpty(name) && position == 0) {
                    ((TextView) llMenu.getChildAt(0)).setTextSize(14);
                    topName = getString(R.string.nf);
                }
                ((TextView) llMenu.getChildAt(0)).setText(topName);
            }
        }

        @Override
        public void onSwipeEnd(int position) {
        }
    };
    private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            com.orhanobut.logger.Logger.e("onMenuItemClick  position=" + position, new Object[0]);
            switch (index) {
                case 0:
                    if (position == 0) {
                        return false;
                    }
                    String name = Hawk.get("top_message_user_name");
                    if (PermissionUtils.isEmpty(name) || position != 0) {
                        Hawk.put("top_message_user_name", conversationList.get(position).conversationId());
                    } else {
                        Hawk.delete("top_message_user_name");
                    }
                    conversationList.clear();
                    conversationList.addAll(loadConversationList());
                    conversationListView.refresh();
                    break;
                case 1:
                    String toChatUsername = conversationListView.getItem(position).conversationId();
                    EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
                    conversationList.remove(position);
                    conversationListView.refresh();
                    if (position == 0) {
                        Hawk.delete("top_message_user_name");
                    }
                    refreshMainUnreadCount();
                    Intent intent = new Intent();
                    intent.setAction("msg_sent");
                    MessageListFragment.this.getActivity().sendBroadcast(intent);
                    break;
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (position >= 1) {
                //打开聊天界面
                String hxId = MessageListFragment.this.conversationList.get(position - 1).conversationId();

                EMContact user = ContactsCacheUtils.getInstance().getUser(hxId);
                String title = "";
                if (user != null) {
                    title = user.getNickname();
                }
                if (!PermissionUtils.isEmpty(hxId)) {
                    Bundle data = new Bundle();
                    data.putString("hx_id", hxId);
                    data.putString("title", title);
                    data.putBoolean("from", true);
                    ((BaseActivity) getActivity()).startActivity(data, ChatActivity.class);
                }
            }
        }
    };
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (IconResources.getThemeIndex() != 1) {
                return;
            }
            if (!DeviceHelper.isUserSessionReady()) {
                ((BaseActivity) getActivity()).stopService(null, MoveDetectionVideoDownloadService.class);
                DBHelper.getInstance().deleteFamilyRoomInfo();
                DBHelper.getInstance().clearDb();
                ((BaseActivity) getActivity()).startActivity(LoginActivity.class);
                ActivityStack.getInstance().finishActivitySimple(getActivity());
                return;
            }
            switch (v.getId()) {
                case R.id.n4:
                    ((BaseActivity) getActivity()).startActivity(DeviceMessageActivity.class);
                    break;
                case R.id.qo:
                    ((BaseActivity) getActivity()).startActivity(FamilyShareMessageActivity.class);
                    break;
                case R.id.aqz:
                    ((BaseActivity) getActivity()).startActivity(SystemMessageActivity.class);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeListener = null;
        menuItemClickListener = null;
        itemClickListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DeviceHelper.isLoggedIn()) {
            fetchNewSystemMessages();
        }
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.o_, null);
        headerView.findViewById(R.id.n4).setOnClickListener(headerClickListener);
        headerView.findViewById(R.id.qo).setOnClickListener(headerClickListener);
        headerView.findViewById(R.id.aqz).setOnClickListener(headerClickListener);

        deviceMsgView = headerView.findViewById(R.id.ax_);
        deviceUnreadView = headerView.findViewById(R.id.axa);
        systemMsgView = headerView.findViewById(R.id.b3p);
        systemUnreadView = headerView.findViewById(R.id.b3q);
        familyUnreadView = headerView.findViewById(R.id.aya);
        familyShareMsgView = headerView.findViewById(R.id.ay_);

        conversationListView.removeHeaderView(headerView);
        conversationListView.addHeaderView(headerView);
    }

    private void loadCachedSystemMessage() {
        NewDeviceSystemMsgInfo messageInfo = Hawk.get("hawk_device_system_message");
        if (messageInfo != null) {
            showNewMessagePreview(messageInfo);
        }
    }

    private void refreshUnreadCounts() {
        if (unreadInfo != null) {
            setDeviceUnreadCount(unreadInfo.getDeviceUnreadNum());
            setSystemUnreadCount(unreadInfo.getSystemUnreadNum());
            setFamilyShareUnreadCount(unreadInfo.getFamilyShareUnreadNum());
        }
    }

    public void fetchNewSystemMessages() {
        userApi.getUserNewSystemDeviceMsg(Http.getUserCode()).enqueue(new CallBack<NewDeviceSystemMsgInfo>() {
            @Override
            public void success(NewDeviceSystemMsgInfo newDeviceSystemMsgInfo) {
                Hawk.put("hawk_device_system_message", newDeviceSystemMsgInfo);
                showNewMessagePreview(newDeviceSystemMsgInfo);
            }

            @Override
            public void fail(int code) {
            }
        });
    }

    public void refreshMainUnreadCount() {
        ((MainActivity) getActivity()).requestUnreadCount("--getUnUnreadMessage--");
    }

    @Override
    public void refresh() {
        if (handler != null) {
            if (!handler.hasMessages(2)) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        titleBar.setTitle(getString(R.string.k8));
        titleBar.setLeftLayoutVisibility(View.INVISIBLE);
        titleBar.setVisibility(View.GONE);
        if (getArguments() != null) {
            if (getArguments().getBoolean("hide_title", false)) {
                hideTitleBar();
            }
        }
        conversationListView.setOnSwipeListener(swipeListener);
        conversationListView.setOnMenuItemClickListener(menuItemClickListener);
        conversationListView.setOnItemClickListener(itemClickListener);
        conversationListView.setMenuCreator(swipeMenuCreator);

        initHeaderView();
        loadCachedSystemMessage();
        refreshUnreadCounts();
    }

    private void setDeviceUnreadCount(int deviceUnreadCount) {
        if (deviceUnreadCount > 0) {
            deviceUnreadView.setVisibility(View.VISIBLE);
            deviceUnreadView.setText("" + deviceUnreadCount);
            if (deviceUnreadCount > 99) {
                deviceUnreadView.setText("99+");
            }
        } else {
            deviceUnreadView.setVisibility(View.GONE);
        }
    }

    private void setFamilyShareUnreadCount(int familyShareUnreadCount) {
        if (familyShareUnreadCount > 0) {
            familyUnreadView.setVisibility(View.VISIBLE);
            if (familyShareUnreadCount > 99) {
                familyUnreadView.setText("99+");
            } else {
                familyUnreadView.setText("" + familyShareUnreadCount);
            }
        } else {
            familyUnreadView.setVisibility(View.GONE);
        }
    }


    private void setSystemUnreadCount(int systemUnreadCount) {
        if (systemUnreadCount > 0) {
            systemUnreadView.setVisibility(View.VISIBLE);
            if (systemUnreadCount > 99) {
                systemUnreadView.setText("99+");
            } else {
                systemUnreadView.setText("" + systemUnreadCount);
            }
        } else {
            systemUnreadView.setVisibility(View.GONE);
        }
    }

    public void updateUnreadInfo(UnreadInfo unreadInfo) {
        this.unreadInfo = unreadInfo;
        if (deviceUnreadView == null) {
            return;
        }
        refreshUnreadCounts();
    }

    private void showNewMessagePreview(NewDeviceSystemMsgInfo newDeviceSystemMsgInfo) {

        if (deviceMsgView == null || systemMsgView == null || familyShareMsgView == null) {
            return;
        }

        if (newDeviceSystemMsgInfo.getDeviceNewMsg() != null && !TextUtil.isEmpty(newDeviceSystemMsgInfo.getDeviceNewMsg().getContent())) {
            deviceMsgView.setText(newDeviceSystemMsgInfo.getDeviceNewMsg().getContent());
            deviceMsgView.setVisibility(View.VISIBLE);
        } else {
            deviceMsgView.setVisibility(View.GONE);
        }

        if (newDeviceSystemMsgInfo.getSystemNewMsg() != null && !TextUtil.isEmpty(newDeviceSystemMsgInfo.getSystemNewMsg().getContent())) {
            systemMsgView.setText(newDeviceSystemMsgInfo.getSystemNewMsg().getContent());
            systemMsgView.setVisibility(View.VISIBLE);
        } else {
            systemMsgView.setVisibility(View.GONE);
        }

        if (newDeviceSystemMsgInfo.getFamilyShareNewMsg() != null && !TextUtils.isEmpty(newDeviceSystemMsgInfo.getFamilyShareNewMsg().getContent())) {
            familyShareMsgView.setVisibility(View.VISIBLE);
            familyShareMsgView.setText(newDeviceSystemMsgInfo.getFamilyShareNewMsg().getContent());
        } else {
            familyShareMsgView.setVisibility(View.GONE);
        }
    }

}
