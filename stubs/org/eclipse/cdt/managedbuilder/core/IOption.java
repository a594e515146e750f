/* Stand-in for Eclipse CDT's managed build (see README): the members this plug-in calls, in memory. */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption {
	int BOOLEAN = 0, ENUMERATED = 1, STRING = 2, STRING_LIST = 3, INCLUDE_PATH = 4, PREPROCESSOR_SYMBOLS = 5,
			LIBRARIES = 6, OBJECTS = 7, INCLUDE_FILES = 8, LIBRARY_PATHS = 9, LIBRARY_FILES = 10, MACRO_FILES = 11,
			TREE = 12, UNDEF_INCLUDE_PATH = -INCLUDE_PATH, UNDEF_PREPROCESSOR_SYMBOLS = -PREPROCESSOR_SYMBOLS,
			UNDEF_INCLUDE_FILES = -INCLUDE_FILES, UNDEF_LIBRARY_PATHS = -LIBRARY_PATHS,
			UNDEF_LIBRARY_FILES = -LIBRARY_FILES, UNDEF_MACRO_FILES = -MACRO_FILES;

	int getValueType() throws BuildException;

	/** @return a Boolean, a String, or a List of String for the list kinds */
	Object getValue();

	boolean getBooleanValue() throws BuildException;

	String getStringValue() throws BuildException;

	String getSelectedEnum() throws BuildException;

	String[] getDefinedSymbols() throws BuildException;

	String[] getIncludePaths() throws BuildException;

	String[] getLibraries() throws BuildException;

	String[] getLibraryPaths() throws BuildException;

	String[] getUserObjects() throws BuildException;
}
