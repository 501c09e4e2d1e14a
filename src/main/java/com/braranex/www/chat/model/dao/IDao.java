package com.braranex.www.chat.model.dao;

/**
 * Local store of one kind of record, found by its id.
 */
public interface IDao<T> {
    boolean save(T item);

    boolean update(T item);

    T findById(Object id);
}
