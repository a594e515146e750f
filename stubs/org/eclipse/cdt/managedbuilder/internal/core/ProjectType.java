/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IProjectType;

public class ProjectType implements IProjectType {
	private final String id;
	private final List<IConfiguration> configurations = new ArrayList<>();

	public ProjectType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[0]);
	}

	void addConfiguration(IConfiguration configuration) {
		configurations.add(configuration);
	}
}
