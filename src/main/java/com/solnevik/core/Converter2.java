/*
 * Single-method callback that maps a value of type E to a T.
 */
package com.solnevik.core;

public interface Converter2<T, E> {
	public  T call( E obj);

}
