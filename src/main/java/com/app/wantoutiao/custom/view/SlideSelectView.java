/*
 * Five-step horizontal slider. The release point of a tap picks a step, setPosition clamps it to
 * 0..4 and redraws, and onDraw paints a line through five circles with the chosen one larger and
 * red. The listener fires only on touch release, not on calls to setPosition from code.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五档滑动选择（文字大小）
 */
public class SlideSelectView extends View {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;
    private OnSelectListener listener;

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        // Clamps any input into 0..4, so -2 becomes 0 and 9 becomes 4.
        this.position = Math.max(0, Math.min(COUNT - 1, position));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // With width 500 and a release at x=260, 260*5/500 = 2.6 truncates to 2; releasing at
            // the right edge gives 5, clamped to 4.
            setPosition((int) (event.getX() * COUNT / getWidth()));
            if (listener != null) {
                listener.onSelect(position);
            }
        }
        // Returning true for ACTION_DOWN as well is what makes the view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) COUNT, y = getHeight() / 2f;
        paint.setColor(0xff999999);
        canvas.drawLine(step / 2, y, getWidth() - step / 2, y, paint);
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(i == position ? 0xffe84e40 : 0xff999999);
            canvas.drawCircle(step * i + step / 2, y, i == position ? y / 2 : y / 4, paint);
        }
    }
}
