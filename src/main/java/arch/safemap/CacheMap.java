package arch.safemap;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashMap;

/**
 * a special SafeIterableMap with caching mechanism
 * {@link #contains(Object)} and {@link #findNode(Object)} are executed in O(1).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CacheMap<K, V> extends SafeIterableMap<K, V> {
    private HashMap<K, Node<K, V>> cache = new HashMap<>();
    
    @Override
    protected Node<K, V> put(@NonNull K key, @NonNull V v) {
        Node<K, V> node = super.put(key, v);
        cache.put(key, node);
        return node;
    }

    @Override
    public V remove(@NonNull K key) {
        // Must run before the cache entry is dropped, because the parent finds the node through
        // findNode, which reads this cache.
        V v = super.remove(key);
        cache.remove(key);
        return v;
    }

    /**
     * @return if there is a value by this key in a map
     */
    public boolean contains(K key) {
        return cache.containsKey(key);
    }

    @Override
    protected Node<K, V> findNode(K k) {
        return cache.get(k);
    }
}
