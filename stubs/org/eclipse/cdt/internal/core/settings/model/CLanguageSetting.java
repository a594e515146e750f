/* Stand-in for Eclipse CDT's project model (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.internal.core.settings.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;

public class CLanguageSetting implements ICLanguageSetting {
	private final String languageId;
	private final Map<Integer, List<ICLanguageSettingEntry>> entries = new HashMap<>();

	public CLanguageSetting(String languageId) {
		this.languageId = languageId;
	}

	@Override
	public String getLanguageId() {
		return languageId;
	}

	@Override
	public List<ICLanguageSettingEntry> getSettingEntriesList(int kind) {
		return new ArrayList<>(entries.getOrDefault(kind, List.of()));
	}

	@Override
	public void setSettingEntries(int kind, List<ICLanguageSettingEntry> list) {
		entries.put(kind, new ArrayList<>(list));
	}
}
