/*
 * Computes an auto-scroll speed factor from the clock: 0 before startTime, rising to 0.5 over
 * rampUpDuration, and after stopTime moving from 1 minus stopValue up to 1 over rampDownDuration.
 */
package scroll;

public final class RampScroller {

    // Times in ms; stopTime is -1 while the ramp runs.
    public long startTime;

    public long stopTime = -1;

    public long lastDeltaTime;

    public float stopValue;

    public int rampUpDuration;

    public int rampDownDuration;

    // The target speed in px per ms; its sign is the direction.
    public float deltaY;

    public float valueAt(long now) {
        if (now < this.startTime) {
            return 0f;
        }
        if (this.stopTime < 0 || now < this.stopTime) {
            // Example: startTime 0, rampUpDuration 100 and now 50 give 0.5 × 0.5 = 0.25; from now
            // 100 on the factor stays 0.5.
            return 0.5f * Math.min(1f, (now - this.startTime) / (float) this.rampUpDuration);
        }
        return 1f - this.stopValue + this.stopValue * Math.min(1f, (now - this.stopTime) / (float) this.rampDownDuration);
    }
}
