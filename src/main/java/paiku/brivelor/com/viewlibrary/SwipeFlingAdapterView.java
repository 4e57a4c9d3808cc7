/*
 * Draws at most four adapter views stacked in a FrameLayout and rebuilds the whole stack whenever
 * the adapter notifies its observer. Only the top card gets a FlingCardListener. It moves and
 * tilts the card with the finger, and on release it chooses between fly-out, item click and
 * snap-back. After the fly-out animation, the listener asks the fling listener to remove the first
 * item. When the adapter then notifies, showCards() rebuilds the stack and creates a new top
 * listener. setAdapter() must be called before any rebuild.
 */
package paiku.brivelor.com.viewlibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards from an adapter, item 0 on top. The top card follows a drag; let go past a
 * quarter of the width it flies out to that side, the listener removes it from the adapter and is
 * told which side it left by. A tap on the top card is an item click.
 */
public class SwipeFlingAdapterView extends FrameLayout {

    /**
     * After a fly-out animation ends, removeFirstObjectInAdapter is called first, then the
     * callback for the exit side.
     */
    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** Drag progress of the top card, -1 (far left) to 1 (far right). */
        void onScroll(float scrollProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    private static final int MAX_VISIBLE = 4;
    /**
     * Whenever a rebuild finds this many items or fewer, including zero, onAdapterAboutToEmpty is
     * called.
     */
    private static final int MIN_ADAPTER_STACK = 3;

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    /**
     * Starts without a card, so selectLeft() and selectRight() do nothing before the first
     * rebuild.
     */
    private FlingCardListener topCardListener = new FlingCardListener(null);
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

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null, because it is registered here and then read by
        // showCards().
        adapter.registerDataSetObserver(observer);
        showCards();
    }

    public void setFlingListener(onFlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The top card's listener, to fly it out by code. */
    public FlingCardListener getTopCardListener() {
        return topCardListener;
    }

    private void showCards() {
        // Every card view is recreated with a null convertView, so no view is reused across
        // rebuilds.
        removeAllViews();
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        float density = getResources().getDisplayMetrics().density;
        // Cards are added from the deepest one up, so item 0 is added last and drawn on top. Each
        // step down shifts the card 8 dp and shrinks it by 4 percent, so item 2 sits 16 dp lower
        // at scale 0.92.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            card.setTranslationY(i * 8 * density);
            card.setScaleX(1f - 0.04f * i);
            card.setScaleY(1f - 0.04f * i);
            addView(card);
        }
        View top = count > 0 ? getChildAt(getChildCount() - 1) : null;
        topCardListener = new FlingCardListener(top);
        if (top != null) {
            top.setOnTouchListener(topCardListener);
        }
        if (flingListener != null && adapter.getCount() <= MIN_ADAPTER_STACK) {
            flingListener.onAdapterAboutToEmpty(adapter.getCount());
        }
    }

    /** Drags the top card and flies it out. */
    public class FlingCardListener implements OnTouchListener {

        private final View frame;
        private final Object dataObject;
        private float downX;
        private float downY;
        private boolean moved;
        private boolean exiting;

        FlingCardListener(View frame) {
            this.frame = frame;
            // The top card always shows item 0, so its data is captured now and reported when the
            // card exits or is clicked.
            this.dataObject = frame == null ? null : adapter.getItem(0);
        }

        public void selectLeft() {
            exit(true);
        }

        public void selectRight() {
            exit(false);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (exiting) {
                return true;
            }
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    moved = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once the finger moves beyond touch slop, moved stays true for the rest of
                    // the gesture, so the release is not a click even if the finger comes back.
                    moved |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    frame.setTranslationX(dx);
                    frame.setTranslationY(dy);
                    // Tilt grows with horizontal distance: 15 degrees at a full view width and
                    // 3.75 degrees at a quarter.
                    frame.setRotation(15f * dx / getWidth());
                    scrolled(dx);
                    break;
                case MotionEvent.ACTION_UP:
                    // On a 1080 px wide view the threshold is 270 px, so a dx of -300 exits left
                    // and a dx of 200 snaps back or clicks.
                    if (Math.abs(dx) > getWidth() / 4f) {
                        exit(dx < 0);
                    } else if (!moved && itemClickListener != null) {
                        itemClickListener.onItemClicked(0, dataObject);
                    } else {
                        // Animates back to rest over 200 ms. setListener(null) keeps any earlier
                        // listener on this view's animator from firing.
                        frame.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null);
                        scrolled(0);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    frame.setTranslationX(0);
                    frame.setTranslationY(0);
                    frame.setRotation(0);
                    scrolled(0);
                    break;
            }
            return true;
        }

        private void scrolled(float dx) {
            if (flingListener != null) {
                // Half the width counts as full scale: on a 1000 px view, a dx of 250 gives 0.5
                // and a dx of -800 is clamped to -1.
                flingListener.onScroll(Math.max(-1f, Math.min(1f, 2f * dx / getWidth())));
            }
        }

        private void exit(final boolean left) {
            // No top card, or an exit already running, makes this do nothing, so a second
            // selectLeft() during the animation is ignored.
            if (frame == null || exiting) {
                return;
            }
            exiting = true;
            frame.animate().translationX(left ? -2f * getWidth() : 2f * getWidth()).rotation(left ? -30f : 30f)
                    .setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The card view stays in place off-screen until a rebuild through the
                            // adapter observer removes it.
                            if (flingListener != null) {
                                flingListener.removeFirstObjectInAdapter();
                                if (left) {
                                    flingListener.onLeftCardExit(dataObject);
                                } else {
                                    flingListener.onRightCardExit(dataObject);
                                }
                            }
                        }
                    });
        }
    }
}
