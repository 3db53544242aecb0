// Stand-in for the LiteOrm library (com.litesuits.orm), written for this project: only the
// members the app calls, backed by Android's SQLite.
package com.litesuits.orm.db.enums;

/**
 * Who gives a primary key its value: the entity itself, or SQLite on insert.
 */
public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
