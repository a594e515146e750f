/* Stand-in for Eclipse CDT's scanner discovery (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.build.core.scannerconfig;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

/** The key of a configuration's scanner discovery info. */
public final class CfgInfoContext {

	public CfgInfoContext(IConfiguration configuration) {
	}
}
