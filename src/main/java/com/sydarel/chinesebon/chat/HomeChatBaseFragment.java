package com.sydarel.chinesebon.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.home.BaseHomeFragment;

/**
 * The home screen's chat tab.
 */
public class HomeChatBaseFragment extends BaseHomeFragment {

    /** While the tab shows, new messages raise no notification. */
    public static boolean isShowing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_chat, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
    }
}
