// Stand-in for the PullToRefresh library: a LinearLayout that holds one refreshable view, with a
// refresh indicator line before it (pull-down) and after it (pull-up). A pull from the start or the
// end (touch, or pullToRefresh(Mode) from code) or setRefreshing() starts a refresh and calls the
// listener; onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** The direction the refreshable view scrolls in. */
    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** Called for a refresh from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the end the refresh was pulled from. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView startIndicator;
    private final TextView endIndicator;
    private final Labels labels = new Labels();

    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private final int touchSlop;
    private float touchStart;
    private Mode pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);

        startIndicator = createIndicator(context);
        endIndicator = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        // The wrapper keeps its own id; the inner view must not share it.
        if (refreshableView.getId() == getId()) {
            refreshableView.setId(View.NO_ID);
        }
        addView(startIndicator);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
        addView(endIndicator);
    }

    /** Creates the view that is wrapped, once, in the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /** True when the wrapped view shows its first item, so a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its last item, so a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return labels;
    }

    /** Shows the indicator at the start and calls the listener as for a pull-down. */
    public void setRefreshing() {
        startRefresh(Mode.PULL_FROM_START);
    }

    /**
     * What a finished pull does: from PULL_FROM_START (pull-down) or PULL_FROM_END (pull-up).
     * Returns false, and does nothing, when the mode does not allow that end or a refresh runs.
     */
    public boolean pullToRefresh(Mode from) {
        boolean allowed = from == Mode.PULL_FROM_END ? mode.allowsEnd() : mode.allowsStart();
        if (!allowed || refreshing) {
            return false;
        }
        startRefresh(from == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
        return true;
    }

    /** Ends the refresh and hides the indicator. */
    public void onRefreshComplete() {
        refreshing = false;
        startIndicator.setVisibility(View.GONE);
        endIndicator.setVisibility(View.GONE);
    }

    private void startRefresh(Mode from) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        TextView indicator = from == Mode.PULL_FROM_END ? endIndicator : startIndicator;
        indicator.setText(labels.text());
        indicator.setVisibility(View.VISIBLE);

        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private TextView createIndicator(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(android.view.Gravity.CENTER);
        view.setVisibility(View.GONE);
        return view;
    }

    private float position(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStart = position(event);
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = position(event) - touchStart;
                if (diff > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    pulling = Mode.PULL_FROM_START;
                } else if (diff < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    pulling = Mode.PULL_FROM_END;
                }
                return pulling != null;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            // A pull longer than a few touch slops starts the refresh.
            if (Math.abs(position(event) - touchStart) > touchSlop * 3) {
                pullToRefresh(pulling);
            }
            pulling = null;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pulling = null;
        }
        return true;
    }

    private static class Labels implements ILoadingLayout {
        private CharSequence lastUpdated;

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated = label;
        }

        CharSequence text() {
            return lastUpdated == null ? "Loading..." : "Loading...\n" + lastUpdated;
        }
    }
}
