package sg.bigo.svcapi.network;

/**
 * The saved network addresses and settings of the client.
 */
public interface INetworkData {
}
