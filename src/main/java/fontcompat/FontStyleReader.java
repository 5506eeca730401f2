/*
 * Reads the italic flag and the weight from a font passed as an Object.
 */
package fontcompat;

public interface FontStyleReader {

    boolean isItalic(Object font);

    int getWeight(Object font);
}
