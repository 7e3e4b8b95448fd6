/*
 * Insertion-ordered map kept as a doubly linked list of Node entries whose iterators stay usable
 * while entries are removed. Every iterator handed out is registered in a weak-keyed map, and
 * remove tells each live one through supportRemove before unlinking the node, so each can move its
 * cursor or end off that node. Lookups walk the list from head; subclasses may override findNode
 * and put. Keys and values must not be null, and put does not check for an existing key, so the
 * public way to add is putIfAbsent.
 */
package arch.safemap;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Internal used map.
 * It can be iterable in the for/in style:
 * <pre> <code>   {@code
 *     for (Map.Entry entry: map) {
 *     ...
 *     }
 *
 * } </code> </pre>
 * It can be manipulated during iteration and result of modification will be available immediately
 *
 * */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private Node<K, V> head;
    private Node<K, V> tail;
  
    /**
     * Weak keys let an iterator the caller drops be collected without being unregistered; the
     * Boolean values are only placeholders, always false here.
     */
    private WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap<>();
    
    private int size = 0;
    
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        // Walks from tail back to head, registered like every iterator so removals during the walk
        // adjust it.
        final DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        iterators.put(iterator, false);
        return iterator;
    }
    
    protected Node<K, V> findNode(K k) {
        Node<K, V> node = head;
        // Linear scan using the key's equals; returns null when no node matches or the map is
        // empty.
        while (node != null && !node.key.equals(k)) {
            node = node.next;
        }
        return node;
    }
    
    /**
     * Links a new node for the key at the tail, without looking for one already there.
     */
    protected Node<K, V> put(@NonNull K key, @NonNull V v) {
        Node<K, V> newEntry = new Node<>(key, v);
        // On an empty list the new node becomes both head and tail; otherwise it is linked after
        // the old tail.
        size++;
        if (tail == null) {
            head = newEntry;
        } else {
            tail.next = newEntry;
            newEntry.prev = tail;
        }
        tail = newEntry;
        return newEntry;
    }

    /**
     * @return the value present for the key, which is then left as it is, or null after the
     *         new mapping is added at the tail.
     */
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        // Goes through findNode, so a subclass with a faster lookup is used here too; an existing
        // value is never replaced.
        Node<K, V> entry = findNode(key);
        if (entry != null) {
            return entry.value;
        }
        put(key, v);
        return null;
    }

    public EntryIterator iteratorWithRemoval() {
        EntryIterator iterator = new EntryIterator();
        iterators.put(iterator, false);
        return iterator;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if(!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap<?,?> map = (SafeIterableMap<?, ?>) obj;
        if (size() != map.size()) {
            return false;
        }
        // Entries are compared pairwise in list order, so two maps holding the same mappings in
        // different insertion order are unequal; each iterator call here also registers a weak
        // entry.
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))){
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }
    
    /**
     * Removes the mapping for a key from this map if it is present.
     * @param key whose mapping is to be removed from the map
     * @return the previous value associated with <tt>key</tt>, or
     *         <tt>null</tt> if there was no mapping for <tt>key</tt>.
     */
    public V remove(@NonNull K key) {
        Node<K, V> toRemove = findNode(key);
        if (toRemove == null) {
            return null;
        }
        size--;
        // Iterators are told before the links change, because supportRemove steps past the node
        // using its prev and next.
        if (!iterators.isEmpty()) {
            for (SupportRemove<K, V> iter : iterators.keySet()) {
                iter.supportRemove(toRemove);
            }
        }
        
        // A node without prev was head and one without next was tail; removing the only node
        // leaves head and tail both null.
        if (toRemove.prev != null) {
            toRemove.prev.next = toRemove.next;
        } else {
            
            head = toRemove.next;
        }
        
        if (toRemove.next != null) {
            toRemove.next.prev = toRemove.prev;
        } else {
            tail = toRemove.prev;
        }
        // Once every iterator has moved off it, the removed node's links are cleared so it no
        // longer reaches into the list.
        toRemove.next = null;
        toRemove.prev = null;
        return toRemove.value;
    }
    @NonNull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * List entry; equality compares key and value only, and setValue throws, so a value stays
     * fixed once linked.
     */
    static class Node<K,V> implements Map.Entry<K,V>  {
        @NonNull
        K key;
        @NonNull
        V value;
        Node<K, V> next;
        Node<K, V> prev;

        Node(@NonNull K key, @NonNull V value) {
            this.key = key;
            this.value = value;
        }
    
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
    
            return (this.key.equals(node.key) && this.value.equals(node.value));
        }
    
        @NonNull
        @Override
        public K getKey() {
            return key;
        }
    
        @NonNull
        @Override
        public V getValue() {
            return value;
        }
        
        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }
    
        @Override
        public String toString() {
            return key + "=" + value;
        }
    }
    interface SupportRemove<K, V> {
        void supportRemove(@NonNull Node<K,V> entry);
    }

    /**
     * eldest is the earliest remaining entry and newest the latest; both are null on an empty map.
     */
    public Map.Entry<K,V> eldest() {
        return head;
    }
    public Map.Entry<K,V> newest() {
        return tail;
    }

    /**
     * Head-to-tail walk: forward follows next, and backward follows prev, the direction
     * supportRemove uses to pull end back.
     */
    static class AscendingIterator<K, V> extends BaseIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> forward(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> backward(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Mirror of AscendingIterator that walks from tail to head.
     */
    private static class DescendingIterator<K, V> extends BaseIterator<K, V> {

        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> forward(Node<K, V> node) {
            return node.prev;
        }

        @Override
        Node<K, V> backward(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * cursor is the node next() will return and end the last node to visit, both taken from the
     * list ends at creation; nodes appended later lie beyond end and are not reached.
     */
    private abstract static class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>>,
            SupportRemove<K, V> {

        Node<K, V> cursor;
        Node<K, V> end;

        BaseIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.end = expectedEnd;
            this.cursor = start;
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = cursor;
            cursor = nextNode();
            return result;
        }

        private Node<K, V> nextNode() {
            // Iteration stops after end; a null end means the list was empty at creation or
            // removals cleared it. For A,B,C with end C, next returns A, B, C and cursor then
            // becomes null.
            if (cursor == end || end == null) {
                return null;
            }
            return forward(cursor);
        }


        abstract Node<K, V> forward(Node<K, V> node);
        abstract Node<K, V> backward(Node<K, V> node);

        @Override
        public void supportRemove(@NonNull Node<K, V> entry) {
            // Trace for A,B,C with cursor B and end C: removing C pulls end back to B, and
            // removing B then hits this case and ends iteration. Removing B while end is still C
            // moves cursor forward to C.
            if (end == entry && entry == cursor) {
                cursor = null;
                end = null;
            }
            if (end == entry) {
                end = backward(end);
            }
            if (cursor == entry){
                cursor = nextNode();
            }
        }
    }

    /**
     * Unlike BaseIterator it has no fixed end: each step re-reads head or the next link, so
     * entries appended during iteration are reached; current is the node last returned.
     */
    private class EntryIterator implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
        private Node<K, V> current;
        private boolean beforeStart = true;

        @Override
        public void supportRemove(@NonNull Node<K, V> entry) {
            // current is the entry last returned. Stepping back to its predecessor makes the next
            // call return the removed node's successor. With no predecessor, the iterator restarts
            // from head.
            if (entry == current) {
                current = current.prev;
                beforeStart = current == null;
            }
        }

        @Override
        public Map.Entry<K, V> next() {
            // The first call returns head as it is at that moment, which is null if the map was
            // emptied before it.
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }

        @Override
        public boolean hasNext() {
            if (beforeStart)
                return head != null;
            // After the first call there is more only while the last returned node has a
            // successor.
            return current != null && current.next != null;
        }
    }

    /**
     * Kept up to date by put and remove, so reading it needs no walk.
     */
    public int size() {
        return size;
    }

}
