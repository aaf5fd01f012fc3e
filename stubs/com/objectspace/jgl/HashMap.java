// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a hash map that can hold several values under one key (new HashMap(true)). Keys are equal by
// equals(), or by the caller's predicate (new HashMap(predicate)) for key classes that only
// overload equals; either way they are hashed by hashCode(). Entries with an equal key are kept
// next to each other, so equalRange gives them as one run; runs keep the order in which their
// keys first came. The entries form a linked list, so an iterator stays usable after the entry
// it stands on is removed.
package com.objectspace.jgl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;

public class HashMap implements Container {
    /** One key/value entry. */
    static final class Node {
        Object key;
        Object value;
        Node prev;
        Node next;

        Node(Object key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    /** Keys equal by equals(). */
    private static final class Equal implements BinaryPredicate, Serializable {
        public boolean execute(Object first, Object second) {
            return first == null ? second == null : first.equals(second);
        }
    }

    private final BinaryPredicate m_equal;
    private final boolean m_allowDuplicates;
    /** Sentinel of the circular list: head.next is the first entry, head itself is the end. */
    transient Node m_head;
    /** Key hash code to the first entries of the runs whose keys have that hash code. */
    private transient java.util.HashMap m_firsts;
    private transient int m_size;

    /** With allowDuplicates, add keeps every value given for a key. */
    public HashMap(boolean allowDuplicates) {
        this(new Equal(), allowDuplicates);
    }

    /** Keys are equal when the predicate says so; one value per key. */
    public HashMap(BinaryPredicate equal) {
        this(equal, false);
    }

    private HashMap(BinaryPredicate equal, boolean allowDuplicates) {
        m_equal = equal;
        m_allowDuplicates = allowDuplicates;
        init();
    }

    private void init() {
        m_head = new Node(null, null);
        m_head.prev = m_head;
        m_head.next = m_head;
        m_firsts = new java.util.HashMap();
        m_size = 0;
    }

    public int size() {
        return m_size;
    }

    private static Integer hash(Object key) {
        return Integer.valueOf(key == null ? 0 : key.hashCode());
    }

    /** The first entry of the key's run, or null. */
    private Node first(Object key) {
        ArrayList firsts = (ArrayList) m_firsts.get(hash(key));
        if (firsts != null) {
            for (int i = 0; i < firsts.size(); i++) {
                Node n = (Node) firsts.get(i);
                if (same(n.key, key)) {
                    return n;
                }
            }
        }
        return null;
    }

    /** Makes node the first entry of its run in place of old (null: a new run). */
    private void setFirst(Node old, Node node) {
        Integer h = hash(node.key);
        ArrayList firsts = (ArrayList) m_firsts.get(h);
        if (firsts == null) {
            firsts = new ArrayList(1);
            m_firsts.put(h, firsts);
        }
        firsts.remove(old);
        firsts.add(node);
    }

    private void removeFirst(Node old) {
        Integer h = hash(old.key);
        ArrayList firsts = (ArrayList) m_firsts.get(h);
        firsts.remove(old);
        if (firsts.isEmpty()) {
            m_firsts.remove(h);
        }
    }

    /** The last entry of the run that starts at first. */
    private Node lastOfRun(Node first) {
        Node n = first;
        while (n.next != m_head && same(n.next.key, first.key)) {
            n = n.next;
        }
        return n;
    }

    private boolean same(Object a, Object b) {
        return m_equal.execute(a, b);
    }

    private void insertAfter(Node where, Node node) {
        node.prev = where;
        node.next = where.next;
        where.next.prev = node;
        where.next = node;
        m_size++;
    }

    /**
     * Adds the value under the key. When the key is already held and duplicates are not
     * allowed, nothing changes and the value held is returned; otherwise returns null.
     */
    public Object add(Object key, Object value) {
        Node first = first(key);
        if (first == null) {
            Node node = new Node(key, value);
            insertAfter(m_head.prev, node);
            setFirst(null, node);
            return null;
        }
        if (!m_allowDuplicates) {
            return first.value;
        }
        insertAfter(lastOfRun(first), new Node(key, value));
        return null;
    }

    /** Adds a Pair's second under its first. */
    public Object add(Object pair) {
        Pair p = (Pair) pair;
        return add(p.first, p.second);
    }

    /** Sets the (first) value of the key; returns the value it replaced, or null if new. */
    public Object put(Object key, Object value) {
        Node first = first(key);
        if (first == null) {
            add(key, value);
            return null;
        }
        Object old = first.value;
        first.value = value;
        return old;
    }

    /** The first value held under the key, or null. */
    public Object get(Object key) {
        Node first = first(key);
        return first == null ? null : first.value;
    }

    public int count(Object key) {
        Node first = first(key);
        int n = 0;
        for (Node node = first; node != null && node != m_head && same(node.key, key); node = node.next) {
            n++;
        }
        return n;
    }

    private void unlink(Node node) {
        node.prev.next = node.next;
        node.next.prev = node.prev;
        // node.next is kept so that an iterator on the removed entry can still advance.
        m_size--;
        if (node.prev == m_head || !same(node.prev.key, node.key)) { // it began its run
            if (node.next != m_head && same(node.next.key, node.key)) {
                setFirst(node, node.next);
            } else {
                removeFirst(node);
            }
        }
    }

    /** Removes every value of the key; returns the first of them, or null if none. */
    public Object remove(Object key) {
        Node first = first(key);
        if (first == null) {
            return null;
        }
        Object result = first.value;
        Node last = lastOfRun(first);
        Node node = first;
        while (true) {
            Node next = node.next;
            unlink(node);
            if (node == last) {
                break;
            }
            node = next;
        }
        return result;
    }

    /** Removes the entry the iterator stands on; returns its value. */
    public Object remove(Enumeration position) {
        Node node = ((HashMapIterator) position).m_node;
        if (node == m_head || node.prev.next != node) {
            return null; // the end, or an entry already removed
        }
        unlink(node);
        return node.value;
    }

    /** The run of entries whose key equals the given one (empty when there is none). */
    public Range equalRange(Object key) {
        Node first = first(key);
        if (first == null) {
            return new Range(end(), end());
        }
        return new Range(new HashMapIterator(this, first), new HashMapIterator(this, lastOfRun(first).next));
    }

    public ForwardIterator start() {
        return new HashMapIterator(this, m_head.next);
    }

    public HashMapIterator end() {
        return new HashMapIterator(this, m_head);
    }

    /** Enumerates the values. */
    public Enumeration elements() {
        return new Enumeration() {
            private final HashMapIterator m_iterator = (HashMapIterator) start();

            public boolean hasMoreElements() {
                return m_iterator.hasMoreElements();
            }

            public Object nextElement() {
                Object value = m_iterator.value();
                m_iterator.advance();
                return value;
            }
        };
    }

    /** Enumerates every value held under the key (none when the key is not held). */
    public Enumeration values(Object key) {
        java.util.Vector values = new java.util.Vector();
        Node first = first(key);
        for (Node n = first; n != null && n != m_head && same(n.key, key); n = n.next) {
            values.addElement(n.value);
        }
        return values.elements();
    }

    public void clear() {
        init();
    }

    public Object clone() {
        HashMap copy = new HashMap(m_equal, m_allowDuplicates);
        for (Node n = m_head.next; n != m_head; n = n.next) {
            copy.add(n.key, n.value);
        }
        return copy;
    }

    public String toString() {
        StringBuffer b = new StringBuffer("HashMap(");
        for (Node n = m_head.next; n != m_head; n = n.next) {
            b.append(n == m_head.next ? " " : ", ").append(new Pair(n.key, n.value));
        }
        return b.append(" )").toString();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(m_size);
        for (Node n = m_head.next; n != m_head; n = n.next) {
            out.writeObject(n.key);
            out.writeObject(n.value);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        init();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            add(in.readObject(), in.readObject());
        }
    }
}
