/*
 * Cross-fades from one drawable to the next. selectDrawable keeps the old drawable as previous and
 * stamps the start time. refreshState maps elapsed time to complementary alphas for the two
 * drawables. draw paints previous under current at this drawable's bounds. When asked to schedule,
 * refreshState posts a TaskRunnable about 16 ms later until the fade completes.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import app.ui.support.TaskRunnable;

public class AnimatedDrawable extends Drawable {

    public final int fadeDuration;

    public Drawable previous;

    public Drawable current;

    public long fadeStart;

    public AnimatedDrawable(Drawable current, int fadeDuration) {
        this.current = current;
        this.fadeDuration = fadeDuration;
    }

    public void selectDrawable(Drawable next) {
        this.previous = this.current;
        this.current = next;
        // uptimeMillis is the same clock that refreshState reads and that scheduleSelf expects for
        // its time argument.
        this.fadeStart = SystemClock.uptimeMillis();
        new TaskRunnable(1, this).run();
    }

    public void refreshState(boolean schedule) {
        long now = SystemClock.uptimeMillis();
        // The fraction is capped at 1 and the divisor is at least 1, so a zero duration finishes
        // at once. For example, 150 ms into a 300 ms fade gives 0.5 and alpha 127.
        float done = Math.min(1f, (now - this.fadeStart) / (float) Math.max(1, this.fadeDuration));
        int alpha = (int) (255 * done);
        this.current.setAlpha(alpha);
        if (this.previous != null) {
            // Previous gets the complement, so the two alphas always add up to 255 (127 and 128 in
            // the example above).
            this.previous.setAlpha(255 - alpha);
        }
        // Rescheduling stops once done reaches 1, or when the caller passed false.
        if (done < 1f && schedule) {
            scheduleSelf(new TaskRunnable(1, this), now + 16);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Previous is drawn first so that current paints over it.
        if (this.previous != null) {
            this.previous.setBounds(getBounds());
            this.previous.draw(canvas);
        }
        this.current.setBounds(getBounds());
        this.current.draw(canvas);
    }

    // The fade alone sets the children's alpha; no caller sets a filter.
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the fade blends two drawables.
        return PixelFormat.TRANSLUCENT;
    }
}
