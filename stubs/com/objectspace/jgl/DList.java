// Stand-in for the JGL collections library (com.objectspace.jgl), which no registry serves:
// a doubly linked list. Its iterators (DListIterator) stay on their element while others are
// inserted, so a caller can keep a position and insert next to it later.
package com.objectspace.jgl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

public class DList implements Container {
    /** One element of the list. */
    static final class Node {
        Object value;
        Node prev;
        Node next;

        Node(Object value) {
            this.value = value;
        }
    }

    /** Sentinel of the circular list: head.next is the first element, head itself is the end. */
    transient Node m_head;
    private transient int m_size;

    public DList() {
        init();
    }

    private void init() {
        m_head = new Node(null);
        m_head.prev = m_head;
        m_head.next = m_head;
        m_size = 0;
    }

    public int size() {
        return m_size;
    }

    private Node insertBefore(Node where, Object object) {
        Node node = new Node(object);
        node.next = where;
        node.prev = where.prev;
        where.prev.next = node;
        where.prev = node;
        m_size++;
        return node;
    }

    /** Appends the object; always returns null. */
    public Object add(Object object) {
        insertBefore(m_head, object);
        return null;
    }

    /** Inserts the object before the position; returns an iterator on the new element. */
    public DListIterator insert(DListIterator position, Object object) {
        return new DListIterator(this, insertBefore(position.m_node, object));
    }

    public DListIterator begin() {
        return new DListIterator(this, m_head.next);
    }

    public ForwardIterator start() {
        return begin();
    }

    public Enumeration elements() {
        return begin();
    }

    public void clear() {
        init();
    }

    public Object clone() {
        DList copy = new DList();
        for (Node n = m_head.next; n != m_head; n = n.next) {
            copy.add(n.value);
        }
        return copy;
    }

    public String toString() {
        StringBuffer b = new StringBuffer("DList(");
        for (Node n = m_head.next; n != m_head; n = n.next) {
            b.append(n == m_head.next ? " " : ", ").append(n.value);
        }
        return b.append(" )").toString();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(m_size);
        for (Node n = m_head.next; n != m_head; n = n.next) {
            out.writeObject(n.value);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        init();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            add(in.readObject());
        }
    }
}
