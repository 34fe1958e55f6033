/*
 * Observable collection of Item values. createArray turns the backing list into a typed array,
 * while copy always throws AbstractMethodError.
 */
package fm.liveswitch;

import java.util.ArrayList;

public class ItemArrayList extends fm.liveswitch.ObservableCollection<Item, fm.liveswitch.ItemArrayList> {
    @Override
    protected Item[] createArray(ArrayList<Item> collection) {
        return collection.toArray(new Item[0]);
    }

    protected ItemArrayList copy() {
        throw new AbstractMethodError();
    }
}
