package fm.liveswitch;

/**
 * A list node that also links back to the previous node.
 */
public class DoublyLinkedNode<T> extends ListNode<T> {
    private DoublyLinkedNode<T> previous;

    public DoublyLinkedNode(T value) {
        super(value);
    }

    @Override
    public DoublyLinkedNode<T> getNext() {
        return (DoublyLinkedNode<T>) super.getNext();
    }

    public DoublyLinkedNode<T> getPrevious() {
        return previous;
    }

    public void setPrevious(DoublyLinkedNode<T> previous) {
        this.previous = previous;
    }
}
