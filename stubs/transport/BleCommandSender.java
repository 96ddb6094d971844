// Stand-in for the scale maker's SDK class transport.BleCommandSender (not available): writes one command frame to
// the characteristic the command names.
package transport;

import com.dravanex.scale.model.BleCommand;

public interface BleCommandSender {
    void send(BleCommand command);
}
