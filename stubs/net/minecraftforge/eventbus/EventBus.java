// Stand-in for Forge's net.minecraftforge.eventbus.EventBus: hands each event to the listeners of its type.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    // A method reference's event type is not known before it is called: an event of another type
    // fails its cast on the way in, before the listener's own code runs, and is passed over.
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.add(event -> {
            try {
                consumer.accept((T) event);
            } catch (ClassCastException e) {
                String top = e.getStackTrace()[0].getClassName();
                if (!top.equals(EventBus.class.getName()) && !top.contains("$$Lambda")) throw e;
            }
        });
    }

    @Override
    public void register(Object target) {
        Class<?> cls = target instanceof Class<?> c ? c : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            // Methods with the wrong parameter count are skipped here, where Forge throws, and the
            // annotation's priority is not read.
            if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1) continue;
            if (Modifier.isStatic(m.getModifiers()) != (target instanceof Class<?>)) continue;
            Class<?> type = m.getParameterTypes()[0];
            Type generic = m.getGenericParameterTypes()[0];
            m.setAccessible(true);
            listeners.add(event -> {
                if (!type.isInstance(event) || !genericMatches(generic, event)) return;
                try {
                    m.invoke(target instanceof Class<?> ? null : target, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException re) throw re;
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    private static boolean genericMatches(Type param, Event event) {
        if (!(event instanceof GenericEvent<?> g) || !(param instanceof ParameterizedType p)) return true;
        Type arg = p.getActualTypeArguments()[0];
        return !(arg instanceof Class<?>) || arg == g.getGenericType();
    }

    /**
     * Nothing is cancelled here, listeners run in the order they were added, and false always
     * comes back; Forge's bus returns whether the event was cancelled.
     */
    @Override
    public boolean post(Event event) {
        for (Consumer<Event> l : new ArrayList<>(listeners)) l.accept(event);
        return false;
    }
}
