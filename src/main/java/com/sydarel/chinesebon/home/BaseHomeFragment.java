package com.sydarel.chinesebon.home;

import android.support.v4.app.Fragment;

/**
 * A tab of the home screen.
 */
public class BaseHomeFragment extends Fragment {
}
