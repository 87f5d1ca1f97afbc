package de.velnevio.mpiz.koeln.anna.data;

import java.io.Serializable;

/**
 *
 * This interface description the access functions for a data bean.
 *
 * All data fields can be added and retrieved thru a simple pair of methods Key
 * and Object.
 *
 */
public interface DataBean extends Serializable {

    /**
     * Values must be Serializable because the bean itself extends Serializable, so every stored
     * field travels with it.
     */
    Serializable getCustom(String fieldName);

    void addCustom(String fieldName, Serializable value);
}
