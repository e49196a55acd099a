// Stand-in for the showcase library's GuideView: show() lays a plain overlay (dimmed, with a
// white box holding the title in the given typeface and the content text) over the
// activity's content, on the side away from the target view (the same for either Gravity).
// A tap anywhere removes it and calls onDismiss(target). Views are built in code.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {

    private final View targetView;
    private final GuideListener guideListener;
    private final LinearLayout box;

    private GuideView(Builder builder) {
        super(builder.context);
        targetView = builder.targetView;
        guideListener = builder.guideListener;
        // The whole screen is dimmed, with no cut-out highlighting the target and no indicator
        // line pointing at it, unlike the library's GuideView.
        setBackgroundColor(0xB3000000);
        setClickable(true);
        // DismissType.anywhere is the only dismiss type: any tap closes the guide.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        int padding = dp(16);
        box = new LinearLayout(builder.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(builder.context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setText(builder.title);
        if (builder.titleTypeface != null) {
            title.setTypeface(builder.titleTypeface);
        }
        box.addView(title);

        CharSequence content = builder.contentSpan != null ? builder.contentSpan : builder.contentText;
        if (content != null) {
            TextView text = new TextView(builder.context);
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setPadding(0, dp(8), 0, 0);
            text.setText(content);
            box.addView(text);
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER);
        params.setMargins(padding, padding, padding, padding);
        addView(box, params);
    }

    public void show() {
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        if (getParent() != null || content == null) {
            return;
        }
        LayoutParams params = (LayoutParams) box.getLayoutParams();
        params.gravity = boxGravity(content);
        box.setLayoutParams(params);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            if (guideListener != null) {
                guideListener.onDismiss(targetView);
            }
        }
    }

    /** Puts the box in the half of the screen that does not hold the target's centre. */
    private int boxGravity(View content) {
        if (targetView == null || targetView.getHeight() == 0 || content.getHeight() == 0) {
            return android.view.Gravity.CENTER;
        }
        int[] target = new int[2];
        int[] origin = new int[2];
        targetView.getLocationInWindow(target);
        content.getLocationInWindow(origin);
        int targetCentre = target[1] - origin[1] + targetView.getHeight() / 2;
        return targetCentre < content.getHeight() / 2
                ? android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL
                : android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String contentText;
        private Spannable contentSpan;
        private Gravity gravity;
        private View targetView;
        private DismissType dismissType;
        private GuideListener guideListener;
        private Typeface titleTypeface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContentSpan(Spannable contentSpan) {
            this.contentSpan = contentSpan;
            return this;
        }

        /**
         * The gravity is stored but never read, so the box's place comes from boxGravity alone,
         * whereas the library positions its message from this value.
         */
        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public Builder setTitleTypeFace(Typeface typeface) {
            this.titleTypeface = typeface;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
