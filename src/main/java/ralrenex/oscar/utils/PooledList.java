package ralrenex.oscar.utils;

import java.util.LinkedList;

/**
 * List of game objects. Objects are added and removed often while the list is walked once per
 * frame, so it is a linked list.
 *
 * @param <T> the type of the objects in the list
 */
public class PooledList<T> extends LinkedList<T> {
}
