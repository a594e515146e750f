/* Stand-in for Eclipse CDT's scanner discovery (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.build.core.scannerconfig;

import java.util.Map;

import org.eclipse.cdt.make.core.scannerconfig.IScannerConfigBuilderInfo2;

public interface ICfgScannerConfigBuilderInfo2Set {
	Map<CfgInfoContext, IScannerConfigBuilderInfo2> getInfoMap();
}
