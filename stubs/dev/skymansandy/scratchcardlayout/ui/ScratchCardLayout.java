/*
 * Stand-in for the ScratchCardLayout library, which is not served here. Its content lies under the scratch
 * drawable; touches clear the cover cell by cell, and once half of it is cleared the card counts as
 * scratched off and shows whole.
 */
package dev.skymansandy.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;

import java.util.Arrays;

public class ScratchCardLayout extends FrameLayout {

    private static final int CELLS = 10;
    private static final int COMPLETE_PERCENT = 50;

    private final boolean[] cleared = new boolean[CELLS * CELLS];
    private Drawable scratchDrawable;
    private ScratchListener listener;
    private boolean scratchEnabled = true;
    private boolean started;
    private boolean complete;

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScratchListener(ScratchListener listener) {
        this.listener = listener;
    }

    public void setScratchEnabled(boolean enabled) {
        scratchEnabled = enabled;
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        invalidate();
    }

    /** Covers the whole card again. */
    public void resetScratch() {
        Arrays.fill(cleared, false);
        started = false;
        complete = false;
        invalidate();
    }

    /** The library's generated view cache; this layout keeps none. */
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchEnabled || complete || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onScratchStarted();
            }
        }
        // The finger clears its cell and the cells next to it.
        int column = (int) (event.getX() * CELLS / getWidth());
        int row = (int) (event.getY() * CELLS / getHeight());
        for (int r = row - 1; r <= row + 1; r++) {
            for (int c = column - 1; c <= column + 1; c++) {
                if (r >= 0 && r < CELLS && c >= 0 && c < CELLS) {
                    cleared[r * CELLS + c] = true;
                }
            }
        }
        int count = 0;
        for (boolean cell : cleared) {
            count += cell ? 1 : 0;
        }
        int percent = count * 100 / cleared.length;
        if (listener != null) {
            listener.onScratchProgress(this, percent);
        }
        if (percent >= COMPLETE_PERCENT) {
            complete = true;
            Arrays.fill(cleared, true);
            if (listener != null) {
                listener.onScratchComplete();
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scratchDrawable == null) {
            return;
        }
        scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
        for (int i = 0; i < cleared.length; i++) {
            if (!cleared[i]) {
                canvas.save();
                canvas.clipRect(getWidth() * (i % CELLS) / CELLS, getHeight() * (i / CELLS) / CELLS,
                        getWidth() * (i % CELLS + 1) / CELLS, getHeight() * (i / CELLS + 1) / CELLS);
                scratchDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
