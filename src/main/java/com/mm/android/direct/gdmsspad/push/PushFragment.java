package com.mm.android.direct.gdmsspad.push;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.direct.VideoViewHD.R;
import com.mm.android.direct.gdmsspad.PushTestService;
import com.mm.android.direct.gdmsspad.c2dm.C2DMReceiver;
import com.mm.buss.c2dm.PushMessageListener;
import com.mm.common.baseClass.BaseFragment;

/**
 * The push page (menu entry 7): an event list tab and a push settings tab, shown in right_fragment.
 * Opened for a push ("isPushEvent") it shows that message's events over the list; opened to
 * subscribe again ("isRepush") it shows the device list. It counts new pushes on the event tab.
 */
public class PushFragment extends BaseFragment implements PushMessageListener {
    TextView eventListCountText;
    TextView eventListPushCountText;
    View eventListLeftView;
    View eventListPushView;
    View pushConfigLeftView;
    View pushConfigPushView;
    private View tabColumn;
    private View tabBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener slots are static, so the PushFragment created last is the one told;
        // onDestroy empties both.
        PushTestService.setMessageListener(this);
        C2DMReceiver.setMessageListener(this);
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.push_fragment_layout, container, false);
        tabColumn = view.findViewById(R.id.push_tab_column);
        tabBar = view.findViewById(R.id.push_tab_bar);
        eventListLeftView = view.findViewById(R.id.event_list_left);
        eventListPushView = view.findViewById(R.id.event_list_push);
        pushConfigLeftView = view.findViewById(R.id.push_config_left);
        pushConfigPushView = view.findViewById(R.id.push_config_push);
        eventListCountText = (TextView) view.findViewById(R.id.event_list_count);
        eventListPushCountText = (TextView) view.findViewById(R.id.event_list_push_count);
        eventListLeftView.setOnClickListener(new PushMessageTabListener(this));
        eventListPushView.setOnClickListener(new PushMessageTabListenerAlt(this));
        pushConfigLeftView.setOnClickListener(new PushListTabListener(this));
        pushConfigPushView.setOnClickListener(new PushListTabListenerAlt(this));
        // Tabs start where the current orientation puts them.
        showTabs(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        Bundle args = getArguments();
        // Opened to subscribe again, the settings tab is selected; otherwise the event list is.
        boolean repush = args != null && args.getBoolean("isRepush", false);
        // Each tab shows in both the column and the bar, so both of its views are selected
        // together.
        eventListLeftView.setSelected(!repush);
        eventListPushView.setSelected(!repush);
        pushConfigLeftView.setSelected(repush);
        pushConfigPushView.setSelected(repush);
        if (repush) {
            replaceRightFragment(new PushListFragment());
        } else {
            PushMessageFragment list = new PushMessageFragment();
            replaceRightFragment(list);
            if (args != null && args.getBoolean("isPushEvent", false)) {
                // pushType defaults to 2 when the arguments lack it.
                openEventsTab(list, args.getString("msg"), args.getInt("pushType", 2));
            }
        }
        return view;
    }

    /** In portrait the tabs stand in the top bar, else in the left column. */
    private void showTabs(boolean portrait) {
        tabColumn.setVisibility(portrait ? View.GONE : View.VISIBLE);
        tabBar.setVisibility(portrait ? View.VISIBLE : View.GONE);
    }

    void replaceRightFragment(Fragment fragment) {
        // commitAllowingStateLoss does not throw after the state is saved; such a change can be
        // lost when the state is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.right_fragment, fragment).commitAllowingStateLoss();
    }

    /** Shows the fragment over the one now shown, which comes back on back. */
    void showOnTop(Fragment shown, Fragment fragment) {
        // Hide instead of replace keeps the list's view and state; back pops to it.
        getChildFragmentManager().beginTransaction().hide(shown).add(R.id.right_fragment, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /** The live, video and photo page of one message, over the message list. */
    void openEventsTab(Fragment shown, String msg, int pushType) {
        PushEventsTabFragment events = new PushEventsTabFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putInt("pushType", pushType);
        // The orientation is taken once, at open time.
        args.putBoolean("is_port", getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        events.setArguments(args);
        showOnTop(shown, events);
    }

    @Override
    public void handleMessege(Message message) {
        // 31 is the event page telling which way the screen stands.
        if (message.what == 31) {
            showTabs(message.getData().getBoolean("is_port"));
        } else {
            // Posted rather than run inline, so the dispatch happens after this call returns.
            mHandler.post(new MessageDispatcher(this, message));
        }
    }

    @Override
    public void onPushReceived() {
        // The count is updated through mHandler, not on the caller's thread.
        mHandler.post(new PageCountUpdater(this));
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Moves the tabs when the orientation changes.
        showTabs(config.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        PushTestService.setMessageListener(null);
        C2DMReceiver.setMessageListener(null);
        super.onDestroy();
    }
}
