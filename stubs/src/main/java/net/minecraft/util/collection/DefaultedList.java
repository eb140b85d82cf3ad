// Stand-in for Minecraft 1.20.1 (Yarn names): fixed-size list with a default element. Not the real code.
package net.minecraft.util.collection;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

public class DefaultedList<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E initialElement;

    protected DefaultedList(List<E> delegate, E initialElement) {
        this.delegate = delegate;
        this.initialElement = initialElement;
    }

    @SuppressWarnings("unchecked")
    public static <E> DefaultedList<E> ofSize(int size, E defaultValue) {
        Object[] values = new Object[size];
        Arrays.fill(values, defaultValue);
        return new DefaultedList<>((List<E>) Arrays.asList(values), defaultValue);
    }

    @Override public E get(int index) { return delegate.get(index); }
    /**
     * Takes a null element with no check, while Minecraft's DefaultedList rejects null here.
     */
    @Override public E set(int index, E element) { return delegate.set(index, element); }
    @Override public int size() { return delegate.size(); }

    @Override
    public void clear() {
        for (int i = 0; i < size(); i++) set(i, initialElement);
    }
}
