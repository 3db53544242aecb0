/*
 * Each constant stores a channel string, which toString returns and toChannel matches to choose
 * its setup calls.
 */
package com.pingplusplus.libone;

public enum ExtraChannel {
    HUABEI("huabei");

    private String mChannel;

    ExtraChannel(String channel) {
        this.mChannel = channel;
    }

    public a toChannel(int periods) {
        a channelExtra = new a();
        // Matches on mChannel through toString; any other constant goes straight to the a(true)
        // call.
        if ("huabei".equals(this.toString())) {
            channelExtra.b("pingpp_huabei");
            channelExtra.a("pingpp_huabei");
            channelExtra.a(periods);
        }
        channelExtra.a(true);
        return channelExtra;
    }

    @Override
    public String toString() {
        return mChannel;
    }
}
