/*
 * Defines the allowed connection status transitions, starting at New. The normal path runs New,
 * Initializing, Connecting, Connected. Each of these, plus Closing, may move to Failing, and New
 * through Connected may move to Closing. Closing ends in Closed and Failing ends in Failed;
 * neither Closed nor Failed has an outgoing transition registered here.
 */
package fm.liveswitch;

public class ConnectionStateMachine extends StateMachine<ConnectionStatus> {
	public ConnectionStateMachine()
	{
		super(ConnectionStatus.New);
		super.addTransition(ConnectionStatus.New, ConnectionStatus.Initializing);
		super.addTransition(ConnectionStatus.New, ConnectionStatus.Failing);
		super.addTransition(ConnectionStatus.New, ConnectionStatus.Closing);
		super.addTransition(ConnectionStatus.Initializing, ConnectionStatus.Connecting);
		super.addTransition(ConnectionStatus.Initializing, ConnectionStatus.Failing);
		super.addTransition(ConnectionStatus.Initializing, ConnectionStatus.Closing);
		super.addTransition(ConnectionStatus.Connecting, ConnectionStatus.Connected);
		super.addTransition(ConnectionStatus.Connecting, ConnectionStatus.Failing);
		super.addTransition(ConnectionStatus.Connecting, ConnectionStatus.Closing);
		super.addTransition(ConnectionStatus.Connected, ConnectionStatus.Failing);
		super.addTransition(ConnectionStatus.Connected, ConnectionStatus.Closing);
		super.addTransition(ConnectionStatus.Closing, ConnectionStatus.Failing);
		super.addTransition(ConnectionStatus.Closing, ConnectionStatus.Closed);
		super.addTransition(ConnectionStatus.Failing, ConnectionStatus.Failed);
	}

    /**
     * The base machine indexes states by each status's assigned value, and fromStateIndex must
     * invert this mapping.
     */
    @Override
    protected int toStateIndex(ConnectionStatus state) {
        return state.getAssignedValue();
    }

	@Override
	protected ConnectionStatus fromStateIndex(int stateIndex) {
		return ConnectionStatus.getByAssignedValue(stateIndex);
	}
}
