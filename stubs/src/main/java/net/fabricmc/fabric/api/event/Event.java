// Stand-in for Fabric API's Event (not the real Fabric API).
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final List<T> handlers = new ArrayList<>();
    private final T invoker;

    // The factory builds one callback that calls every registered handler in order.
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(handlers);
    }

    public T invoker() {
        return invoker;
    }

    public void register(T listener) {
        handlers.add(listener);
    }
}
