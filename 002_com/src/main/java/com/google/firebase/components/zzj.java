/*
 * Lazily creates a component through its factory on the first get and caches it, using
 * double-checked locking on volatile fields.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class zzj<T> implements Provider<T> {
    private static final Object zza = new Object();
    /**
     * The private sentinel marks "not created", so a null result is cached too. If create throws,
     * the sentinel and the factory stay, and the next get retries.
     */
    private volatile Object zzb = zza;
    private volatile Provider<T> zzc;

    zzj(ComponentFactory<T> componentFactory, ComponentContainer componentContainer) {
        this.zzc = () -> componentFactory.create(componentContainer);
    }

    @Override // com.google.firebase.inject.Provider
    public final T get() {
        Object obj = this.zzb;
        if (obj == zza) {
            synchronized (this) {
                obj = this.zzb;
                if (obj == zza) {
                    obj = this.zzc.get();
                    this.zzb = obj;
                    this.zzc = null;
                }
            }
        }
        return (T) obj;
    }
}
