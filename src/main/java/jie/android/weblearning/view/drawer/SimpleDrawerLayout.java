/*
 * Splits touch input between this layout's children and one optional listener, with the drag flag
 * carrying the choice from one dispatch call to the next. While a drag is active, no event reaches
 * the children, and events are dropped if no listener is set.
 */
package jie.android.weblearning.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SimpleDrawerLayout extends RelativeLayout {
    private final static String Tag = SimpleDrawerLayout.class.getSimpleName();
    private OnTouchEventListener listener;
    /**
     * Set by a left-edge ACTION_DOWN and cleared by ACTION_UP or ACTION_CANCEL.
     */
    private boolean drag = false;


    public void setTouchEventListener(OnTouchEventListener listener){
        this.listener = listener;
    }

    public SimpleDrawerLayout(Context context) {
        super(context);
    }


    public SimpleDrawerLayout(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public SimpleDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events taken for a drag report true, so the framework keeps delivering the rest of the
        // gesture here even without a listener.
        boolean result = true;

        // Masking strips the pointer index, so pointer-down and pointer-up variants compare by
        // their action alone.
        final int action = ev.getAction() & (MotionEvent.ACTION_MASK);
        if (!drag) {

            // A press near the left edge starts a drag that is handed to the listener until release or cancel
            if (action == MotionEvent.ACTION_DOWN && ev.getX() < 160) {
                drag  = true;
                if (listener != null) {
                    listener.onTouch(ev);
                }
            } else {
                result = super.dispatchTouchEvent(ev);
            }

        } else {
            if (listener != null) {
                listener.onTouch(ev);
            }
            // The ending event still reaches the listener first; a later ACTION_DOWN at x=300 then
            // goes back to the children.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
                drag = false;
            }
        }
        return result;
    }


    public interface OnTouchEventListener {
        void onTouch(MotionEvent event);
    }
}
