/*
 * Finds a non-loopback address of this device in the requested IP family by scanning the network
 * interfaces in order. It returns an empty string when there is no such address or the interfaces
 * cannot be read.
 */
package com.garvevio.d.beautifuknock.network;

import com.garvevio.d.beautifuknock.util.LogUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 网络工具
 */
public class HttpUtils {

    /**
     * 本机 IP 地址 (支付时上传的终端 ip); useIPv4 为 true 取 IPv4, 否则取 IPv6; 没有网络时返回 ""
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            // The first matching address of the requested family wins. Interface and address order
            // come from NetworkInterface, so the choice depends on the device.
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 && isIPv4) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && !isIPv4) {
                        // 去掉网卡后缀, 如 fe80::1%wlan0
                        String host = address.getHostAddress();
                        int index = host.indexOf('%');
                        return index < 0 ? host : host.substring(0, index);
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException is logged and gives the same empty result as having no address.
            LogUtils.e("获取IP地址失败:" + e);
        }
        return "";
    }
}
