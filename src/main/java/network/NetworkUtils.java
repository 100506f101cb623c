/*
 * Reports whether any network interface that is not loopback is up, scanning the list that
 * NetworkInterface returns.
 */
package network;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

    /**
     * True when some network interface other than loopback is up.
     */
    public static boolean isNetworkAvailable() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback())
                    return true;
            }
        } catch (SocketException e) {

        }
        // Reached when no interface qualifies or when listing them throws SocketException, so a
        // failure reads as no network.
        return false;
    }
}
