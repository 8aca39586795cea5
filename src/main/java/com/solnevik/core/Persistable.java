package com.solnevik.core;

import java.io.Serializable;

/**
 * Marker interface indicating that the implementing class supports
 * serialization.
 */
public interface Persistable extends Serializable {
}
