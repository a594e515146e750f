/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.IPath;

public interface ICSourceEntry {
	/** @return the folder's path as a string, empty for the whole project */
	String getName();

	IPath getFullPath();

	/** @return the excluded paths, relative to the folder */
	IPath[] getExclusionPatterns();

	int getFlags();
}
