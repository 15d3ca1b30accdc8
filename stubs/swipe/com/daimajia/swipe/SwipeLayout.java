// Stand-in for com.daimajia.swipe:library (not served by any registry): only what the app calls.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two children: the first is the bottom view (the actions), the last is the surface. A
 * swipe to the left slides the surface away and shows the bottom view lying under it (LayDown);
 * a swipe to the right closes it again. Listeners are told when the layout opens.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Only LayDown exists in this stub; the library's ShowMode also has PullOut.
     */
    public enum ShowMode {
        LayDown
    }

    /**
     * Only onOpen exists in this stub; the library's SwipeListener also has onStartOpen,
     * onStartClose, onClose, onUpdate and onHandRelease.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.LayDown;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The mode is stored but never read in this stub, so the bottom view always stays put; in
     * PullOut mode the library moves it along with the surface.
     */
    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeAllSwipeListener() {
        listeners.clear();
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getDragDistance() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop && getSurfaceView() != null) {
                    dragging = true;
                    startTranslation = getSurfaceView().getTranslationX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = getSurfaceView();
        if (surface == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = surface.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = startTranslation + ev.getX() - downX;
                surface.setTranslationX(Math.max(-getDragDistance(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean open = -surface.getTranslationX() > getDragDistance() / 2f;
                surface.animate().translationX(open ? -getDragDistance() : 0).setDuration(150).start();
                if (open && startTranslation == 0) {
                    for (SwipeListener listener : listeners) {
                        listener.onOpen(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
