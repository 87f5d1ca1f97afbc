/*
 * Keeps a single in-memory data bean for the lifetime of the server object and hands that same
 * instance to every viewer and modifier. Custom values are held only in a map inside the bean, and
 * nothing here writes them anywhere else.
 */
package de.velnevio.mpiz.koeln.anna.server.data.simple;

import de.velnevio.mpiz.koeln.anna.data.DataBean;
import de.velnevio.mpiz.koeln.anna.data.DataBeanAccessException;
import de.velnevio.mpiz.koeln.anna.server.data.DataModifier;
import de.velnevio.mpiz.koeln.anna.server.data.DataProxy;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The simplest data server. Just supplies a data bean without any persisting
 * functionality or the like.
 */
public class SimpleDataServer implements DataProxy<DataBean> {
	private final DataBean bean = new DataBean() {
		private static final long serialVersionUID = -6426880987150158297L;
		private final Map<String, Serializable> map = new LinkedHashMap<String, Serializable>();

		@Override
		public void addCustom(final String ident, final Serializable custom) {
			// A repeated ident replaces the earlier value, while the LinkedHashMap keeps the order
			// of first insertion.
			map.put(ident, custom);
		}

		@Override
		public Serializable getCustom(final String ident) {
			// An ident that was never added yields null.
			return map.get(ident);
		}

	};

	@Override
	public void modifiyData(DataModifier<DataBean> modifier)
			throws DataBeanAccessException {
		// The modifier works directly on the shared bean, with no copy or locking, so its changes
		// are seen by later viewData callers.
		modifier.modifiyData(bean);
	}

	@Override
	public DataBean viewData() throws DataBeanAccessException {
		// Returns the live instance, not a snapshot.
		return bean;
	}
}
