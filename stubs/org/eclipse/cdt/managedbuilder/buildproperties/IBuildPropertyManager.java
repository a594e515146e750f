/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.buildproperties;

public interface IBuildPropertyManager {
	String BUILD_TYPE_PROPERTY_ID = "org.eclipse.cdt.build.core.buildType"; //$NON-NLS-1$
	String BUILD_TYPE_PROPERTY_DEBUG = BUILD_TYPE_PROPERTY_ID + ".debug"; //$NON-NLS-1$
	String BUILD_TYPE_PROPERTY_RELEASE = BUILD_TYPE_PROPERTY_ID + ".release"; //$NON-NLS-1$
	String BUILD_ARTEFACT_TYPE_PROPERTY_ID = "org.eclipse.cdt.build.core.buildArtefactType"; //$NON-NLS-1$
	String BUILD_ARTEFACT_TYPE_PROPERTY_EXE = BUILD_ARTEFACT_TYPE_PROPERTY_ID + ".exe"; //$NON-NLS-1$
	String BUILD_ARTEFACT_TYPE_PROPERTY_STATICLIB = BUILD_ARTEFACT_TYPE_PROPERTY_ID + ".staticLib"; //$NON-NLS-1$
}
