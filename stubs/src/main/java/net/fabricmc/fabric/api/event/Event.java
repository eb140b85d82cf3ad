// Stand-in for Fabric API: event with listeners and an invoker. Not the real code.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) { invoker = invokerFactory.apply(Collections.unmodifiableList(listeners)); }

    public T invoker() { return invoker; }
    public void register(T listener) { listeners.add(listener); }
}
