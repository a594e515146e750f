/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.managedbuilder.buildproperties.IBuildProperty;

public interface IBuildObjectProperties {
	/** @return the property of that id, or null when it is not set */
	IBuildProperty getProperty(String id);
}
