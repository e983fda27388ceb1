/*
 * List of DuWebEntity objects that forwards every List operation to one backing ArrayList and adds
 * no behaviour of its own. The collection constructor reuses an ArrayList argument directly
 * instead of copying it. Changes made through this list and through that original list are
 * therefore seen by both. Any other kind of collection is copied into a fresh ArrayList.
 */
package com.brirovo.sharedresources.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.annotation.Nonnull;

public class DuWebEntityList implements List<DuWebEntity> {
    /**
     * Backing store for every method below, so ordering, null elements, duplicates and index
     * bounds all follow ArrayList rules.
     */
    private final ArrayList<DuWebEntity> array;

    public DuWebEntityList(){
        array = new ArrayList<>();
    }

    public <T extends DuWebEntity> DuWebEntityList(Collection<T> list){
        // An ArrayList argument is cast, not copied, so the caller's list and this one share
        // storage. For example, adding one entity through either of them raises the size seen by
        // both by one.
        if(list instanceof ArrayList){
            array = (ArrayList<DuWebEntity>) list;
        }
        else{
            // Collections that are not ArrayLists, such as a Set, are copied in their own
            // iteration order, so later changes to the source do not reach this list.
            array = new ArrayList<>();
            array.addAll(list);
        }
    }

    /**
     * Static factory that behaves exactly like the collection constructor, so an ArrayList
     * argument is shared rather than copied.
     */
    public static DuWebEntityList create(List<? extends DuWebEntity> list){
        return new DuWebEntityList(list);
    }

    @Override
    public int size() {
        return array.size();
    }

    @Override
    public boolean isEmpty() {
        return array.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return array.contains(o);
    }

    @Nonnull
    @Override
    public Iterator<DuWebEntity> iterator() {
        return array.iterator();
    }

    @Nonnull
    @Override
    public Object[] toArray() {
        return array.toArray();
    }

    @Nonnull
    @Override
    public <T> T[] toArray(T[] ts) {
        return array.toArray(ts);
    }

    @Override
    public boolean add(DuWebEntity entity) {
        return array.add(entity);
    }

    @Override
    public boolean remove(Object o) {
        return array.remove(o);
    }

    @Override
    public boolean containsAll(@Nonnull Collection<?> collection) {
        return array.containsAll(collection);
    }

    @Override
    public boolean addAll(@Nonnull Collection<? extends DuWebEntity> collection) {
        return array.addAll(collection);
    }

    @Override
    public boolean addAll(int i, @Nonnull Collection<? extends DuWebEntity> collection) {
        return array.addAll(i, collection);
    }

    @Override
    public boolean removeAll(@Nonnull Collection<?> collection) {
        return array.removeAll(collection);
    }

    @Override
    public boolean retainAll(@Nonnull Collection<?> collection) {
        return array.retainAll(collection);
    }

    @Override
    public void clear() {
        array.clear();
    }

    @Override
    public DuWebEntity get(int i) {
        return array.get(i);
    }

    @Override
    public DuWebEntity set(int i, DuWebEntity entity) {
        return array.set(i, entity);
    }

    @Override
    public void add(int i, DuWebEntity entity) {
        array.add(i, entity);
    }

    @Override
    public DuWebEntity remove(int i) {
        return array.remove(i);
    }

    @Override
    public int indexOf(Object o) {
        return array.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return array.lastIndexOf(o);
    }

    @Nonnull
    @Override
    public ListIterator<DuWebEntity> listIterator() {
        return array.listIterator();
    }

    @Nonnull
    @Override
    public ListIterator<DuWebEntity> listIterator(int i) {
        return array.listIterator(i);
    }

    @Nonnull
    @Override
    public List<DuWebEntity> subList(int fromIndex, int toIndex) {
        // Returns the ArrayList's sublist view. After any structural change to this list, that
        // view can no longer be used.
        return array.subList(fromIndex, toIndex);
    }
}
