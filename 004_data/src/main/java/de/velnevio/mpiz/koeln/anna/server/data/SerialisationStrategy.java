/*
 * Lets callers load a DataBean from a File, save one to a File, or get a new one, with read and
 * write failures reported as DataBeanAccessException.
 */
package de.velnevio.mpiz.koeln.anna.server.data;

import de.velnevio.mpiz.koeln.anna.data.DataBean;
import de.velnevio.mpiz.koeln.anna.data.DataBeanAccessException;

import java.io.File;

public interface SerialisationStrategy {

	public <V extends DataBean> V readDataBean(File file,Class<V> type) throws DataBeanAccessException;
	public <V extends DataBean> void writeDataBean(V data,File file) throws DataBeanAccessException;
	/**
	 * With no Class argument, V is inferred from the caller's target type.
	 */
	public <V extends DataBean> V getNewDataBean() ;
}
