/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;

public interface ICConfigurationDescription {
	void setActive();

	ICFolderDescription getRootFolderDescription();

	CConfigurationData getConfigurationData();
}
