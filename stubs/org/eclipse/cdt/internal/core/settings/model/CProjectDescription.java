/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.internal.core.settings.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.core.resources.IProject;

public class CProjectDescription implements ICProjectDescription {
	private final IProject project;
	private final List<ICConfigurationDescription> configurations = new ArrayList<>();
	private ICConfigurationDescription active;

	public CProjectDescription(IProject project) {
		this.project = project;
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public ICConfigurationDescription[] getConfigurations() {
		return configurations.toArray(new ICConfigurationDescription[0]);
	}

	@Override
	public ICConfigurationDescription getActiveConfiguration() {
		return active;
	}

	@Override
	public void setActiveConfiguration(ICConfigurationDescription cfg) {
		active = cfg;
	}

	@Override
	public void removeConfiguration(ICConfigurationDescription cfg) {
		configurations.remove(cfg);
	}

	/**
	 * The build system id is ignored and the data is kept as given, whereas CDT uses that id to
	 * find the configuration's data provider.
	 */
	@Override
	public ICConfigurationDescription createConfiguration(String buildSystemId, CConfigurationData data) {
		ICConfigurationDescription cfg = new CConfigurationDescription(this, data);
		configurations.add(cfg);
		return cfg;
	}
}
