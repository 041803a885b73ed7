/*
 * Builds the message tab. It sets the title, attaches a MessageListFragment with the hide_title
 * argument, and asks MainActivity for unread counts. Every MessageEvent, whatever its type, makes
 * the child fetch new system messages and then refresh. UnreadInfo events are handed straight to
 * it.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import cn.welnovel.lhzm.bean.UnreadInfo;
import cn.welnovel.lhzm.event.MessageEvent;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息标签：标题加消息中心（MessageListFragment，不显示自己的标题）。新消息到达时刷新最新消息，
 * 并把未读数交给消息中心。
 */
public class FamilyMessageFragment extends BaseFragment {

    private MessageListFragment messageListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration happens before the unread request below, so the reply to that request can
        // reach onUnreadInfo.
        registerEventBus(true);
        ((TextView) getView().findViewById(R.id.tv_tab_title)).setText(R.string.k8);
        // Reuses a restored child instead of adding a second one to the container.
        messageListFragment = (MessageListFragment) getChildFragmentManager().findFragmentById(R.id.fl_tab_content);
        if (messageListFragment == null) {
            messageListFragment = new MessageListFragment();
            Bundle args = new Bundle();
            args.putBoolean("hide_title", true);
            messageListFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.fl_tab_content, messageListFragment).commitAllowingStateLoss();
        }
        // The counts that the main screen asked for at its start came before this page subscribed.
        ((MainActivity) getActivity()).requestUnreadCount("--FamilyMessageFragment--initView--");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFragment(MessageEvent event) {
        // Unlike FamilyFragment, this reacts to every message type, not only type 4. Events that
        // arrive while the child is not attached are lost.
        if (messageListFragment != null && messageListFragment.isAdded()) {
            messageListFragment.fetchNewSystemMessages();
            messageListFragment.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadInfo(UnreadInfo unreadInfo) {
        // Only a null check here, not isAdded, so counts are passed on even while the child is not
        // attached.
        if (messageListFragment != null) {
            messageListFragment.updateUnreadInfo(unreadInfo);
        }
    }
}
