/* Stand-in for Eclipse CDT's scanner discovery (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.make.core.scannerconfig;

import org.eclipse.core.runtime.CoreException;

public interface IScannerConfigBuilderInfo2 {
	boolean isAutoDiscoveryEnabled();

	void setAutoDiscoveryEnabled(boolean enabled);

	String getProviderRunCommand(String providerId);

	void setProviderRunCommand(String providerId, String command);

	/** Stores the changes made to this info. */
	void save() throws CoreException;
}
