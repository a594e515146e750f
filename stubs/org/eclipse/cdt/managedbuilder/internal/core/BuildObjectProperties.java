/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import static org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyManager.*;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.buildproperties.IBuildProperty;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue;
import org.eclipse.cdt.managedbuilder.core.IBuildObjectProperties;

public class BuildObjectProperties implements IBuildObjectProperties {
	/** The supported property values, by id, with their names */
	private static final Map<String, String> VALUE_NAMES = Map.of(BUILD_TYPE_PROPERTY_DEBUG, "Debug", //$NON-NLS-1$
			BUILD_TYPE_PROPERTY_RELEASE, "Release", BUILD_ARTEFACT_TYPE_PROPERTY_EXE, "Executable", //$NON-NLS-1$ //$NON-NLS-2$
			BUILD_ARTEFACT_TYPE_PROPERTY_STATICLIB, "Static Library"); //$NON-NLS-1$

	private final Map<String, IBuildPropertyValue> values = new HashMap<>();

	/** Properties with those of base, or none when base is null. */
	public BuildObjectProperties(BuildObjectProperties base) {
		if (base != null)
			values.putAll(base.values);
	}

	@Override
	public IBuildProperty getProperty(String id) {
		IBuildPropertyValue value = values.get(id);
		return value == null ? null : () -> value;
	}

	/** @return false, setting nothing, when the value is not one of the property's */
	public boolean setProperty(String id, String valueId) {
		String name = VALUE_NAMES.get(valueId);
		if (name == null || !valueId.startsWith(id + ".")) //$NON-NLS-1$
			return false;
		values.put(id, new IBuildPropertyValue() {
			@Override
			public String getId() {
				return valueId;
			}

			@Override
			public String getName() {
				return name;
			}
		});
		return true;
	}
}
