/*
 * Pairs a fixed capacity with a string list that callers fill and manage themselves.
 */
package ad.armada.wrapper;

import java.util.LinkedList;

public final class BoundedQueue {
   public final int capacity;
   public final LinkedList<String> items;

   public BoundedQueue(int capacity) {
      this.capacity = capacity;
      this.items = new LinkedList<>();
   }
}
