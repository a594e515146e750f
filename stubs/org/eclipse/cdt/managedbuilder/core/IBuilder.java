/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.runtime.CoreException;

public interface IBuilder {
	boolean isParallelBuildOn();

	void setParallelBuildOn(boolean on) throws CoreException;

	/** @return the job count: -1 for the optimal one */
	int getParallelizationNum();

	void setParallelizationNum(int jobs) throws CoreException;

	boolean isManagedBuildOn();

	void setManagedBuildOn(boolean on) throws CoreException;
}
