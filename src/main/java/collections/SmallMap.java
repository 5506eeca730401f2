/*
 * A map backed by two parallel arrays kept in insertion order. put replaces a value in place or
 * appends, growing both arrays together. entrySet copies the live pairs so AbstractMap's inherited
 * methods can read them.
 */
package collections;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public final class SmallMap<K, V> extends AbstractMap<K, V> {

    private Object[] keys;

    private Object[] values;

    private int size;

    public SmallMap(int capacity) {
        this.keys = new Object[capacity];
        this.values = new Object[capacity];
    }

    @Override
    public V put(K key, V value) {
        // The search is linear and uses Objects.equals, so a null key matches a stored null key.
        for (int i = 0; i < this.size; i++) {
            if (Objects.equals(this.keys[i], key)) {
                V old = (V) this.values[i];
                this.values[i] = value;
                return old;
            }
        }
        // Both arrays grow to size*2+1, so a map built with capacity 0 gets room for 1, then 3,
        // then 7.
        if (this.size == this.keys.length) {
            this.keys = Arrays.copyOf(this.keys, this.size * 2 + 1);
            this.values = Arrays.copyOf(this.values, this.size * 2 + 1);
        }
        this.keys[this.size] = key;
        this.values[this.size++] = value;
        return null;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        // A snapshot, which get and containsKey search linearly, as AbstractMap does.
        Set<Entry<K, V>> entries = new LinkedHashSet<>();
        for (int i = 0; i < this.size; i++) {
            entries.add(new SimpleImmutableEntry<>((K) this.keys[i], (V) this.values[i]));
        }
        return Collections.unmodifiableSet(entries);
    }
}
