/*
 * Stand-in for the device-id (OAID) service: the ids it found.
 */
package com.oaid;

public class IdsBean {
    private final String oaid;

    public IdsBean(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public String toString() {
        return "{\"oaid\":\"" + oaid + "\"}";
    }
}
