/*
 * Holds one stored session value: a SessionState is a StoredObject whose state field wraps a
 * single serializable String.
 */
package com.norreto.sswing.state;

import app.storage.model.base.StoredObject;

import java.io.Serializable;

public class SessionState extends StoredObject implements Serializable {

    public StoredValue state;

    /**
     * Tipo de valores en el estado
     **/
    public static class StoredValue implements Serializable{
        public String value;
    }

}
