/*
 * Extends a text view so it reports changes to its text size to one listener. The size is recorded
 * at construction and compared after each draw, so a change (for instance from auto-sizing) is
 * reported on the next draw, not at the moment it happens. Setting a new listener replaces the old
 * one, and null stops notifications.
 */
package developer.ideal.catchword;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SizeAwareTextView extends AppCompatTextView {
    /**
     * Last size seen in pixels; it is updated before the listener is called, so each change is
     * reported once.
     */
    private float mLastTextSize;

    public SizeAwareTextView(Context context) {
        super(context);
        mLastTextSize = getTextSize();
    }

    public SizeAwareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLastTextSize = getTextSize();
    }

    public SizeAwareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLastTextSize = getTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // check text size
        if (mLastTextSize != getTextSize()) {
            mLastTextSize = getTextSize();

            if (mOnTextSizeChangedListener != null) {
                mOnTextSizeChangedListener.onTextSizeChanged(this, mLastTextSize);
            }
        }
    }

    public interface OnTextSizeChangedListener {
        void onTextSizeChanged(SizeAwareTextView textView, float textSize);
    }

    private OnTextSizeChangedListener mOnTextSizeChangedListener;

    public void setOnTextSizeChangedListener(OnTextSizeChangedListener onTextSizeChangedListener) {
        mOnTextSizeChangedListener = onTextSizeChangedListener;
    }

}
