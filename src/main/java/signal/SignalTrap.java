/*
 * Handles a signal by doing nothing, so a trapped signal is swallowed.
 */
package signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalTrap implements SignalHandler {

    @Override
    public void handle(Signal signal) {
    }
}
