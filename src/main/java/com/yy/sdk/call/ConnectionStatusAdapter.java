/*
 * Turns the engine's media-ready, state and detail callbacks into calls to
 * MediaSdkManager.handleConnectionStatus, which passes them on to the listeners. Ready and state
 * callbacks are forwarded as a code and value pair with no nodes. Detail callbacks first rebuild
 * the parallel arrays into NetworkNode objects and log the node addresses.
 */
package com.yy.sdk.call;

import com.lorlator.mobile.mediasdk.NetworkNode;
import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.network.helper.DeviceTypeHelper;

import java.util.ArrayList;
import java.util.List;

class ConnectionStatusAdapter implements YYMedia.MediaReadyListener {
    final MediaSdkManager manager;

    ConnectionStatusAdapter(MediaSdkManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void onMediaReady(int retryCount) {
        // The retry count is sent as the code, with 0 as the value.
        this.manager.handleConnectionStatus(retryCount, 0, null);
    }

    @Override
    public void onMediaState(int currentState, int newState) {
        this.manager.handleConnectionStatus(currentState, newState, null);
    }

    @Override
    public void onMediaDetail(int sessionId, int nodeCount, int[] nodeIps, short[][] nodePorts, short[][] rtpPorts) {
        int i = 0;
        ArrayList<NetworkNode> nodes = new ArrayList();
        while (i < nodeCount) {
            int j;
            NetworkNode networkNode = new NetworkNode();
            List arrayList = new ArrayList();
            for (j = 0; j < nodePorts[i].length; j++) {
                arrayList.add(Short.valueOf(nodePorts[i][j]));
            }
            List arrayList2 = new ArrayList();
            for (j = 0; j < rtpPorts[i].length; j++) {
                arrayList2.add(Short.valueOf(rtpPorts[i][j]));
            }
            networkNode.ip = nodeIps[i];
            networkNode.tcpPorts = arrayList;
            networkNode.udpPorts = arrayList2;
            nodes.add(networkNode);
            i++;
        }
        StringBuilder builder = new StringBuilder();
        for (NetworkNode networkNode2 : nodes) {
            builder.append(" ip:" + DeviceTypeHelper.formatIp(networkNode2.ip) + "  tcpPort:");
            for (Short sh : networkNode2.tcpPorts) {
                // Ports are printed as signed shorts, so port 40000 appears in the log as -25536.
                builder.append((short) sh + " ");
            }
            builder.append(" udpPort:");
            for (Short sh : networkNode2.udpPorts) {
                builder.append((short) sh + " ");
            }
        }
        LogHolder.getLogger().debug("MediaSdkManagerRoom", "onMediaConnectionStatusChange: " + sessionId + " DirectorIPinfo " + builder.toString());
        // The session id goes out as the code, with value 0 and the built node list.
        this.manager.handleConnectionStatus(sessionId, 0, nodes);
    }
}
