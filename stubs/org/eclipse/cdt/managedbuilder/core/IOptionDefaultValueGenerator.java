/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.core;

/** Generates an option's default value; this plug-in only collects the contributed generators. */
public interface IOptionDefaultValueGenerator {
}
