// Stand-in for Forge's net.minecraftforge.common.util.LazyOptional: a value made on first use, until invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final NonNullSupplier<T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) { return new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    private T get() {
        if (!valid || supplier == null) return null;
        // A null result means absent here; Forge throws.
        if (value == null) value = supplier.get();
        return value;
    }

    public boolean isPresent() { return get() != null; }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T v = get();
        if (v != null) consumer.accept(v);
    }

    public T orElse(T other) {
        T v = get();
        return v != null ? v : other;
    }

    public Optional<T> resolve() { return Optional.ofNullable(get()); }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    /**
     * Forge also notifies its invalidation listeners; none are kept here.
     */
    public void invalidate() {
        if (this != EMPTY) valid = false;
    }
}
