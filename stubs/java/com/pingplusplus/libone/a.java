// Stand-in for the Ping++ One SDK (com.pingplusplus.libone), written for this project: only what the app calls.
package com.pingplusplus.libone;

public class a {
    private String icon, label;
    private int periods;
    private boolean enabled;

    public a b(String icon) {
        this.icon = icon;
        return this;
    }

    public a a(String label) {
        this.label = label;
        return this;
    }

    public a a(int periods) {
        this.periods = periods;
        return this;
    }

    public a a(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
