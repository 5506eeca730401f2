/*
 * Serves as the empty common supertype of the insets builder classes.
 */
package viewcompat;

public class InsetsBuilderBase {
}
