/*
 * Exposes the shared, lazily built EventBus as an interface constant.
 */
package app.audio.bus;

import app.audio.player.EventBusProvider;

import org.greenrobot.eventbus.EventBus;

public interface BusProvider {
    EventBus bus = EventBusProvider.getBus();
}
