/*
 * Android's SparseBooleanArray marked Serializable, so it can sit in a Serializable object such as
 * Content, which keeps header states in one.
 */
package dk.galvidex.sundhed.app.impl;

import android.util.SparseBooleanArray;

import java.io.Serializable;

public class SerializableSparseBooleanArray extends SparseBooleanArray implements Serializable {

    private static final long serialVersionUID = 1L;

    public SerializableSparseBooleanArray() {

    }

}
