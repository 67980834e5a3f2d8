/*
 * Thin wrapper over the default EventBus. Registration first checks by reflection for a @Subscribe
 * method, because EventBus.register throws for a class that has none, and it skips objects already
 * registered.
 */
package ixderen.read.lib_common.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Posts events and registers subscribers on the default EventBus.
 */
public class EventBusUtils {

    private static final EventBusUtils instance = new EventBusUtils();

    public static EventBusUtils getInstanse() {
        return instance;
    }

    /**
     * Registers the object once, and only when it declares a @Subscribe method.
     */
    public void registerClass(Object subscriber) {
        if (hasSubscribeMethod(subscriber.getClass()) && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unRegisterClass(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    private static boolean hasSubscribeMethod(Class<?> clazz) {
        // Walks up the superclasses so subscriber methods inherited from a base class count,
        // stopping at null or at the first class whose name starts with android, which also covers
        // androidx classes.
        for (Class<?> c = clazz; c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }
}
