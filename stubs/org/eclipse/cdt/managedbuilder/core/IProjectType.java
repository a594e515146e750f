/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.core;

public interface IProjectType {
	IConfiguration[] getConfigurations();
}
