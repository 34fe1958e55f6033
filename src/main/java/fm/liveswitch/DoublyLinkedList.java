package fm.liveswitch;

/**
 * Head has no previous and tail has no next. size is adjusted by each insert and remove.
 */
public class DoublyLinkedList<T> {
    private DoublyLinkedNode<T> head;

    public DoublyLinkedNode<T> getHead() {
        return head;
    }

    private void setHead(DoublyLinkedNode<T> value) {
        head = value;
    }

    private DoublyLinkedNode<T> tail;

    public DoublyLinkedNode<T> getTail() {
        return tail;
    }

    private void setTail(DoublyLinkedNode<T> value) {
        tail = value;
    }

    private int size;

    public int getSize() {
        return size;
    }

    public Cursor<T> iterator() {
        return new Cursor<T>(getHead());
    }

    /**
     * node must already be in this list. The new node goes directly after it.
     */
    public DoublyLinkedNode<T> insertAfter(DoublyLinkedNode<T> node, T value) {
        if (node == null) {
            throw new RuntimeException(new Exception("Node cannot be null."));
        }

        DoublyLinkedNode<T> newNode = new DoublyLinkedNode<T>(value);

        // set the new node's prev and next values
        newNode.setPrevious(node);
        // Must run before node.setNext below, which overwrites the link being copied here.
        newNode.setNext(node.getNext());

        // check if another node follows
        if (node.getNext() != null) {
            node.getNext().setPrevious(newNode);
        }

        // append to the given node
        node.setNext(newNode);

        // if the after value was the tail, update
        if (newNode.getNext() == null) {
            setTail(newNode);
        }

        size++;

        return newNode;
    }

    public DoublyLinkedNode<T> insertBefore(DoublyLinkedNode<T> node, T value) {
        if (node == null) {
            throw new RuntimeException(new Exception("Node cannot be null."));
        }

        DoublyLinkedNode<T> newNode = new DoublyLinkedNode<T>(value);

        // set the new node's prev and next values
        newNode.setPrevious(node.getPrevious());
        newNode.setNext(node);

        // check if another node precedes
        if (node.getPrevious() != null) {
            node.getPrevious().setNext(newNode);
        }

        // prepend to the given node
        node.setPrevious(newNode);

        // if the before value was the head, update
        if (newNode.getPrevious() == null) {
            setHead(newNode);
        }

        size++;

        return newNode;
    }

    public boolean removeHead() {
        return removeNode(getHead());
    }

    /**
     * An empty list sets head and tail to one node directly, because insertBefore needs an
     * existing node.
     */
    public DoublyLinkedNode<T> addFirst(T value) {
        // edge case for the first item
        if (getHead() == null) {
            setHead(new DoublyLinkedNode<T>(value));
            setTail(getHead());
            size = 1;
            return getHead();
        }

        return insertBefore(getHead(), value);
    }

    /**
     * Matches by reference (==), not equals, and removes only the first match.
     */
    public boolean removeValue(T value) {
        Cursor<T> iterator = iterator();
        while (iterator.moveNext()) {
            if (iterator.getValue() == value) {
                return removeNode((DoublyLinkedNode<T>) iterator.getCurrent());
            }
        }

        return false;
    }

    /**
     * A node with no links counts as a member only when it is head or tail, that is, the sole
     * element.
     */
    public boolean removeNode(DoublyLinkedNode<T> node) {
        // nothing to remove
        if (node == null) {
            return false;
        }

        DoublyLinkedNode<T> nextNode = node.getNext();
        DoublyLinkedNode<T> previousNode = node.getPrevious();

        // make sure the node exists in the list
        if (nextNode == null && previousNode == null && !ListUtil.areEqual(getHead(), node) && !ListUtil.areEqual(getTail(), node)) {
            return false;
        }

        // check if the node being removed is on the head or tail
        if (ListUtil.areEqual(getHead(), node)) {
            setHead(nextNode);
        }

        if (ListUtil.areEqual(getTail(), node)) {
            setTail(previousNode);
        }

        if (nextNode != null) {
            nextNode.setPrevious(previousNode);
        }

        if (previousNode != null) {
            previousNode.setNext(nextNode);
        }

        // With its links cleared, a second removeNode on this node returns false.
        node.setNext(null);
        node.setPrevious(null);

        size--;

        return true;
    }

    public void clear() {
        while (getHead() != null) {
            removeHead();
        }

        size = 0;
    }
}
