/*
 * A receiver for diagnostic log requests and for result codes with attached data.
 */
package diagnostics;

public interface DiagnosticsSink {

    void logDiagnostic();

    void onResultReceived(int code, Object data);
}
