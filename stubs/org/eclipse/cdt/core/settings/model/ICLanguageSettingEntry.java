/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.core.settings.model;

/** A language setting entry; its kinds, which CDT declares on ICSettingEntry. */
public interface ICLanguageSettingEntry {
	int INCLUDE_PATH = 1, INCLUDE_FILE = 1 << 1, MACRO = 1 << 2, MACRO_FILE = 1 << 3, LIBRARY_PATH = 1 << 4,
			LIBRARY_FILE = 1 << 5;
}
