/*
 * Builds a header in code inside a FrameLayout: a 48dp back icon at the start edge and a white
 * 17sp title centred across the full width. The initial title comes from the app:title attribute.
 * Setters change the title, its colour and the icon afterwards, and setOnIconClickListener
 * forwards icon taps to an IconClickListener.
 */
package com.aldenex.wifimaster.ve.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.wifimaster.R;

/**
 * Page header: a back icon on the left and the page title (app:title) in the middle.
 */
public class CommonHeaderView extends FrameLayout {

    private final ImageView iconView;
    private final TextView titleView;

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp converted to pixels for the square icon box.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.setImageResource(R.drawable.ic_home_back);
        addView(iconView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The title is centred in the whole header, not in the space beside the icon.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Reads only the title attribute. If it is absent, getText returns null and the title
        // starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.title});
        titleView.setText(a.getText(0));
        // Recycled right after reading, since TypedArray instances are pooled.
        a.recycle();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setOnIconClickListener(final IconClickListener listener) {
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is passed on, so one listener can serve several headers.
                listener.onIconClick(v);
            }
        });
    }

    /**
     * Told when the back icon is tapped.
     */
    public static class IconClickListener {
        /**
         * A class with an empty default method, so callers override only onIconClick.
         */
        public void onIconClick(View v) {
        }
    }
}
