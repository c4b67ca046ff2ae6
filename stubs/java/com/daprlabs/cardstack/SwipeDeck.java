package com.daprlabs.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stand-in for the cardstack library's com.daprlabs.cardstack.SwipeDeck, which can't be had here.
 * A FrameLayout that shows the adapter's cards as a stack: the top card is the current position,
 * with up to two more below it, each a little lower. The top card is swiped left or right by
 * dragging it past a third of the deck's width, or by swipeTopCardLeft/Right; either way the
 * callback gets the swiped position, and cardsDepleted follows once no card is left. While the
 * top card is dragged, its view set with setLeftImage or setRightImage shows for that direction.
 * Swipes happen at once, without animation. A change of the adapter's data starts the stack again
 * from its first card.
 */
public class SwipeDeck extends FrameLayout {

    private static final int VISIBLE_CARDS = 3;
    private static final float CARD_SPACING_DP = 8;

    private Adapter adapter;
    private SwipeEventCallback eventCallback;
    private int leftImageResource;
    private int rightImageResource;
    private int position;
    private View topCard;
    private final int touchSlop;
    private float downX;
    private boolean dragging;
    private boolean cardTouched;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            position = 0;
            showCards();
        }

        @Override
        public void onInvalidated() {
            position = 0;
            showCards();
        }
    };

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        position = 0;
        showCards();
    }

    public void setEventCallback(SwipeEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /** The id of a view inside each card that shows while the top card is dragged left. */
    public void setLeftImage(int imageResource) {
        leftImageResource = imageResource;
    }

    /** The id of a view inside each card that shows while the top card is dragged right. */
    public void setRightImage(int imageResource) {
        rightImageResource = imageResource;
    }

    /** Swipes the top card away to the left, at once (the duration is not used). */
    public void swipeTopCardLeft(int duration) {
        swipeTopCard(false);
    }

    /** Swipes the top card away to the right, at once (the duration is not used). */
    public void swipeTopCardRight(int duration) {
        swipeTopCard(true);
    }

    private void swipeTopCard(boolean right) {
        if (topCard == null) {
            return;
        }
        int swiped = position++;
        showCards();
        boolean depleted = topCard == null;
        if (eventCallback != null) {
            if (right) {
                eventCallback.cardSwipedRight(swiped);
            } else {
                eventCallback.cardSwipedLeft(swiped);
            }
            if (depleted) {
                eventCallback.cardsDepleted();
            }
        }
    }

    /** Rebuilds the stack from the adapter, the top card (at position) added last so it is in front. */
    private void showCards() {
        removeAllViews();
        topCard = null;
        int count = adapter == null ? 0 : adapter.getCount();
        float spacing = CARD_SPACING_DP * getResources().getDisplayMetrics().density;
        for (int i = Math.min(position + VISIBLE_CARDS, count) - 1; i >= position; i--) {
            View card = adapter.getView(i, null, this);
            card.setTranslationY((i - position) * spacing);
            addView(card);
            showIndicators(card, 0);
            topCard = card;
        }
    }

    /** Shows the left indicator for dx < 0, the right one for dx > 0, neither for 0. */
    private void showIndicators(View card, float dx) {
        showIndicator(card, leftImageResource, dx < 0);
        showIndicator(card, rightImageResource, dx > 0);
    }

    private static void showIndicator(View card, int id, boolean show) {
        View indicator = id == 0 ? null : card.findViewById(id);
        if (indicator != null) {
            indicator.setAlpha(show ? 1 : 0);
            if (show) {
                indicator.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
            cardTouched = topCard != null;
            if (cardTouched && eventCallback != null) {
                eventCallback.cardActionDown();
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && cardTouched) {
            cardTouched = false;
            if (eventCallback != null) {
                eventCallback.cardActionUp();
            }
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return drag(ev) || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && topCard != null);
    }

    /** Moves the top card with the finger once it has gone past the touch slop; true while dragging. */
    private boolean drag(MotionEvent ev) {
        if (topCard == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    topCard.setTranslationX(dx);
                    showIndicators(topCard, dx);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    swipeTopCard(dx > 0);
                } else {
                    topCard.setTranslationX(0);
                    showIndicators(topCard, 0);
                }
                return true;
            default:
                return false;
        }
    }

    public interface SwipeEventCallback {
        void cardSwipedLeft(int position);

        void cardSwipedRight(int position);

        void cardsDepleted();

        void cardActionDown();

        void cardActionUp();
    }
}
