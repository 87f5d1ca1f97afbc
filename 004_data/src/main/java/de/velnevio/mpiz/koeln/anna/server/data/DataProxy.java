/*
 * Lets callers read a V value, or change it by passing a DataModifier callback.
 */
package de.velnevio.mpiz.koeln.anna.server.data;

import de.velnevio.mpiz.koeln.anna.data.DataBeanAccessException;

public interface DataProxy<V> {

	public void modifiyData(DataModifier<V> modifier) throws DataBeanAccessException;
	public V viewData() throws DataBeanAccessException;
}
