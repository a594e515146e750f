/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.core;

public interface IMultiConfiguration extends IConfiguration {
	void setParallelDef(boolean parallel);

	void setParallelNumber(int jobs);
}
