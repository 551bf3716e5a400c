package com.neusoft.gopayxz.base.utils;

import com.squareup.otto.Bus;

/**
 * Holds the app's single event bus.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
