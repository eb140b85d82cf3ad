// Stand-in for Minecraft 1.20.1 (Yarn names): the properties of a block and its default state. Not the real code.
package net.minecraft.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.state.property.Property;

public class StateManager<O, S> {
    private final S defaultState;

    private StateManager(S defaultState) { this.defaultState = defaultState; }

    public S getDefaultState() { return defaultState; }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... properties) {
            this.properties.addAll(Arrays.asList(properties));
            return this;
        }

        /**
         * Builds just one state, with each property at its first listed value, while Minecraft's
         * StateManager builds a state for every combination of values.
         */
        public StateManager<O, S> build(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (Property<?> p : properties) values.put(p, p.getValues().iterator().next());
            return new StateManager<>(factory.apply(owner, values));
        }
    }
}
