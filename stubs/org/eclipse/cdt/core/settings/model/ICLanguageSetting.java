/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.core.settings.model;

import java.util.List;

public interface ICLanguageSetting {
	String getLanguageId();

	/** @return a copy of the entries of that kind */
	List<ICLanguageSettingEntry> getSettingEntriesList(int kind);

	void setSettingEntries(int kind, List<ICLanguageSettingEntry> entries);
}
