// Stand-in for android.support.v4.util.SimpleArrayMap (support-v4 beyond r7), as Glide 4.8 calls it: a small
// map kept in two parallel lists (insertion order), keys compared with equals.
package android.support.v4.util;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class SimpleArrayMap<K, V> {
    final ArrayList<K> mKeys = new ArrayList<>();
    final ArrayList<V> mValues = new ArrayList<>();

    public SimpleArrayMap() {
    }

    public V get(Object key) {
        int i = mKeys.indexOf(key);
        return i < 0 ? null : mValues.get(i);
    }

    public boolean containsKey(Object key) {
        return mKeys.indexOf(key) >= 0;
    }

    public K keyAt(int index) {
        return mKeys.get(index);
    }

    public V valueAt(int index) {
        return mValues.get(index);
    }

    public V setValueAt(int index, V value) {
        return mValues.set(index, value);
    }

    public V put(K key, V value) {
        int i = mKeys.indexOf(key);
        if (i >= 0) {
            return mValues.set(i, value);
        }
        // New keys go at the end, so indices follow insertion order; the support library keeps its
        // arrays sorted by key hash, so keyAt and valueAt there give another order.
        mKeys.add(key);
        mValues.add(value);
        return null;
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        for (int i = 0; i < map.size(); i++) {
            put(map.keyAt(i), map.valueAt(i));
        }
    }

    public V remove(Object key) {
        int i = mKeys.indexOf(key);
        return i < 0 ? null : removeAt(i);
    }

    public V removeAt(int index) {
        mKeys.remove(index);
        return mValues.remove(index);
    }

    public void clear() {
        mKeys.clear();
        mValues.clear();
    }

    public int size() {
        return mKeys.size();
    }

    public boolean isEmpty() {
        return mKeys.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SimpleArrayMap) && !(o instanceof Map)) {
            return false;
        }
        SimpleArrayMap<?, ?> s = o instanceof SimpleArrayMap ? (SimpleArrayMap<?, ?>) o : null;
        Map<?, ?> m = s == null ? (Map<?, ?>) o : null;
        if ((s != null ? s.size() : m.size()) != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            K k = mKeys.get(i);
            boolean has = s != null ? s.containsKey(k) : m.containsKey(k);
            if (!has || !Objects.equals(mValues.get(i), s != null ? s.get(k) : m.get(k))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (int i = 0; i < size(); i++) {
            K k = mKeys.get(i);
            V v = mValues.get(i);
            h += (k == null ? 0 : k.hashCode()) ^ (v == null ? 0 : v.hashCode());
        }
        return h;
    }
}
