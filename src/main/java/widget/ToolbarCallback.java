/*
 * Declares an empty type with no methods for toolbar callbacks to implement.
 */
package widget;

public interface ToolbarCallback {
}
