/*
 * Callback that receives a data value of type V to change; it returns nothing.
 */
package de.velnevio.mpiz.koeln.anna.server.data;

public interface DataModifier<V>{

	public void modifiyData(V data);
}
