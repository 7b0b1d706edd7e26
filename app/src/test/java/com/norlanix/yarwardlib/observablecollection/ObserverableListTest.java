/*
 * Registers one observer on an ObserverableList and records each callback as text. Every mutating
 * method is then run and the record is compared with the exact expected sequence. The second half
 * checks three silent cases: the notify flag is off, addAll is given an empty collection, and the
 * observer has been removed.
 */
package com.norlanix.yarwardlib.observablecollection;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Y4 on the JVM: after each change every observer gets the list as it now is, then what changed. */
public class ObserverableListTest {
    @Test
    public void observersSeeTheListAfterEachChange() {
        ObserverableList<String> list = new ObserverableList<>();
        List<String> heard = new ArrayList<>();
        // refresh receives the whole list, so its toString shows the contents after the change.
        IObserverCollectionAdapter observer = new IObserverCollectionAdapter() {
            @Override
            public void refresh(Collection collection) {
                heard.add(collection.toString());
            }

            @Override
            public void hasRemoved(int index) {
                heard.add("removed " + index);
            }

            @Override
            public void hascleared() {
                heard.add("cleared");
            }
        };
        list.registerObserver(observer);

        list.add("b");
        list.add(0, "a");
        list.addAll(Arrays.asList("c", "d"));
        list.set(3, "D");
        // Removal by index is the only change that also calls hasRemoved, after refresh. Removal
        // by object sends only refresh.
        list.remove(0);
        list.remove("c");
        // Clearing a subList view reaches the observer through the backing list as one refresh.
        list.subList(0, 1).clear();
        // clear sends refresh with the empty list first, then hascleared.
        list.clear();
        assertEquals(Arrays.asList("[b]", "[a, b]", "[a, b, c, d]", "[a, b, c, D]", "[b, c, D]", "removed 0",
                "[b, D]", "[D]", "[]", "cleared"), heard);

        heard.clear();
        list.setNotifyFlag(false);
        list.add("x");
        list.setNotifyFlag(true);
        // With the flag back on, an empty addAll still sends nothing.
        list.addAll(Collections.<String>emptyList());
        list.removeObserver(observer);
        // The observer is removed before remove(0), so "x" leaves without a callback and the
        // record stays empty.
        list.remove(0);
        assertEquals(Collections.emptyList(), heard);
    }
}
