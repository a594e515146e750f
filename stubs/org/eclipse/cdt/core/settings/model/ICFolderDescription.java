/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.core.settings.model;

public interface ICFolderDescription {
	ICLanguageSetting[] getLanguageSettings();
}
