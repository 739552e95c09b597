// Stand-in for Forge 47's event bus: posts each event to every listener whose event type accepts it.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	/**
	 * An object registers its @SubscribeEvent instance methods, a class its static ones.
	 */
	public void register(Object target) {
		boolean isClass = target instanceof Class<?>;
		Class<?> type = isClass ? (Class<?>) target : target.getClass();
		for (Method method : type.getMethods()) {
			if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
				listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, isClass ? null : target, event)));
			}
		}
	}

	/**
	 * The event type is read from the listener itself, as Forge does.
	 */
	@SuppressWarnings("unchecked")
	public <T> void addListener(Consumer<T> listener) {
		Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
		if (type == TypeResolver.Unknown.class) {
			throw new IllegalArgumentException("Could not resolve the event type of " + listener);
		}
		listeners.add(new Listener(type, (Consumer<Object>) listener));
	}

	public void post(Object event) {
		// Listeners run in the order they registered; Forge's priorities and cancellation do not
		// exist here.
		for (Listener listener : listeners) {
			if (listener.type().isInstance(event)) {
				listener.handler().accept(event);
			}
		}
	}

	private static void invoke(Method method, Object target, Object event) {
		try {
			method.invoke(target, event);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private record Listener(Class<?> type, Consumer<Object> handler) {
	}
}
