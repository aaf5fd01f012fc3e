package pvcs.system;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import pvcs.i18n.I18n;
import pvcs.net.PvcsNetException;
import pvcs.util.MixedFilePath;

public class PvcsDirectServiceRegistrar extends BaseServiceRegistrar {

	public PvcsRemoteService lookupSystem(String url) throws PvcsNetException {
		PvcsRemoteService ret = null;
		try {
			String furl = url.substring("pvcsd://".length());
			URL rurl = new URL("file://" + furl);
			java.rmi.registry.Registry registry = LocateRegistry.getRegistry(rurl.getHost(),rurl.getPort());
			String bindName = rurl.getFile().substring(1);
			ret = (PvcsRemoteService)registry.lookup(bindName);

		} catch (MalformedURLException mue) {
			throw new PvcsNetException(I18n.getStr(PvcsDirectServiceRegistrar.class.getName(),"MALFORMED_URL","Malformed URL \"{0}\" for server (cannot connect).",url),mue);
		} catch (NotBoundException nbe) {
			throw new PvcsNetException(I18n.getStr(PvcsDirectServiceRegistrar.class.getName(),"SERVER_NOT_BOUND","Server \"{0}\" not bound (cannot connect).",url),nbe);
		} catch (RemoteException re) {
			// Only the nested cause of the RemoteException is passed on.
			throw new PvcsNetException(re.detail);
		}

		return ret;
	}

	public PvcsRemoteService registerSystem() throws PvcsNetException {
		try {
			// register module with rmiregistry
			PvcsRemoteService service = PvcsSystem.getSystem().getRemoteService();
			service.bind(PvcsSystem.getName());
			return service;
		} catch (RemoteException re) {
			throw new PvcsNetException(re.detail);
		}
	}

	public boolean isSupportedURL(String url) {
		return (MixedFilePath.isPVCSDirect(url) && getLocationFromURL(url) != null && getNameFromURL(url) != null);
	}

	public String getSystemURL(String url) {
		String systemURL = null;
		String location = getLocationFromURL(url);
		if (location != null) {
			systemURL = location + "/" + PvcsSystem.getName();
		}
		return systemURL;
	}

	public String getLocationFromURL(String url) {
		String furl = null;
		int loc = -1;

		loc = url.indexOf('/',"pvcsd://".length());
		if (loc > "pvcsd://".length()) {
			furl = url.substring(0,loc);
		}
		return furl;
	}

	public String getNameFromURL(String url) {
		int loc = url.indexOf('/',"pvcsd://".length());
		String name = null;
		if (loc != -1) {
			name = url.substring(loc+1);
			// A URL ending in its first slash has no name, so null is returned rather than an
			// empty string.
			if (name.length() <= 0) {
				name = null;
			}
		}
		return name;
	}

	public boolean areServiceAttributesSupported() {
		return false;
	}

	public Object createServicePropertyAttribute(Object name, Object value) {
		checkServiceAttributesSupported();
		return null;
	}
}
