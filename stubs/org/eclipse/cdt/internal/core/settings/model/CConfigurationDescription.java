/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.internal.core.settings.model;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICFolderDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;

public class CConfigurationDescription implements ICConfigurationDescription {
	private final ICProjectDescription project;
	private final CConfigurationData data;
	/** The root folder's C and C++ language settings */
	private final ICLanguageSetting[] languageSettings = { new CLanguageSetting("org.eclipse.cdt.core.gcc"), //$NON-NLS-1$
			new CLanguageSetting("org.eclipse.cdt.core.g++") }; //$NON-NLS-1$

	public CConfigurationDescription(ICProjectDescription project, CConfigurationData data) {
		this.project = project;
		this.data = data;
	}

	@Override
	public void setActive() {
		project.setActiveConfiguration(this);
	}

	@Override
	public ICFolderDescription getRootFolderDescription() {
		return () -> languageSettings.clone();
	}

	@Override
	public CConfigurationData getConfigurationData() {
		return data;
	}
}
