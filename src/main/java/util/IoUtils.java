/*
 * Closes a socket, skipping a null socket and ignoring any exception thrown on close.
 */
package util;

import java.net.Socket;

public final class IoUtils {

    public static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
