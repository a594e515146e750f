/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuilder;

public class Builder implements IBuilder {
	private boolean parallelBuildOn;
	private int parallelizationNum = 1;
	private boolean managedBuildOn = true;

	/** A builder with the settings of base, or the defaults when base is null. */
	public Builder(Builder base) {
		if (base != null) {
			parallelBuildOn = base.parallelBuildOn;
			parallelizationNum = base.parallelizationNum;
			managedBuildOn = base.managedBuildOn;
		}
	}

	@Override
	public boolean isParallelBuildOn() {
		return parallelBuildOn;
	}

	@Override
	public void setParallelBuildOn(boolean on) {
		parallelBuildOn = on;
	}

	@Override
	public int getParallelizationNum() {
		return parallelizationNum;
	}

	@Override
	public void setParallelizationNum(int jobs) {
		parallelizationNum = jobs;
	}

	@Override
	public boolean isManagedBuildOn() {
		return managedBuildOn;
	}

	@Override
	public void setManagedBuildOn(boolean on) {
		managedBuildOn = on;
	}
}
