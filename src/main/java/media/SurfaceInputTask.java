/*
 * Holds the SurfaceEncoder it was created for and has no behavior.
 */
package media;

public final class SurfaceInputTask {

    public final SurfaceEncoder encoder;

    public SurfaceInputTask(SurfaceEncoder encoder) {
        this.encoder = encoder;
    }
}
