/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;

public class Option extends BuildObject implements IOption {
	private final int valueType;
	private Object value;

	/** An extension option, its default value being false, "" or an empty list by its type when null is given. */
	public Option(String id, int valueType, Object defaultValue) {
		super(null, id);
		this.valueType = valueType;
		setValue(defaultValue != null ? defaultValue
				: valueType == BOOLEAN ? Boolean.FALSE
				: valueType == ENUMERATED || valueType == STRING || valueType == TREE ? "" : List.of()); //$NON-NLS-1$
	}

	/** A copy of an option, holding a value of its own. */
	public Option(Option superClass, String id) {
		super(superClass, id);
		this.valueType = superClass.valueType;
		setValue(superClass.value);
	}

	public void setValue(Object value) {
		this.value = value instanceof List ? new ArrayList<>((List<?>) value) : value;
	}

	@Override
	public int getValueType() {
		return valueType;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public boolean getBooleanValue() {
		return (Boolean) value;
	}

	@Override
	public String getStringValue() {
		return (String) value;
	}

	@Override
	public String getSelectedEnum() {
		return (String) value;
	}

	private String[] getList() {
		return ((List<?>) value).toArray(new String[0]);
	}

	@Override
	public String[] getDefinedSymbols() {
		return getList();
	}

	@Override
	public String[] getIncludePaths() {
		return getList();
	}

	@Override
	public String[] getLibraries() {
		return getList();
	}

	@Override
	public String[] getLibraryPaths() {
		return getList();
	}

	@Override
	public String[] getUserObjects() {
		return getList();
	}
}
