/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.core.settings.model.extension;

/** The build system's data behind a configuration description. */
public abstract class CConfigurationData {
}
