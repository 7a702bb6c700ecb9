package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.network.helper.DeviceTypeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One media server: its IPv4 address (little-endian int) with the TCP and UDP ports it listens on.
 */
public class NetworkNode {
    public int ip;
    public List<Short> tcpPorts = new ArrayList<>();
    public List<Short> udpPorts = new ArrayList<>();

    @Override
    public String toString() {
        return "{ip:" + DeviceTypeHelper.formatIp(ip) + ",tcp:" + tcpPorts + ",udp:" + udpPorts + "}";
    }
}
