/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

public abstract class HoldsOptions extends BuildObject implements IHoldsOptions {
	private final List<Option> options = new ArrayList<>();

	/** A holder copying the options of its super-class, or an extension one when that is null. */
	protected HoldsOptions(HoldsOptions superClass, String id) {
		super(superClass, id);
		if (superClass != null) {
			for (Option option : superClass.options)
				options.add(new Option(option, ManagedBuildManager.calculateChildId(option.getId(), null)));
		}
	}

	/** Declares an extension option. */
	public Option createOption(String id, int valueType, Object defaultValue) {
		Option option = new Option(id, valueType, defaultValue);
		options.add(option);
		return option;
	}

	@Override
	public IOption getOptionBySuperClassId(String id) {
		return kindOf(options, id).findFirst().orElse(null);
	}
}
