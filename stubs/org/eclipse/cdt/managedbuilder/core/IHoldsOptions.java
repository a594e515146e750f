/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions {
	/** @return the option copied from the extension option of that id, or null */
	IOption getOptionBySuperClassId(String id);
}
