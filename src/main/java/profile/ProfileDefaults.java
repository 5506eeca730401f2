/*
 * Provides a shared diagnostics callback that ignores diagnostic events and writes each result
 * code to the debug log under the "ProfileInstaller" tag.
 */
package profile;

import android.util.Log;

import diagnostics.DiagnosticsSink;

public final class ProfileDefaults {

    public static final DiagnosticsSink defaultCallback = new DiagnosticsSink() {
        @Override
        public void logDiagnostic() {
        }

        @Override
        public void onResultReceived(int code, Object data) {
            Log.d("ProfileInstaller", "Result code " + code);
        }
    };
}
