/*
 * Delivers events to handlers registered for an event's exact class, running each handler on the
 * executor it was registered with. Until zza() is called, publish only queues events. zza() then
 * hands that queue to publish and switches to direct dispatch. Registrations live in a map guarded
 * by this object's lock, but dispatch walks a handler map's entries after the lock is released.
 */
package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class zzh implements Publisher, Subscriber {
    /**
     * Executor used by the two-argument subscribe, which takes no executor of its own.
     */
    private final Executor zzc;
    /**
     * Keyed by the exact class returned by Event.getType(), so a handler for a superclass gets no
     * subclass events. The inner maps are concurrent so that publish can iterate them without
     * holding the lock.
     */
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> zza = new HashMap();
    // Events published before zza() runs are held here; null once they have been delivered.
    @GuardedBy("this")
    private Queue<Event<?>> zzb = new ArrayDeque();

    final void zza() {
        Queue<Event<?>> pending;
        synchronized (this) {
            // The queue is detached under the lock, so only the first call flushes it; later calls
            // find null and do nothing.
            if (this.zzb != null) {
                pending = this.zzb;
                this.zzb = null;
            } else {
                pending = null;
            }
        }
        // Publishing runs outside the lock, and since zzb is already null, publish dispatches
        // these events instead of queueing them again.
        if (pending != null) {
            for (Event<?> event : pending) {
                publish(event);
            }
        }
    }

    zzh(Executor executor) {
        this.zzc = executor;
    }

    @Override // com.google.firebase.events.Publisher
    public void publish(final Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (this.zzb != null) {
                this.zzb.add(event);
                return;
            }
        }
        // Each handler runs through its own executor, so with two handlers on different executors
        // one event may be handled on two threads in either order.
        for (final Map.Entry<EventHandler<Object>, Executor> entry : zza(event)) {
            entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    @Override // com.google.firebase.events.Subscriber
    public <T> void subscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        subscribe(cls, this.zzc, eventHandler);
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> zza(Event<?> event) {
        Map<EventHandler<Object>, Executor> map;
        map = this.zza.get(event.getType());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    @Override // com.google.firebase.events.Subscriber
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        Preconditions.checkNotNull(executor);
        if (!this.zza.containsKey(cls)) {
            this.zza.put(cls, new ConcurrentHashMap<>());
        }
        // Subscribing the same handler again for a class replaces its executor rather than adding
        // a second entry.
        this.zza.get(cls).put((EventHandler<Object>) eventHandler, executor);
    }

    @Override // com.google.firebase.events.Subscriber
    public synchronized <T> void unsubscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        if (this.zza.containsKey(cls)) {
            ConcurrentHashMap<EventHandler<Object>, Executor> concurrentHashMap = this.zza.get(cls);
            concurrentHashMap.remove(eventHandler);
            // An emptied inner map is dropped, so a later publish of that class finds no map and
            // gets the empty set.
            if (concurrentHashMap.isEmpty()) {
                this.zza.remove(cls);
            }
        }
    }
}
