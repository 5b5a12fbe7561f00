/*
 * Base fragment for search result tabs, built around a pull-to-refresh list with an empty-state
 * frame. Its factory returns a subclass chosen by tab index. The host activity must implement
 * OnFragmentInteractionListener: this is checked when the fragment attaches, and the reference is
 * released on detach. onViewCreated fills listView and emptyFrame for subclasses, hides the empty
 * frame, and makes list scrolling hide the soft keyboard.
 */
package com.sydarel.chinesebon.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnFragmentInteractionListener}
 * interface.
 */
public class BaseSearchFragment extends Fragment {

    protected int sectionNumber;

    protected OnFragmentInteractionListener listener;
    public FrameLayout emptyFrame;
    
    /**
     * The fragment's pull-to-refresh list.
     */
    protected PullToRefreshListView listView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public BaseSearchFragment() {
    }

    /**
     * Maps tab 0, 1 and 2 to SearchTieziFragment, SearchCourseFragment and SearchTeacherFragment,
     * and any other number to a plain BaseSearchFragment. The number goes into the arguments
     * Bundle under "sectionNumber" instead of a constructor, so it survives the system recreating
     * the fragment.
     */
    public static BaseSearchFragment newInstance(int sectionNumber) {
        final BaseSearchFragment fragment;
        switch (sectionNumber) {
            case 0:
                fragment = new SearchTieziFragment();
                break;
            case 1:
                fragment = new SearchCourseFragment();
                break;
            case 2:
                fragment = new SearchTeacherFragment();
                break;
            default:
                fragment = new BaseSearchFragment();
                break;
        }
        Bundle arguments = new Bundle();
        arguments.putInt("sectionNumber", sectionNumber);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The interface has no methods, so this check only enforces that the host declares it. A
        // host that does not declare it fails at attach time with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_list_refresh, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener means the fragment keeps no reference to the activity after
        // detaching.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyFrame = (FrameLayout) view.findViewById(R.id.frame_empty);
        // The empty frame starts hidden whatever the layout declares.
        emptyFrame.setVisibility(View.GONE);
        listView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
        
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hide the keyboard once the user starts dragging the list
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    ChineseBon.hideSoftInput(getActivity(), view);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }

}
