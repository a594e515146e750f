/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain extends IHoldsOptions {
	String getId();

	ITool[] getTools();

	ITool[] getToolsBySuperClassId(String id);
}
