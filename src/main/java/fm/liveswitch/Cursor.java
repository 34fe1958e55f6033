/*
 * Walks a linked node chain forward from a head node, starting before the first node, so moveNext
 * must return true before getValue is read.
 */
package fm.liveswitch;

public class Cursor<T>
{
    private ListNode<T> current;
    private ListNode<T> head;
    private boolean started;

    public boolean moveNext()
    {
        // Only the first call jumps to head; later calls follow next links.
        if (current == null && !started)
        {
            started = true;
            current = head;
        }
        else
        {
            current = current.getNext();
        }

        return current != null;
    }

    public T getValue()
    {
        return current.getValue();
    }

    public ListNode<T> getCurrent()
    {
        return current;
    }

    public Cursor(ListNode<T> head)
    {
        this.head = head;
    }
}
