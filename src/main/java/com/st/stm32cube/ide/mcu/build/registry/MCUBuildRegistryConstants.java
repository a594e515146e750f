package com.st.stm32cube.ide.mcu.build.registry;

/**
 * Build registry constants.
 * 
 *
 */
public abstract class MCUBuildRegistryConstants {
	
	// Build defaults
	// Default extension point
	static final String EXTENSION_POINT_PROVIDER__BUILD_DEFAULTS = "com.st.stm32cube.ide.mcu.build";//$NON-NLS-1$
	
	// Build dialect defaults
	static final String EXTENSION_ELEMENT__BUILD_DIALECT_DEFAULT = "DialectPreferences";	//$NON-NLS-1$				
	/**
	 * Attribute read by createExecutableExtension to instantiate the class. Every element kind
	 * uses this same attribute name.
	 */
	static final String EXTENSION_ELEMENT_PROVIDER__BUILD_DIALECT_DEFAULT = "provider";	//$NON-NLS-1$
	
	// Build performance defaults
	static final String EXTENSION_ELEMENT__BUILD_PERFORMANCE_DEFAULT = "ParallelBuildPreferences";	//$NON-NLS-1$				
	/**
	 * The performance element shares the build defaults point with the dialect element and is told
	 * apart only by its element name.
	 */
	static final String EXTENSION_ELEMENT_PROVIDER__BUILD_PERFORMANCE_DEFAULT = "provider";	//$NON-NLS-1$
	
	// Build utilities mode
	// Default extension point	
	static final String EXTENSION_POINT_PROVIDER__BUILD_UTILITIES_MODE = "com.st.stm32cube.ide.mcu.buildsetuputilities";//$NON-NLS-1$
	
	// Build utilities mode
	static final String EXTENSION_ELEMENT__BUILD_UTILITIES_MODE = "Mode";	//$NON-NLS-1$				
	/**
	 * The mode element has its own extension point, so it is never mixed with the defaults
	 * elements.
	 */
	static final String EXTENSION_ELEMENT_PROVIDER__BUILD_UTILITIES_MODE = "provider";	//$NON-NLS-1$
	
	// Build options default generator	
	// Default extension point	
	static final String EXTENSION_POINT_PROVIDER__BUILD_OPTIONS_DEFAULT_GENERATOR = "com.st.stm32cube.ide.mcu.buildoptions";//$NON-NLS-1$
	
	// Build options default generator
	static final String EXTENSION_ELEMENT__BUILD_OPTIONS_DEFAULT_GENERATOR = "OptionsDefaultGenerator";	//$NON-NLS-1$				
	/**
	 * All elements found under this point are collected, not just one.
	 */
	static final String EXTENSION_ELEMENT_PROVIDER__BUILD_OPTIONS_DEFAULT_GENERATOR = "provider";	//$NON-NLS-1$

}
