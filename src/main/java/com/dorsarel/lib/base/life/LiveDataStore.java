/*
 * Process-wide cache that hands out one MutableLiveData per string key, created on first request,
 * so every caller using the same key shares one instance.
 */
package com.dorsarel.lib.base.life;

import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * LiveData缓存
 */

public class LiveDataStore {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile LiveDataStore instance;
    private Map<String, MutableLiveData<Object>> liveDataMap;

    public static LiveDataStore getInstance() {
        if (instance == null)
            synchronized (LiveDataStore.class) {
                if (instance == null) {
                    instance = new LiveDataStore();
                }
            }
        return instance;
    }

    private LiveDataStore() {
        liveDataMap = Collections.synchronizedMap(new HashMap<>());
    }

    public <T> MutableLiveData<T> getLiveData(String key, Class<T> clazz) {
        // The class argument is never checked: a key keeps whatever instance was created first,
        // and a type mismatch only shows up as a ClassCastException when a value is read as T.
        MutableLiveData<T> liveData = (MutableLiveData<T>) liveDataMap.get(key);
        if (liveData == null) {
            synchronized (LiveDataStore.class) {
                // Re-reading under the lock stops two threads that both missed the key from each
                // creating and storing a different instance.
                liveData = (MutableLiveData<T>) liveDataMap.get(key);
                if (liveData == null) {
                    liveData = new MutableLiveData<>();
                    liveDataMap.put(key, (MutableLiveData<Object>) liveData);
                }
            }
        }
        return liveData;

    }

    /**
     * Same lookup as the Class overload; the Type argument is likewise unused.
     */
    public <T> MutableLiveData<T> getLiveData(String key, Type type) {
        MutableLiveData<T> liveData = (MutableLiveData<T>) liveDataMap.get(key);
        if (liveData == null) {
            synchronized (LiveDataStore.class) {
                liveData = (MutableLiveData<T>) liveDataMap.get(key);
                if (liveData == null) {
                    liveData = new MutableLiveData<>();
                    liveDataMap.put(key, (MutableLiveData<Object>) liveData);
                }
            }
        }
        return liveData;

    }
}
