/*
 * Adds nothing to InsetsBuilder29, so it works through that class's builder field.
 */
package viewcompat;

public class InsetsBuilder30 extends InsetsBuilder29 {
}
