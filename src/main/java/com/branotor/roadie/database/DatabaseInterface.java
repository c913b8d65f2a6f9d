/*
 * Declares five raw operations: four take a string and return nothing, and insert takes any
 * object.
 */
package com.branotor.roadie.database;

public interface DatabaseInterface {
    void execSQL(String sql);
    void select(String sql);
    void update(String sql);
    void insert(Object object);
    void delete(String sql);
}
