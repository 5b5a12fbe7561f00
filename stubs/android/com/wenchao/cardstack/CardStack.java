// Stand-in for the CardStack library (com.wenchao.cardstack): a stack of cards from an adapter.
// The card at getCurrIndex() is on top, with up to getStackSize() cards shown behind it. Dragging
// the top card and letting go asks the listener's swipeEnd whether to discard it; a tap reports
// topCardTapped; discardTop(direction) discards without asking. Each discard reports
// discarded(index, direction) and shows the next card.
package com.wenchao.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

public class CardStack extends RelativeLayout {

    /**
     * Directions (sections) are the quadrant a card leaves through: 0 up-left, 1 up-right,
     * 2 down-left, 3 down-right.
     */
    public interface CardEventListener {
        /** The top card is being dragged by dx, dy; the return value is not used. */
        boolean swipeContinue(int section, float dx, float dy);

        /** The drag ended distance pixels away; return true to discard the card. */
        boolean swipeEnd(int section, float distance);

        /** The card at index was discarded towards direction. */
        void discarded(int index, int direction);

        void topCardTapped();
    }

    private static final int STACK_SIZE = 4;

    private BaseAdapter adapter;
    private CardEventListener listener;
    private int currIndex;
    private int stackMargin;
    private boolean canSwipe = true;
    private int threshold = 300;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }

        @Override
        public void onInvalidated() {
            showCards();
        }
    };

    public CardStack(Context context) {
        this(context, null);
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        currIndex = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showCards();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setListener(CardEventListener listener) {
        this.listener = listener;
    }

    /** Index in the adapter of the top card; equals the count once every card is gone. */
    public int getCurrIndex() {
        return currIndex;
    }

    /** How many cards are shown at most, the top one included. */
    public int getStackSize() {
        return STACK_SIZE;
    }

    /** Pixels each card behind is shifted down from the one before it. */
    public void setStackMargin(int margin) {
        stackMargin = margin;
        showCards();
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    /** Drag distance in pixels that discards the top card when no listener decides. */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** Discards the top card towards direction (0..3) and reports it through discarded. */
    public void discardTop(int direction) {
        if (adapter == null || currIndex >= adapter.getCount()) {
            return;
        }
        int index = currIndex;
        currIndex++;
        showCards();
        if (listener != null) {
            listener.discarded(index, direction);
        }
    }

    /**
     * What letting go of a drag does: asks swipeEnd (or, without a listener, compares distance
     * with the threshold) and discards the top card when it agrees. Returns whether it did.
     */
    public boolean swipeTop(int direction, float distance) {
        if (adapter == null || currIndex >= adapter.getCount()) {
            return false;
        }
        boolean discard = listener != null ? listener.swipeEnd(direction, distance) : distance > threshold;
        if (discard) {
            discardTop(direction);
        } else {
            View top = getTopCard();
            if (top != null) {
                top.setTranslationX(0);
                top.setTranslationY(0);
            }
        }
        return discard;
    }

    private View getTopCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void showCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int end = Math.min(adapter.getCount(), currIndex + STACK_SIZE);
        // Added from the back, so the top card is the last child and is drawn last.
        for (int i = end - 1; i >= currIndex; i--) {
            View card = adapter.getView(i, null, this);
            ViewGroup.LayoutParams own = card.getLayoutParams();
            LayoutParams params = own != null
                    ? new LayoutParams(own.width, own.height)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(CENTER_HORIZONTAL);
            params.topMargin = (i - currIndex) * stackMargin;
            addView(card, params);
        }
    }

    private static int section(float dx, float dy) {
        return (dy < 0 ? 0 : 2) + (dx < 0 ? 0 : 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canSwipe && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getTopCard() == null) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canSwipe && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    View top = getTopCard();
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    if (listener != null) {
                        listener.swipeContinue(section(dx, dy), dx, dy);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    swipeTop(section(dx, dy), (float) Math.hypot(dx, dy));
                } else if (listener != null) {
                    listener.topCardTapped();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    View top = getTopCard();
                    top.setTranslationX(0);
                    top.setTranslationY(0);
                }
                return true;
            default:
                return true;
        }
    }
}
