// Stand-in for android.support.v4.util.ArrayMap (support-v4 beyond r7), as Glide 4.8 calls it: the
// SimpleArrayMap that is also a java.util.Map.
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
    public ArrayMap() {
    }

    @Override
    public boolean containsValue(Object value) {
        return mValues.contains(value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Entry<? extends K, ? extends V> e : map.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    // keySet() and values() are copies; entrySet() reads (and removes from) the map itself.
    @Override
    public Set<K> keySet() {
        // The support library's keySet is a live view, so removing from it changes the map; here
        // it does not.
        return new LinkedHashSet<>(mKeys);
    }

    @Override
    public Collection<V> values() {
        return new ArrayList<>(mValues);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return new AbstractSet<Entry<K, V>>() {
            @Override
            public int size() {
                return ArrayMap.this.size();
            }

            @Override
            public Iterator<Entry<K, V>> iterator() {
                return new Iterator<Entry<K, V>>() {
                    int i;

                    @Override
                    public boolean hasNext() {
                        return i < ArrayMap.this.size();
                    }

                    @Override
                    public Entry<K, V> next() {
                        // SimpleImmutableEntry makes setValue throw, unlike the support ArrayMap's
                        // entries.
                        Entry<K, V> e = new AbstractMap.SimpleImmutableEntry<>(keyAt(i), valueAt(i));
                        i++;
                        return e;
                    }

                    @Override
                    public void remove() {
                        removeAt(--i);
                    }
                };
            }
        };
    }
}
