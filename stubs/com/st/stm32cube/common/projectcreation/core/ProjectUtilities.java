/* Stand-in for ST's project creation plug-in (see README): a project's language from its CDT natures. */
package com.st.stm32cube.common.projectcreation.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class ProjectUtilities {
	public static final String C_NATURE = "org.eclipse.cdt.core.cnature"; //$NON-NLS-1$
	public static final String CPP_NATURE = "org.eclipse.cdt.core.ccnature"; //$NON-NLS-1$

	/** @return CPP for a C++ project, C for a C project, else null */
	public static ProjectLanguageEnum getProjectLanguage(IProject project) {
		try {
			if (project.hasNature(CPP_NATURE))
				return ProjectLanguageEnum.CPP;
			if (project.hasNature(C_NATURE))
				return ProjectLanguageEnum.C;
		} catch (CoreException e) {
			// A closed or missing project has no language
		}
		return null;
	}

	public static ProjectLanguageEnum getProjectLanguage(IConfiguration config) {
		return getProjectLanguage((IProject) config.getManagedProject().getOwner());
	}
}
